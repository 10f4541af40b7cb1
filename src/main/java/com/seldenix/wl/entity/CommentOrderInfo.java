/*
 * Serializable bean for one goods line in an order that is to be commented on. It holds the goods
 * id, order number, thumbnail, name, order time, attribute name, score, price, quantity and sales,
 * all as strings. Because every value is a string, the caller must parse numbers such as price or
 * quantity before using them.
 */
package com.seldenix.wl.entity;

import java.io.Serializable;

/** 评价订单中的商品 */
public class CommentOrderInfo implements Serializable {
    /**
     * The explicit serialVersionUID keeps the serialized form's identity fixed when the class is
     * recompiled.
     */
    private static final long serialVersionUID = 1L;
    private String goodsId;
    private String orderNo;
    private String goodsThums;
    private String goodsName;
    private String orderTime;
    private String goodsAttrName;
    /**
     * goodsScore, shopPrice, goodsNums and sales stay null until they are set, so callers must
     * allow for null before parsing them.
     */
    private String goodsScore;
    private String shopPrice;
    private String goodsNums;
    private String sales;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getGoodsThums() {
        return goodsThums;
    }

    public void setGoodsThums(String goodsThums) {
        this.goodsThums = goodsThums;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getGoodsAttrName() {
        return goodsAttrName;
    }

    public void setGoodsAttrName(String goodsAttrName) {
        this.goodsAttrName = goodsAttrName;
    }

    public String getGoodsScore() {
        return goodsScore;
    }

    public void setGoodsScore(String goodsScore) {
        this.goodsScore = goodsScore;
    }

    public String getShopPrice() {
        return shopPrice;
    }

    public void setShopPrice(String shopPrice) {
        this.shopPrice = shopPrice;
    }

    public String getGoodsNums() {
        return goodsNums;
    }

    public void setGoodsNums(String goodsNums) {
        this.goodsNums = goodsNums;
    }

    public String getSales() {
        return sales;
    }

    public void setSales(String sales) {
        this.sales = sales;
    }
}
