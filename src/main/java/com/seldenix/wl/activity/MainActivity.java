/*
 * Hosts a bottom tab bar and swaps five tab fragments in one container, creating each on its first
 * visit and afterwards only hiding or showing it. Tab clicks and onResume both go through
 * selectPage, which opens a transaction, hides every fragment this activity holds, adds or shows
 * the chosen one and commits. The cart and personal tabs need a non-empty token, refreshed from
 * the application's user info on each resume. Without a token, the login screen opens and
 * pageIndex falls back to 0. At creation a version number is fetched and passed to the update
 * checker, and two back presses within two seconds exit the app.
 */
package com.seldenix.wl.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.seldenix.wl.R;
import com.seldenix.wl.activity.bean.BaseActivity;
import com.seldenix.wl.activity.loginRegister.LoginActivity;
import com.seldenix.wl.api.WlApplication;
import com.seldenix.wl.fragment.ClassifyFragment;
import com.seldenix.wl.fragment.HomePageFragment;
import com.seldenix.wl.fragment.PersonalFragment;
import com.seldenix.wl.fragment.ShangKeFragment;
import com.seldenix.wl.fragment.ShoppingCartFragment;
import com.seldenix.wl.tools.IOAuthCallBack;
import com.seldenix.wl.tools.UpdateManager;
import com.seldenix.wl.tools.xHttpUtils;
import com.umeng.socialize.UMShareAPI;

