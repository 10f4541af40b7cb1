/*
 * Supplies the lower page for SnapPageLayout: the given root is shown unchanged, and its
 * R.id.wv_detail child decides when the user may drag back to the upper page.
 */
package com.seldenix.wl.widget.pageScroll;

import android.content.Context;
import android.view.View;

import com.seldenix.wl.R;

/**
 * 图文详情页（下页）：R.id.wv_detail 的 WebView 在顶部时可下拉回商品页
 */
public class ProductContentPage implements SnapPageLayout.SnapPage {
    private final View rootView, webView;

    public ProductContentPage(Context context, View rootView) {
        this.rootView = rootView;
        webView = rootView.findViewById(R.id.wv_detail);
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public boolean isAtTop() {
        // Only an exact scroll offset of 0 counts as the top.
        return webView.getScrollY() == 0;
    }

    @Override
    public boolean isAtBottom() {
        return !webView.canScrollVertically(1);
    }
}
