/*
 * Carries a shop's id, name, company and three delivery money values as a serializable bean whose
 * getters and setters store and return the strings unchanged.
 */
package com.seldenix.wl.entity;

import java.io.Serializable;

/**
 * 商家信息
 */
public class shopInfo implements Serializable {

	/**
	 * Kept constant so serialized objects stay readable after fields change; fields missing from
	 * an older stream deserialize as null.
	 */
	private static final long serialVersionUID = 1L;
	private String shopId;
	/**
	 * The money values are text with no parsing or range check here, so callers must convert them
	 * before comparing them, for example against an order total.
	 */
	private String deliveryStartMoney;
	private String deliveryMoney;
	private String deliveryFreeMoney;
	private String shopName;
	private String shopCompany;
	@Override
	public String toString() {
		return "shopInfo [shopId=" + shopId + ", deliveryStartMoney=" + deliveryStartMoney + ", deliveryMoney="
				+ deliveryMoney + ", deliveryFreeMoney=" + deliveryFreeMoney + ", shopName=" + shopName
				+ ", shopCompany=" + shopCompany + "]";
	}
	public String getShopId() {
		return shopId;
	}
	public void setShopId(String shopId) {
		this.shopId = shopId;
	}
	public String getDeliveryStartMoney() {
		return deliveryStartMoney;
	}
	public void setDeliveryStartMoney(String deliveryStartMoney) {
		this.deliveryStartMoney = deliveryStartMoney;
	}
	public String getDeliveryMoney() {
		return deliveryMoney;
	}
	public void setDeliveryMoney(String deliveryMoney) {
		this.deliveryMoney = deliveryMoney;
	}
	public String getDeliveryFreeMoney() {
		return deliveryFreeMoney;
	}
	public void setDeliveryFreeMoney(String deliveryFreeMoney) {
		this.deliveryFreeMoney = deliveryFreeMoney;
	}
	public String getShopName() {
		return shopName;
	}
	public void setShopName(String shopName) {
		this.shopName = shopName;
	}
	public String getShopCompany() {
		return shopCompany;
	}
	public void setShopCompany(String shopCompany) {
		this.shopCompany = shopCompany;
	}
	
}
