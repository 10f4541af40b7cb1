/*
 * Shows a login form and signs the user in. Clicking the login button trims the phone and password
 * fields and stops with a toast if either is empty. Otherwise it posts them as loginName and
 * loginPwd. A reply with status 1 is parsed into a UserInfo, stored on WlApplication.instance, and
 * the screen finishes with RESULT_OK so a caller started for result knows login worked. Any other
 * status shows the reply's desc, and the failure and no-data callbacks do nothing.
 */
package com.seldenix.wl.activity.loginRegister;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.seldenix.wl.R;
import com.seldenix.wl.activity.bean.BaseActivity;
import com.seldenix.wl.api.WlApplication;
import com.seldenix.wl.dialog.CommonToast;
import com.seldenix.wl.entity.UserInfo;
import com.seldenix.wl.tools.IOAuthCallBack;
import com.seldenix.wl.tools.xHttpUtils;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity {
    @ViewInject(R.id.toolbar)
    private Toolbar mtoolbar;
    @ViewInject(R.id.toolbar_title)
    private TextView mtoolbar_title;
    @ViewInject(R.id.et_login_phone)
    private EditText et_login_phone;
    @ViewInject(R.id.et_login_password)
    private EditText et_login_password;

    /**
     * The activity itself, kept so the anonymous callbacks can hand it to the toast and HTTP
     * helpers.
     */
    private Activity context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Must run after setContentView so the @ViewInject fields resolve against this layout;
        // before it they are null and the toolbar calls below would throw.
        ViewUtils.inject(this);
        context = this;
        mtoolbar.setNavigationIcon(R.drawable.ic_back_black);
        mtoolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mtoolbar_title.setText("登录");
    }

    /**
     * Bound by xUtils to btn_login.
     */
    @OnClick({R.id.btn_login})
    public void Click(View v) {
        String phone = et_login_phone.getText().toString().trim();
        String password = et_login_password.getText().toString().trim();
        // The phone is checked first, so with both fields empty only the phone toast appears.
        if (TextUtils.isEmpty(phone)) {
            CommonToast.getInstance(context).NotChangeToast("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            CommonToast.getInstance(context).NotChangeToast("请输入密码");
            return;
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("loginName", phone);
        params.addBodyParameter("loginPwd", password);
        xHttpUtils.getInstance().doPost(context, "http://shop.example/home/port/login", params, new IOAuthCallBack() {
            @Override
            public void getIOAuthCallBack(String result) {
                JSONObject jsObj = JSON.parseObject(result);
                // getIntValue gives 0 when status is missing, so a reply without it is handled as
                // a failure.
                if (jsObj.getIntValue("status") == 1) {
                    WlApplication.instance.setUserInfo(JSON.parseObject(jsObj.getString("data"), UserInfo.class));
                    CommonToast.getInstance(context).CustomShortToast("登录成功");
                    // The result is set before finish so the caller receives RESULT_OK.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    CommonToast.getInstance(context).CustomShortToastPic(jsObj.getString("desc"), R.drawable.ic_failed);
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
