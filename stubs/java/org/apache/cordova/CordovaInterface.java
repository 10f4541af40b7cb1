// Stand-in for Apache Cordova's CordovaInterface: what a plugin may ask of its host.
package org.apache.cordova;

import android.app.Activity;
import android.content.Intent;

import java.util.concurrent.ExecutorService;

public interface CordovaInterface {
    Activity getActivity();

    ExecutorService getThreadPool();

    void startActivityForResult(CordovaPlugin plugin, Intent intent, int requestCode);

    Object onMessage(String id, Object data);
}
