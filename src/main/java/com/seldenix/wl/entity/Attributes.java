/*
 * Serializable bean for one group of goods attributes: its id, its name and the list of
 * goodsAttributes values that belong to it.
 */
package com.seldenix.wl.entity;

import java.io.Serializable;
import java.util.List;

/** 商品规格组 */
public class Attributes implements Serializable {
    private static final long serialVersionUID = 1L;
    private String attrId;
    private String attrName;
    /**
     * The field and its element type share the name goodsAttributes. The list stays null until it
     * is set.
     */
    private List<goodsAttributes> goodsAttributes;

    public String getAttrId() {
        return attrId;
    }

    public void setAttrId(String attrId) {
        this.attrId = attrId;
    }

    public String getAttrName() {
        return attrName;
    }

    public void setAttrName(String attrName) {
        this.attrName = attrName;
    }

    public List<goodsAttributes> getGoodsAttributes() {
        return goodsAttributes;
    }

    public void setGoodsAttributes(List<goodsAttributes> goodsAttributes) {
        this.goodsAttributes = goodsAttributes;
    }
}
