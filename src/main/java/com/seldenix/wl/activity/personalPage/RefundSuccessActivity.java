/*
 * Shows the refund-success screen from its layout. onCreate injects the views and then sets a
 * toolbar back arrow and the title. No method in this class writes to the four order text views,
 * so they show what the layout supplies.
 */
package com.seldenix.wl.activity.personalPage;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.seldenix.wl.R;
import com.seldenix.wl.activity.bean.BaseActivity;

public class RefundSuccessActivity extends BaseActivity {
    /**
     * These views are bound by ViewUtils.inject and are null until onCreate runs it.
     */
    @ViewInject(R.id.tv_refundSuccess_orderNumber)
    private TextView RSOrderNumber;
    @ViewInject(R.id.tv_refundSuccess_orderMoney)
    private TextView RSOrderMoeny;
    @ViewInject(R.id.tv_refundSuccess_orderTo)
    private TextView RSOrderMethods;
    @ViewInject(R.id.tv_refundSuccess_orderTime)
    private TextView RSOrderTime;

    @ViewInject(R.id.toolbar)
    private Toolbar mtoolbar;
    @ViewInject(R.id.toolbar_title)
    private TextView mtoolbar_title;


    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_success);
        // Injection must follow setContentView so the ids resolve in the inflated layout, and it
        // must come before initData, which uses the toolbar fields.
        ViewUtils.inject(this);
        initData();
    }

    private void initData() {
        // The back arrow calls onBackPressed, so it behaves the same as the system back key.
        mtoolbar.setNavigationIcon(R.drawable.ic_back_black);
        mtoolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mtoolbar_title.setText("退款成功");
    }
}
