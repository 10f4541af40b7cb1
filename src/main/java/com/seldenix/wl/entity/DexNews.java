/*
 * Plain bean for a new-goods entry, holding an id, a name, a focus text and an array of image
 * strings.
 */
package com.seldenix.wl.entity;

/** 首页新品 */
public class DexNews {
    private String goodsId;
    private String goodsName;
    private String goodsFocus;
    /**
     * The setter and getter pass the array by reference, so changes made to the returned array are
     * seen through the bean.
     */
    private String[] goodsImg;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsFocus() {
        return goodsFocus;
    }

    public void setGoodsFocus(String goodsFocus) {
        this.goodsFocus = goodsFocus;
    }

    public String[] getGoodsImg() {
        return goodsImg;
    }

    public void setGoodsImg(String[] goodsImg) {
        this.goodsImg = goodsImg;
    }
}
