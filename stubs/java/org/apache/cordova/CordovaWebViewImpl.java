// Stand-in for Apache Cordova's CordovaWebViewImpl: owns the plugins and is the JS bridge object "_cordovaNative".
package org.apache.cordova;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.JavascriptInterface;

import org.apache.cordova.engine.SystemWebViewEngine;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Owns the plugins, making each on first getPlugin from its config.xml class name, and serves as
 * the page's bridge object; exec and results run on the main thread. Unlike Cordova, a NO_RESULT
 * is dropped even without keepCallback, and an unknown service or bad JSON reaches the page as a
 * plain error string.
 */
public class CordovaWebViewImpl implements CordovaWebView {
    private final SystemWebViewEngine engine;
    private final Map<String, CordovaPlugin> plugins = new HashMap<>();
    private CordovaInterface cordova;
    private Map<String, String> pluginEntries;

    public CordovaWebViewImpl(SystemWebViewEngine engine) {
        this.engine = engine;
    }

    public View getView() {
        return engine.getView();
    }

    public void init(CordovaInterface cordova, Map<String, String> pluginEntries) {
        this.cordova = cordova;
        this.pluginEntries = pluginEntries;
        engine.init(this, cordova);
    }

    public void loadUrl(String url) {
        engine.getView().loadUrl(url);
    }

    /** The plugin of a feature, made and initialized on first use; null if config.xml has no such feature. */
    public CordovaPlugin getPlugin(String service) {
        CordovaPlugin plugin = plugins.get(service);
        String className = pluginEntries.get(service);
        if (plugin == null && className != null) {
            try {
                plugin = (CordovaPlugin) Class.forName(className).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(className, e);
            }
            plugin.initialize(cordova, this);
            plugins.put(service, plugin);
        }
        return plugin;
    }

    /** cordova.exec from the page: runs plugin service's execute(action, args) on the main thread. */
    @JavascriptInterface
    public void exec(final String service, final String action, final String callbackId, final String argsJson) {
        runOnMain(new Runnable() {
            public void run() {
                CallbackContext callbackContext = new CallbackContext(callbackId, CordovaWebViewImpl.this);
                CordovaPlugin plugin = getPlugin(service);
                if (plugin == null) {
                    callbackContext.error("Class not found: " + service);
                    return;
                }
                try {
                    if (!plugin.execute(action, new JSONArray(argsJson), callbackContext)) {
                        callbackContext.error("Invalid action: " + action);
                    }
                } catch (JSONException e) {
                    callbackContext.error("JSON error: " + e.getMessage());
                }
            }
        });
    }

    /** Calls window.cordova.callbackFromNative(callbackId, ok, message, keepCallback) in the page. */
    public void sendPluginResult(PluginResult result, String callbackId) {
        if (result.getStatus() == PluginResult.Status.NO_RESULT) {
            return;
        }
        final String js = "cordova.callbackFromNative(" + JSONObject.quote(callbackId) + ","
                + (result.getStatus() == PluginResult.Status.OK) + "," + result.getMessage() + ","
                + result.getKeepCallback() + ");";
        runOnMain(new Runnable() {
            public void run() {
                engine.evaluateJavascript(js);
            }
        });
    }

    private static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
