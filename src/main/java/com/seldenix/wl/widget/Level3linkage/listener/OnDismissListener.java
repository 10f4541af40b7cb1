/*
 * Callback that passes one untyped object to a dismissal handler.
 */
package com.seldenix.wl.widget.Level3linkage.listener;

public interface OnDismissListener {
    void onDismiss(Object o);
}
