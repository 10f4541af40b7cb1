/*
 * Supplies the upper page for SnapPageLayout, making sure its content scrolls inside a ScrollView
 * whose edges tell the layout when a page switch may start.
 */
package com.seldenix.wl.widget.pageScroll;

import android.content.Context;
import android.view.View;
import android.widget.ScrollView;

/**
 * 商品页（上页）：根视图不是 ScrollView 时包一层 ScrollView
 */
public class ProductDetailInfoPage implements SnapPageLayout.SnapPage {
    private final ScrollView scrollView;

    public ProductDetailInfoPage(Context context, View rootView) {
        // A ScrollView root is used as is; any other view is wrapped in a new ScrollView, and
        // addView throws IllegalStateException if that view already has a parent.
        if (rootView instanceof ScrollView) {
            scrollView = (ScrollView) rootView;
        } else {
            scrollView = new ScrollView(context);
            scrollView.addView(rootView);
        }
    }

    @Override
    public View getRootView() {
        return scrollView;
    }

    @Override
    public boolean isAtTop() {
        return !scrollView.canScrollVertically(-1);
    }

    @Override
    public boolean isAtBottom() {
        return !scrollView.canScrollVertically(1);
    }
}
