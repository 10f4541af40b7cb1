/*
 * Holds one commented order as an order number, creation time and shop name, all strings, plus a
 * list of CommentOrderInfo goods, filled by the four-argument constructor or by setters.
 */
package com.seldenix.wl.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 已评价信息类
 *
 */
public class HaveCommentInfo implements Serializable {

	/**
	 * Fixed at 1L so Java serialization accepts instances written before compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	public HaveCommentInfo() {
	}

	public HaveCommentInfo(String orderNo, String createTime, String shopName,
			List<CommentOrderInfo> goods) {
		super();
		this.orderNo = orderNo;
		this.createTime = createTime;
		this.shopName = shopName;
		this.goods = goods;
	}

	private String orderNo;// 订单号
	private String createTime;// 创建时间
	private String shopName;// 商店名称

	private List<CommentOrderInfo> goods;

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	/**
	 * Returns the stored list itself, so callers adding or removing goods change this object.
	 */
	public List<CommentOrderInfo> getGoods() {
		return goods;
	}

	public void setGoods(List<CommentOrderInfo> goods) {
		this.goods = goods;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	@Override
	public String toString() {
		// The goods list prints through List.toString, which calls each CommentOrderInfo's
		// toString.
		return "HaveCommentInfo [orderNo=" + orderNo + ", createTime="
				+ createTime + ", shopName=" + shopName + ", goods=" + goods
				+ "]";
	}

}
