/*
 * Holds one order entry: ids, status strings, three values that default to "0", and the list of
 * CommodityInfo goods in it. The getters for toreturn, returned and sales turn null or empty text
 * into "0", while toString prints the raw fields, so it can show null where a getter gives "0".
 * The two int constants are exposed through static getters.
 */
package com.seldenix.wl.entity;

import android.text.TextUtils;

import java.util.List;

/**
 * 全部订单信息类
 *
 */
public class DiscountItemsInfo {

	/**
	 * These are plain int codes with no link to the String orderStatus or status fields in this
	 * class, so any comparison has to convert one side first.
	 */
	public static final int UNEVALUATE = 4;// 未评论
	public static final int EVALUATED = 6;// 已评价

	public DiscountItemsInfo() {
	}

	private String status;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * The constructor leaves status unset, so it stays null until setStatus is called.
	 */
	public DiscountItemsInfo(String orderId, String toreturn, String returned,
			String orderNo, String orderStatus, String sales,
			List<CommodityInfo> goods) {
		super();
		this.orderId = orderId;
		this.toreturn = toreturn;
		this.returned = returned;
		this.orderNo = orderNo;
		this.orderStatus = orderStatus;
		this.sales = sales;
		this.goods = goods;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getToreturn() {
		// TextUtils.isEmpty is true for null and for "", so both give "0"; any other text, even
		// whitespace, passes through unchanged.
		return TextUtils.isEmpty(toreturn) ? "0" : toreturn;
	}

	public void setToreturn(String toreturn) {
		this.toreturn = toreturn;
	}

	public String getReturned() {
		return TextUtils.isEmpty(returned) ? "0" : returned;
	}

	public void setReturned(String returned) {
		this.returned = returned;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getSales() {
		return TextUtils.isEmpty(sales) ? "0" : sales;
	}

	public void setSales(String sales) {
		this.sales = sales;
	}

	public List<CommodityInfo> getGoods() {
		return goods;
	}

	public void setGoods(List<CommodityInfo> goods) {
		this.goods = goods;
	}

	public static int getEvaluated() {
		return EVALUATED;
	}

	public static int getUnevaluate() {
		return UNEVALUATE;
	}

	private String orderId;// 订单编号
	private String toreturn;// 退货审核中
	private String returned;// 退货已到店
	private String orderNo;// 订单号
	private String orderStatus;// 订单状态
	private String sales;

	@Override
	public String toString() {
		return "DiscountItemsInfo [orderId=" + orderId + ", toreturn="
				+ toreturn + ", returned=" + returned + ", orderNo=" + orderNo
				+ ", orderStatus=" + orderStatus + ", sales=" + sales
				+ ", goods=" + goods + "]";
	}

	private List<CommodityInfo> goods;// 商品类
}
