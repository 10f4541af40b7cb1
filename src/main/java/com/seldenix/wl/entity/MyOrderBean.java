/*
 * Serializable bean for one order, holding ids, status, shop name, count, several money amounts,
 * express details, payment source and a list of goodslist entries. The status and every amount are
 * strings, so the bean does no arithmetic. Any total or comparison must be computed by the caller
 * after parsing.
 */
package com.seldenix.wl.entity;

import java.io.Serializable;
import java.util.List;

/** 我的订单 */
public class MyOrderBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String orderId;
    private String orderNo;
    private String orderStatus;
    private String shopName;
    private String cnt;
    private String deliverMoney;
    /**
     * The accessors are named geteMoney/seteMoney and getvMoney/setvMoney. Under the JavaBeans
     * naming rule these resolve to the properties eMoney and vMoney.
     */
    private String eMoney;
    private String vMoney;
    private String totalMoney;
    /**
     * totalMoney and realTotalMoney are independent fields, and nothing here keeps them consistent
     * with each other or with deliverMoney.
     */
    private String realTotalMoney;
    private String expressCode;
    private String expressNo;
    private String payFrom;
    /**
     * The list is stored by reference and stays null until it is set, so check for null or empty,
     * for example with Utils.isNull, before iterating.
     */
    private List<goodslist> goodslist;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getCnt() {
        return cnt;
    }

    public void setCnt(String cnt) {
        this.cnt = cnt;
    }

    public String getDeliverMoney() {
        return deliverMoney;
    }

    public void setDeliverMoney(String deliverMoney) {
        this.deliverMoney = deliverMoney;
    }

    public String geteMoney() {
        return eMoney;
    }

    public void seteMoney(String eMoney) {
        this.eMoney = eMoney;
    }

    public String getvMoney() {
        return vMoney;
    }

    public void setvMoney(String vMoney) {
        this.vMoney = vMoney;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }

    public String getRealTotalMoney() {
        return realTotalMoney;
    }

    public void setRealTotalMoney(String realTotalMoney) {
        this.realTotalMoney = realTotalMoney;
    }

    public String getExpressCode() {
        return expressCode;
    }

    public void setExpressCode(String expressCode) {
        this.expressCode = expressCode;
    }

    public String getExpressNo() {
        return expressNo;
    }

    public void setExpressNo(String expressNo) {
        this.expressNo = expressNo;
    }

    public String getPayFrom() {
        return payFrom;
    }

    public void setPayFrom(String payFrom) {
        this.payFrom = payFrom;
    }

    public List<goodslist> getGoodslist() {
        return goodslist;
    }

    public void setGoodslist(List<goodslist> goodslist) {
        this.goodslist = goodslist;
    }
}
