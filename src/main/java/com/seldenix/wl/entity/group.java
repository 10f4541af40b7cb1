/*
 * Describes one attribute combination of a goods item as a serializable bean. It holds the
 * combination id, the goods id, an array of attribute ids, and price, stock, sales and two money
 * values, all as strings.
 */
package com.seldenix.wl.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Arrays;

/**
 * 组合
 */
public class group implements Serializable{

	private static final long serialVersionUID = 1L;
	private String groupId;
	private String goodsId;
	/**
	 * The setter stores the given array and the getter hands back that same reference, so a caller
	 * that changes the array also changes this object.
	 */
	private String[] attrId;
	private String groupPrice;
	private String groupStock;
	private String sales;
	private String eMoney;
	private String vMoney;
	@Override
	public String toString() {
		return "group [groupId=" + groupId + ", goodsId=" + goodsId + ", attrId=" + Arrays.toString(attrId)
				+ ", groupPrice=" + groupPrice + ", groupStock=" + groupStock + ", sales=" + sales + ", eMoney="
				+ eMoney + ", vMoney=" + vMoney + "]";
	}
	public String getGroupId() {
		return groupId;
	}
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
	public String getGoodsId() {
		return goodsId;
	}
	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}
	public String[] getAttrId() {
		return attrId;
	}
	public void setAttrId(String[] attrId) {
		this.attrId = attrId;
	}
	public String getGroupPrice() {
		return groupPrice;
	}
	public void setGroupPrice(String groupPrice) {
		this.groupPrice = groupPrice;
	}
	public String getGroupStock() {
		return groupStock;
	}
	public void setGroupStock(String groupStock) {
		this.groupStock = groupStock;
	}
	public String getSales() {
		return sales;
	}
	public void setSales(String sales) {
		this.sales = sales;
	}
	/**
	 * TextUtils.isEmpty is true for both null and "", so an unset or blank value reads as "0"; for
	 * example, after seteMoney("") this returns "0". toString reads the field directly, so it
	 * shows the blank value instead.
	 */
	public String geteMoney() {
		return TextUtils.isEmpty(eMoney)?"0":eMoney;
	}
	public void seteMoney(String eMoney) {
		this.eMoney = eMoney;
	}
	/**
	 * Uses the same fallback to "0" for null or empty values as geteMoney.
	 */
	public String getvMoney() {
		return TextUtils.isEmpty(vMoney)?"0":vMoney;
	}
	public void setvMoney(String vMoney) {
		this.vMoney = vMoney;
	}

}
