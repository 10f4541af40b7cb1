/*
 * A container that wraps one scrollable content view with an optional header above and footer
 * below. It turns a drag past the content's top or bottom edge into pull-to-refresh or
 * push-to-load-more. Touch handling picks a mode once the drag passes the touch slop and maps half
 * the drag distance to pullOffset or pushOffset. onLayout then slides the header, the footer and,
 * if enabled, the content by those offsets. Releasing past the trigger height sets the refreshing
 * or loading state and calls the listener, and the caller ends it with setRefreshing(false) or
 * setLoadMore(false).
 */
package com.seldenix.wl.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;

/**
 * 下拉刷新、上拉加载更多的容器，包住一个可滚动的内容控件
 */
public class SuperSwipeRefreshLayout extends ViewGroup {

    public interface OnPullRefreshListener {
        void onRefresh();

        void onPullDistance(int distance);

        void onPullEnable(boolean enable);
    }

    public interface OnPushLoadMoreListener {
        void onLoadMore();

        void onPushDistance(int distance);

        void onPushEnable(boolean enable);
    }

    /**
     * Drag modes: NONE until a direction is chosen, then PULL for refresh or PUSH for load more.
     */
    private static final int NONE = 0, PULL = 1, PUSH = 2;
    private final ProgressBar defaultHeader;
    /**
     * minTrigger is 50dp, used as the trigger height when the header or footer has no measured
     * height.
     */
    private final int touchSlop, minTrigger;
    private View header, footer;
    private OnPullRefreshListener pullListener;
    private OnPushLoadMoreListener pushListener;
    private boolean targetScrollWithLayout = true, refreshing, loadMore;
    /**
     * The offsets are in pixels and drive layout; mode holds the current gesture's direction.
     */
    private int pullOffset, pushOffset, mode;
    private float downY;

