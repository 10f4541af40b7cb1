// Stand-in for Apache Cordova's SystemWebViewEngine: turns JavaScript on, adds the bridge and defines window.cordova in each page.
package org.apache.cordova.engine;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebViewImpl;

/**
 * Unlike Cordova, where the page loads cordova.js itself, this engine injects its own minimal
 * window.cordova after each page finishes and then fires deviceready.
 */
public class SystemWebViewEngine {
    /** Page side of the bridge: cordova.exec(ok, fail, service, action, args) and the result callback. */
    static final String CORDOVA_JS = "window.cordova=window.cordova||{n:0,cbs:{},"
            + "exec:function(ok,fail,service,action,args){var id=service+(++cordova.n);cordova.cbs[id]={ok:ok,fail:fail};"
            + "_cordovaNative.exec(service,action,id,JSON.stringify(args||[]));},"
            + "callbackFromNative:function(id,ok,msg,keep){var c=cordova.cbs[id];if(!c)return;if(!keep)delete cordova.cbs[id];"
            + "var f=ok?c.ok:c.fail;if(f)f(msg);}};"
            + "document.dispatchEvent(new Event('deviceready'));";

    private final SystemWebView webView;

    public SystemWebViewEngine(SystemWebView webView) {
        this.webView = webView;
    }

    public SystemWebView getView() {
        return webView;
    }

    public void init(CordovaWebViewImpl parent, final CordovaInterface cordova) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.addJavascriptInterface(parent, "_cordovaNative");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                view.evaluateJavascript(CORDOVA_JS, null);
                cordova.onMessage("onPageFinished", url);
            }
        });
    }

    public void evaluateJavascript(String js) {
        webView.evaluateJavascript(js, null);
    }
}
