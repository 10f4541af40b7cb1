/*
 * A small rounded count label that starts hidden, shows itself only for positive counts, and is
 * attached over the top-right corner of another view. setTargetView picks how to attach it. It
 * uses RelativeLayout alignment rules when it can, adds itself directly when the target already
 * sits in a FrameLayout, and otherwise swaps the target for a FrameLayout wrapper that holds both.
 * Sizes are given in dp and converted with the screen density.
 */
package com.seldenix.wl.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 数字角标，贴在目标控件的右上角
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        int p = dip(4);
        setPadding(p, 0, p, 0);
        setMinWidth(dip(16));
        setMinHeight(dip(16));
        setBackground(8, Color.RED);
        setVisibility(GONE);
    }

    /**
     * Converts dp to pixels, rounding to nearest: at density 1.5, 3dp is 4.5 px and becomes 5.
     */
    private int dip(int dip) {
        return (int) (dip * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setBackground(int dipRadius, int badgeColor) {
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(dip(dipRadius));
        bg.setColor(badgeColor);
        ViewCompat.setBackground(this, bg);
    }

    /**
     * The text is set even for zero or negative counts; only visibility depends on the sign.
     */
    public void setBadgeCount(int count) {
        setText(String.valueOf(count));
        setVisibility(count > 0 ? VISIBLE : GONE);
    }

    /** 把角标放到 target 的右上角：父控件是 FrameLayout/RelativeLayout 时直接加入，否则用 FrameLayout 包住 target */
    public void setTargetView(View target) {
        // Detaching first lets a second call move the badge to a new target.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        // A target with no parent cannot be overlaid, so the badge is left detached.
        if (parent == null) {
            return;
        }
        // Alignment rules need the target's id, so a target without an id in a RelativeLayout
        // falls through to the wrapping branch.
        if (parent instanceof RelativeLayout && target.getId() != View.NO_ID) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_TOP, target.getId());
            lp.addRule(RelativeLayout.ALIGN_RIGHT, target.getId());
            parent.addView(this, lp);
            return;
        }
        if (!(parent instanceof FrameLayout)) {
            // The wrapper takes the target's index and original layout params so siblings lay out
            // as before, while the target fills the wrapper.
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams targetParams = target.getLayoutParams();
            parent.removeView(target);
            FrameLayout box = new FrameLayout(getContext());
            box.addView(target, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            parent.addView(box, index, targetParams);
            parent = box;
        }
        parent.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
    }
}
