// Stand-in for Apache Cordova's CordovaInterfaceImpl: the host side for plugins; routes activity results back to the plugin that asked.
package org.apache.cordova;

import android.app.Activity;
import android.content.Intent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CordovaInterfaceImpl implements CordovaInterface {
    private static final ExecutorService threadPool = Executors.newCachedThreadPool();
    protected final Activity activity;
    protected CordovaPlugin resultCallback;

    public CordovaInterfaceImpl(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public ExecutorService getThreadPool() {
        return threadPool;
    }

    public void startActivityForResult(CordovaPlugin plugin, Intent intent, int requestCode) {
        resultCallback = plugin;
        activity.startActivityForResult(intent, requestCode);
    }

    /** Call from the host's onActivityResult; returns true if a plugin took the result. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
        CordovaPlugin plugin = resultCallback;
        resultCallback = null;
        if (plugin == null) {
            return false;
        }
        plugin.onActivityResult(requestCode, resultCode, intent);
        return true;
    }

    /**
     * Always null here, whereas Cordova's version finishes the activity on "exit".
     */
    public Object onMessage(String id, Object data) {
        return null;
    }
}
