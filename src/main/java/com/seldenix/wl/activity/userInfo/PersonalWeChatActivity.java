/*
 * Edits the user's WeChat id. The "WeChat" intent extra pre-fills the field, and the clear icon
 * empties it. Save trims the input, rejects an empty value with a toast, and sends the current
 * token and the id as query parameters through the GET helper. On success the new id is returned
 * in the "WeChat" extra with result code 1003 and the screen finishes. A no-data callback with
 * status -1 shows a failure toast.
 */
package com.seldenix.wl.activity.userInfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.seldenix.wl.R;
import com.seldenix.wl.activity.bean.BaseActivity;
import com.seldenix.wl.api.WlApplication;
import com.seldenix.wl.dialog.CommonToast;
import com.seldenix.wl.tools.IOAuthCallBack;
import com.seldenix.wl.tools.xHttpUtils;

public class PersonalWeChatActivity extends BaseActivity {
    @ViewInject(R.id.toolbar)
    private Toolbar mtoolbar;
    @ViewInject(R.id.toolbar_title)
    private TextView mtoolbar_title;

    @ViewInject(R.id.et_change_WeChat)
    private EditText changeWeChatET;
    @ViewInject(R.id.iv_clean_WeChat)
    private ImageView cleanWeChat;
    @ViewInject(R.id.btu_changeWeChat_save)
    private Button saveWeChatBtu;

    private Activity context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_wechat);
        ViewUtils.inject(this);

        context = this;
        // Pre-fills the field with the value passed in by the caller.
        changeWeChatET.setText(getIntent().getStringExtra("WeChat"));
        initData();
        initButton();
    }

    private void initData() {
        mtoolbar.setNavigationIcon(R.drawable.ic_back_black);
        mtoolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });
        mtoolbar_title.setText("微信");
    }

    private void initButton() {
        cleanWeChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                changeWeChatET.setText("");
            }
        });
        saveWeChatBtu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Final so the response callback below can put the same value into the result.
                final String weixin = changeWeChatET.getText().toString().trim();
                if (weixin.isEmpty()) {
                    CommonToast.getInstance(context).NotChangeToast("请输入微信号");
                    return;
                }
                // The token is read at click time from the stored user.
                String token = WlApplication.instance.getUserInfo().getNewToken();

                RequestParams params = new RequestParams();
                params.addQueryStringParameter("token", token);
                params.addQueryStringParameter("weixin", weixin);
                xHttpUtils.getInstance().doNewGetDis(context, "http://shop.example/home/port/bindWeixin", params, new IOAuthCallBack() {
                    @Override
                    public void getIOAuthCallBack(String result) {
                        Intent intent = new Intent();
                        // The screen is registered with the application instance before the result
                        // is set.
                        WlApplication.instance.addActivity(context);
                        intent.putExtra("WeChat", weixin);
                        // The caller reads the new id from the "WeChat" extra under result code
                        // 1003.
                        setResult(1003, intent);
                        finish();
                    }

                    @Override
                    public void getIOAuthFailed(String result) {

                    }

                    @Override
                    public void getIOAuthNOdata(int status) {
                        // Only status -1 produces a message; other no-data statuses are silent.
                        if (status == -1) {
                            CommonToast.getInstance(context).CustomShortToastPic("修改失败，请重新修改", R.drawable.ic_failed);
                        }
                    }
                });
            }
        });
    }
}
