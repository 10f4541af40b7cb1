/*
 * Creates and shows a loading dialog that outside touches cannot close, and dismisses it only
 * while its owner is still alive.
 */
package com.seldenix.wl.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.seldenix.wl.R;

//加载中对话框
public class LoadingDialog {

    //创建并显示
    public static Dialog getLoadingDialog(Context context) {
        Dialog dialog = new Dialog(context, R.style.BottomDialog);
        dialog.setContentView(R.layout.dialog_loading);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    public static void cancelDialog(Dialog dialog) {
        // Null dialogs and dialogs that are already hidden are ignored, so calling this twice does
        // nothing the second time.
        if (dialog == null || !dialog.isShowing()) return;
        Activity owner = dialog.getOwnerActivity();
        // A dialog with no owner Activity is dismissed. A dialog whose owner is finishing is left
        // alone.
        if (owner == null || !owner.isFinishing()) {
            dialog.dismiss();
        }
    }
}
