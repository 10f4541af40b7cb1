/*
 * Wraps xUtils HTTP requests for the app and reports their outcome through an IOAuthCallBack,
 * usually passing the response body to getIOAuthCallBack and the error text to getIOAuthFailed.
 * The variants differ in what they add around the request. Some show a loading dialog, check
 * connectivity first, and show a toast instead of sending when offline. doNewGet and doNewGetDis
 * also read a status field, and on expired-login codes they clear the token file and open
 * LoginActivity. The context-free variants only forward results. A single eagerly built instance
 * is shared, and callbacks run when xUtils delivers the response, after the calling method has
 * returned.
 */
package com.seldenix.wl.tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.seldenix.wl.R;
import com.seldenix.wl.activity.loginRegister.LoginActivity;
import com.seldenix.wl.api.WlApplication;
import com.seldenix.wl.dialog.CommonDialog;
import com.seldenix.wl.dialog.CommonToast;
import com.seldenix.wl.dialog.LoadingDialog;
import com.seldenix.wl.dialog.bean.DialogInfo;

import java.io.File;

//xUtils 工具类
public class xHttpUtils {
    
    private static final xHttpUtils instance=new xHttpUtils();
    private Dialog mdialog;

    
    private xHttpUtils() {
        
    }
    
    public static xHttpUtils getInstance(){
        return instance;
    }



