/*
 * One picker wheel entry for a province, city or county, showing its area name. Both fields are
 * initialised at declaration, so the no-argument constructor yields a placeholder whose getters
 * never return null.
 */
package com.seldenix.wl.activity.bean;

import com.seldenix.wl.widget.Level3linkage.model.IPickerViewData;

/** 地址选择器的一项（省/市/区县），空构造为占位项 */
public class CityOption implements IPickerViewData {
    private String areaId = "";
    private String areaName = "";

    public CityOption() {
    }

    public CityOption(String areaId, String areaName) {
        this.areaId = areaId;
        this.areaName = areaName;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    @Override
    public String getPickerViewText() {
        return areaName;
    }
}
