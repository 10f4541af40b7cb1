/*
 * A three-column picker over nested lists. The first list fills column one, and the second holds
 * one sub-list per first-column entry. The third holds sub-lists indexed by the first column and
 * then the second. With linkage on, turning a wheel reloads the columns to its right from the
 * matching sub-lists; with linkage off, columns two and three show the first sub-lists. Submit
 * reports the three current indexes to the listener.
 */
package com.seldenix.wl.widget.Level3linkage.view;

import android.content.Context;

import java.util.ArrayList;

/**
 * 三级联动选择器（省市区）
 */
public class OptionsPickerView<T> extends BasePickerView {
    private final WheelView wv1, wv2, wv3;
    private ArrayList<T> items1;
    private ArrayList<ArrayList<T>> items2;
    private ArrayList<ArrayList<ArrayList<T>>> items3;
    private boolean linkage;
    private OnOptionsSelectListener listener;

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    public OptionsPickerView(Context context) {
        super(context);
        wv1 = addWheel();
        wv2 = addWheel();
        wv3 = addWheel();
        // Changing column one resets columns two and three to their first entries.
        wv1.setOnItemSelectedListener(index -> {
            if (linkage) link(index, 0, 0);
        });
        wv2.setOnItemSelectedListener(index -> {
            if (linkage) link(wv1.getCurrentItem(), index, 0);
        });
    }

    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items,
                          ArrayList<ArrayList<ArrayList<T>>> options3Items, boolean linkage) {
        // link and the wheel listeners read these lists, so setPicker must run before any
        // selection or wheel change.
        items1 = options1Items;
        items2 = options2Items;
        items3 = options3Items;
        this.linkage = linkage;
        wv1.setAdapter(WheelView.adapter(items1));
        link(0, 0, 0);
    }

    // 不联动时第二、三列始终显示第一组数据
    private void link(int option1, int option2, int option3) {
        wv1.setCurrentItem(option1);
        int i = linkage ? wv1.getCurrentItem() : 0;
        wv2.setAdapter(WheelView.adapter(items2.get(i)));
        wv2.setCurrentItem(option2);
        // The third column's list is chosen by the first and second indexes: with linkage on and
        // indexes 1 and 2 it is items3.get(1).get(2).
        wv3.setAdapter(WheelView.adapter(items3.get(i).get(linkage ? wv2.getCurrentItem() : 0)));
        wv3.setCurrentItem(option3);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        wv1.setCyclic(cyclic1);
        wv2.setCyclic(cyclic2);
        wv3.setCyclic(cyclic3);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        link(option1, option2, option3);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSubmit() {
        // Reports indexes into the lists, not the items themselves.
        if (listener != null) listener.onOptionsSelect(wv1.getCurrentItem(), wv2.getCurrentItem(), wv3.getCurrentItem());
    }
}
