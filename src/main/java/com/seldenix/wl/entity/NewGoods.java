/*
 * Extends the goods list bean with two extra name strings, name1 and name2, while inheriting every
 * goods field.
 */
package com.seldenix.wl.entity;

/** 首页分类推荐/新品商品 */
public class NewGoods extends GoodsBeanInfo {
    private String name1;
    private String name2;

    public String getName1() {
        return name1;
    }

    public void setName1(String name1) {
        this.name1 = name1;
    }

    public String getName2() {
        return name2;
    }

    public void setName2(String name2) {
        this.name2 = name2;
    }
}
