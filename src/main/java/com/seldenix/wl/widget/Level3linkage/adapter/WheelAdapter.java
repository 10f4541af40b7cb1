package com.seldenix.wl.widget.Level3linkage.adapter;

/**
 * Data source for a wheel
 */
public interface WheelAdapter<T> {

    T getItem(int index);

    int getItemsCount();

    int indexOf(T o);

}
