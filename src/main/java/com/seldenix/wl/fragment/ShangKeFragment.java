/*
 * Shows a bundled local HTML page in an injected web view, but only after a login request for the
 * current user's phone number returns. Creating the view inflates the layout, injects the web view
 * field and starts the login. The login callback clears all cookies, writes four request cookies
 * for one fixed host, then loads the page.
 */
package com.seldenix.wl.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.seldenix.wl.R;
import com.seldenix.wl.api.WlApplication;
import com.seldenix.wl.entity.UserInfo;

import framework.mobile.base.model.IMData;
import framework.mobile.base.model.ReqData;
import framework.mobile.shop.JReapWebView;
import framework.mobile.shop.http.LoginHttpRunner;
import framework.mobile.shop.model.UserMdata;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.cordova.WebViewFragment;

public class ShangKeFragment extends WebViewFragment {
    @ViewInject(R.id.frmicroAppWebView)
    private JReapWebView webView;
    private String url = "file:///android_asset/www/default/index.html";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.cloneInContext(getActivity()).inflate(R.layout.fragment_shangke, container, false);
        // Injection must run after inflation and before initView, because initView dereferences
        // webView right away.
        ViewUtils.inject(this, view);
        initView();
        return view;
    }

    @Override
    protected JReapWebView getJReapWebView() {
        return webView;
    }


    @Override
    public void initView() {
        Log.i(pageName, webView.toString());
        UserInfo userInfo = WlApplication.instance.getUserInfo();
        // With no user info, an empty string is sent as the mobile number.
        String mobile = "";
        if (userInfo != null) {
            mobile = userInfo.getUserPhone();
        }
        LoginHttpRunner httpRunner = new LoginHttpRunner();
        httpRunner.execute(mobile, new LoginHttpRunner.ICallBack() {
            @Override
            public void onResult(IMData data) {
                if (data instanceof UserMdata) {
                    // the login result is not used; the page loads either way
                }
                // Cookies are written before loadUrl so that the page's first requests can carry
                // them; this runs whatever the login returned.
                settingCookies();
                loadUrl(url);
            }
        });


    }


    private void settingCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        ReqData req = ReqData.createReqData();
        // This wipes every stored cookie, not just this host's, before the four new ones are
        // written.
        cookieManager.removeAllCookie();
        String cookieStr = "";
        String url = "http://app.example:8089";
        cookieStr = "reqSign=" + req.getReqSign();
        cookieManager.setCookie(url, cookieStr);
        try {
            // Only reqtime is URL-encoded; if encoding throws, that cookie is skipped while the
            // other three are still set.
            cookieStr = "reqtime=" + URLEncoder.encode(req.getReqtime(), "UTF-8");
            cookieManager.setCookie(url, cookieStr);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        cookieStr = "device=" + req.getDevice();
        cookieManager.setCookie(url, cookieStr);

        cookieStr = "deviceUUID=" + req.getDeviceUUID();
        cookieManager.setCookie(url, cookieStr);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Does nothing; loading starts from onCreateView through initView instead.
     */
    @Override
    protected void lazyLoad() {

    }
}
