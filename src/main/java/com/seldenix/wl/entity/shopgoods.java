/*
 * Holds one goods item with its shop's details, delivery money values, attribute selection, and a
 * selected flag with a quantity, as a serializable bean. Each accessor only reads or writes its
 * field, so every value, including money and counts, stays a string that callers parse themselves.
 * Unlike the other beans, it defines no toString, so logging prints only the class name and hash
 * code.
 */
package com.seldenix.wl.entity;

import java.io.Serializable;

/**
 * 商品
 *
 */
public class shopgoods implements Serializable {

	/**
	 * Fixed at 1 so serialized items stay readable when fields change; any field absent from the
	 * stream comes back null.
	 */
	private static final long serialVersionUID = 1L;
	private String goodsId;
	private String goodsName;
	/**
	 * Price, stock and sales are strings, and nothing in this class checks that they are numeric.
	 */
	private String shopPrice;
	private String goodsStock;
	private String sales;
	private String goodsThums;
	private String attrCatId; // / 类型id
	private String shopId; // / 店铺id
	private String shopName; // / 店铺名
	private String qqNo; // / qqNo
	private String shopAtive; // / 店铺状态
	private String shopTel; // / shopTel
	private String isInvoice; // / isInvoice
	private String deliveryStartMoney; // / deliveryStartMoney
	private String deliveryFreeMoney; // / deliveryFreeMoney
	private String deliveryMoney; // / deliveryMoney
	private String goodsSn; // / 商品code
	private String groupId; // / 组别值
	private String eMoney; // / 易宝币
	private String vMoney; // / 积分币
	/**
	 * attrId and attrVal are separate arrays with no length check between them, and both are
	 * stored and returned by reference rather than copied.
	 */
	private String[] attrId;// / 属性id
	private String[] attrVal;// / 属性值
	private String goodsAttrId;// / 属性综合id
	/**
	 * Nothing restricts this field to "1" or "0"; any string, or null, is kept as given.
	 */
	private String ischk;// / 1:选中0:未选中
	/**
	 * Held as text, so a caller changing the count must parse it and write a string back.
	 */
	private String cnt;// / 选中数量
	private String isNew;
	private String catName;

	public String getIsNew() {
		return isNew;
	}

	public void setIsNew(String isNew) {
		this.isNew = isNew;
	}

	public String getCatName() {
		return catName;
	}

	public void setCatName(String catName) {
		this.catName = catName;
	}

	public String getAttrCatId() {
		return attrCatId;
	}

	public void setAttrCatId(String attrCatId) {
		this.attrCatId = attrCatId;
	}

	public String getGoodsThums() {
		return goodsThums;
	}

	public void setGoodsThums(String goodsThums) {
		this.goodsThums = goodsThums;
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

	public String getShopPrice() {
		return shopPrice;
	}

	public void setShopPrice(String shopPrice) {
		this.shopPrice = shopPrice;
	}

	public String getGoodsStock() {
		return goodsStock;
	}

	public void setGoodsStock(String goodsStock) {
		this.goodsStock = goodsStock;
	}

	public String getSales() {
		return sales;
	}

	public void setSales(String sales) {
		this.sales = sales;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getQqNo() {
		return qqNo;
	}

	public void setQqNo(String qqNo) {
		this.qqNo = qqNo;
	}

	public String getShopAtive() {
		return shopAtive;
	}

	public void setShopAtive(String shopAtive) {
		this.shopAtive = shopAtive;
	}

	public String getShopTel() {
		return shopTel;
	}

	public void setShopTel(String shopTel) {
		this.shopTel = shopTel;
	}

	public String getIsInvoice() {
		return isInvoice;
	}

	public void setIsInvoice(String isInvoice) {
		this.isInvoice = isInvoice;
	}

	public String getDeliveryStartMoney() {
		return deliveryStartMoney;
	}

	public void setDeliveryStartMoney(String deliveryStartMoney) {
		this.deliveryStartMoney = deliveryStartMoney;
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

	public String getGoodsSn() {
		return goodsSn;
	}

	public void setGoodsSn(String goodsSn) {
		this.goodsSn = goodsSn;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	/**
	 * Returns the raw field, including null. The group bean's getter instead turns a null or empty
	 * value into "0", so code that reads both must handle the difference.
	 */
	public String geteMoney() {
		return eMoney;
	}

	public void seteMoney(String eMoney) {
		this.eMoney = eMoney;
	}

	/**
	 * Returns the raw value the same way as geteMoney, with no "0" fallback.
	 */
	public String getvMoney() {
		return vMoney;
	}

	public void setvMoney(String vMoney) {
		this.vMoney = vMoney;
	}

	public String[] getAttrId() {
		return attrId;
	}

	public void setAttrId(String[] attrId) {
		this.attrId = attrId;
	}

	public String[] getAttrVal() {
		return attrVal;
	}

	public void setAttrVal(String[] attrVal) {
		this.attrVal = attrVal;
	}

	public String getGoodsAttrId() {
		return goodsAttrId;
	}

	public void setGoodsAttrId(String goodsAttrId) {
		this.goodsAttrId = goodsAttrId;
	}

	public String getIschk() {
		return ischk;
	}

	public void setIschk(String ischk) {
		this.ischk = ischk;
	}

	public String getCnt() {
		return cnt;
	}

	/**
	 * Stores whatever string is passed, including null or negative number text, without any check.
	 */
	public void setCnt(String cnt) {
		this.cnt = cnt;
	}

}
