/*
 * Edits the nickname for the profile screen, pre-filled from the "name" extra. Saving requires at
 * least two characters and sends the text as userName with the current session token. On success
 * it returns result code 1001 with the trimmed text under "name" and finishes. On status -1 it
 * shows a failure toast and finishes with no result set, so the caller keeps its label. Shorter
 * input only shows a toast, and the screen stays open.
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

public class PersonalNameActivity extends BaseActivity {
    @ViewInject(R.id.toolbar)
    private Toolbar mtoolbar;
    @ViewInject(R.id.toolbar_title)
    private TextView mtoolbar_title;

    @ViewInject(R.id.et_change_name)
    private EditText changeNameET;
    @ViewInject(R.id.iv_clean_name)
    private ImageView cleanName;
    @ViewInject(R.id.btu_changeName_save)
    private Button saveNameBtu;

    private Activity context;

    /**
     * name is the value returned to the caller; changeNameText is the raw text that was checked
     * and sent.
     */
    private String name;
    private String changeNameText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_name);
        ViewUtils.inject(this);

        context = this;
        changeNameET.setText(getIntent().getStringExtra("name"));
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
        mtoolbar_title.setText("昵称");
    }

    private void initButton() {
        cleanName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                changeNameET.setText("");
            }
        });
        saveNameBtu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                changeNameText = changeNameET.getText().toString();
                // length() counts UTF-16 units of the untrimmed text. Two spaces therefore pass
                // the check, a single character fails, and each Chinese character in the basic
                // plane counts as one.
                if (changeNameText.length() >= 2) {
                    // The token is read from the application when save is pressed.
                    String token = WlApplication.instance.getUserInfo().getNewToken();

                    RequestParams params = new RequestParams();
                    params.addQueryStringParameter("token", token);
                    params.addQueryStringParameter("userName", changeNameText);
                    xHttpUtils.getInstance().doNewGetDis(context, "http://shop.example/home/port/nickName", params, new IOAuthCallBack() {
                        @Override
                        public void getIOAuthCallBack(String result) {
                            // The returned value is trimmed, so surrounding spaces that were sent
                            // to the server are not shown on the profile screen.
                            name = changeNameET.getText().toString().trim();
                            Intent intent = new Intent();
                            WlApplication.instance.addActivity(context);
                            intent.putExtra("name", name);
                            // Result code 1001 is the one PersonalDataActivity maps to its
                            // nickname label.
                            setResult(1001, intent);
                            finish();
                        }

                        @Override
                        public void getIOAuthFailed(String result) {

                        }

                        @Override
                        public void getIOAuthNOdata(int status) {
                            if (status == -1) {
                                CommonToast.getInstance(context).CustomShortToastPic("修改失败，请重新修改", R.drawable.ic_failed);
                                // The screen finishes without a result, so the caller sees
                                // RESULT_CANCELED and keeps the old nickname.
                                finish();
                            }
                        }
                    });
                } else {
                    CommonToast.getInstance(context).NotChangeToast("昵称不能少于两个字符");
                }
            }
        });
    }


}
