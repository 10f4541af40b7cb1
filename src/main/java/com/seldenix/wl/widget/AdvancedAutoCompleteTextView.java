/*
 * A horizontal container that holds one auto-complete text field taking all spare width, so
 * callers set the threshold and adapter and read the text through the wrapper. The hint comes from
 * the wrapper's own android:hint attribute, and the field is single-line, 14sp and has no
 * background.
 */
package com.seldenix.wl.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewCompat;
import android.text.Editable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.AutoCompleteTextView;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 自动补全输入框
 */
public class AdvancedAutoCompleteTextView extends LinearLayout {

    /**
     * Created in the two-argument constructor; each public method of this class forwards to it.
     */
    private final AutoCompleteTextView input;

    public AdvancedAutoCompleteTextView(Context context) {
        this(context, null);
    }

    public AdvancedAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        input = new AutoCompleteTextView(context);
        input.setSingleLine();
        ViewCompat.setBackground(input, null);
        input.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // A one-element attribute array, so the hint is read at index 0; the typed array must be
        // recycled, as done right after.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint});
        input.setHint(a.getText(0));
        a.recycle();
        // Zero width with weight 1 lets the field fill whatever width the row has left.
        addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setThreshold(int threshold) {
        input.setThreshold(threshold);
    }

    /**
     * The bound asks for both ListAdapter and Filterable, which AutoCompleteTextView needs to
     * filter suggestions as the user types.
     */
    public <T extends ListAdapter & Filterable> void setAdapter(T adapter) {
        input.setAdapter(adapter);
    }

    public Editable getText() {
        return input.getText();
    }
}
