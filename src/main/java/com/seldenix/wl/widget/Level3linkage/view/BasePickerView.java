/*
 * A base class for bottom pickers. It inflates a shared layout with a title, cancel, submit and a
 * row of wheels, and shows it by adding it on top of the Activity's content view with a slide
 * animation. Subclasses add wheels through addWheel and implement onSubmit to report the choice.
 * Submit runs onSubmit and then dismisses. Whether the picker is showing is read from whether the
 * root view has a parent.
 */
package com.seldenix.wl.widget.Level3linkage.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldenix.wl.R;
import com.seldenix.wl.widget.Level3linkage.utils.PickerViewAnimateUtil;

/**
 * 底部弹出的选择器：加在 Activity 的内容层上，带遮罩、取消和确定
 */
public abstract class BasePickerView {
    protected final Context context;
    protected final TextView tvTitle;
    private final ViewGroup decorView, rootView;
    private final View contentContainer;
    private final LinearLayout wheels;
    private boolean cancelable, dismissing;

    public BasePickerView(Context context) {
        this.context = context;
        // The context must be an Activity, since the content view is looked up on it.
        decorView = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
        // Passing the parent with attach set to false gives the root the right layout params but
        // defers adding it until show.
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.pickerview_base, decorView, false);
        contentContainer = rootView.findViewById(R.id.picker_content);
        tvTitle = (TextView) rootView.findViewById(R.id.picker_title);
        wheels = (LinearLayout) rootView.findViewById(R.id.picker_wheels);
        // Taps that reach the root view dismiss only when setCancelable(true) was called; the flag
        // starts false.
        rootView.setOnClickListener(v -> {
            if (cancelable) dismiss();
        });
        rootView.findViewById(R.id.picker_cancel).setOnClickListener(v -> dismiss());
        rootView.findViewById(R.id.picker_submit).setOnClickListener(v -> {
            onSubmit();
            dismiss();
        });
    }

    protected abstract void onSubmit();

    protected WheelView addWheel() {
        WheelView w = new WheelView(context);
        // Each wheel gets an equal share of the row width.
        wheels.addView(w, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return w;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void show() {
        if (isShowing()) return;
        decorView.addView(rootView);
        contentContainer.startAnimation(AnimationUtils.loadAnimation(context,
                PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, true)));
    }

    public boolean isShowing() {
        return rootView.getParent() != null;
    }

    public void dismiss() {
        // The dismissing flag ignores repeat calls during the exit animation, while the view is
        // still attached.
        if (dismissing || !isShowing()) return;
        dismissing = true;
        Animation out = AnimationUtils.loadAnimation(context, PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, false));
        contentContainer.startAnimation(out);
        // Removal waits for the animation's duration so the slide-out is seen; show during this
        // window returns early because the root still has a parent.
        decorView.postDelayed(() -> {
            decorView.removeView(rootView);
            dismissing = false;
        }, out.getDuration());
    }
}
