/*
 * Shows the logged-in user's available discount and points, with entries leading to the exchange
 * and item-detail screens. onCreate opens the login screen when no user is stored. onResume
 * fetches the figures each time the screen comes to the front, including after returning from
 * login or an exchange, and skips the request when there is still no user. The reply's favorable,
 * userScore and score fields fill the two labels.
 */
package com.seldenix.wl.activity.personalPage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.seldenix.wl.R;
import com.seldenix.wl.activity.bean.BaseActivity;
import com.seldenix.wl.activity.loginRegister.LoginActivity;
import com.seldenix.wl.api.WlApplication;
import com.seldenix.wl.entity.UserInfo;
import com.seldenix.wl.tools.IOAuthCallBack;
import com.seldenix.wl.tools.xHttpUtils;

/**
 * 优惠中心: 可用优惠和积分, 进入优惠兑换和优惠明细
 */
public class DiscountCenterActivity extends BaseActivity {
    @ViewInject(R.id.toolbar)
    private Toolbar mtoolbar;
    @ViewInject(R.id.toolbar_title)
    private TextView mtoolbar_title;
    @ViewInject(R.id.tv_dc_favorable)
    private TextView tv_dc_favorable;
    @ViewInject(R.id.tv_dc_score)
    private TextView tv_dc_score;

    private Activity context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discount_center);
        ViewUtils.inject(this);
        context = this;
        mtoolbar.setNavigationIcon(R.drawable.ic_back_black);
        mtoolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mtoolbar_title.setText("优惠中心");
        // onResume runs right after this and returns early with no user, so no request is made
        // without a token.
        if (WlApplication.instance.getUserInfo() == null) {
            startActivity(new Intent(context, LoginActivity.class));
            WlApplication.instance.addActivity(this);
        }
    }

    // 兑换后回到本页时刷新
    @Override
    protected void onResume() {
        super.onResume();
        UserInfo userinfo = WlApplication.instance.getUserInfo();
        if (userinfo == null) {
            // No user means no token to send, so the labels keep their previous text.
            return;
        }
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", userinfo.getNewToken());
        xHttpUtils.getInstance().doNewGetDis(context, "http://shop.example/Home/port/integral", params, new IOAuthCallBack() {
            @Override
            public void getIOAuthFailed(String result) {

            }

            @Override
            public void getIOAuthCallBack(String result) {
                JSONObject js = JSONObject.parseObject(result);
                // The values are shown exactly as the reply's strings, with no formatting.
                tv_dc_favorable.setText("可用优惠: " + js.getString("favorable"));
                // For example, userScore 120 and score 100 display as "积分: 120    可兑换积分: 100".
                tv_dc_score.setText("积分: " + js.getString("userScore") + "    可兑换积分: " + js.getString("score"));
            }

            @Override
            public void getIOAuthNOdata(int status) {

            }
        });
    }

    @OnClick({R.id.ll_dc_exchange, R.id.ll_dc_items})
    public void onclick(View view) {
        // Each row opens its screen; when the user comes back, onResume reloads the figures.
        switch (view.getId()) {
            case R.id.ll_dc_exchange:
                startToActivity(context, DiscountForActivity.class);
                break;
            case R.id.ll_dc_items:
                startToActivity(context, DiscountItemsActivity.class);
                break;
        }
    }
}
