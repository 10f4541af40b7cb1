/*
 * Single-method callback reporting the selected item's index to listeners.
 */
package com.seldenix.wl.widget.Level3linkage.listener;

/**
 *滚轮选择监听器（通用）
 *
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
