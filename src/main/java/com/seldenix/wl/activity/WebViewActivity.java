/*
 * Extends the in-app browser so that, when no "titleName" extra is given, the toolbar shows each
 * page's own title as it arrives. The hook runs before the first load, so the first page's title
 * is shown too.
 */
package com.seldenix.wl.activity;

import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * H5 活动页(*Android.html): 没有 titleName 时标题取自页面
 */
public class WebViewActivity extends WebViewStaticActivity {

    @Override
    protected void initWebView() {
        if (TextUtils.isEmpty(getIntent().getStringExtra("titleName"))) {
            webview.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    mtoolbar_title.setText(title);
                }
            });
        }
    }
}
