/*
 * Holds one goods rating record as a serializable bean: ids for the record, the goods and the
 * shop, plus score and user-count pairs for total, goods, service and time. All values are
 * strings, and each getter and setter reads or replaces its field with no checks or conversion.
 */
package com.seldenix.wl.entity;

import java.io.Serializable;

/**
 * 商品评分
 */
public class goodsScore implements Serializable{

	/**
	 * Kept at 1 so Java serialization still accepts streams written before fields were added or
	 * removed; any field absent from an older stream comes back null.
	 */
	private static final long serialVersionUID = 1L;
	private String scoreId;
	private String goodsId;
	private String shopId;
	/**
	 * Scores and user counts are stored as text, so callers must parse them before any arithmetic;
	 * null or non-numeric strings pass through unchanged.
	 */
	private String totalScore;
	private String totalUsers;
	private String goodsScore;
	private String goodsUsers;
	private String serviceScore;
	private String serviceUsers;
	private String timeScore;
	private String timeUsers;
	/**
	 * Prints every field in declaration order and shows unset ones as null, which makes it usable
	 * for logging a whole record.
	 */
	@Override
	public String toString() {
		return "goodsScore [scoreId=" + scoreId + ", goodsId=" + goodsId + ", shopId=" + shopId + ", totalScore="
				+ totalScore + ", totalUsers=" + totalUsers + ", goodsScore=" + goodsScore + ", goodsUsers="
				+ goodsUsers + ", serviceScore=" + serviceScore + ", serviceUsers=" + serviceUsers + ", timeScore="
				+ timeScore + ", timeUsers=" + timeUsers + "]";
	}
	public String getScoreId() {
		return scoreId;
	}
	public void setScoreId(String scoreId) {
		this.scoreId = scoreId;
	}
	public String getGoodsId() {
		return goodsId;
	}
	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}
	public String getShopId() {
		return shopId;
	}
	public void setShopId(String shopId) {
		this.shopId = shopId;
	}
	public String getTotalScore() {
		return totalScore;
	}
	public void setTotalScore(String totalScore) {
		this.totalScore = totalScore;
	}
	public String getTotalUsers() {
		return totalUsers;
	}
	public void setTotalUsers(String totalUsers) {
		this.totalUsers = totalUsers;
	}
	public String getGoodsScore() {
		return goodsScore;
	}
	public void setGoodsScore(String goodsScore) {
		this.goodsScore = goodsScore;
	}
	public String getGoodsUsers() {
		return goodsUsers;
	}
	public void setGoodsUsers(String goodsUsers) {
		this.goodsUsers = goodsUsers;
	}
	public String getServiceScore() {
		return serviceScore;
	}
	public void setServiceScore(String serviceScore) {
		this.serviceScore = serviceScore;
	}
	public String getServiceUsers() {
		return serviceUsers;
	}
	public void setServiceUsers(String serviceUsers) {
		this.serviceUsers = serviceUsers;
	}
	public String getTimeScore() {
		return timeScore;
	}
	public void setTimeScore(String timeScore) {
		this.timeScore = timeScore;
	}
	public String getTimeUsers() {
		return timeUsers;
	}
	public void setTimeUsers(String timeUsers) {
		this.timeUsers = timeUsers;
	}

	
	
	
}
