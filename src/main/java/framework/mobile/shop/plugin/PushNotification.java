/*
 * Relays native notice broadcasts to JavaScript. At startup the plugin registers a receiver on the
 * application for ACTION_NOTICE_TOJS. A JavaScript call to "register" stores its callback and
 * answers with a kept-open NO_RESULT, so that callback can receive results later. Each matching
 * broadcast carries a serialized map, which is turned into a JSONObject and sent to the stored
 * callback as an OK result. ServiceUtil.showMainWithBroadCast is one sender of this broadcast.
 */
package framework.mobile.shop.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.seldenix.wl.api.WlApplication;

import framework.mobile.shop.util.HybirdConstant;

import java.util.HashMap;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushNotification extends CordovaPlugin {
	private static final String ACTION_REGISTER = "register";
	private static final String ACTION_RECEIVER = "receiverMsg";
	private CallbackContext pushCallbackContext = null;

	@Override
	public void initialize(CordovaInterface cordova, CordovaWebView webView) {
		super.initialize(cordova, webView);
		WlApplication.getInstance().registerReceiver(receiver,
				new IntentFilter(HybirdConstant.ACTION_NOTICE_TOJS));
	}

	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {
		// Every call replaces the stored callback, even for actions other than "register". Those
		// calls return false, so Cordova reports the action as invalid.
		if (pushCallbackContext != null) {
			pushCallbackContext = null;
		}
		pushCallbackContext = callbackContext;
		if (ACTION_REGISTER.equals(action)) {
			return registerJsReceiver(callbackContext);
		}
		return false;
	}

	protected boolean registerJsReceiver(CallbackContext callbackContext) {
		pushCallbackContext = callbackContext;
		PluginResult pluginResult = new PluginResult(
				PluginResult.Status.NO_RESULT);
		pluginResult.setKeepCallback(true);
		callbackContext.sendPluginResult(pluginResult);
		return true;
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@SuppressWarnings("unchecked")
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(HybirdConstant.ACTION_NOTICE_TOJS)) {
				// The extra must be a HashMap with String keys, as ServiceUtil puts it, and the
				// map's entries become the JSON fields.
				HashMap<String, Object> noticeJsonMap = (HashMap<String, Object>) intent
						.getSerializableExtra(HybirdConstant.EXTRAS_NOTICE_JSON_MAP);
				notificationClicked(new JSONObject(noticeJsonMap));
			}
		}
	};

	protected void notificationClicked(JSONObject noticeJsonMap) {
		// Notices that arrive before any "register" call are dropped.
		if (pushCallbackContext != null) {
			PluginResult result = new PluginResult(PluginResult.Status.OK, noticeJsonMap);
			pushCallbackContext.sendPluginResult(result);
		}
	}
}
