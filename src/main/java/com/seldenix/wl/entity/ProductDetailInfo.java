/*
 * Carries one product's detail state as a serializable record: identity, name, thumbnail, stock,
 * sales and price strings, purchase counts, lists of group and Attributes items, a shopInfo, the
 * chosen group and attribute value, and selection flags. The two constructors fill different
 * subsets of fields, so which fields are null depends on the constructor used. Fields that neither
 * constructor sets, such as limit and position, start at 0 or false until their setters run.
 * getePrice and getvPrice return "0" for empty values; every other getter returns the field as
 * stored.
 */
package com.seldenix.wl.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class ProductDetailInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	private String goodsId;
	private String goodsName;
	private String goodsThums;
	private String goodsStock;
	private String sales;
	private String shopPrice;
	/**
	 * Neither constructor sets limit, so it reads 0 until setLimit is called.
	 */
	private int limit;
	private int number;
	private List<group> mgroup;
	private List<Attributes> attributes;
	private shopInfo shopInfo;
	private String groupId;
	private String attrVal;
	private int position;
	/**
	 * The array reference is stored and returned as is, so a caller that changes its elements
	 * changes what this object reports.
	 */
	private String[] defaults;
	private String ePrice;
	private String vPrice;
	private int isfavorite;//是否收藏
	private boolean isChoosed; //是否被选中

	/**
	 * Sets isfavorite and shopInfo but not attrVal, ePrice or vPrice, so attrVal stays null and
	 * both price getters return "0".
	 */
	public ProductDetailInfo(String goodsStock, String sales,
							 String goodsName, String shopPrice,String goodsThums, List<Attributes> attributes,
							 int number, List<group> mgroup, String goodsId,
							 String[] defaults,int isfavorite,shopInfo shopInfo,String groupId) {
		super();
		this.goodsStock = goodsStock;
		this.sales = sales;
		this.goodsName = goodsName;
		this.shopPrice = shopPrice;
		this.goodsThums = goodsThums;
		this.attributes = attributes;
		this.number = number;
		this.mgroup = mgroup;
		this.goodsId = goodsId;
		this.defaults = defaults;
		this.isfavorite = isfavorite;
		this.shopInfo = shopInfo;
		this.groupId = groupId;
	}

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	/**
	 * Sets attrVal, ePrice and vPrice, but leaves shopInfo null and isfavorite at 0.
	 */
	public ProductDetailInfo(String goodsId, String goodsName,
							 String goodsThums, String goodsStock, String sales, String shopPrice,
							 int number, List<group> mgroup, String attrVal,
							 List<Attributes> attributes,String groupId,
							 String[] defaults, String ePrice,
							 String vPrice) {
		super();
		this.goodsId = goodsId;
		this.goodsName = goodsName;
		this.goodsThums = goodsThums;
		this.goodsStock = goodsStock;
		this.sales = sales;
		this.shopPrice = shopPrice;
		this.number = number;
		this.mgroup = mgroup;
		this.attrVal = attrVal;
		this.attributes = attributes;
		this.groupId = groupId;
		this.defaults = defaults;
		this.vPrice = vPrice;
		this.ePrice = ePrice;
	}
	
	public shopInfo getShopInfo() {
		return shopInfo;
	}

	public void setShopInfo(shopInfo shopInfo) {
		this.shopInfo = shopInfo;
	}

	public int getIsfavorite() {
		return isfavorite;
	}

	public void setIsfavorite(int isfavorite) {
		this.isfavorite = isfavorite;
	}

	public String getePrice() {
		// A null or empty ePrice reads as "0", so a caller that parses the result gets zero
		// instead of a missing value.
		return TextUtils.isEmpty(ePrice) ? "0" : ePrice;
	}

	public void setePrice(String ePrice) {
		this.ePrice = ePrice;
	}

	public String getvPrice() {
		return TextUtils.isEmpty(vPrice) ? "0" : vPrice;
	}

	public void setvPrice(String vPrice) {
		this.vPrice = vPrice;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	/**
	 * No constructor sets isChoosed, so each instance starts unselected.
	 */
	public boolean isChoosed() {
		return isChoosed;
	}

	public void setChoosed(boolean isChoosed) {
		this.isChoosed = isChoosed;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getAttrVal() {
		return attrVal;
	}

	public void setAttrVal(String attrVal) {
		this.attrVal = attrVal;
	}

	public String[] getDefaults() {
		return defaults;
	}

	public void setDefaults(String[] defaults) {
		this.defaults = defaults;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public List<group> getMgroup() {
		return mgroup;
	}

	public void setMgroup(List<group> mgroup) {
		this.mgroup = mgroup;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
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

	public String getGoodsThums() {
		return goodsThums;
	}

	public void setGoodsThums(String goodsThums) {
		this.goodsThums = goodsThums;
	}

	public List<Attributes> getAttributes() {
		return attributes;
	}

	public void setAttributes(List<Attributes> attributes) {
		this.attributes = attributes;
	}

}
