/*
 * Image carousel built in code from a ViewPager filling the frame and a row of dots at the bottom.
 * With more than one image, setImages builds count + 2 pages: a copy of the last image before the
 * first and a copy of the first after the last. It starts on page 1, and when a scroll settles on
 * a copy it jumps without animation to the matching real page, so paging wraps endlessly. The play
 * runnable advances one page every DELAY_TIME. A touch pauses it until the finger lifts, and
 * attaching or detaching the view restarts or stops it. The click listener gets a 1-based image
 * number, and the touch listener sees every event first.
 */
package com.seldenix.wl.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.seldenix.wl.api.interFace.OnBannerClickListener;
import com.seldenix.wl.tools.ViewFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：循环翻页、自动播放、圆点指示器；点击回调的位置从1开始
 */
public class Banner extends FrameLayout {

    public interface OnBannerCrashListener {
        void onBannerTouch(View v, MotionEvent event);
    }

    /**
     * Milliseconds between automatic steps, and the pause after a touch ends.
     */
    private static final int DELAY_TIME = 3000;
    private final ViewPager pager;
    private final LinearLayout indicator;
    private final List<ImageView> pages = new ArrayList<>();
    /**
     * count is the number of image URLs, not pages; style 1 asks for the dot indicator.
     */
    private int count, style;
    private OnBannerClickListener clickListener;
    private OnBannerCrashListener crashListener;

    private final Runnable play = new Runnable() {
        @Override
        public void run() {
            if (count > 1) {
                int cur = pager.getCurrentItem();
                // For example, with count 3 the pages are 0..4: sitting on page 4 (a copy of the
                // first image) it jumps to page 1, then animates to page 2.
                if (cur >= count + 1) {
                    pager.setCurrentItem(1, false);
                    cur = 1;
                }
                pager.setCurrentItem(cur + 1);
                // Reschedules itself; removeCallbacks(play) elsewhere is what breaks the loop.
                postDelayed(this, DELAY_TIME);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        // Stays hidden until setBannerStyle sees style 1 and more than one image.
        indicator.setVisibility(GONE);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = dip(8);
        addView(indicator, lp);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // For example, with count 3, selecting page 4 lights dot 0.
                showDot(realIndex(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The jump waits for the scroll to settle so it does not cut into a swipe in
                // progress.
                if (state != ViewPager.SCROLL_STATE_IDLE || count < 2) {
                    return;
                }
                int cur = pager.getCurrentItem();
                // Page 0 shows the last image, so it maps to real page count; page count + 1 shows
                // the first, so it maps to page 1.
                if (cur == 0) {
                    pager.setCurrentItem(count, false);
                } else if (cur == count + 1) {
                    pager.setCurrentItem(1, false);
                }
            }
        });
    }

    private int dip(int dip) {
        // Converts dp to pixels with rounding: 8 dp at density 2.0 gives 16.5, which truncates to
        // 16.
        return (int) (dip * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 1：显示圆点指示器，其他：不显示 */
    public void setBannerStyle(int style) {
        // Remembered so setImages can apply it again after count changes.
        this.style = style;
        indicator.setVisibility(style == 1 && count > 1 ? VISIBLE : GONE);
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        clickListener = listener;
    }

    public void setOnBannerCrashListener(OnBannerCrashListener listener) {
        crashListener = listener;
    }

    public void setImages(String[] urls) {
        // Stops the previous loop so two play runnables never run at once.
        removeCallbacks(play);
        count = urls == null ? 0 : urls.length;
        pages.clear();
        indicator.removeAllViews();
        // For example, 3 URLs give 5 pages and 1 URL gives a single page with no wrapping.
        int size = count > 1 ? count + 2 : count;
        for (int i = 0; i < size; i++) {
            // Each page's image index; with 3 URLs, page 0 shows URL 2 and page 4 shows URL 0.
            final int index = realIndex(i);
            ImageView iv = new ImageView(getContext());
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            ViewFactory.getInstance(getContext()).getImageView(iv, urls[index]);
            iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        // Reported 1-based, and a copy page reports the same number as the real
                        // page it mirrors.
                        clickListener.OnBannerClick(v, index + 1);
                    }
                }
            });
            pages.add(iv);
        }
        // One dot per image, added even when style keeps the row hidden.
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dip(7), dip(7));
            lp.leftMargin = lp.rightMargin = dip(3);
            indicator.addView(dot, lp);
        }
        // Visibility is applied again because count has just changed.
        setBannerStyle(style);
        // A new adapter on each call adds and removes the stored ImageViews, so the pages list
        // owns the views.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        if (count > 1) {
            // Starts on the first real image and marks its dot before the loop begins.
            pager.setCurrentItem(1, false);
            showDot(0);
            postDelayed(play, DELAY_TIME);
        }
    }

    /** 页序号转成图片序号（多张时首尾各多一页用于循环） */
    private int realIndex(int page) {
        if (count < 2) {
            return page;
        }
        // For example, with count 3: page 0 gives 2, page 1 gives 0, page 3 gives 2 and page 4
        // gives 0.
        return (page - 1 + count) % count;
    }

    private void showDot(int index) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            // The current dot is solid white and the rest are half-transparent white.
            d.setColor(i == index ? Color.WHITE : 0x80ffffff);
            ViewCompat.setBackground(indicator.getChildAt(i), d);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (crashListener != null) {
            // The listener sees every event before the children and cannot consume it.
            crashListener.onBannerTouch(this, ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Pausing on press and restarting the full delay on release keeps auto-play from
                // pulling pages away from the finger.
                removeCallbacks(play);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(play);
                postDelayed(play, DELAY_TIME);
                break;
        }
        // Normal dispatch still happens, so swipes and page clicks keep working.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop while the view is off screen.
        removeCallbacks(play);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removes any pending run first so repeated attaches do not stack loops.
        removeCallbacks(play);
        postDelayed(play, DELAY_TIME);
    }
}
