/*
 * Plain bean for one payment method, holding an id, a name, a description and an image, each a
 * string with no default values or checks.
 */
package com.seldenix.wl.entity;

/** 支付方式 */
public class PayTypeInfo {
    private String id;
    private String payName;
    private String payDesc;
    /**
     * All four fields start as null until a setter fills them.
     */
    private String payImg;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPayName() {
        return payName;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }

    public String getPayDesc() {
        return payDesc;
    }

    public void setPayDesc(String payDesc) {
        this.payDesc = payDesc;
    }

    public String getPayImg() {
        return payImg;
    }

    public void setPayImg(String payImg) {
        this.payImg = payImg;
    }
}
