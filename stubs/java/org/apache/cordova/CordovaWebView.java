// Stand-in for Apache Cordova's CordovaWebView: the web view a plugin talks to.
package org.apache.cordova;

import android.view.View;

import java.util.Map;

public interface CordovaWebView {
    View getView();

    /** Sets up the web view and the JS bridge; plugins are the config.xml feature -> class map. */
    void init(CordovaInterface cordova, Map<String, String> pluginEntries);

    void loadUrl(String url);

    /** Hands a result to the page's callback callbackId. */
    void sendPluginResult(PluginResult result, String callbackId);
}
