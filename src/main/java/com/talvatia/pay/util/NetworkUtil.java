/*
 * Reports the type of the active network, also using -1 when the connectivity service is missing
 * or the active network is not yet connected.
 */
package com.talvatia.pay.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** 网络状态 */
public class NetworkUtil {

    /** 当前连接的网络类型（ConnectivityManager.TYPE_*），无连接返回-1 */
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info.getType() : -1;
    }
}
