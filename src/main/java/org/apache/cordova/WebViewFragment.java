/*
 * Builds a Cordova web view on the first loadUrl, with the plugins listed in the activity's
 * config.xml and the subclass's JReapWebView as the system engine, then loads each later URL into
 * that same view. Activity results go through the fragment, so the plugin that started an activity
 * receives the answer.
 */
package org.apache.cordova;

import android.content.Intent;

import com.seldenix.wl.fragment.bean.BaseFragment;

import framework.mobile.shop.JReapWebView;

import org.apache.cordova.engine.SystemWebViewEngine;

/**
 * 承载 Cordova 网页的 Fragment: 插件取自 res/xml/config.xml, 插件打开页面的结果回到本 Fragment
 */
public abstract class WebViewFragment extends BaseFragment {
    protected CordovaWebView appView;
    private CordovaInterfaceImpl cordovaInterface;

    public abstract void initView();

    protected abstract JReapWebView getJReapWebView();

    public void loadUrl(String url) {
        // Only the first call builds the engine; later calls reuse appView.
        if (appView == null) {
            ConfigXmlParser parser = new ConfigXmlParser();
            parser.parse(getActivity());
            cordovaInterface = new CordovaInterfaceImpl(getActivity()) {
                @Override
                public void startActivityForResult(CordovaPlugin plugin, Intent intent, int requestCode) {
                    // Recording the plugin lets cordovaInterface.onActivityResult route the answer
                    // to it, and starting from the fragment brings that answer to this fragment's
                    // onActivityResult.
                    resultCallback = plugin;
                    WebViewFragment.this.startActivityForResult(intent, requestCode);
                }
            };
            appView = new CordovaWebViewImpl(new SystemWebViewEngine(getJReapWebView()));
            appView.init(cordovaInterface, parser.getPluginEntries());
        }
        appView.loadUrl(url);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        cordovaInterface.onActivityResult(requestCode, resultCode, data);
    }
}
