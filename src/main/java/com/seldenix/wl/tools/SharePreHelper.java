/*
 * Thin static wrappers over private SharedPreferences files named by the caller, used to read,
 * write and wipe string values.
 */
package com.seldenix.wl.tools;

import android.content.Context;

//SharedPreferences 工具类
public class SharePreHelper {

    public static void putString(Context context, String name, String key, String value) {
        // apply updates the in-memory values at once and writes them to disk in the background.
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String name, String key) {
        // A missing key returns null, not an empty string.
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void cleanAll(Context context, String name) {
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
