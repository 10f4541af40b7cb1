/*
 * Registers the app with the WeChat open API SDK whenever any broadcast reaches this receiver,
 * building an IWXAPI for the receiving context and registering the configured app id.
 */
package framework.mobile.shop.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import framework.mobile.shop.util.HybirdConstant;

public class AppRegister extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        final IWXAPI wxapi = WXAPIFactory.createWXAPI(context, null);
        wxapi.registerApp(HybirdConstant.APP_ID);
    }

}
