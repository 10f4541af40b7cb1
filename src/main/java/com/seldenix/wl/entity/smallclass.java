/*
 * Serializable bean for one category, holding an id, a name and an image string. Being
 * Serializable lets a list of these travel in an Intent or a Bundle, as long as the list type is
 * serializable too.
 */
package com.seldenix.wl.entity;

import java.io.Serializable;

/** 二级分类 */
public class smallclass implements Serializable {
    private static final long serialVersionUID = 1L;
    private String catId;
    private String catName;
    private String catImg;

    public String getCatId() {
        return catId;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public String getCatImg() {
        return catImg;
    }

    public void setCatImg(String catImg) {
        this.catImg = catImg;
    }
}