public class MainActivity extends BaseActivity {
    public static int START_CODE=3000,RESULT_CODE=4000;
    @ViewInject(R.id.rg_homepage_layout)
    private RadioGroup rg_homepage_layout;
    @ViewInject(R.id.rb_homepage_home)
    private RadioButton rb_homepage_home;
    @ViewInject(R.id.rb_homepage_classify)
    private RadioButton rb_homepage_classify;
    @ViewInject(R.id.rb_homepage_shoppingcart)
    private RadioButton rb_homepage_shoppingcart;
    @ViewInject(R.id.rb_homepage_personal)
    private RadioButton rb_homepage_personal;
    @ViewInject(R.id.rb_homepage_shangke)
    private RadioButton rb_homepage_shangke;
    /**
     * Shared between selectPage and hideFragment; it is only meaningful between beginTransaction
     * and the commit inside one selectPage call.
     */
    private FragmentTransaction transaction;
    /**
     * Time of the last back press in milliseconds; starting at 0 makes the first press always
     * exceed the 2000 ms window and show the toast.
     */
    long firstTime=0;
    private HomePageFragment homePageFragment=null;
    private ClassifyFragment classifyFragment=null;
    private PersonalFragment personalFragment =null;
    private ShoppingCartFragment shoppingCartFragment=null;
    private ShangKeFragment shangKeFragment=null;
    /**
     * Tab that onResume restores; it is set from the launch intent and by each selectPage call.
     */
    private int pageIndex=0;
    private Context context;
    /**
     * Read again on every resume, so a token obtained on the login screen is present before
     * selectPage runs.
     */
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ViewUtils.inject(this);
        context=this;
        // A missing "index" extra yields -1 and keeps the default home tab; an index of 2 or 3 is
        // still checked for a token in selectPage.
        int i=getIntent().getIntExtra("index",-1);
        if(i!=-1){
            pageIndex=i;
        }
        // The request is asynchronous, so tab setup in onResume does not wait for it.
        getNewVersion();
    }

    //获取最新版本
    private void getNewVersion() {
        xHttpUtils.getInstance().doGetWrite("http://shop.example/home/port/versionNumber", null, new IOAuthCallBack() {
            @Override
            public void getIOAuthCallBack(String result) {
                JSONObject js=JSONObject.parseObject(result);
                String status=js.getString("status");
                // Only a status of "1" counts as success; a missing status or any other value
                // skips the update check.
                if(!TextUtils.isEmpty(status)&& TextUtils.equals("1",status)){
                    String version=js.getString("data");
                    // The server's "data" string is the version handed to checkUpdate, together
                    // with the fixed download address.
                    UpdateManager up=new UpdateManager(context,"http://shop.example/wl.apk");
                    up.checkUpdate(version);
                }
            }

            // A failed request or an empty reply leaves the screen unchanged and shows no update
            // prompt.
            @Override
            public void getIOAuthFailed(String result) {

            }

            @Override
            public void getIOAuthNOdata(int status) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(WlApplication.instance.getUserInfo()!=null){
            token=WlApplication.instance.getUserInfo().getNewToken();
        }else{
            token=null;
        }
        // Selecting here rather than in onCreate means that returning from the login screen
        // re-runs the token gate with the fresh token.
        selectPage(pageIndex);
    }

    private void selectPage(int i){
        FragmentManager fm=getSupportFragmentManager();
        transaction=fm.beginTransaction();
        hideFragment();
        switch (i){
            case 0:
                pageIndex=0;
                // The tag lookup reuses a fragment the manager already holds, so repeated visits
                // never add a second copy to fl_homepage.
                homePageFragment=(HomePageFragment)fm.findFragmentByTag("HomePageFragment");
                if(homePageFragment==null){
                    homePageFragment=new HomePageFragment();
                    transaction.add(R.id.fl_homepage,homePageFragment,"HomePageFragment");
                }else{
                    transaction.show(homePageFragment);
                }
                rb_homepage_home.setChecked(true);
                break;
            case 1:
                pageIndex=1;
                classifyFragment=(ClassifyFragment)fm.findFragmentByTag("ClassifyFragment");
                if(classifyFragment==null){
                    classifyFragment=new ClassifyFragment();
                    transaction.add(R.id.fl_homepage,classifyFragment,"ClassifyFragment");
                }else{
                    transaction.show(classifyFragment);
                }
                rb_homepage_classify.setChecked(true);
                break;
            case 2:
                // The token is checked here as well as in onClick because onResume can arrive with
                // pageIndex 2 from the launch intent.
                if(!TextUtils.isEmpty(token)){
                    pageIndex=2;
                    shoppingCartFragment=(ShoppingCartFragment)fm.findFragmentByTag("ShoppingCartFragment");
                    if(shoppingCartFragment==null){
                        shoppingCartFragment=new ShoppingCartFragment();
                        transaction.add(R.id.fl_homepage,shoppingCartFragment,"ShoppingCartFragment");
                    }else{
                        transaction.show(shoppingCartFragment);
                    }
                    rb_homepage_shoppingcart.setChecked(true);
                }else{
                    // The fallback to 0 makes the resume after the login screen show the home tab.
                    // This transaction only hides fragments, so the container shows nothing until
                    // then.
                    pageIndex=0;
                    Intent it=new Intent(context, LoginActivity.class);
                    WlApplication.instance.addActivity(this);
                    startActivity(it);
                }
                break;
            case 3:
                if(!TextUtils.isEmpty(token)){
                    pageIndex=3;
                    personalFragment =(PersonalFragment)fm.findFragmentByTag("PersonalFragment");
                    if(personalFragment ==null){
                        personalFragment =new PersonalFragment();
                        transaction.add(R.id.fl_homepage,personalFragment,"PersonalFragment");
                    }else{
                        transaction.show(personalFragment);
                    }
                    rb_homepage_personal.setChecked(true);
                }else{
                    pageIndex=0;
                    Intent it=new Intent(context, LoginActivity.class);
                    WlApplication.instance.addActivity(this);
                    startActivity(it);
                }

                break;
            case 4:
                pageIndex=4;
                shangKeFragment=(ShangKeFragment)fm.findFragmentByTag("ShangKeFragment");
                if(shangKeFragment==null){
                    shangKeFragment=new ShangKeFragment();
                    transaction.add(R.id.fl_homepage,shangKeFragment,"ShangKeFragment");
                }else{
                    transaction.show(shangKeFragment);
                }
                rb_homepage_shangke.setChecked(true);
                break;
        }
        // Unlike commit, this does not throw if the activity's state has already been saved; the
        // change may then be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Requires transaction to have just been opened by selectPage. Fragments still null, meaning
     * never visited, are skipped.
     */
    public void hideFragment(){
        if(homePageFragment!=null)
            transaction.hide(homePageFragment);
        if(classifyFragment!=null)
            transaction.hide(classifyFragment);
        if(shoppingCartFragment!=null)
            transaction.hide(shoppingCartFragment);
        if(personalFragment!=null)
            transaction.hide(personalFragment);
        if(shangKeFragment!=null)
            transaction.hide(shangKeFragment);
    }

    @OnClick({R.id.rb_homepage_home,R.id.rb_homepage_classify,R.id.rb_homepage_shoppingcart,R.id.rb_homepage_personal,R.id.rb_homepage_shangke})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.rb_homepage_home:
                selectPage(0);
                break;
            case R.id.rb_homepage_classify:
                selectPage(1);
                break;
            case R.id.rb_homepage_shoppingcart:
                // Without a token, selectPage is not called, so the current tab stays visible
                // while the login screen opens.
                if(!TextUtils.isEmpty(token)){
                    selectPage(2);
                }else{
                    pageIndex=0;
                    Intent it=new Intent(context, LoginActivity.class);
                    WlApplication.instance.addActivity(this);
                    startActivity(it);
                }
                break;
            case R.id.rb_homepage_personal:
                if(!TextUtils.isEmpty(token)){
                    selectPage(3);
                }else{
                    pageIndex=0;
                    Intent it=new Intent(context, LoginActivity.class);
                    WlApplication.instance.addActivity(this);
                    startActivity(it);
                }
                break;
            case R.id.rb_homepage_shangke:
                selectPage(4);
                break;
        }
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:

                long secondTime = System.currentTimeMillis();
                // Example: a press at 10000 with firstTime 0 gives a gap of 10000 and shows the
                // toast. A second press at 11500 gives a gap of 1500 and exits.
                if (secondTime - firstTime > 2000) {   //如果两次按键时间间隔大于2秒，则不退出
                    Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    firstTime = secondTime;//更新firstTime
                    // Consuming the event stops the default back handling from finishing the
                    // activity on the first press.
                    return true;
                } else {                                                    //两次按键小于2秒时，退出应用
                    // After exit(), control reaches the super call below.
                    WlApplication.instance.exit();
                }
                break;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the Umeng share API so its login and share flows, which return
        // through activity results, receive their outcome.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
