/*
 * A settings screen that injects its views, sets a back arrow on the toolbar, and sends taps on
 * five entries through one click handler. Two entries open other screens and one opens a help page
 * in a WebView screen. Switching account and logging out each ask for confirmation in a
 * CommonDialog first. Logging out clears the user info and the token preferences, opens the login
 * screen and closes this one.
 */
package com.seldenix.wl.activity.personalPage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.seldenix.wl.R;
import com.seldenix.wl.activity.WebViewStaticActivity;
import com.seldenix.wl.activity.bean.BaseActivity;
import com.seldenix.wl.activity.loginRegister.LoginActivity;
import com.seldenix.wl.api.WlApplication;
import com.seldenix.wl.dialog.CommonDialog;
import com.seldenix.wl.dialog.bean.DialogInfo;
import com.seldenix.wl.tools.SharePreHelper;

/**
 * 设置
 */
public class SetMainActivity extends BaseActivity {
    /**
     * Set to this activity in onCreate; the dialogs and the started screens use it as their
     * Context.
     */
    private Activity context;
    @ViewInject(R.id.toolbar)
    private Toolbar mtoolbar;
    @ViewInject(R.id.toolbar_title)
    private TextView mtoolbar_title;

    @ViewInject(R.id.tv_SetMainShippingAddress)
    private TextView SetMainShippingAddress;
    @ViewInject(R.id.tv_SetMainChangePW)
    private TextView SetMainChangePW;
    @ViewInject(R.id.tv_SetMainSwitchAccount)
    private TextView SetMainSwitchAccount;
    @ViewInject(R.id.tv_SetMainHelpAndFeedback)
    private TextView SetMainHelpAndFeedback;
    @ViewInject(R.id.btu_OutOfTheCurrentAccount)
    private Button btu_OutOfTheCurrentAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_main);
        // Must run after setContentView so the annotated view fields can be found and filled, and
        // before initData, which reads mtoolbar and would otherwise get null.
        ViewUtils.inject(this);
        context=SetMainActivity.this;
        initData();
    }

    private void initData() {
        mtoolbar.setNavigationIcon(R.drawable.ic_back_black);
        // The toolbar arrow acts like the system back key, which closes this screen.
        mtoolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mtoolbar_title.setText("设置");
    }
    /**
     * xUtils binds this method to the five view ids; the id of the tapped view chooses the branch.
     */
    @OnClick({R.id.tv_SetMainShippingAddress,R.id.tv_SetMainChangePW,R.id.tv_SetMainSwitchAccount
            ,R.id.tv_SetMainHelpAndFeedback,R.id.btu_OutOfTheCurrentAccount})
    public void Click(View v){
        switch (v.getId()){
            case R.id.tv_SetMainShippingAddress:
                startToActivity(context, ShippingAddressActivity.class);
                break;
            case R.id.tv_SetMainChangePW:
                startToActivity(context,ChangePWActivity.class);
                break;
            case R.id.tv_SetMainSwitchAccount://切换帐号
                DialogInfo dialogInfo=new DialogInfo("确认切换帐号","是否切换","取消","确认");
                // Declared final so the anonymous listener below can dismiss the same dialog.
                final CommonDialog dialog= new CommonDialog(context,dialogInfo);
                dialog.setOnItemClickLitener(new CommonDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int postion) {
                        // Position 2 only closes the dialog, position 1 runs the action, and any
                        // other position does nothing, leaving the dialog open.
                        if(postion==2){
                                    dialog.dismiss();

                        }else if(postion==1){
                            startToActivity(context, LoginActivity.class);
                            // This activity is registered with the application object, but unlike
                            // logout it is not finished here, and the user info and token stay as
                            // they are.
                            WlApplication.instance.addActivity(SetMainActivity.this);
                            dialog.dismiss();
                        }
                    }
                });
                dialog.show();
                break;
            case R.id.tv_SetMainHelpAndFeedback:   //帮助与反馈
                String titleName="帮助与反馈";
                String url="http://shop.example/home/help/signhelp.html";
                Intent it=new Intent(context, WebViewStaticActivity.class);
                WlApplication.instance.addActivity(this);
                // The WebView screen receives the page address under "webUrl" and the toolbar text
                // under "titleName".
                it.putExtra("webUrl", url);
                it.putExtra("titleName", titleName);
                startActivity(it);
                break;
            case R.id.btu_OutOfTheCurrentAccount:
                DialogInfo info=new DialogInfo("确认退出当前帐号","是否退出","取消","确认");
                final CommonDialog dialog_out= new CommonDialog(context,info);
                dialog_out.setOnItemClickLitener(new CommonDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int postion) {
                        if(postion==2){
                                    dialog_out.dismiss();

                        }else if(postion==1){
                            //清空用户信息
                            WlApplication.instance.setUserInfo(null);
                            //清空Token信息
                            SharePreHelper.cleanAll(context,WlApplication.TOKEN_FILE );
                            startToActivity(context,LoginActivity.class);
                            dialog_out.dismiss();
                            // Closing this screen keeps back navigation from the login screen from
                            // returning to the settings of the account that just logged out.
                            finish();
                        }
                    }
                });
                dialog_out.show();

                break;
        }
    }
}
