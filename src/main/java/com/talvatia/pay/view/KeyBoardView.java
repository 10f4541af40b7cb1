/*
 * Shows a numeric PIN pad in a focusable PopupWindow at the bottom of the given parent, with the
 * ten digits in a fresh secure-random order. Taps append a digit or delete the last one, and the
 * display shows one dot per digit. The confirm key closes the popup and passes both the digit
 * order and the typed digits to the callback. initKeyboard must run before any key is tapped,
 * since it creates the popup that confirm dismisses.
 */
package com.talvatia.pay.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** 乱序数字密码键盘，弹在页面底部；确定时回调输入 */
public class KeyBoardView extends LinearLayout implements View.OnClickListener {
    public enum KEYBOARD_TYPE {
        PLAINTEXT
    }

    public interface onResultCallback {
        /** random：本次键盘的数字排列；result：输入的数字 */
        void onResult(String random, String result);
    }

    private final StringBuilder input = new StringBuilder();
    private final TextView display;
    /**
     * The ten shuffled digits joined in key order, e.g. 3870152946 when the keys read 3, 8, 7 and
     * so on row by row with 6 on the bottom row.
     */
    private String random = "";
    private PopupWindow popup;
    private onResultCallback callback;

    public KeyBoardView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        display = new TextView(context);
        display.setGravity(Gravity.CENTER);
        display.setPadding(0, 24, 0, 24);
        addView(display, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void initKeyboard(View parent, KEYBOARD_TYPE type) {
        List<String> digits = new ArrayList<>();
        for (int i = 0; i <= 9; i++) {
            digits.add(String.valueOf(i));
        }
        Collections.shuffle(digits, new SecureRandom());
        random = "";
        for (String d : digits) {
            random += d;
        }
        // The grid fills row by row: the first nine shuffled digits take three rows, then delete,
        // the tenth digit and confirm form the bottom row, as on a phone keypad.
        List<String> keys = new ArrayList<>(digits.subList(0, 9));
        keys.add("删除");
        keys.add(digits.get(9));
        keys.add("确定");
        GridLayout grid = new GridLayout(getContext());
        grid.setColumnCount(3);
        // Each key is a third of the screen width, not of this view.
        int width = getResources().getDisplayMetrics().widthPixels / 3;
        for (String k : keys) {
            Button b = new Button(getContext());
            b.setText(k);
            b.setOnClickListener(this);
            grid.addView(b, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // The grid goes below the dot display added in the constructor.
        addView(grid);
        // focusable true lets the popup take touches and the back key.
        popup = new PopupWindow(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public void setOnResultCallback(onResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // Keys are told apart only by their label, so digit keys carry their digit as text.
        String k = ((Button) v).getText().toString();
        if ("确定".equals(k)) {
            popup.dismiss();
            if (callback != null) {
                callback.onResult(random, input.toString());
            }
            return;
        }
        if ("删除".equals(k)) {
            if (input.length() > 0) {
                input.deleteCharAt(input.length() - 1);
            }
        } else {
            input.append(k);
        }
        // Every character becomes ●, so the display shows only the count, e.g. three dots after 5,
        // 1, 9.
        display.setText(input.toString().replaceAll(".", "●"));
    }
}
