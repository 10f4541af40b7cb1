// Stand-in for Apache Cordova's PluginResult: a status and a JSON message for the page.
package org.apache.cordova;

import org.json.JSONObject;

public class PluginResult {
    /**
     * Only three statuses exist in this stub; Cordova's Status enum has more, such as
     * INVALID_ACTION and JSON_EXCEPTION.
     */
    public enum Status { NO_RESULT, OK, ERROR }

    private final Status status;
    private final String message;
    private boolean keepCallback;

    public PluginResult(Status status) {
        this.status = status;
        // A status-only result holds the JSON text null in this stub, whereas Cordova uses the
        // status's default message instead.
        this.message = "null";
    }

    public PluginResult(Status status, String message) {
        this.status = status;
        this.message = JSONObject.quote(message);
    }

    public PluginResult(Status status, JSONObject message) {
        this.status = status;
        this.message = message.toString();
    }

    /**
     * This stub returns the enum, unlike Cordova, whose getStatus returns the status as an int.
     */
    public Status getStatus() {
        return status;
    }

    /** The message as JSON text. */
    public String getMessage() {
        return message;
    }

    public boolean getKeepCallback() {
        return keepCallback;
    }

    public void setKeepCallback(boolean keepCallback) {
        this.keepCallback = keepCallback;
    }
}