    public SuperSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        minTrigger = (int) (50 * getResources().getDisplayMetrics().density);
        defaultHeader = new ProgressBar(context);
        // The default spinner is added in onFinishInflate only if no header was set, so a layout
        // built in code has no header until setHeaderView is called.
        defaultHeader.setPadding(0, minTrigger / 5, 0, minTrigger / 5);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (header == null) {
            setHeaderView(defaultHeader);
        }
    }

    public void setHeaderView(View view) {
        if (header != null) {
            removeView(header);
        }
        header = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Reapplies the current offsets so the new view's visibility matches them and layout is
        // redone.
        setOffsets(pullOffset, pushOffset);
    }

    public void setFooterView(View view) {
        if (footer != null) {
            removeView(footer);
        }
        footer = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOffsets(pullOffset, pushOffset);
    }

    /** true: 内容随头部/底部一起移动；false: 头部/底部盖在内容上 */
    public void setTargetScrollWithLayout(boolean targetScrollWithLayout) {
        this.targetScrollWithLayout = targetScrollWithLayout;
        requestLayout();
    }

    public void setDefaultCircleProgressColor(int color) {
        defaultHeader.setIndeterminateTintList(ColorStateList.valueOf(color));
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        pullListener = listener;
    }

    public void setOnPushLoadMoreListener(OnPushLoadMoreListener listener) {
        pushListener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        // Turning refresh on holds the header at its trigger height, and turning it off hides the
        // header and resets its offset.
        setOffsets(refreshing ? trigger(header) : 0, pushOffset);
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
        setOffsets(pullOffset, loadMore ? trigger(footer) : 0);
    }

    private void setOffsets(int pull, int push) {
        pullOffset = pull;
        pushOffset = push;
        if (header != null) {
            // Header and footer are visible only while their offset is positive.
            header.setVisibility(pull > 0 ? VISIBLE : INVISIBLE);
        }
        if (footer != null) {
            footer.setVisibility(push > 0 ? VISIBLE : INVISIBLE);
        }
        requestLayout();
    }

    private int trigger(View v) {
        // The trigger height is the view's measured height, or 50dp if there is no view or it is
        // not yet measured.
        return v != null && v.getMeasuredHeight() > 0 ? v.getMeasuredHeight() : minTrigger;
    }

    /**
     * The content is the first child that is neither header nor footer; any later children are
     * also laid out as content.
     */
    private View target() {
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c != header && c != footer) {
                return c;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default measure fixes this layout's own size from the specs; children are then
        // measured to fit it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int h = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c == header || c == footer) {
                // Header and footer get an unbounded height so they report their natural height.
                measureChild(c, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            } else {
                // Content is forced to exactly the padded size.
                c.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft(), top = getPaddingTop(), bottom = b - t - getPaddingBottom();
        // When the content moves with the layout, it shifts down by the pull offset and up by the
        // push offset.
        int shift = targetScrollWithLayout ? pullOffset - pushOffset : 0;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            int w = c.getMeasuredWidth(), h = c.getMeasuredHeight();
            if (c == header) {
                // The header's bottom edge sits at the pull offset, so at 0 it lies fully above
                // the content top.
                c.layout(left, top + pullOffset - h, left + w, top + pullOffset);
            } else if (c == footer) {
                // The footer's top edge sits pushOffset above the bottom, so at 0 it lies fully
                // below.
                c.layout(left, bottom - pushOffset, left + w, bottom - pushOffset + h);
            } else {
                c.layout(left, top + shift, left + w, top + shift + h);
            }
        }
    }

    /** 内容控件（或其中的列表）能否继续向 dir 方向滚动 */
    private boolean canScroll(View v, int dir) {
        // Scroll containers answer for themselves. Other containers are searched for a visible
        // child that can still scroll, so a list inside a plain layout still blocks the gesture.
        if (v.canScrollVertically(dir)) {
            return true;
        }
        if (!(v instanceof ViewGroup) || v instanceof ScrollView || v instanceof AbsListView
                || v instanceof RecyclerView) {
            return false;
        }
        ViewGroup g = (ViewGroup) v;
        for (int i = 0; i < g.getChildCount(); i++) {
            View c = g.getChildAt(i);
            if (c.getVisibility() == VISIBLE && canScroll(c, dir)) {
                return true;
            }
        }
        return false;
    }

    private int startMode(float dy) {
        View target = target();
        if (target == null) {
            return NONE;
        }
        // A pull starts only on a downward drag past the slop, with a refresh listener set and the
        // content at its top; a push mirrors this.
        if (dy > touchSlop && pullListener != null && !canScroll(target, -1)) {
            // Moving the start point by the slop makes the offset begin near zero rather than
            // jump: down at 100, slop 8, move to 110 gives (110 - 108) / 2 = 1.
            downY += touchSlop;
            return PULL;
        }
        if (dy < -touchSlop && pushListener != null && !canScroll(target, 1)) {
            downY -= touchSlop;
            return PUSH;
        }
        return NONE;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While refreshing or loading, gestures go to the content.
        if (!isEnabled() || refreshing || loadMore) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                mode = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == NONE) {
                    mode = startMode(ev.getY() - downY);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                break;
        }
        // Once a mode is chosen, the gesture is taken from the children and later events come to
        // onTouchEvent.
        return mode != NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing || loadMore) {
            return false;
        }
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = y;
                mode = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                // The mode is also decided here for gestures that reach this method without being
                // intercepted, such as when no child took the down event.
                if (mode == NONE) {
                    mode = startMode(y - downY);
                }
                // The offset is half the finger travel, which gives the drag some resistance.
                int d = (int) ((y - downY) / 2);
                if (mode == PULL) {
                    // Dragging back past the start clamps at 0 rather than switching to the other
                    // mode.
                    d = Math.max(0, d);
                    setOffsets(d, 0);
                    pullListener.onPullDistance(d);
                    pullListener.onPullEnable(d >= trigger(header));
                } else if (mode == PUSH) {
                    d = Math.max(0, -d);
                    setOffsets(0, d);
                    pushListener.onPushDistance(d);
                    pushListener.onPushEnable(d >= trigger(footer));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean up = ev.getActionMasked() == MotionEvent.ACTION_UP;
                // Only a release, not a cancel, can start a refresh or load, and only once the
                // offset reached the trigger height; otherwise both offsets spring back to 0.
                if (up && mode == PULL && pullOffset >= trigger(header)) {
                    refreshing = true;
                    setOffsets(trigger(header), 0);
                    pullListener.onRefresh();
                } else if (up && mode == PUSH && pushOffset >= trigger(footer)) {
                    loadMore = true;
                    setOffsets(0, trigger(footer));
                    pushListener.onLoadMore();
                } else {
                    setOffsets(0, 0);
                }
                mode = NONE;
                break;
        }
        // Returning true, including for the down event, keeps the rest of the gesture coming here.
        return true;
    }
}
