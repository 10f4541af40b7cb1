/*
 * Holds app-wide session state in a singleton that is set in onCreate. The logged-in user is
 * stored as JSON in the TOKEN_FILE preferences and reloaded at start-up. The web-shop account is
 * kept only in memory. Its login name and id are written separately to LOGIN_INFO_FILE, and
 * removeLocalLoginInfo clears both the in-memory account and that file. Activities are recorded so
 * exit can finish them together, and getVersionName reports the installed version name.
 */
package com.seldenix.wl.api;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.seldenix.wl.entity.UserInfo;
import com.seldenix.wl.tools.SharePreHelper;

import framework.mobile.model.system.IAccount;
import framework.mobile.shop.model.UserMdata;

import java.util.ArrayList;
import java.util.List;

public class WlApplication extends Application {
    public static final String TOKEN_FILE = "TokenFile_share";
    public static final String LOGIN_INFO_FILE = "LoginInfo_share";
    /**
     * Assigned in onCreate, so getInstance returns null if it is called before the Application has
     * been created.
     */
    public static WlApplication instance;

    private UserInfo userInfo;
    /**
     * Declared volatile so a value written on one thread is seen by readers on any other thread.
     */
    private volatile UserMdata accountInfo;
    private final List<Activity> activities = new ArrayList<>();

    public static WlApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        JPushInterface.init(this);
        // A missing key makes SharePreHelper.getString return null. TextUtils.isEmpty treats null
        // like an empty string, so userInfo stays null, which means logged out.
        String json = SharePreHelper.getString(this, TOKEN_FILE, "userInfo");
        if (!TextUtils.isEmpty(json)) {
            userInfo = JSON.parseObject(json, UserInfo.class);
        }
    }

    //登录用户, 未登录为null
    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo info) {
        userInfo = info;
        // Passing null logs the user out by wiping the whole TOKEN_FILE, not only the userInfo
        // key.
        if (info == null) {
            SharePreHelper.cleanAll(this, TOKEN_FILE);
        } else {
            SharePreHelper.putString(this, TOKEN_FILE, "userInfo", JSON.toJSONString(info));
        }
    }

    public void addActivity(Activity activity) {
        // contains compares with equals, so registering the same Activity twice keeps a single
        // entry.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    //关闭所有记录的Activity
    public void exit() {
        for (Activity activity : activities) {
            activity.finish();
        }
        // Clearing after finishing drops the references, so a later exit does not finish the same
        // Activities again.
        activities.clear();
    }

    //网页商城(8089)登录的用户信息, 网页经 SystemUtilPlugin.getAccountInfo 读取; 未登录为null
    public void createLoginInfo(UserMdata info) {
        accountInfo = info;
    }

    public UserMdata getAccountInfo() {
        return accountInfo;
    }

    public void createLocalLoginInfo(IAccount account) {
        SharePreHelper.putString(this, LOGIN_INFO_FILE, "loginName", account.getLoginName());
        SharePreHelper.putString(this, LOGIN_INFO_FILE, "id", account.getId());
    }

    //网页退出登录后进程即结束, 所以同步写入
    public void removeLocalLoginInfo() {
        accountInfo = null;
        // commit writes to disk synchronously, whereas apply would write in the background.
        getSharedPreferences(LOGIN_INFO_FILE, MODE_PRIVATE).edit().clear().commit();
    }

    public String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns an empty string when the package info cannot be found.
            return "";
        }
    }
}
