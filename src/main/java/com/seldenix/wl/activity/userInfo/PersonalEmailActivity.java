/*
 * Edits the email address for the profile screen, pre-filled from the "Email" extra. Saving checks
 * the text against an address pattern and, if it matches, sends it with the current session token.
 * On success it returns result code 1002 with the trimmed text under "Email" and finishes. On
 * status -1 it shows a failure toast and finishes without setting a result, so the caller sees
 * RESULT_CANCELED and keeps its old value. Text that fails the pattern only shows a toast, and the
 * screen stays open.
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

import java.util.regex.Pattern;

public class PersonalEmailActivity extends BaseActivity {
    @ViewInject(R.id.toolbar)
    private Toolbar mtoolbar;
    @ViewInject(R.id.toolbar_title)
    private TextView mtoolbar_title;

    @ViewInject(R.id.et_change_Email)
    private EditText changeEmailET;
    @ViewInject(R.id.iv_clean_Email)
    private ImageView cleanEmail;
    @ViewInject(R.id.btu_changeEmail_save)
    private Button saveEmailBtu;


    private Activity context;

    /**
     * Email is the value handed back to the caller; changeEmailText is the raw text that was
     * validated and sent.
     */
    private String Email;
    private String changeEmailText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_email);
        ViewUtils.inject(this);

        context = this;
        changeEmailET.setText(getIntent().getStringExtra("Email"));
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
        mtoolbar_title.setText("邮箱");
    }


    private void initButton() {
        cleanEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                changeEmailET.setText("");
            }
        });
        saveEmailBtu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                changeEmailText = changeEmailET.getText().toString();
                if (EmailFormat(changeEmailText)) {
                    // The token is read from the application at save time rather than cached when
                    // the screen opens.
                    String token = WlApplication.instance.getUserInfo().getNewToken();

                    RequestParams params = new RequestParams();
                    params.addQueryStringParameter("token", token);
                    params.addQueryStringParameter("email", changeEmailText);
                    xHttpUtils.getInstance().doNewGetDis(context, "http://shop.example/home/port/email", params, new IOAuthCallBack() {
                        @Override
                        public void getIOAuthCallBack(String result) {
                            // The returned value is re-read from the field and trimmed when the
                            // success callback runs.
                            Email = changeEmailET.getText().toString().trim();
                            Intent intent = new Intent();
                            intent.putExtra("Email", Email);
                            WlApplication.instance.addActivity(context);
                            // Result code 1002 is the one PersonalDataActivity maps to its email
                            // label.
                            setResult(1002, intent);
                            finish();
                        }

                        @Override
                        public void getIOAuthFailed(String result) {

                        }

                        @Override
                        public void getIOAuthNOdata(int status) {
                            if (status == -1) {
                                CommonToast.getInstance(context).CustomShortToastPic("修改失败，请重新修改", R.drawable.ic_failed);
                                // No setResult is called before finish, so the caller's label is
                                // left unchanged.
                                finish();
                            }
                        }
                    });
                } else {
                    CommonToast.getInstance(context).CustomShortToastPic("输入邮箱格式不正确,请重新输入", R.drawable.ic_failed);
                }
            }
        });
    }

    //正则表达式
    private boolean EmailFormat(String email) {
        Pattern pattern = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
        return pattern.matcher(email).matches();
    }


}
