/*
 * An item decoration that reserves a thin gap to the right of and below grid cells and paints
 * those gaps. It leaves out the right gap on the last column and the bottom gap on the last row.
 * getItemOffsets sizes the gaps, and onDraw fills them for each attached child.
 */
package com.seldenix.wl.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格列表的细分割线：格子之间画竖线和横线（最后一列不画竖线，最后一行不画横线）
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int size;
    private final Rect bounds = new Rect();

    public DividerGridItemDecoration(Context context) {
        paint.setColor(0xffe5e5e5);
        // Gap thickness is the density truncated to whole pixels, but at least 1: density 2.75
        // gives 2.
        size = Math.max(1, (int) context.getResources().getDisplayMetrics().density);
    }

    private int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        return lm instanceof GridLayoutManager ? ((GridLayoutManager) lm).getSpanCount() : 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int span = spanCount(parent);
        int pos = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        // Index of the first item in the last row: 7 items in 3 columns give 7 - 1 = 6, and 6
        // items give 6 - 3 = 3.
        int lastRowStart = count - (count % span == 0 ? span : count % span);
        // The column is taken as the position modulo the span count, which matches the grid only
        // when each item takes one span.
        outRect.set(0, 0, pos % span == span - 1 ? 0 : size, pos >= lastRowStart ? 0 : size);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            parent.getDecoratedBoundsWithMargins(child, bounds);
            // Translation is added so the painted gaps follow children while they animate.
            int right = child.getRight() + Math.round(child.getTranslationX());
            int bottom = child.getBottom() + Math.round(child.getTranslationY());
            c.drawRect(right, bounds.top, bounds.right, bounds.bottom, paint);
            c.drawRect(bounds.left, bottom, bounds.right, bounds.bottom, paint);
        }
    }
}
