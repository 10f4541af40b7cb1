/*
 * Bean holding a single id string, which is null until set.
 */
package com.seldenix.wl.entity;

/** 商品默认选中的规格 */
public class defaults {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
