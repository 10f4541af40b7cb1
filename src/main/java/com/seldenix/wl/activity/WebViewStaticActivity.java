/*
 * Generic in-app browser that shows the "titleName" extra in the toolbar and loads the "webUrl"
 * extra with JavaScript enabled. Subclasses adjust the WebView in initWebView, which onCreate
 * calls after its own settings and before the first load. Back, from either the toolbar or the
 * device key, steps through the page history before leaving the screen.
 */
package com.seldenix.wl.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.seldenix.wl.R;
import com.seldenix.wl.activity.bean.BaseActivity;

/**
 * 应用内浏览器: 标题 titleName, 加载 webUrl (帮助、物流查询、导航页)
 */
public class WebViewStaticActivity extends BaseActivity {
    @ViewInject(R.id.toolbar)
    protected Toolbar mtoolbar;
    @ViewInject(R.id.toolbar_title)
    protected TextView mtoolbar_title;
    @ViewInject(R.id.wv_webview)
    protected WebView webview;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ViewUtils.inject(this);
        mtoolbar.setNavigationIcon(R.drawable.ic_back_black);
        mtoolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });
        mtoolbar_title.setText(getIntent().getStringExtra("titleName"));
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setLoadsImagesAutomatically(true);
        webview.getSettings().setDefaultTextEncodingName("utf-8");
        webview.setWebViewClient(new WebViewClient() {
            // Loading the link in this same view and returning true keeps navigation inside the
            // app instead of handing it to an external browser.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // Must stay before loadUrl so that subclass settings apply to the first page.
        initWebView();
        webview.loadUrl(getIntent().getStringExtra("webUrl"));
    }

    /** 子类在加载页面前补充设置 */
    protected void initWebView() {
    }

    @Override
    public void onBackPressed() {
        if (webview.canGoBack()) {
            webview.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
