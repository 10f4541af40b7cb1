package com.seldenix.wl.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.seldenix.wl.api.WlApplication;

/**
 * H5 活动页(*Android.html): 标题取自页面, 页面通过 AndroidWebView 打开商品或品牌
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
        webview.addJavascriptInterface(new JsInterface(), "AndroidWebView");
    }

    private class JsInterface {
        /** 商品详情 */
        @JavascriptInterface
        public void openGoods(String goodsId) {
            Intent it = new Intent(WebViewActivity.this, ProductDetailActivity.class);
            it.putExtra("goodsId", goodsId);
            WlApplication.instance.addActivity(WebViewActivity.this);
            startActivity(it);
        }

        /** 品牌商品列表 */
        @JavascriptInterface
        public void openBrand(String brandId) {
            Intent it = new Intent(WebViewActivity.this, SearchResultActivity.class);
            it.putExtra("brandId", brandId);
            WlApplication.instance.addActivity(WebViewActivity.this);
            startActivity(it);
        }
    }
}
