/*
 * Callback for a dialog's confirm button, receiving the clicked view.
 */
package com.seldenix.wl.api.interFace;

import android.view.View;

/** 对话框确认按钮回调，带被点击的View */
public interface OnComfirmClickListener {
    void onComfirmClickListener(View view);
}
