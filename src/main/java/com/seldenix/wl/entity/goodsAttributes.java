/*
 * Serializable bean for one attribute value, an id and its text, held in Attributes' list. The
 * explicit serialVersionUID fixes its serialized identity.
 */
package com.seldenix.wl.entity;

import java.io.Serializable;

/** 商品规格值 */
public class goodsAttributes implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String attrVal;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAttrVal() {
        return attrVal;
    }

    public void setAttrVal(String attrVal) {
        this.attrVal = attrVal;
    }
}
