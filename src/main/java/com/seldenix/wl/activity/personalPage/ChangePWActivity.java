/*
 * Changes the logged-in user's password. onCreate calls isUser, which caches the current user's
 * token, or opens LoginActivity and registers this screen with the application when nobody is
 * logged in. Saving checks that both passwords are filled in and the confirmation matches, then
 * calls isUser again. It posts the token as a query parameter and the passwords in the body. On
 * status 1 the stored user is cleared, the login screen opened and this one finished, so the user
 * must log in with the new password.
 */
package com.seldenix.wl.activity.personalPage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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
import com.seldenix.wl.dialog.CommonToast;
import com.seldenix.wl.entity.UserInfo;
import com.seldenix.wl.tools.IOAuthCallBack;
import com.seldenix.wl.tools.xHttpUtils;

/**
 * 修改密码
 */
public class ChangePWActivity extends BaseActivity {
    @ViewInject(R.id.toolbar)
    private Toolbar mtoolbar;
    @ViewInject(R.id.toolbar_title)
    private TextView mtoolbar_title;
    @ViewInject(R.id.et_oldPW)
    private EditText et_oldPW;
    @ViewInject(R.id.et_newPW)
    private EditText et_newPW;
    @ViewInject(R.id.et_confirmPW)
    private EditText et_confirmPW;

    private Activity context;
    /**
     * Set only by isUser; stays null until a logged-in user is found.
     */
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pw);
        ViewUtils.inject(this);
        context = this;
        mtoolbar.setNavigationIcon(R.drawable.ic_back_black);
        mtoolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mtoolbar_title.setText("修改密码");
        // The result is ignored here, so without a user this screen stays open underneath the
        // login screen.
        isUser();
    }

    /**
     * Returns true and refreshes token when the application holds a user; otherwise opens the
     * login screen and returns false.
     */
    private boolean isUser() {
        UserInfo userinfo = WlApplication.instance.getUserInfo();
        if (userinfo != null) {
            token = userinfo.getNewToken();
            return true;
        } else {
            context.startActivity(new Intent(context, LoginActivity.class));
            WlApplication.instance.addActivity(this);
            return false;
        }
    }

    @OnClick({R.id.btu_changePW_save})
    public void onclick(View v) {
        String oldPwd = et_oldPW.getText().toString().trim();
        String newPwd = et_newPW.getText().toString().trim();
        // Both fields are required, and one combined message covers either being empty.
        if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd)) {
            CommonToast.getInstance(context).NotChangeToast("请输入原密码和新密码");
            return;
        }
        // The confirmation is compared after trimming, so "abc " and "abc" count as a match.
        if (!newPwd.equals(et_confirmPW.getText().toString().trim())) {
            CommonToast.getInstance(context).CustomShortToastPic("两次输入的新密码不一致", R.drawable.ic_failed);
            return;
        }
        // Checked again at save time: a login that happened after onCreate gives a fresh token
        // here, and with still no user the login screen opens again and nothing is sent.
        if (!isUser()) {
            return;
        }
        RequestParams params = new RequestParams();
        // The token travels in the query string while both passwords go in the POST body.
        params.addQueryStringParameter("token", token);
        params.addBodyParameter("oldPwd", oldPwd);
        params.addBodyParameter("newPwd", newPwd);
        xHttpUtils.getInstance().doPost(context, "http://shop.example/home/port/changePwd", params, new IOAuthCallBack() {
            @Override
            public void getIOAuthCallBack(String result) {
                JSONObject js = JSONObject.parseObject(result);
                if (js.getIntValue("status") == 1) {
                    //修改成功后退出登录,用新密码重新登录
                    CommonToast.getInstance(context).CustomShortToast("修改成功，请重新登录");
                    // Clearing the stored user before opening login means later getUserInfo calls
                    // see no user until the new login succeeds.
                    WlApplication.instance.setUserInfo(null);
                    startToActivity(context, LoginActivity.class);
                    finish();
                } else {
                    CommonToast.getInstance(context).CustomShortToastPic(js.getString("desc"), R.drawable.ic_failed);
                }
            }

            @Override
            public void getIOAuthFailed(String info) {

            }

            @Override
            public void getIOAuthNOdata(int status) {

            }
        });
    }
}
