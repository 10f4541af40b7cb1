package com.seldenix.wl.widget.Level3linkage.model;

/**
 * PickerView Interface
 *
 */
public interface IPickerViewData {

    /**
     * For PickerView String Text
     *
     * @return PickerView String Text
     */
    String getPickerViewText();

}
