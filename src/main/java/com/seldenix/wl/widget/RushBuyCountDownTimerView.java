/*
 * A countdown shown as hours, minutes and seconds in three boxes separated by colons. setTime
 * stores the length and resets to a not-started state. start then fixes an end time on the
 * elapsed-realtime clock, and a self-posting runnable redraws once a second until nothing is left.
 * Once started, the remaining time is computed from the end time, so reattaching resumes at the
 * right value rather than replaying missed ticks.
 */
package com.seldenix.wl.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * 限时抢购倒计时：显示 时:分:秒，每秒减一，到 0 后停止
 */
public class RushBuyCountDownTimerView extends LinearLayout {

    private final TextView[] digits = new TextView[3];
    private int total;
    /**
     * End time in elapsed-realtime milliseconds; 0 means not started.
     */
    private long end;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            int left = left();
            show(left);
            if (left > 0) {
                // Stops posting once the display reaches zero.
                postDelayed(this, 1000);
            }
        }
    };

    public RushBuyCountDownTimerView(Context context) {
        this(context, null);
    }

    public RushBuyCountDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int p = (int) (2 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < 3; i++) {
            if (i > 0) {
                TextView colon = new TextView(context);
                colon.setText(":");
                colon.setTextColor(Color.parseColor("#333333"));
                colon.setPadding(p, 0, p, 0);
                addView(colon);
            }
            digits[i] = new TextView(context);
            digits[i].setTextColor(Color.WHITE);
            digits[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            digits[i].setBackgroundColor(Color.parseColor("#333333"));
            digits[i].setPadding(p, 0, p, 0);
            addView(digits[i]);
        }
        show(0);
    }

    /** 设置剩余时间，调用 start() 后开始倒计时 */
    public void setTime(int hour, int min, int sec) {
        removeCallbacks(tick);
        // Negative totals are clamped to 0.
        total = Math.max(0, hour * 3600 + min * 60 + sec);
        end = 0;
        show(total);
    }

    public void start() {
        // Calling start again restarts from the full total, not from what was left.
        end = SystemClock.elapsedRealtime() + total * 1000L;
        removeCallbacks(tick);
        tick.run();
    }

    /** 倒计时是否已经结束 */
    public boolean getIsStop() {
        // Also true before start when the total is 0.
        return left() <= 0;
    }

    private int left() {
        if (end == 0) {
            return total;
        }
        // Rounds up to whole seconds, so 1500 ms left shows 2, and 0 appears only once the end
        // time has passed.
        return (int) Math.max(0, (end - SystemClock.elapsedRealtime() + 999) / 1000);
    }

    private void show(int seconds) {
        // Hours are not wrapped at 24: 90061 s shows 25:01:01.
        digits[0].setText(String.format(Locale.US, "%02d", seconds / 3600));
        digits[1].setText(String.format(Locale.US, "%02d", seconds / 60 % 60));
        digits[2].setText(String.format(Locale.US, "%02d", seconds % 60));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts ticking only if start had been called.
        if (end != 0) {
            removeCallbacks(tick);
            tick.run();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the runnable stops updates while detached; the end time is kept.
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
