/*
 * Exposes a Cordova action named call that reads a phone number from the first JavaScript
 * argument. It rejects the number with a short toast unless it is non-empty and accepted by
 * PhoneNumberUtils.isGlobalPhoneNumber. Otherwise it starts a dialing activity with a tel: URI
 * through the Cordova interface.
 */
package framework.mobile.shop.plugin;

import android.content.Intent;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;
import android.widget.Toast;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONException;

public class PhonePlugin extends CordovaPlugin {
	private static final String ACTION_CALL = "call";

	@Override
	public boolean execute(String action, CordovaArgs args,
			CallbackContext callbackContext) throws JSONException {

		if (ACTION_CALL.equals(action)) {
			String number = args.getString(0);
			call(number, callbackContext);
		}
		return true;
	}

	private void call(String number, CallbackContext callbackContext) {
		// Null or empty input is rejected here, before isGlobalPhoneNumber is consulted.
		boolean isNumber = number != null && number.length() > 0;
		if (!isNumber || !PhoneNumberUtils.isGlobalPhoneNumber(number)) {
			Toast.makeText(cordova.getActivity(), "无效的电话号码", Toast.LENGTH_SHORT).show();
		} else {
			Intent it = new Intent();
			it.setAction(Intent.ACTION_CALL);
			it.setData(Uri.parse("tel:" + number));
			// Starting through cordova with this plugin and request code 0 routes the result back
			// to this plugin's onActivityResult.
			cordova.startActivityForResult(this, it, 0);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
	}

}
