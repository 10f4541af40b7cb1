/*
 * Draws a vertical picker wheel of adapter items and snaps to one item after a drag, tap or fling.
 * One pixel value, offset, is the scroll position: the item at index offset / itemH sits in the
 * middle slot. Touch moves offset directly. On release, settleTo picks a target item and starts
 * the Scroller, and step copies the Scroller's position into offset each frame. select() then
 * rounds to an item, wraps it into range and tells the listener only if the choice changed. In
 * cyclic mode offset may leave 0..(count-1)*itemH, so indices are wrapped modulo the count
 * wherever items are read.
 */
package com.seldenix.wl.widget.Level3linkage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewCompat;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.seldenix.wl.widget.Level3linkage.adapter.WheelAdapter;
import com.seldenix.wl.widget.Level3linkage.listener.OnItemSelectedListener;
import com.seldenix.wl.widget.Level3linkage.model.IPickerViewData;

import java.util.List;

/**
 * 滚轮：画出适配器中可见的几项，拖动/甩动后停在某一项上并回调选中
 */
public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 5;

    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint line = new Paint();
    private final Scroller scroller;
    private final int itemH, slop;
    private WheelAdapter adapter;
    private OnItemSelectedListener listener;
    private boolean cyclic;
    private int selected;
    private float offset, lastY, downY; // offset = selected * itemH 时该项居中
    private VelocityTracker tracker;

    /**
     * Runs once per animation frame and reposts itself only while the Scroller is unfinished. A
     * forceFinished call from a new touch or from setCurrentItem therefore ends the chain at its
     * next run.
     */
    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            if (!scroller.computeScrollOffset()) return;
            offset = scroller.getCurrY();
            invalidate();
            if (scroller.isFinished()) select();
            else ViewCompat.postOnAnimation(WheelView.this, this);
        }
    };

    public WheelView(Context context) {
        super(context);
        scroller = new Scroller(context);
        itemH = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
        line.setColor(0xffdddddd);
    }

    /**
     * Reads go straight through to the list, so later changes to it show on the next draw.
     */
    public static <T> WheelAdapter<T> adapter(final List<T> list) {
        return new WheelAdapter<T>() {
            public T getItem(int index) {
                return list.get(index);
            }

            public int getItemsCount() {
                return list.size();
            }

            public int indexOf(T o) {
                return list.indexOf(o);
            }
        };
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        setCurrentItem(0);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setCurrentItem(int index) {
        scroller.forceFinished(true);
        // With no items, min gives -1 and max lifts it to 0. Neither this nor setAdapter calls the
        // listener.
        selected = Math.max(0, Math.min(index, count() - 1));
        offset = selected * itemH;
        invalidate();
    }

    public int getCurrentItem() {
        return selected;
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private void select() {
        int n = count(), i = Math.round(offset / itemH), old = selected;
        // Wraps cyclic indices into range, e.g. n = 5, i = -1 gives (-1 % 5 + 5) % 5 = 4.
        // Resetting offset to that item keeps it from drifting further and further.
        selected = n == 0 ? 0 : (i % n + n) % n;
        offset = selected * itemH;
        invalidate();
        if (listener != null && selected != old) listener.onItemSelected(selected);
    }

    private void settleTo(float target) {
        int i = Math.round(target / itemH);
        if (!cyclic) i = Math.max(0, Math.min(i, count() - 1));
        int dy = i * itemH - (int) offset;
        // Duration grows with distance and is capped: 400 px takes 250 + 400 = 650 ms, and any
        // move of 750 px or more takes 1000 ms.
        scroller.startScroll(0, (int) offset, 0, dy, 250 + Math.min(750, Math.abs(dy)));
        ViewCompat.postOnAnimation(this, step);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemH * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float mid = getHeight() / 2f;
        canvas.drawLine(0, mid - itemH / 2f, getWidth(), mid - itemH / 2f, line);
        canvas.drawLine(0, mid + itemH / 2f, getWidth(), mid + itemH / 2f, line);
        int n = count();
        if (n == 0) return;
        int center = Math.round(offset / itemH);
        // Covers every slot that reaches into view above or below the middle, including rows
        // partly visible at both edges.
        for (int k = (int) Math.floor((offset - mid) / itemH); k <= Math.ceil((offset + mid) / itemH); k++) {
            if (!cyclic && (k < 0 || k >= n)) continue;
            Object o = adapter.getItem((k % n + n) % n);
            String s = o instanceof IPickerViewData ? ((IPickerViewData) o).getPickerViewText() : String.valueOf(o);
            paint.setColor(k == center ? 0xff333333 : 0xffaaaaaa);
            // Item k's center lies at mid + k * itemH - offset, so with offset = 2 * itemH item 2
            // sits on mid. Subtracting half of descent plus ascent turns that center into a
            // baseline.
            canvas.drawText(TextUtils.ellipsize(s, paint, getWidth(), TextUtils.TruncateAt.END).toString(),
                    getWidth() / 2f, mid + k * itemH - offset - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (count() == 0) return true;
        if (tracker == null) tracker = VelocityTracker.obtain();
        tracker.addMovement(e);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastY = downY = e.getY();
                // Keeps parents from taking over the gesture mid-drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                offset += lastY - e.getY();
                lastY = e.getY();
                if (!cyclic) offset = Math.max(0, Math.min(offset, (count() - 1) * itemH));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity is in pixels per second. A tap that moved less than the touch slop
                // targets the tapped row: with itemH 100, height 500, offset 200 and y 330, the
                // target is 280, which rounds to item 3. A drag carries on for 0.3 s of its
                // velocity, so -1000 px/s adds 300 px.
                tracker.computeCurrentVelocity(1000);
                // 轻点：滚到点中的那一项；拖动：按速度多滚一段
                settleTo(Math.abs(e.getY() - downY) < slop ? offset + e.getY() - getHeight() / 2f
                        : offset - tracker.getYVelocity() * 0.3f);
                tracker.recycle();
                tracker = null;
                break;
        }
        return true;
    }
}