    /**
     * Shows a loading dialog first, then checks connectivity. When offline, the dialog is
     * cancelled at once, a toast is shown, and neither callback method runs, so the caller hears
     * nothing back.
     */
    public void doPost(final  Context context , String url, RequestParams params, final IOAuthCallBack iOAuthCallBack) {
        final Dialog loadingDialog = LoadingDialog.getLoadingDialog(context);
        if(NetManager.isNetworkConnected(context)){
        // Uses a 10000 ms timeout and a cache expiry of 3000 ms; most methods below use the same
        // pair.
        HttpUtils http = new HttpUtils(10000);
        http.configCurrentHttpCacheExpiry(3000);
        
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0,
                    String info) {
                // On failure the dialog closes, a failure toast is shown, and then the error text
                // goes to getIOAuthFailed.
                LoadingDialog.cancelDialog(loadingDialog);
                CommonToast.getInstance(context).CustomShortToastPic("访问失败，请稍后再试",
                        R.drawable.ic_failed);
                iOAuthCallBack.getIOAuthFailed(info);

            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                LoadingDialog.cancelDialog(loadingDialog);
                iOAuthCallBack.getIOAuthCallBack(info.result);
            }
        });}else{
            LoadingDialog.cancelDialog(loadingDialog);
            CommonToast.getInstance(context).NotChangeToast("请连接网络");
        }
    }

    /**
     * A GET whose body is checked for a "check" field. If that field is absent or empty, the call
     * counts as success. If it is present, the token is treated as invalid: the raw body goes to
     * getIOAuthFailed and LoginActivity is opened.
     */
    public void doGetToken(final Context context, String url, RequestParams params,
                           final IOAuthCallBack iOAuthCallBack) {
        final Dialog loadingDialog = LoadingDialog.getLoadingDialog(context);
        if(NetManager.isNetworkConnected(context)){
        // Uses the default timeout and a 10000 ms cache expiry, longer than the 3000 ms used
        // elsewhere.
        HttpUtils http = new HttpUtils();
        http.configCurrentHttpCacheExpiry(10000);
        http.send(HttpRequest.HttpMethod.GET, url, params,new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String info) {
                CommonToast.getInstance(context).CustomShortToastPic("访问失败，请稍后再试",
                                R.drawable.ic_failed);
                iOAuthCallBack.getIOAuthFailed(info);
                LoadingDialog.cancelDialog(loadingDialog);

            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                //解析
                JSONObject jsObj = JSONObject.parseObject(info.result);
                String token = jsObj.getString("check");
                // For example, a body of {"check":"1"} takes the failure route and opens login,
                // while a body with no check member is passed whole to getIOAuthCallBack.
                if (TextUtils.isEmpty(token)){
                    iOAuthCallBack.getIOAuthCallBack(info.result);
                    LoadingDialog.cancelDialog(loadingDialog);
                }else{//如果token失效
                    LoadingDialog.cancelDialog(loadingDialog);
                    iOAuthCallBack.getIOAuthFailed(info.result);
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }
            }
        });}else{
            LoadingDialog.cancelDialog(loadingDialog);
            CommonToast.getInstance(context).NotChangeToast("请连接网络");
        }
    }

    /**
     * A GET for endpoints that wrap their payload as a status plus data. The status is parsed as
     * an integer and reported to getIOAuthNOdata whatever its value. Then status 1 forwards only
     * the "data" field to getIOAuthCallBack, 1002 asks the user to confirm before logging out, and
     * 1003 logs out at once.
     */
    public void doNewGet(final  Activity context, String url, RequestParams params, final IOAuthCallBack iOAuthCallBack) {
        final Dialog loadingDialog = LoadingDialog.getLoadingDialog(context);
        if(NetManager.isNetworkConnected(context)){
        HttpUtils http = new HttpUtils(10000);
        http.configCurrentHttpCacheExpiry(3000);

        http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0,
                                  String info) {
                CommonToast.getInstance(context).CustomShortToastPic("访问失败，请稍后再试",
                        R.drawable.ic_failed);
                iOAuthCallBack.getIOAuthFailed(info);
                LoadingDialog.cancelDialog(loadingDialog);

            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                //解析
                JSONObject jsObj = JSONObject.parseObject(info.result);
                String status = jsObj.getString("status");//获取系统标识
                // If there is no status field, neither getIOAuthNOdata nor getIOAuthCallBack runs,
                // though the dialog is still closed below. A non-numeric status makes parseInt
                // throw.
                if(!TextUtils.isEmpty(status)){
                    int sta  = Integer.parseInt(status);
                    iOAuthCallBack.getIOAuthNOdata(sta);
                    switch (sta){
                        case 1:
                            // Only the data member is passed on, as a string; for
                            // {"status":"1","data":[...]} the callback receives the array text.
                            iOAuthCallBack.getIOAuthCallBack(jsObj.getString("data"));
                            break;
                        case 1002: //登录信息过期

                            // A dialog with a title, a message and a single confirm button; the
                            // third argument is null.
                            final DialogInfo dialogInfo = new DialogInfo("提示", "登录信息已过期", null, "确定");
                            final CommonDialog dialog = new CommonDialog(context, dialogInfo);
                            dialog.setOnItemClickLitener(new CommonDialog.OnItemClickListener() {
                                @Override
                                public void onItemClick(int postion) {
                                    // Clears the saved token file and the in-memory user before
                                    // opening login, so the login screen starts signed out.
                                    Intent intent = new Intent(context, LoginActivity.class);
                                    SharePreHelper.cleanAll(context, WlApplication.TOKEN_FILE);
                                    WlApplication.instance.setUserInfo(null);
                                    WlApplication.instance.addActivity(context);
                                    context.startActivity(intent);
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                            break;
                        // Logs out without asking: the token file and user info are cleared, then
                        // LoginActivity is opened.
                        case 1003:
                            WlApplication.instance.addActivity(context);
                            Intent intent = new Intent(context, LoginActivity.class);
                            SharePreHelper.cleanAll(context, WlApplication.TOKEN_FILE);
                            WlApplication. instance.setUserInfo(null);
                            context.startActivity(intent);
                            break;
                    }

                }

                // Runs after every status, including codes the switch does not handle, such as 0;
                // those codes reach only getIOAuthNOdata.
                LoadingDialog.cancelDialog(loadingDialog);


            }
        });}else{
            LoadingDialog.cancelDialog(loadingDialog);
            CommonToast.getInstance(context).NotChangeToast("请连接网络");
        }

    }

    /**
     * The same status handling as doNewGet, but silent: there is no connectivity check, no loading
     * dialog and no failure toast.
     */
    public void doNewGetDis(final Activity context, String url, RequestParams params, final IOAuthCallBack iOAuthCallBack) {

        HttpUtils http = new HttpUtils(10000);
        http.configCurrentHttpCacheExpiry(3000);

        http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0,
                                  String info) {
                iOAuthCallBack.getIOAuthFailed(info);

            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                //解析
                JSONObject jsObj = JSONObject.parseObject(info.result);
                String status = jsObj.getString("status");//获取系统标识

                if(!TextUtils.isEmpty(status)){
                    int sta  = Integer.parseInt(status);
                    iOAuthCallBack.getIOAuthNOdata(sta);
                    switch (sta){
                        case 1:
                            iOAuthCallBack.getIOAuthCallBack(jsObj.getString("data"));
                            break;
                        case 1002: //登录信息过期

                            final DialogInfo dialogInfo = new DialogInfo("提示", "登录信息已过期", null, "确定");
                            final CommonDialog dialog = new CommonDialog(context, dialogInfo);
                            dialog.setOnItemClickLitener(new CommonDialog.OnItemClickListener() {
                                @Override
                                public void onItemClick(int postion) {
                                    Intent intent = new Intent(context, LoginActivity.class);
                                    SharePreHelper.cleanAll(context, WlApplication.TOKEN_FILE);
                                    WlApplication.instance.setUserInfo(null);
                                    WlApplication.instance.addActivity(context);
                                    context.startActivity(intent);
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();

                            break;
                        case 1003:
                            WlApplication.instance.addActivity(context);
                            Intent intent = new Intent(context, LoginActivity.class);
                            SharePreHelper.cleanAll(context, WlApplication.TOKEN_FILE);
                            WlApplication. instance.setUserInfo(null);
                            context.startActivity(intent);
                            break;
                    }

                }


            }
        });

    }

    /**
     * A plain GET with a loading dialog and toasts, which passes the whole body to
     * getIOAuthCallBack without any status check. Here the callback runs before the dialog closes.
     */
    public void doGet(final Context context, String url, RequestParams params, final IOAuthCallBack iOAuthCallBack) {
        final Dialog loadingDialog = LoadingDialog.getLoadingDialog(context);
        if(NetManager.isNetworkConnected(context)){
        HttpUtils http = new HttpUtils(10000);
        http.configCurrentHttpCacheExpiry(3000);
        http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0,
                    String info) {
                iOAuthCallBack.getIOAuthFailed(info);
                CommonToast.getInstance(context).CustomShortToastPic("访问失败，请稍后再试",
                        R.drawable.ic_failed);
                LoadingDialog.cancelDialog(loadingDialog);

            }
            @Override
            public void onSuccess(ResponseInfo<String> info) {
                iOAuthCallBack.getIOAuthCallBack(info.result);
                LoadingDialog.cancelDialog(loadingDialog);

            }
        });}else{
            LoadingDialog.cancelDialog(loadingDialog);
            CommonToast.getInstance(context).NotChangeToast("请连接网络");
        }
    }
    
    /**
     * A bare GET with no Context: no dialog, toast or network check, only the two callback
     * methods.
     */
    public void doGetWrite( String url, RequestParams params, final IOAuthCallBack iOAuthCallBack) {
        HttpUtils http = new HttpUtils(10000);
        http.configCurrentHttpCacheExpiry(3000);
        http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0,
                    String info) {
                iOAuthCallBack.getIOAuthFailed(info);
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                iOAuthCallBack.getIOAuthCallBack(info.result);
                
            }
        });
    }

    /**
     * Checks connectivity and shows toasts, but opens no loading dialog of its own; on each
     * outcome it cancels the shared mdialog field instead.
     */
    public void doGetdis(final Context context, String url, RequestParams params, final IOAuthCallBack iOAuthCallBack) {
        if(NetManager.isNetworkConnected(context)){
        HttpUtils http = new HttpUtils(10000);
        http.configCurrentHttpCacheExpiry(3000);
        http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0,
                    String info) {
                LoadingDialog.cancelDialog(mdialog);
                CommonToast.getInstance(context).CustomShortToastPic("访问失败，请稍后再试",
                        R.drawable.ic_failed);
                iOAuthCallBack.getIOAuthFailed(info);

            }
            @Override
            public void onSuccess(ResponseInfo<String> info) {
                LoadingDialog.cancelDialog(mdialog);
                iOAuthCallBack.getIOAuthCallBack(info.result);
                
            }
        });}else{
            LoadingDialog.cancelDialog(mdialog);
            CommonToast.getInstance(context).NotChangeToast("请连接网络");
        }
    }
    
    /**
     * A context-free POST that forwards the result or the error text and shows nothing on screen.
     */
    public void doPost( String url, RequestParams params, final IOAuthCallBack iOAuthCallBack) {
        HttpUtils http = new HttpUtils(10000);
        http.configCurrentHttpCacheExpiry(3000);
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0,
                    String info) {
                iOAuthCallBack.getIOAuthFailed(info);
                
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                iOAuthCallBack.getIOAuthCallBack(info.result);
            }
        });
    }
    
    
    /**
     * Downloads url to the file path target; the two true flags ask xUtils to resume a partial
     * file and to rename it from the server's file name. The callbacks do nothing, so the caller
     * learns of neither the progress nor the outcome.
     */
    public void download(String url,String target){
        HttpUtils http = new HttpUtils(10000);
        http.configCurrentHttpCacheExpiry(3000);
        http.download(url, target, true, true, new RequestCallBack<File>() {
            
            @Override
            public void onLoading(long total, long current,
                    boolean isUploading) {
                
            }
            
            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                
            }
            
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                
            }
        });
    }


    
    /**
     * A context-free GET. The onCancelled and onLoading overrides only call super, so only failure
     * and success reach the caller.
     */
    public void doGet(String url, RequestParams params, final IOAuthCallBack iOAuthCallBack) {
        HttpUtils http = new HttpUtils(10000);
        http.configCurrentHttpCacheExpiry(3000);
        http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0,
                    String info) {
                iOAuthCallBack.getIOAuthFailed(info);
                
            }

            @Override
            public void onCancelled() {
                super.onCancelled();
            }

            @Override
            public void onLoading(long total, long current,
                    boolean isUploading) {
                super.onLoading(total, current, isUploading);
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                iOAuthCallBack.getIOAuthCallBack(info.result);
            }
        });
    }
    
    /**
     * Sends cityId as the currentCityId query parameter through the context-free doGet; the result
     * arrives on the given callback.
     */
    public void getCataJson(int cityId , final IOAuthCallBack iOAuthCallBack){
    String url="https://api.weibo.com/2/trends/hourly.json?access_token=YOUR_ACCESS_TOKEN";
    RequestParams params=new RequestParams();
        params.addQueryStringParameter("currentCityId", String.valueOf(cityId));
        doGet(url, params, iOAuthCallBack);
    }
}
