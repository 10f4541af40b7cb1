/*
 * Callback for a tapped carousel image, receiving its view and position.
 */
package com.seldenix.wl.api.interFace;

import android.view.View;

/** 轮播图点击回调，position从1开始 */
public interface OnBannerClickListener {
    void OnBannerClick(View view, int position);
}
