/*
 * Wraps an inflated top-bar layout in a FrameLayout so callers can set its label text and colour
 * and receive its clicks. Every constructor calls init, which inflates the layout, finds the title
 * TextView and adds the inflated view as a child. The child's own click handler forwards to
 * whatever listener setOnClickListener stored, so that listener can be set before or after the
 * first click.
 */
package com.seldenix.wl.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.seldenix.wl.R;

/**
 * 点击添加宝宝集合自定义view
 */

public class BabyCollection_TabView extends FrameLayout {

    private View view;
    private TextView title;
    private LayoutInflater layoutInflater;
    private int resId;
    private Context context;
    private Resources resources;
    private OnClickListener onClickListener;

    public BabyCollection_TabView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public BabyCollection_TabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public BabyCollection_TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BabyCollection_TabView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        resources = getResources();
        resId = R.layout.item_baby_collection_top_layout;
        layoutInflater = LayoutInflater.from(context);
        // With a null parent the layout root's own layout parameters are dropped, and addView
        // below gives it default FrameLayout parameters instead.
        view = layoutInflater.inflate(resId, null);
        title = (TextView)view.findViewById(R.id.tv_all_baby_text);
        // Clicks land on the inflated child rather than this frame; the null check lets clicks
        // pass silently until a listener is set.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null){
                    onClickListener.onClick(v);
                }
            }
        });
        addView(view);
    }

    /**
     * colorId must be a colour resource id, not a packed colour value, because it is resolved
     * through Resources.getColor.
     */
    public void setTextAndTextColor(String text,int colorId){
        title.setText(text);
        title.setTextColor(resources.getColor(colorId));
    }

    /**
     * Stores the listener instead of registering it on the frame, so the listener receives the
     * inflated child as its view argument.
     */
    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
