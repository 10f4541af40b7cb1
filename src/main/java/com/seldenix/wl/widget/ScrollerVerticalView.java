/*
 * Shows two-line text items in a single 50dp row that scrolls up one row every five seconds when
 * there are more than three items. setData builds up to four rows. Each Handler tick restarts a
 * 50dp Scroller animation and rotates the list so the next item moves to the top row, and
 * computeScroll applies the animation frame by frame.
 */
package com.seldenix.wl.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.seldenix.wl.R;
import com.seldenix.wl.entity.ScrollViewInfo;
import com.seldenix.wl.tools.Utils;

import java.util.List;

/**
 * 滚动文字
 */

public class ScrollerVerticalView extends LinearLayout {

    /**
     * Rotated in place by resetView, so the caller's list changes order while scrolling runs.
     */
    private List<ScrollViewInfo> articleList;
    private Scroller mScroller;
    /**
     * Scroll length in milliseconds, equal to the 5000ms message delay, so each scroll ends as the
     * next tick arrives.
     */
    private final int DURING_TIME = 5000;
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Dropping pending messages first keeps only one tick queued.
            mHandler.removeMessages(0);
            // schedule the next scroll step
            mHandler.sendEmptyMessageDelayed(0, 5000);
            smoothScrollBy(0, Utils.dip2px(50));
            // Moves the first item to the end and rebinds the rows, so [A,B,C,D,E] becomes
            // [B,C,D,E,A] and the row that just scrolled in is now row 0.
            resetView();
        }
    };
    private OnAdapterClickListener<ScrollViewInfo> click;

    public ScrollerVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScrollerVerticalView(Context context) {
        super(context);
        init();
    }

    private void init() {
        mScroller = new Scroller(getContext());
    }

    public void setData(List<ScrollViewInfo> articleList) {
        this.articleList = articleList;
        if (articleList != null) {
            removeAllViews();
            // At most four rows are built, and resetView rebinds exactly these four.
            int size = articleList.size() > 4 ? 4 : articleList.size();
            for (int i = 0; i < size; i++) {
                addContentView(i);
            }
            // Auto-scrolling starts only with four or more items, which keeps resetView's four get
            // calls in range.
            if (articleList.size() > 3) {
            	// Shrinks the view to one row so only the top item shows.
            	this.getLayoutParams().height = Utils.dip2px(50);
            	cancelAuto();
            	mHandler.sendEmptyMessageDelayed(0, 5000);
            	smoothScrollBy(0, Utils.dip2px(50));
            }
        }
    }

    public void setClickListener(OnAdapterClickListener<ScrollViewInfo> click) {
        this.click = click;
    }

    private void resetView() {
        ScrollViewInfo article = articleList.get(0);
        articleList.remove(0);
        articleList.add(article);
        for (int i = 0; i < 4; i++) {
            addContentView(i);
        }
    }

    public void cancelAuto() {
        mHandler.removeMessages(0);
    }

    private void addContentView(int position) {
        final ViewHolder mHolder;
        // Inflates a row only when no child exists at this position yet; otherwise it reuses that
        // row's holder.
        if (position >= getChildCount()) {
            mHolder = new ViewHolder();
            View v = View.inflate(getContext(), R.layout.scrollview_item_homepage, null);
            mHolder.titleTv = (TextView) v.findViewById(R.id.tv_srcoll_first);
            mHolder.contentTv = (TextView) v.findViewById(R.id.tv_srcoll_second);
            v.setTag(mHolder);
            addView(v, LayoutParams.MATCH_PARENT, Utils.dip2px(50));
            
        } else {
            mHolder = (ViewHolder) getChildAt(position).getTag();
        }
        final ScrollViewInfo article = articleList.get(position);
        mHolder.titleTv.setText(article.getArticleTitle());
        mHolder.contentTv.setText(article.getArticleContent());//第二条信息
        
        // Listeners are replaced on each bind, so a click reports the item now shown, with a null
        // view.
        mHolder.contentTv.setOnClickListener(new OnClickListener() {//第二条信息点击事件
            @Override
            public void onClick(View arg0) {
                if (click != null) {
                    click.onAdapterClick(null,article);
                }
            }
        });
        mHolder.titleTv.setOnClickListener(new OnClickListener() {//第一条信息点击事件
            @Override
            public void onClick(View arg0) {
                if (click != null) {
                    click.onAdapterClick(null,article);
                }
            }
        });
        
    }

    private class ViewHolder {
        TextView titleTv;
        TextView contentTv;//第二个信息控件,把字显示出来
    }

    public void smoothScrollBy(int dx, int dy) {
        // Each scroll restarts at y 0, not the current offset; with the list rotation this keeps
        // the motion continuous.
        mScroller.startScroll(mScroller.getFinalX(), 0, dx, dy, DURING_TIME);
        invalidate();
    }
    @Override
    public void computeScroll() {
        // Applies the current offset and requests another frame until the animation finishes.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }

    public interface OnAdapterClickListener<T> {
        void onAdapterClick(View view, T item);
    }
}
