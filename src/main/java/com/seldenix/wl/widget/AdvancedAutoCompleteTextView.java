package com.seldenix.wl.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

/**
 * 带清除按钮的自动补全输入框
 */
public class AdvancedAutoCompleteTextView extends LinearLayout {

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
        input.setBackground(null);
        input.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint});
        input.setHint(a.getText(0));
        a.recycle();
        addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        final TextView clear = new TextView(context);
        clear.setText("×");
        clear.setTextColor(Color.GRAY);
        clear.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        int p = (int) (8 * getResources().getDisplayMetrics().density);
        clear.setPadding(p, 0, p, 0);
        clear.setVisibility(GONE);
        clear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                input.setText("");
            }
        });
        addView(clear, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clear.setVisibility(s.length() > 0 ? VISIBLE : GONE);
            }
        });
    }

    public void setThreshold(int threshold) {
        input.setThreshold(threshold);
    }

    public <T extends ListAdapter & Filterable> void setAdapter(T adapter) {
        input.setAdapter(adapter);
    }

    public Editable getText() {
        return input.getText();
    }
}
