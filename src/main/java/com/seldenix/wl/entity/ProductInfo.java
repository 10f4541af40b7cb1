/*
 * Serializable set of product display values: a name, lists of types and image URLs, several price
 * strings, sales and evaluation text, a float rating, and selection counts. The class has only the
 * default constructor, so each field starts as null, 0 or 0f until a setter fills it. The getters
 * return the stored values with no defaults, so callers must handle null strings themselves.
 */
package com.seldenix.wl.entity;

import java.io.Serializable;
import java.util.List;

public class ProductInfo implements Serializable{
	
	/**
	 * Declared as a fixed value, so serialized copies are matched against this number rather than
	 * against a hash computed from the class.
	 */
	private static final long serialVersionUID = 6098849227159519263L;
	private String productName;
	private List<String> type;
	private String shopPrice;
	private String disPrice;
	private String postage;
	private String saleNumber;
	private String evluationScore;
	private String vPrice;
	private String ePrice;
	/**
	 * Held as a float, separate from the string evluationScore; nothing in this class keeps the
	 * two values consistent.
	 */
	private float ratingScore;
	private List<String> imageUrl;
	private String selected_type;
	/**
	 * number and maxNumber are separate ints, and no setter checks that number stays within
	 * maxNumber.
	 */
	private int number;
	private int maxNumber;
	private String numberPeople;


	public int getMaxNumber() {
		return maxNumber;
	}

	public void setMaxNumber(int maxNumber) {
		this.maxNumber = maxNumber;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public String getSelected_type() {
		return selected_type;
	}

	public void setSelected_type(String selected_type) {
		this.selected_type = selected_type;
	}

	/**
	 * Returns the stored list reference, so a caller that edits the list changes this object's
	 * images.
	 */
	public List<String> getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(List<String> imageUrl) {
		this.imageUrl = imageUrl;
	}

	public List<String> getType() {
		return type;
	}

	public void setType(List<String> type) {
		this.type = type;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getShopPrice() {
		return shopPrice;
	}

	public void setShopPrice(String shopPrice) {
		this.shopPrice = shopPrice;
	}

	public String getDisPrice() {
		return disPrice;
	}

	public void setDisPrice(String disPrice) {
		this.disPrice = disPrice;
	}

	public String getPostage() {
		return postage;
	}

	public void setPostage(String postage) {
		this.postage = postage;
	}

	public String getSaleNumber() {
		return saleNumber;
	}

	public void setSaleNumber(String saleNumber) {
		this.saleNumber = saleNumber;
	}

	public String getEvluationScore() {
		return evluationScore;
	}

	public void setEvluationScore(String evluationScore) {
		this.evluationScore = evluationScore;
	}

	public String getvPrice() {
		return vPrice;
	}

	public void setvPrice(String vPrice) {
		this.vPrice = vPrice;
	}

	public String getePrice() {
		return ePrice;
	}

	public void setePrice(String ePrice) {
		this.ePrice = ePrice;
	}

	public float getRatingScore() {
		return ratingScore;
	}

	public void setRatingScore(float ratingScore) {
		this.ratingScore = ratingScore;
	}

	public String getNumberPeople() {
		return numberPeople;
	}

	/**
	 * The parameter is spelled differently from the field, but the value is stored in
	 * numberPeople.
	 */
	public void setNumberPeople(String numberPeopel) {
		this.numberPeople = numberPeopel;
	}

}
