package com.seldenix.wl.widget.Level3linkage.utils;

import android.view.Gravity;

import com.seldenix.wl.R;

public class PickerViewAnimateUtil {
    private static final int INVALID = -1;

    /**
     * Get animation resource
     *
     * @param gravity
     * @param isInAnimation
     * @return the animation resource ID, if the gravity is invalid, return -1
     */
    public static int getAnimationResource(int gravity, boolean isInAnimation) {
        switch (gravity) {
            case Gravity.BOTTOM:
                return isInAnimation ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;
        }
        return INVALID;
    }
}
