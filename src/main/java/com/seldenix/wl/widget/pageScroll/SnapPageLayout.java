/*
 * Stacks two full-size pages vertically and shows one of them by scrolling this view by whole
 * heights. A drag is claimed only after it passes the touch slop, in the direction that leaves the
 * current page, while that page sits at its edge. The scroll then follows the finger, and on
 * release it either snaps back or flips the page and animates scrollY to page times height. No
 * drag can start until setSnapPages has set both pages.
 */
package com.seldenix.wl.widget.pageScroll;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 上下两页：第一页拉到底再上拉切到详情页，详情页在顶部下拉切回
 */
public class SnapPageLayout extends ViewGroup {

    public interface SnapPage {
        View getRootView();

        boolean isAtTop();

        boolean isAtBottom();
    }

    private SnapPage top, bottom;
    /**
     * 0 while the upper page shows and 1 for the lower; the resting scrollY is page times the view
     * height.
     */
    private int page;
    private boolean dragging;
    private float downY;
    private final int slop;
    private ObjectAnimator animator;

    public SnapPageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSnapPages(SnapPage top, SnapPage bottom) {
        this.top = top;
        this.bottom = bottom;
        removeAllViews();
        addView(top.getRootView());
        addView(bottom.getRootView());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec), h = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++)
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++)
            getChildAt(i).layout(0, i * (b - t), r - l, (i + 1) * (b - t));
        // Re-pins the scroll after a resize, but not during a drag or snap animation, which own
        // scrollY then.
        if (!dragging && (animator == null || !animator.isRunning())) scrollTo(0, page * (b - t));
    }

    private void checkDrag(float y) {
        float dy = y - downY;
        if (!dragging && top != null && Math.abs(dy) > slop
                && (page == 0 ? dy < 0 && top.isAtBottom() : dy > 0 && bottom.isAtTop())) {
            dragging = true;
            // Restarting the offset here keeps the page from jumping by the slop distance.
            downY = y;
            if (animator != null) animator.cancel();
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            checkDrag(ev.getY());
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int h = getHeight();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                checkDrag(ev.getY());
                // The offset is measured from the resting position and clamped to 0..h; e.g. with
                // h=1000 on page 0, moving up 300 px gives scrollY 300.
                if (dragging) scrollTo(0, (int) Math.max(0, Math.min(h, page * h - (ev.getY() - downY))));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // More than an eighth of the height flips the page: with h=1000 a 130 px drag
                // switches and a 100 px drag snaps back.
                if (dragging && Math.abs(getScrollY() - page * h) > h / 8) page = 1 - page;
                dragging = false;
                animator = ObjectAnimator.ofInt(this, "scrollY", page * h).setDuration(300);
                animator.start();
                break;
        }
        return true;
    }
}
