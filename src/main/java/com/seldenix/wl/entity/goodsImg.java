/*
 * Serializable record for one goods image: an id, the owning goods id, an image string, a sort key
 * and a display image, all stored as strings and reached through getters and setters.
 */
package com.seldenix.wl.entity;

import java.io.Serializable;

public class goodsImg implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;//id
	private String goodsId;//商品id
	private String goodsImg;//商品图片
	/**
	 * Stored as a String, so compareTo orders values as text; for example, "10" comes before "9".
	 */
	private String goodsSort;//排序
	private String img;//展示用的img
	
	public goodsImg(){
		
	}

	/**
	 * Sets all five fields by position. The goodsImg field shares the class name, and inside this
	 * body the name refers to the String parameter.
	 */
	public goodsImg(String id, String goodsId, String goodsImg,
			String goodsSort, String img) {
		super();
		this.id = id;
		this.goodsId = goodsId;
		this.goodsImg = goodsImg;
		this.goodsSort = goodsSort;
		this.img = img;
	}

	@Override
	public String toString() {
		return "goodsImg [id=" + id + ", goodsId=" + goodsId + ", goodsImg="
				+ goodsImg + ", goodsSort=" + goodsSort + ", img=" + img + "]";
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getGoodsImg() {
		return goodsImg;
	}

	public void setGoodsImg(String goodsImg) {
		this.goodsImg = goodsImg;
	}

	public String getGoodsSort() {
		return goodsSort;
	}

	public void setGoodsSort(String goodsSort) {
		this.goodsSort = goodsSort;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
	
	
}
