package com.talvatia.pay.view;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.talvatia.pay.plugin.JsPlugin;

import java.io.File;

/** 支付页面WebView：开启JavaScript与本地文件访问 */
public class FyWebView extends WebView {
    private JsPlugin jsPlugin;
    private boolean pageMissing;

    public FyWebView(Context context) {
        super(context);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
    }

    @Override
    public void addJavascriptInterface(Object object, String name) {
        super.addJavascriptInterface(object, name);
        // Only a JsPlugin is kept, and a later one replaces the earlier.
        if (object instanceof JsPlugin) {
            jsPlugin = (JsPlugin) object;
        }
    }

    @Override
    public void loadUrl(String url) {
        if (url.startsWith("file://")) {
            pageMissing = !new File(url.substring("file://".length())).isFile();
        } else if (pageMissing && jsPlugin != null && url.startsWith("javascript:PageManager.back")) {
            // 支付页面未安装，没有PageManager脚本：返回即放弃支付
            jsPlugin.giveUpPay();
            return;
        }
        super.loadUrl(url);
    }
}
