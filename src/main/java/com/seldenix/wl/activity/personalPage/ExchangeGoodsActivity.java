/*
 * Lets a logged-in user file an after-sales request for one order. onCreate reads the order id and
 * payment code from the launching Intent, shows the payment method label and sets up the toolbar.
 * Two picker dialogs (ExchangeGoodsFragment) fill in the service type and reason labels. The
 * commit click turns those labels into numeric codes and sends them, with the typed amount and
 * description, as a GET request; on success the activity returns result code 20 and finishes. When
 * no user is stored, the login screen opens instead and nothing else is set up.
 */
package com.seldenix.wl.activity.personalPage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.seldenix.wl.R;
import com.seldenix.wl.activity.bean.BaseActivity;
import com.seldenix.wl.activity.loginRegister.LoginActivity;
import com.seldenix.wl.api.WlApplication;
import com.seldenix.wl.dialog.CommonToast;
import com.seldenix.wl.dialog.ExchangeGoodsFragment;
import com.seldenix.wl.entity.UserInfo;
import com.seldenix.wl.tools.IOAuthCallBack;
import com.seldenix.wl.tools.xHttpUtils;

/**
 * 申请退换货页面
 */
public class ExchangeGoodsActivity extends BaseActivity {
    @ViewInject(R.id.rl_change_type)
    private RelativeLayout rl_change_type;
    @ViewInject(R.id.rl_change_reason)
    private RelativeLayout rl_change_reason;
    @ViewInject(R.id.toolbar_title)
    private TextView mtoolbar_title;
    @ViewInject(R.id.toolbar)
    private Toolbar mtoolbar;
    @ViewInject(R.id.tv_change_type)
    private TextView mchange_type;
    @ViewInject(R.id.tv_change_reason)
    private TextView tv_change_reason;
    @ViewInject(R.id.et_change_price)
    private EditText et_change_price;
    @ViewInject(R.id.et_change_reason)
    private EditText et_change_reason;
    @ViewInject(R.id.tv_change_style)
    private TextView tv_change_style;
    /**
     * 退款金额输入区域，按所选的售后类型显示或隐藏
     */
    @ViewInject(R.id.ll_change_return)
    private LinearLayout ll_change_return;
    /**
     * Used for toasts, dialogs, requests and starting activities; it is assigned in onCreate
     * before isUser runs, because isUser needs it to open the login screen.
     */
    private Activity context;
    /**
     * 已选的售后类型和原因的位置
     */
    private int typeChoice = -1;
    /**
     * Both start at -1 until a dialog item is clicked, and the current value is passed to the next
     * dialog that is opened.
     */
    private int reasonChoice = -1;
    private UserInfo userinfo;
    /**
     * Copied from the stored UserInfo by isUser and sent as the token query parameter on commit.
     */
    private String token;
    /**
     * Numeric codes worked out from the displayed labels at commit time, each either "1" or "2".
     */
    private String serviceType, serviceReason;
    /**
     * Read from the launching Intent extras; when payFrom is missing, none of the payment
     * comparisons match and no label is set.
     */
    private String orderId, payFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_goods);
        ViewUtils.inject(this);
        context = this;
        // Extras are read only for a logged-in user; otherwise isUser has already launched the
        // login screen and the toolbar is left as it is.
        if (isUser()) {
            orderId = getIntent().getStringExtra("orderId");
            payFrom = getIntent().getStringExtra("payFrom");
            // Maps the payment code to a display label, so "10" shows 微信支付; any code not listed
            // leaves the label at its layout value.
            if (TextUtils.equals(payFrom, "0")) {
                tv_change_style.setText("双币支付");
            } else if (TextUtils.equals(payFrom, "10")) {
                tv_change_style.setText("微信支付");
            } else if (TextUtils.equals(payFrom, "20")) {
                tv_change_style.setText("E币支付");
            } else if (TextUtils.equals(payFrom, "25")) {
                tv_change_style.setText("V币支付");
            } else if (TextUtils.equals(payFrom, "30")) {
                tv_change_style.setText("支付宝支付");
            } else if (TextUtils.equals(payFrom, "40")) {
                tv_change_style.setText("银联支付");
            }

            InitData();
        }
    }

    /**
     * 是否登录
     */
    private boolean isUser() {
        // Returns true and caches the token when the application holds a UserInfo; otherwise it
        // starts LoginActivity, registers this activity with the application through addActivity
        // and returns false.
        boolean loggedIn = false;
        // This local variable shadows the userinfo field, so the field is never assigned in this
        // class.
        UserInfo userinfo = WlApplication.instance.getUserInfo();
        if (userinfo != null) {
            loggedIn = true;
            token = userinfo.getNewToken();
        } else {
            context.startActivity(new Intent(context, LoginActivity.class));
            WlApplication.instance.addActivity(this);
        }
        return loggedIn;
    }

    /**
     * One handler covers the type row, the reason row and the submit button, bound through xUtils
     * annotation injection.
     */
    @OnClick({R.id.rl_change_type, R.id.rl_change_reason, R.id.bt_change_commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_change_type:
                // The current typeChoice (-1 before any pick) is passed in together with the
                // constant 2, and the listener writes the clicked position back.
                ExchangeGoodsFragment typeFragment = new ExchangeGoodsFragment(typeChoice, 2);
                typeFragment.show(getSupportFragmentManager(), "ExchangeGoodsFragment");
                typeFragment.setOnDialogClickListener(new ExchangeGoodsFragment.OnDialogClickListener() {
                    @Override
                    public void onItemClick(View view, int postion) {
                        typeChoice = postion;
                        // Position 1 hides the refund amount area and position 2 shows it; any
                        // other position updates typeChoice but leaves the label and the area
                        // unchanged.
                        if (postion == 1) {
                            ll_change_return.setVisibility(View.GONE);
                            // The label text comes from the clicked item view's tag, so each item
                            // view needs a tag set.
                            mchange_type.setText(view.getTag().toString().trim());
                        } else if (postion == 2) {
                            ll_change_return.setVisibility(View.VISIBLE);
                            mchange_type.setText(view.getTag().toString().trim());
                        }
                    }
                });
                break;
            case R.id.rl_change_reason:
                // The same dialog class serves the reasons, given the current reasonChoice and 1;
                // only reasonChoice and the reason label change here.
                ExchangeGoodsFragment reasonFragment = new ExchangeGoodsFragment(reasonChoice, 1);
                reasonFragment.show(getSupportFragmentManager(), "ExchangeGoodsFragment2");
                reasonFragment.setOnDialogClickListener(new ExchangeGoodsFragment.OnDialogClickListener() {
                    @Override
                    public void onItemClick(View view, int postion) {
                        reasonChoice = postion;
                        tv_change_reason.setText(view.getTag().toString().trim());
                    }
                });
                break;
            case R.id.bt_change_commit:
                // The codes come from the visible labels, not from typeChoice or reasonChoice.
                // "退货" gives serviceType "1" and any other text gives "2". "商品质量问题" gives
                // serviceReason "1" and any other text, including an unpicked reason, gives "2".
                String Type = mchange_type.getText().toString();
                if (TextUtils.equals(Type, "退货")) {
                    serviceType = "1";
                } else {
                    serviceType = "2";
                }
                if (TextUtils.equals(tv_change_reason.getText().toString(), "商品质量问题")) {
                    serviceReason = "1";
                } else {
                    serviceReason = "2";
                }
                String returnMoney = et_change_price.getText().toString();
                String serviceDesc = et_change_reason.getText().toString();
                // Only the type label is required; the amount and the description are sent as
                // typed, even when they are empty or the amount area is hidden.
                if (TextUtils.isEmpty(Type)) {
                    CommonToast.getInstance(context).NotChangeToast("请选择类型");
                    return;
                }
                RequestParams params = new RequestParams();
                params.addQueryStringParameter("token", token);
                params.addQueryStringParameter("orderId", orderId);
                params.addQueryStringParameter("serviceType", serviceType);
                params.addQueryStringParameter("serviceReason", serviceReason);
                params.addQueryStringParameter("returnMoney", returnMoney);
                params.addQueryStringParameter("serviceDesc", serviceDesc);
                // All six values go as query-string parameters of a GET request through
                // xHttpUtils.doNewGet.
                xHttpUtils.getInstance().doNewGet(context, "http://shop.example/home/port2/serviceApply", params, new IOAuthCallBack() {
                    @Override
                    public void getIOAuthFailed(String result) {

                    }

                    @Override
                    public void getIOAuthCallBack(String result) {
                        // On success this activity is registered with the application, the caller
                        // gets result code 20 with an empty Intent, and the screen closes.
                        CommonToast.getInstance(context).CustomShortToast("售后申请成功，待客服审核！");
                        Intent intent = new Intent();
                        WlApplication.instance.addActivity(context);
                        setResult(20, intent);
                        finish();
                    }

                    @Override
                    public void getIOAuthNOdata(int status) {
                        // Only status -1 shows a failure toast; other statuses give no feedback.
                        switch (status) {
                            case -1:
                                CommonToast.getInstance(context).CustomShortToastPic("申请失败", R.drawable.ic_failed);
                                break;
                        }
                    }
                });
                break;
        }
    }

    /**
     * 初始化标题栏
     */
    private void InitData() {
        // The back arrow behaves like the system back button.
        mtoolbar.setNavigationIcon(R.drawable.ic_back_black);
        mtoolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });
        mtoolbar_title.setText("申请退换货");
    }
}
