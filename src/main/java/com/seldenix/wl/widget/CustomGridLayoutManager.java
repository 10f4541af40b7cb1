/*
 * A grid layout manager that turns off its own vertical scrolling when its RecyclerView sits
 * anywhere inside a ScrollView, NestedScrollView or another RecyclerView, leaving scrolling to the
 * outer container. The ancestor check reruns on each attach, so a list moved under a different
 * parent is re-checked the next time it is attached.
 */
package com.seldenix.wl.widget;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewParent;
import android.widget.ScrollView;

/**
 * 网格布局：嵌在 ScrollView 或另一个列表里时自己不滚动（高度随内容撑开，滑动交给外层），否则照常滚动
 */
public class CustomGridLayoutManager extends GridLayoutManager {

    private boolean nested;

    public CustomGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        nested = false;
        // Walks every ancestor, not just the direct parent, so a scroll container several levels
        // up still counts.
        for (ViewParent p = view.getParent(); p != null; p = p.getParent()) {
            if (p instanceof ScrollView || p instanceof NestedScrollView || p instanceof RecyclerView) {
                nested = true;
            }
        }
    }

    @Override
    public boolean canScrollVertically() {
        return !nested && super.canScrollVertically();
    }
}
