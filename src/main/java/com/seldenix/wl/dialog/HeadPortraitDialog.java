/*
 * Shows a bottom action sheet with two caller-labelled items and a cancel item, and reports the
 * tapped index through OnActionSheetSelected. The last sheet shown is kept in a static field so
 * disMissDialog can close it from another place.
 */
package com.seldenix.wl.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.seldenix.wl.R;

/** 底部选择框：两个选项加取消，选中后自行关闭 */
public class HeadPortraitDialog {
    /**
     * Holds only the most recently shown sheet. Each showSheet call overwrites it, so an earlier
     * sheet can no longer be reached through disMissDialog.
     */
    private static Dialog dialog;

    /** whichButton：0为第一项，1为第二项，2为取消 */
    public interface OnActionSheetSelected {
        void onClick(int whichButton);
    }

    public static Dialog showSheet(Context context, final OnActionSheetSelected actionSheetSelected,
                                   DialogInterface.OnCancelListener cancelListener, String item0, String item1) {
        final Dialog sheet = new Dialog(context, R.style.BottomDialog);
        sheet.setContentView(R.layout.dialog_head_portrait);
        // ids and texts are parallel arrays, and the array index is the value passed to onClick.
        // For example, tapping tv_sheet_cancel at index 2 reports 2.
        final int[] ids = {R.id.tv_sheet_item0, R.id.tv_sheet_item1, R.id.tv_sheet_cancel};
        String[] texts = {item0, item1, "取消"};
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is dismissed before the callback runs, so it closes no matter what the
                // callback does.
                sheet.dismiss();
                for (int i = 0; i < ids.length; i++) {
                    if (ids[i] == v.getId()) {
                        actionSheetSelected.onClick(i);
                    }
                }
            }
        };
        for (int i = 0; i < ids.length; i++) {
            TextView item = (TextView) sheet.findViewById(ids[i]);
            item.setText(texts[i]);
            item.setOnClickListener(click);
        }
        // Touching outside or pressing back cancels the sheet, and that path calls cancelListener
        // instead of onClick.
        sheet.setCanceledOnTouchOutside(true);
        sheet.setOnCancelListener(cancelListener);
        Window window = sheet.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // The sheet is full width, sized to its content and pinned to the bottom edge.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.AnimBottom);
        sheet.show();
        dialog = sheet;
        return sheet;
    }

    public static void disMissDialog() {
        dialog.dismiss();
    }
}
