/*
 * Fills a FrameLayout with one matching-size FyWebView and hands it out typed as WebView; calls
 * through it still reach FyWebView's overrides.
 */
package com.talvatia.pay.view;

import android.content.Context;
import android.webkit.WebView;
import android.widget.FrameLayout;

/** 支付页面布局（代码构建，无资源） */
public class WebViewLayout extends FrameLayout {
    private final FyWebView webView;

    public WebViewLayout(Context context) {
        super(context);
        webView = new FyWebView(context);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public WebView getWebView() {
        return webView;
    }
}
