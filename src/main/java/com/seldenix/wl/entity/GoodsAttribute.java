/*
 * Wraps one string array of attribute ids; the getter returns that same array, not a copy.
 */
package com.seldenix.wl.entity;

/**
 **加入购物车，属性id组成的数组封装
 *
 */
public class GoodsAttribute {

	private String [] goodsAttributes;

	public String [] getGoodsAttributes() {
		return goodsAttributes;
	}

	public void setGoodsAttributes(String [] goodsAttributes) {
		this.goodsAttributes = goodsAttributes;
	}
	
}
