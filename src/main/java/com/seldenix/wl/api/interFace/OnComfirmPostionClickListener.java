/*
 * Confirm callback that receives the clicked view and a chosen position.
 */
package com.seldenix.wl.api.interFace;

import android.view.View;

/** 对话框确认回调，带选中的位置（-1为未选） */
public interface OnComfirmPostionClickListener {
    void onComfirmClickListener(View view, int postion);
}
