/*
 * A serializable record of one goods line in an order, holding every value as a String: ids, name,
 * thumbnail, attribute, sales, money amounts, count, price, group and score. Instances are filled
 * either by the full constructor or by the no-arg constructor followed by setters. Only getSales
 * substitutes a default; every other getter returns the stored value as is, possibly null.
 */
package com.seldenix.wl.entity;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 历史订单商品
 */
public class goodslist implements Serializable{

	/**
	 * Fixed at 1L so serialized instances stay readable after class edits as long as this value is
	 * unchanged.
	 */
	private static final long serialVersionUID = 1L;
	private String	goodsId;
	private String	goodsName;
	private String	goodsThums;
	private String	orderId;
	private String	goodsAttrName;
	private String	sales;
	private String	eMoney;
	private String	vMoney;
	private String	goodsNums;
	private String	goodsPrice;
	private String	groupId;
	private String	goodsScore;
	private String	goodsAttrId;
	/**
	 * Leaves every field null until the setters are called.
	 */
	public goodslist(){}
	/**
	 * Parameter order differs from field order: goodsAttrId comes right after goodsAttrName and
	 * before sales, so positional callers must follow this list. Values are stored unchecked.
	 */
	public goodslist(String goodsId, String goodsName,
			String goodsThums, String orderId, String goodsAttrName,
			String goodsAttrId, String sales, String eMoney,
			String vMoney, String goodsNums, String goodsPrice,
			String groupId, String goodsScore) {
		this.goodsId = goodsId;
		this.goodsName = goodsName;
		this.goodsThums = goodsThums;
		this.orderId = orderId;
		this.goodsAttrName = goodsAttrName;
		this.goodsAttrId = goodsAttrId;
		this.sales = sales;
		this.eMoney = eMoney;
		this.vMoney = vMoney;
		this.goodsNums = goodsNums;
		this.goodsPrice = goodsPrice;
		this.groupId = groupId;
		this.goodsScore = goodsScore;
	}
	public String getGoodsAttrId() {
		return goodsAttrId;
	}
	public void setGoodsAttrId(String goodsAttrId) {
		this.goodsAttrId = goodsAttrId;
	}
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
	public String getGoodsThums() {
		return goodsThums;
	}
	public void setGoodsThums(String goodsThums) {
		this.goodsThums = goodsThums;
	}
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public String getGoodsAttrName() {
		return goodsAttrName;
	}
	public void setGoodsAttrName(String goodsAttrName) {
		this.goodsAttrName = goodsAttrName;
	}
	public String getSales() {
		// TextUtils.isEmpty covers both null and "", so sales of null or "" yields "0", while "12"
		// yields "12".
		return TextUtils.isEmpty(sales)?"0":sales;
	}
	public void setSales(String sales) {
		this.sales = sales;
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
	public String getGoodsNums() {
		return goodsNums;
	}
	public void setGoodsNums(String goodsNums) {
		this.goodsNums = goodsNums;
	}
	public String getGoodsPrice() {
		return goodsPrice;
	}
	public void setGoodsPrice(String goodsPrice) {
		this.goodsPrice = goodsPrice;
	}
	public String getGroupId() {
		return groupId;
	}
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
	public String getGoodsScore() {
		return goodsScore;
	}
	public void setGoodsScore(String goodsScore) {
		this.goodsScore = goodsScore;
	}
	/**
	 * Static accessor that returns the constant 1L.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	@Override
	public String toString() {
		// Prints the raw sales field, so an empty value shows as null or blank rather than "0",
		// and goodsAttrId is not included.
		return "goodslist [goodsId=" + goodsId + ", goodsName="
				+ goodsName + ", goodsThums=" + goodsThums
				+ ", orderId=" + orderId + ", goodsAttrName="
				+ goodsAttrName + ", sales=" + sales
				+ ", eMoney=" + eMoney + ", vMoney=" + vMoney
				+ ", goodsNums=" + goodsNums + ", goodsPrice="
				+ goodsPrice + ", groupId=" + groupId
				+ ", goodsScore=" + goodsScore + "]";
	}
	
}
