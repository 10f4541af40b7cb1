/*
 * Compares a given version string with the installed versionName, and asks the user only when the
 * given version is newer. If the user agrees, the package is downloaded into the app cache.
 * compare and part do a numeric, segment-by-segment comparison. download passes the URL and target
 * path to xHttpUtils and then shows a toast.
 */
package com.seldenix.wl.tools;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;

import com.seldenix.wl.dialog.CommonToast;

import java.io.File;

/** 版本更新：服务器版本比本机versionName新时提示下载安装包，经 xHttpUtils.download 下载 */
public class UpdateManager {
    private Context context;
    private String apkUrl;

    public UpdateManager(Context context, String apkUrl) {
        this.context = context;
        this.apkUrl = apkUrl;
    }

    public void checkUpdate(String version) {
        String current;
        try {
            current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // When the package info cannot be found, the installed version counts as "0". Any
            // version with a positive numeric segment is then newer.
            current = "0";
        }
        // Equal or older versions return silently. For example, offering "1.9" against an
        // installed "1.10" gives 9 - 10, which is below 0.
        if (compare(version, current) <= 0) {
            return;
        }
        new AlertDialog.Builder(context).setTitle("发现新版本 " + version).setMessage("是否下载并安装新版本？")
                .setNegativeButton("以后再说", null)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download();
                    }
                }).show();
    }

    // 逐段按数字比较版本号，如 1.10 > 1.9
    private static int compare(String a, String b) {
        // String.valueOf turns null into "null", which part reads as 0, so a null version compares
        // equal to "0".
        String[] x = String.valueOf(a).split("\\."), y = String.valueOf(b).split("\\.");
        // A missing segment counts as 0, so "1.2" compares equal to "1.2.0".
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = part(x, i) - part(y, i);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int part(String[] s, int i) {
        // Non-digits are removed before parsing, so "2-beta" becomes 2 and "1a2" becomes 12. A
        // segment with more digits than an int can hold makes parseInt throw
        // NumberFormatException.
        String d = i < s.length ? s[i].replaceAll("\\D", "") : "";
        return d.isEmpty() ? 0 : Integer.parseInt(d);
    }

    private void download() {
        // The file name is fixed, so every download targets the same cache path.
        File apk = new File(context.getCacheDir(), "wl.apk");
        xHttpUtils.getInstance().download(apkUrl, apk.getPath());
        CommonToast.getInstance(context).NotChangeToast("正在下载新版本");
    }
}
