/*
 * Carries one add-to-cart request: a goods id, two string arrays, an int count and a group value,
 * all set by the only constructor and changeable through setters.
 */
package com.seldenix.wl.entity;

import java.io.Serializable;
import java.util.Arrays;

/**
 * 添加到购物车信息类
 *
 */
public class AddProductInfo implements Serializable{

	private static final long serialVersionUID = 1L;
	private String goodsId;
	private String [] desc;
	private String  [] checkId;
	private int gcount;
	
	/**
	 * Every instance needs all five values, as no no-argument constructor exists.
	 */
	public AddProductInfo(String goodsId, String[] desc, String[] checkId,
			int gcount,group groupid) {
		super();
		this.goodsId = goodsId;
		this.desc = desc;
		this.checkId = checkId;
		this.gcount = gcount;
		this.groupid = groupid;
	}
	@Override
	public String toString() {
		// Arrays.toString prints the array contents, or "null" for a missing array.
		return "AddProductInfo [goodsId=" + goodsId + ", desc="
				+ Arrays.toString(desc) + ", checkId="
				+ Arrays.toString(checkId) + ", gcount=" + gcount + ", groupid="
				+ groupid + "]";
	}
	
	private group groupid;
	
	
	/**
	 * Returns the stored array itself, so a caller's changes to its elements show in this object.
	 */
	public String[] getCheckId() {
		return checkId;
	}
	public void setCheckId(String[] checkid) {
		this.checkId = checkid;
	}
	public String [] getDesc() {
		return desc;
	}
	public void setDesc(String [] desc) {
		this.desc = desc;
	}
	public group getGroupid() {
		return groupid;
	}
	public void setGroupid(group groupid) {
		this.groupid = groupid;
	}
	public String getGoodsId() {
		return goodsId;
	}
	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}
	public int getGcount() {
		return gcount;
	}
	public void setGcount(int gcount) {
		this.gcount = gcount;
	}

	
}
