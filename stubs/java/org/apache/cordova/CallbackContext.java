// Stand-in for Apache Cordova's CallbackContext: answers one JS call; a result without keepCallback ends it.
package org.apache.cordova;

public class CallbackContext {
    private final String callbackId;
    private final CordovaWebView webView;
    private boolean finished;

    public CallbackContext(String callbackId, CordovaWebView webView) {
        this.callbackId = callbackId;
        this.webView = webView;
    }

    public void sendPluginResult(PluginResult result) {
        synchronized (this) {
            // A result after the end is dropped silently here; Cordova also logs a warning.
            if (finished) {
                return;
            }
            finished = !result.getKeepCallback();
        }
        webView.sendPluginResult(result, callbackId);
    }

    public void success(String message) {
        sendPluginResult(new PluginResult(PluginResult.Status.OK, message));
    }

    public void error(String message) {
        sendPluginResult(new PluginResult(PluginResult.Status.ERROR, message));
    }
}
