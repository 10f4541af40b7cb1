/*
 * Reads two device identifiers and turns every failure or missing value into an empty string, so
 * neither method returns null.
 */
package com.talvatia.pay;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/** 设备信息（MAC、设备序列号） */
public class GetDevicInformation {

    public static String getDevMac(Context context) {
        String mac = null;
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            mac = wifi.getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            // 无权限或无WiFi
        }
        return mac == null ? "" : mac;
    }

    public static String getDevSn(Context context) {
        String sn = null;
        try {
            sn = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception e) {
            // 无READ_PHONE_STATE权限或系统不再提供IMEI
        }
        // An empty or failed device id falls back to Settings.Secure.ANDROID_ID, and only when
        // that is also null is an empty string returned.
        if (TextUtils.isEmpty(sn)) {
            sn = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return sn == null ? "" : sn;
    }
}
