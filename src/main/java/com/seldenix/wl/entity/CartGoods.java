/*
 * Holds a cart summary as strings: the total money and count, the delivery start, free and fee
 * amounts, a separate buy-now total and a sales value, plus a list of shopgoods entries. Values
 * stay as the text they were set with, so any arithmetic on them needs parsing first.
 */
package com.seldenix.wl.entity;

import java.io.Serializable;
import java.util.List;

public class CartGoods implements Serializable{

	/**
	 * Fixed at 1L so serialized instances stay readable after field changes that Java
	 * serialization treats as compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String totalMoney;
	private String totalCnt;
	
	private String deliveryStartMoney;
	private String deliveryFreeMoney;
	private String deliveryMoney;
	
	/**
	 * The field shares its name with its element type; where both could apply in an expression,
	 * Java resolves the name to the field.
	 */
	private List<shopgoods> shopgoods; 
	
	public String getBuyNowToatlMoney() {
		return BuyNowToatlMoney;
	}
	public void setBuyNowToatlMoney(String buyNowToatlMoney) {
		BuyNowToatlMoney = buyNowToatlMoney;
	}

	private String BuyNowToatlMoney;

	public List<shopgoods> getShopgoods() {
		return shopgoods;
	}
	public void setShopgoods(List<shopgoods> shopgoods) {
		this.shopgoods = shopgoods;
	}

	public String getDeliveryFreeMoney() {
		return deliveryFreeMoney;
	}
	public void setDeliveryFreeMoney(String deliveryFreeMoney) {
		this.deliveryFreeMoney = deliveryFreeMoney;
	}
	public String getDeliveryMoney() {
		return deliveryMoney;
	}
	public void setDeliveryMoney(String deliveryMoney) {
		this.deliveryMoney = deliveryMoney;
	}
	public String getDeliveryStartMoney() {
		return deliveryStartMoney;
	}
	public void setDeliveryStartMoney(String deliveryStartMoney) {
		this.deliveryStartMoney = deliveryStartMoney;
	}
	public String getTotalCnt() {
		return totalCnt;
	}
	public void setTotalCnt(String totalCnt) {
		this.totalCnt = totalCnt;
	}
	public String getTotalMoney() {
		return totalMoney;
	}
	public void setTotalMoney(String totalMoney) {
		this.totalMoney = totalMoney;
	}
	private String sales;
	public String getSales() {
		return sales;
	}
	public void setSales(String sales) {
		this.sales = sales;
	}

	
}
