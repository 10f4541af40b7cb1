/*
 * Lets a signed-in user turn points into a discount. onCreate checks for a stored user. If one is
 * found, it keeps the user's token and loads the user's point figures from the server into two
 * text views. The exchange button reads the amount typed into the field. An amount under 5000 only
 * raises a notice dialog; any other amount is sent with the token to the conversion endpoint, and
 * a success reply closes the page. With no stored user, the page opens the login screen and loads
 * nothing.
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
import com.seldenix.wl.dialog.CommonDialog;
import com.seldenix.wl.dialog.CommonToast;
import com.seldenix.wl.dialog.bean.DialogInfo;
import com.seldenix.wl.entity.UserInfo;
import com.seldenix.wl.tools.IOAuthCallBack;
import com.seldenix.wl.tools.xHttpUtils;

import java.math.BigDecimal;

/**
 * 优惠兑换页
 */
public class DiscountForActivity extends BaseActivity {
    /**
     * Set to this activity in onCreate before isUser runs, because isUser uses it to start the
     * login screen.
     */
    private Activity context;
    /**
     * Token of the stored user, filled by isUser and sent with both requests; it stays null when
     * no user is stored.
     */
    private String token;
    /**
     * Holds the reply's score value from the points request, which is also shown in
     * tv_discount_use.
     */
    private String score;

    @ViewInject(R.id.toolbar)
    private Toolbar mtoolbar;
    @ViewInject(R.id.toolbar_title)
    private TextView mtoolbar_title;
    @ViewInject(R.id.tv_discount_score)
    private TextView tv_discount_score;
    @ViewInject(R.id.tv_discount_use)
    private TextView tv_discount_use;
    @ViewInject(R.id.et_discount_score)
    private EditText et_discount_score;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discountfor_layout);
        // Binds the @ViewInject fields and the @OnClick handler; they stay null until this runs,
        // so it must come before InitData.
        ViewUtils.inject(this);
        context = this;
        if (isUser()) {
            InitData();
        }
    }

    /**
     * Returns true and caches the token when the application holds a user. Otherwise it opens
     * LoginActivity, registers this page with the application and returns false, so onCreate skips
     * loading.
     */
    private boolean isUser(){
        UserInfo userinfo = WlApplication.instance.getUserInfo();
        if (userinfo != null) {
            token = userinfo.getNewToken();
            return true;
        } else {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
            WlApplication.instance.addActivity(DiscountForActivity.this);
            return false;
        }
    }

    private void InitData() {
        mtoolbar.setNavigationIcon(R.drawable.ic_back_black);
        mtoolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mtoolbar_title.setText("优惠兑换");
        RequestParams params=new RequestParams();
        params.addQueryStringParameter("token",token);
        // The query carries only the token. On success, the reply's userScore goes to
        // tv_discount_score and its score goes to tv_discount_use, both shown as raw strings.
        xHttpUtils.getInstance().doNewGet(context, "http://shop.example/Home/port/integral", params, new IOAuthCallBack() {
            @Override
            public void getIOAuthFailed(String result) {

            }

            @Override
            public void getIOAuthCallBack(String result) {
                JSONObject jsonObject=JSONObject.parseObject(result);
                String userScore=jsonObject.getString("userScore");
                score=jsonObject.getString("score");
                tv_discount_score.setText(userScore);
                tv_discount_use.setText(score);
            }

            @Override
            public void getIOAuthNOdata(int status) {

            }
        });

    }
    @OnClick({R.id.btn_discount_exchange})
    public void onclick(View view){
        String discount=et_discount_score.getText().toString();
        // The typed amount is compared as a BigDecimal, so decimals count: 4999.5 is below 5000
        // and only shows the dialog, while 5000 goes on to the exchange request.
        if (!TextUtils.isEmpty(discount)&&new BigDecimal(discount).compareTo(BigDecimal.valueOf(5000))<0){
            DialogInfo info=new DialogInfo("操作提示","可用积分需要大于5000","取消","确定");
            final CommonDialog mCommonDialog=new CommonDialog(context,info,1);
            mCommonDialog.show();
            // Either dialog button just dismisses the dialog; no request is sent in this branch.
            mCommonDialog.setOnItemClickLitener(new CommonDialog.OnItemClickListener() {
                @Override
                public void onItemClick(int postion) {
                    mCommonDialog.dismiss();
                }
            });
        }
        else {
            RequestParams params=new RequestParams();
            params.addQueryStringParameter("token",token);
            // The typed text is sent unchanged as the integral amount.
            params.addQueryStringParameter("integral",discount);
            xHttpUtils.getInstance().doNewGet(context, "http://shop.example/Home/port/integralConvert", params, new IOAuthCallBack() {
                @Override
                public void getIOAuthFailed(String result) {

                }

                @Override
                public void getIOAuthCallBack(String result) {
                    CommonToast.getInstance(context).CustomShortToastPic("兑换成功", R.drawable.ic_failed);
                    // Closes the page once the server accepts the conversion.
                    finish();
                }

                @Override
                public void getIOAuthNOdata(int status) {
                    // Only status -1 shows a failure toast; any other status passes without
                    // feedback.
                    switch (status){
                        case -1:
                            CommonToast.getInstance(context).CustomShortToastPic("兑换失败",R.drawable.ic_failed);
                            break;
                    }
                }
            });
        }
    }
}
