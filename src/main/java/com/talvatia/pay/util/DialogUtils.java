/*
 * Builds and shows AlertDialogs with fixed Chinese button labels; the context must be able to host
 * a dialog, such as an Activity.
 */
package com.talvatia.pay.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** 提示框 */
public class DialogUtils {

    /** 确定/取消，取消只关闭 */
    public static void showDialog(Context context, String msg, String title, DialogInterface.OnClickListener onOk) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setCancelable(false)
                .setPositiveButton("确定", onOk).setNegativeButton("取消", null).show();
    }

    /**
     * cancelable decides whether the back key can close the dialog; a null onOk leaves the button
     * only dismissing it.
     */
    public static void showDialogOneBtn(Context context, String msg, String title, boolean cancelable,
            DialogInterface.OnClickListener onOk) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setCancelable(cancelable)
                .setPositiveButton("确定", onOk).show();
    }

    /**
     * A cancelable one-button prompt whose button only closes it.
     */
    public static void showDialog(Context context, String msg) {
        showDialogOneBtn(context, msg, "提示", true, null);
    }
}
