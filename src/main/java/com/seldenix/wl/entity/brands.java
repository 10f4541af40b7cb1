/*
 * Plain bean for one brand, with an id, a name and an image string that all start as null and are
 * stored as given.
 */
package com.seldenix.wl.entity;

/** 首页品牌 */
public class brands {
    private String brandId;
    private String brandName;
    private String brandImg;

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getBrandImg() {
        return brandImg;
    }

    public void setBrandImg(String brandImg) {
        this.brandImg = brandImg;
    }
}
