/*
 * Serializable record for one goods line inside an after-sales entry, holding a name, ids, price,
 * image, sales, attribute and quantity, all as strings. It can be built empty and filled through
 * setters, or filled in one call by the eight-argument constructor. getShopPrice and getSales
 * return "0" when the field is null or empty; the other getters return fields as stored.
 */
package com.seldenix.wl.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class ServiceGoodsInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String goodsName;//商品名称
	private String goodsId;//商品Id
	private String shopPrice;//商品现价
	private String goodsThums;//商品图片
	private String sales;//商品销量
	private String goodsAttrId;//商品属性ID
	private String goodsAttrName;//商品属性值
	private String goodsNums;//商品数量
	
	/**
	 * Leaves every field null; the defaulting getters still report "0" for price and sales.
	 */
	public ServiceGoodsInfo(){
		
	}
	
	/**
	 * Assigns each parameter straight to the field of the same name without checks, so null
	 * arguments are kept as null.
	 */
	public ServiceGoodsInfo(String goodsName, String goodsId,
			String shopPrice, String goodsThums, String sales,
			String goodsAttrId, String goodsAttrName, String goodsNums) {
		super();
		this.goodsName = goodsName;
		this.goodsId = goodsId;
		this.shopPrice = shopPrice;
		this.goodsThums = goodsThums;
		this.sales = sales;
		this.goodsAttrId = goodsAttrId;
		this.goodsAttrName = goodsAttrName;
		this.goodsNums = goodsNums;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getShopPrice() {
		// TextUtils.isEmpty treats null and "" alike, so an unset price reads as "0" and callers
		// always receive a non-null string.
		return TextUtils.isEmpty(shopPrice) ? "0" : shopPrice;
	}

	public void setShopPrice(String shopPrice) {
		this.shopPrice = shopPrice;
	}

	public String getGoodsThums() {
		return goodsThums;
	}

	public void setGoodsThums(String goodsThums) {
		this.goodsThums = goodsThums;
	}

	public String getSales() {
		// Same defaulting as the price: a null or empty sales value reads as "0".
		return TextUtils.isEmpty(sales) ? "0" : sales;
	}

	public void setSales(String sales) {
		this.sales = sales;
	}

	public String getGoodsAttrId() {
		return goodsAttrId;
	}

	public void setGoodsAttrId(String goodsAttrId) {
		this.goodsAttrId = goodsAttrId;
	}

	public String getGoodsAttrName() {
		return goodsAttrName;
	}

	public void setGoodsAttrName(String goodsAttrName) {
		this.goodsAttrName = goodsAttrName;
	}

	public String getGoodsNums() {
		return goodsNums;
	}

	public void setGoodsNums(String goodsNums) {
		this.goodsNums = goodsNums;
	}

	/**
	 * Static accessor that returns the constant serial UID and reads no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	@Override
	public String toString() {
		// Reads the raw fields, so an unset price or sales value prints as null here, even though
		// the getters report "0".
		return "ServiceGoodsInfo [goodsName=" + goodsName + ", goodsId="
				+ goodsId + ", shopPrice=" + shopPrice + ", goodsThums="
				+ goodsThums + ", sales=" + sales + ", goodsAttrId="
				+ goodsAttrId + ", goodsAttrName=" + goodsAttrName
				+ ", goodsNums=" + goodsNums + "]";
	}
	
	
	
	
}
