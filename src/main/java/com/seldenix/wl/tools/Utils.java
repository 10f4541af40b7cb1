/*
 * Static helpers for UI text and numbers: two-style spannable text, decimal formatting,
 * dp-to-pixel conversion, an 11-digit phone pattern check and a null-or-empty list test.
 */
package com.seldenix.wl.tools;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;

import java.text.DecimalFormat;
import java.util.List;

public class Utils {

    //head 用 styleHead, value 用 styleValue
    public static SpannableString getText(String head, String value, Context context, int styleHead, int styleValue) {
        SpannableString sp = new SpannableString(head + value);
        // The head span covers [0, head.length()) and the value span covers the rest. With an
        // empty head the first span is empty, so only styleValue applies.
        sp.setSpan(new TextAppearanceSpan(context, styleHead), 0, head.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new TextAppearanceSpan(context, styleValue), head.length(), sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }

    //最多保留两位小数
    public static String formatDouble(double d) {
        // Examples: 3.0 gives "3", 2.5 gives "2.5", and 1.256 gives "1.26" under DecimalFormat's
        // default HALF_EVEN rounding.
        return new DecimalFormat("0.##").format(d);
    }

    public static int dip2px(int dp) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel. For example,
        // 10dp at density 2.75 is 27.5 + 0.5, which gives 28px. The density comes from the system
        // metrics, not from a Context.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isPhoneNumberValid(String phone) {
        // Requires exactly 11 digits, starting with 1 and then a digit from 3 to 9. For example,
        // "13912345678" passes and "12912345678" fails.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    public static boolean isNull(List<?> list) {
        return list == null || list.isEmpty();
    }
}
