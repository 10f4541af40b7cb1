/*
 * Groups a user name with several price strings for a payment step, built through one of three
 * constructors. Unlike most entities here, it does not implement Serializable.
 */
package com.seldenix.wl.entity;

public class PayInfo {

	private String username;
	private String tatalprcie;
	private String wlprice;
	private String shoprice;
	private String ePrice;
	private String vPrice;

	/**
	 * The four-argument form leaves wlprice and shoprice null, so getWlprice and getShoprice
	 * return null for objects built this way.
	 */
	public PayInfo(String username, String tatalprcie, String ePrice, String vPrice){
		super();
		this.username = username;
		this.tatalprcie = tatalprcie;
		this.ePrice = ePrice;
		this.vPrice = vPrice;
	}

	/**
	 * Sets every field in order; wlprice and shoprice sit between tatalprcie and ePrice, and
	 * swapping two string arguments still compiles.
	 */
	public PayInfo(String username, String tatalprcie, String wlprice, String shoprice, String ePrice, String vPrice) {
		super();
		this.username = username;
		this.tatalprcie = tatalprcie;
		this.wlprice = wlprice;
		this.shoprice = shoprice;
		this.ePrice = ePrice;
		this.vPrice = vPrice;
	}

	/**
	 * Leaves all six fields null until the setters fill them.
	 */
	public PayInfo() {
		super();
	}


	public String getePrice() {
		return ePrice;
	}

	public void setePrice(String ePrice) {
		this.ePrice = ePrice;
	}

	public String getvPrice() {
		return vPrice;
	}

	public void setvPrice(String vPrice) {
		this.vPrice = vPrice;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getTatalprcie() {
		return tatalprcie;
	}

	public void setTatalprcie(String tatalprcie) {
		this.tatalprcie = tatalprcie;
	}

	public String getWlprice() {
		return wlprice;
	}

	public void setWlprice(String wlprice) {
		this.wlprice = wlprice;
	}

	public String getShoprice() {
		return shoprice;
	}

	public void setShoprice(String shoprice) {
		this.shoprice = shoprice;
	}

}
