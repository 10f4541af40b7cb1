/*
 * Pairs a text label with an int id; the id is stored as given and never checked.
 */
package com.seldenix.wl.entity;

/** 个人中心底部入口（id为图标资源） */
public class HomeHeadInfo {
    private String info;
    private int id;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
