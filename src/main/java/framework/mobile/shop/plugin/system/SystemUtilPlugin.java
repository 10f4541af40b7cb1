/*
 * Runs JavaScript calls on the Cordova thread pool and answers each one with a string built for
 * its action: account info, request data, the version name, or a payment result map. execute
 * always returns true, so an unknown action gets a success with an empty string. Opening a micro
 * app starts MicroAppViewActivity for a result. When that activity returns, onActivityResult hands
 * a notice map to ServiceUtil.showMainWithBroadCast, which brings MainActivity forward and
 * broadcasts the map to PushNotification.
 */
package framework.mobile.shop.plugin.system;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.seldenix.wl.api.WlApplication;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import framework.mobile.base.model.ReqData;
import framework.mobile.common.tools.json.JsonConvertUtils;
import framework.mobile.shop.activity.MainPayActivity;
import framework.mobile.shop.activity.MicroAppViewActivity;
import framework.mobile.shop.util.HybirdConstant;
import framework.mobile.shop.util.ServiceUtil;

import java.util.HashMap;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemUtilPlugin extends CordovaPlugin {
	private static final String ACTION_GETACCOUNTINFO = "getAccountInfo";
	private static final String ACTION_REQDATA = "getReqData";
	private static final String ACTION_CALL_ACTIVITY_MICRO = "callActivityMicroApp";
	private static final String ACTION_VERSION_NAME = "getVersionName";
	private static final String ACTION_LOGOUT = "logout";
	private static final String ACTION_WEIXIN_PAY = "weixinPay";
	private static final String ACTION_FUYOU_PAY = "fuyouPay";

	/**
	 * These are the request codes checked in onActivityResult. Only openMicroActivity starts an
	 * activity for a result, and it uses CALL_MICRO_REQUEST; the other two cases do nothing.
	 */
	private static final int CALL_MAP_REQUEST = 4;
	private static final int CALL_MICRO_REQUEST = 5;
	private static final int CALL_FUYOU_REQUEST = 6;
	private IWXAPI api;

	@Override
	public void initialize(CordovaInterface cordova, CordovaWebView webView) {
		super.initialize(cordova, webView);

		// weixinPay calls sendReq on this handle, so it must be created before any "weixinPay"
		// call.
		api = WXAPIFactory.createWXAPI(cordova.getActivity(), HybirdConstant.APP_ID);
	}

	@Override
	public boolean execute(final String action, final JSONArray args,
			final CallbackContext callbackContext) throws JSONException {
		// The work runs off the UI thread, so execute returns at once and the success is sent
		// later from the pool thread.
		cordova.getThreadPool().execute(new Runnable() {
			public void run() {
				// ret stays empty for branches that assign nothing, and JavaScript then receives
				// that empty string.
				String ret = "";
				if (ACTION_GETACCOUNTINFO.equals(action)) {
					ret = JsonConvertUtils.writeValueAsString(WlApplication.getInstance()
							.getAccountInfo());
				} else if (ACTION_REQDATA.equals(action)) {
					ret = JsonConvertUtils.writeValueAsString(ReqData.createReqData());
				} else if (ACTION_CALL_ACTIVITY_MICRO.equals(action)) {
					openMicroActivity(callbackContext, args);
				} else if (ACTION_VERSION_NAME.equals(action)) {
					ret = getVersionName();
				} else if (ACTION_LOGOUT.equals(action)) {
					WlApplication.getInstance().removeLocalLoginInfo();
					cordova.getActivity().finish();
					// killProcess and System.exit do not return, so the logout branch never
					// reaches the success call below.
					android.os.Process.killProcess(android.os.Process.myPid());
					System.exit(0);
				} else if (ACTION_WEIXIN_PAY.equals(action)) {
					HashMap<String, String> retMap = weixinPay(args);
					ret = JsonConvertUtils.writeValueAsString(retMap);
				} else if (ACTION_FUYOU_PAY.equals(action)) {
					HashMap<String, String> retMap = fuyouPay(callbackContext, args);
					ret = JsonConvertUtils.writeValueAsString(retMap);
				}

				// 只记录动作名，返回内容可能含账户信息
				Log.d("cordova", action);
				callbackContext.success(ret);
			}
		});

		return true;
	}

	private HashMap<String, String> fuyouPay(final CallbackContext callbackContext, JSONArray args) {
		HashMap<String, String> retMap = new HashMap<String, String>();

		int userId;
		try {
			// A missing or non-integer first argument throws, and the catch only prints the trace.
			// In either case the returned map is empty.
			userId = args.getInt(0);
			Intent it = new Intent().setClass(this.cordova.getActivity(), MainPayActivity.class);
			it.putExtra("userId", userId);
			this.cordova.getActivity().startActivity(it);
			PluginResult pluginResult = new PluginResult(PluginResult.Status.NO_RESULT);
			pluginResult.setKeepCallback(true);
			callbackContext.sendPluginResult(pluginResult);
			callbackContext.success("success");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return retMap;
	}

	/**
	 * 微信支付
	 * 
	 * @param args
	 * @return
	 */
	private HashMap<String, String> weixinPay(JSONArray args) {
		HashMap<String, String> retMap = new HashMap<String, String>();
		final Activity activity = this.cordova.getActivity();

		try {
			JSONObject json = args.getJSONObject(0);

			// A response that contains "retcode" is treated as a server error, and its "retmsg" is
			// put into the "error" entry.
			if (json == null || json.has("retcode")) {
				Log.d("PAY_GET", "返回错误" + json.getString("retmsg"));
				retMap.put("error", "返回错误" + json.getString("retmsg"));
			} else {
				PayReq req = new PayReq();
				// Each getString throws if its key is missing. Control then goes to the catch,
				// which records the parse error instead of sending a request.
				req.appId = json.getString("appid");
				req.partnerId = json.getString("partnerid");
				req.prepayId = json.getString("prepayid");
				req.nonceStr = json.getString("noncestr");
				req.timeStamp = json.getString("timestamp");
				req.packageValue = json.getString("package");
				req.sign = json.getString("sign");
				req.extData = "app data";

				// The toast is posted to the UI thread because this method runs on the thread
				// pool.
				activity.runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(activity, "正常调起支付", Toast.LENGTH_SHORT).show();
					}
				});
				api.sendReq(req);
			}
		} catch (JSONException e) {
			retMap.put("error", "解析支付请求错误");
		}
		return retMap;
	}

	private String getVersionName() {
		String versionName = WlApplication.getInstance().getVersionName();
		// The JSON is built by string concatenation, so version 1.2 gives {"versionName":"1.2"}.
		return "{\"versionName\":\"" + versionName + "\"}";
	}

	/**
	 * 调用内部包H5
	 * 
	 * @param callbackContext
	 * @param args
	 */
	private void openMicroActivity(final CallbackContext callbackContext,
			JSONArray args) {
		Intent it = new Intent().setClass(this.cordova.getActivity(),
				MicroAppViewActivity.class);
		// If there is no readable string first argument, the activity starts without the
		// EXTRAS_REQ_URL extra.
		if (args != null && args.length() > 0) {
			try {
				String reqUrl = args.getString(0);
				it.putExtra(HybirdConstant.EXTRAS_REQ_URL, reqUrl);
				Log.i("cordova", reqUrl);
			} catch (JSONException e) {
			}
		}
		// Passing this plugin sends the activity's result to onActivityResult below.
		this.cordova.startActivityForResult(this, it, CALL_MICRO_REQUEST);
		PluginResult pluginResult = new PluginResult(PluginResult.Status.NO_RESULT);
		pluginResult.setKeepCallback(true);
		callbackContext.sendPluginResult(pluginResult);
		callbackContext.success("success");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		switch (requestCode) {
		/** 调用地图处理完成回调 */
		case CALL_MAP_REQUEST: {
			break;
		}
		/** 调用浮友支付处理完成回调 */
		case CALL_FUYOU_REQUEST: {
			break;
		}
		/** 调用内部包H5处理完成回调 */
		case CALL_MICRO_REQUEST: {
			HashMap<String, Object> noticeJsonMap = new HashMap<String, Object>();
			// The map's single entry holds the JSON text {"result":"function"}. PushNotification
			// delivers it to JavaScript as an object with that one key.
			noticeJsonMap.put(HybirdConstant.EXTRAS_NOTICE_CUSTOM_JSON, "{\"result\":\"function\"}");

			ServiceUtil.showMainWithBroadCast(this.cordova.getActivity(),
					noticeJsonMap);
			break;
		}
		default:
			break;
		}
	}

}
