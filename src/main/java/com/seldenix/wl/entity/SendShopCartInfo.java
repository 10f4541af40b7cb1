/*
 * Serializable cart line for submission, holding a goods id, an attribute id, a quantity and an
 * ischk int.
 */
package com.seldenix.wl.entity;

import java.io.Serializable;

/**
 * 用来提交的购物车Info
 *
 */
public class SendShopCartInfo implements Serializable{

	private static final long serialVersionUID = 4164407852972498059L;

	private String goodsId;
	private String goodsAttrId;
	private int num;
	private int ischk;

	public SendShopCartInfo() {

	}

	/**
	 * ischk is not a parameter, so it stays 0 until setIschk is called.
	 */
	public SendShopCartInfo(String goodsId, String goodsAttrId, int num) {
		super();
		this.goodsId = goodsId;
		this.goodsAttrId = goodsAttrId;
		this.num = num;
	}

	@Override
	public String toString() {
		// Prints ischk even though the three-argument constructor never sets it, so a printed 0
		// may only mean the value was never set.
		return "SendShopCartInfo [goodsId=" + goodsId + ", goodsAttrId="
				+ goodsAttrId + ", num=" + num + ", ischk=" + ischk + "]";
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getGoodsAttrId() {
		return goodsAttrId;
	}

	public void setGoodsAttrId(String goodsAttrId) {
		this.goodsAttrId = goodsAttrId;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public int getIschk() {
		return ischk;
	}

	public void setIschk(int ischk) {
		this.ischk = ischk;
	}

}
