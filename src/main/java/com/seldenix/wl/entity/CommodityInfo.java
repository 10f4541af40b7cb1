/*
 * Holds one goods line as five strings (number, attribute name, name, thumbnail and price),
 * settable through the five-argument constructor, through setters or directly, since the fields
 * are public.
 */
package com.seldenix.wl.entity;

import java.io.Serializable;

/**
 * 产品数据
 *
 */
public class CommodityInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The empty constructor leaves all five fields null.
	 */
	public CommodityInfo() {
	}

	public CommodityInfo(String goodsNums, String goodsAttrName,
			String goodsName, String goodsThums, String goodsPrice) {
		super();
		this.goodsNums = goodsNums;
		this.goodsAttrName = goodsAttrName;
		this.goodsName = goodsName;
		this.goodsThums = goodsThums;
		this.goodsPrice = goodsPrice;
	}

	/**
	 * These fields are public, so code can bypass the setters; the accessors add no checks, so
	 * both routes behave the same.
	 */
	public String goodsNums;
	public String goodsAttrName;
	public String goodsName;
	public String goodsThums;
	public String goodsPrice;

	public String getGoodsNums() {
		return goodsNums;
	}

	public void setGoodsNums(String goodsNums) {
		this.goodsNums = goodsNums;
	}

	public String getGoodsAttrName() {
		return goodsAttrName;
	}

	public void setGoodsAttrName(String goodsAttrName) {
		this.goodsAttrName = goodsAttrName;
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

	public String getGoodsPrice() {
		return goodsPrice;
	}

	public void setGoodsPrice(String goodsPrice) {
		this.goodsPrice = goodsPrice;
	}

	/**
	 * Static accessor that returns the fixed serialization id 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	@Override
	public String toString() {
		// Numbers and price are printed as stored text with no formatting, and a null field prints
		// as "null".
		return "CommodityInfo [goodsNums=" + goodsNums + ", goodsAttrName="
				+ goodsAttrName + ", goodsName=" + goodsName + ", goodsThums="
				+ goodsThums + ", goodsPrice=" + goodsPrice + "]";
	}

}
