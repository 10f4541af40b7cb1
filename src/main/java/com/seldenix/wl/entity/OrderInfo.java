/*
 * Holds one order as a serializable record: a shop name, an order number, an integer status, price
 * and postage amounts kept as strings, an item count and a list of CommodityInfo lines. The status
 * field is meant to hold one of the int constants declared at the top of the class, but nothing
 * here checks that, so any int is stored as given. The fields are public, so callers may change
 * them directly or through the getters and setters, which only read and assign.
 */
package com.seldenix.wl.entity;

import java.io.Serializable;
import java.util.List;

public class OrderInfo implements Serializable{
	// 待付款
	public static final int OBLIGATION = 1;
	//待发货
	public static final int DROPSHIP = 2;
	// 待评价
	public static final int NOEVALUATE = 3;
	// 待收货
	public static final int NORECEIVE = 4;
	//成功
	public static final int ORDERSUCCEED = 5;
	//失败
	public static final int ORDERFAIL = 6;
	//退款中
	public static final int REFUNDING = 7;
	//售后
	public static final int SHOUHOU = 8;
	//全部订单
	public static final int ALLORDER = 9;
	/**
	 * Declared explicitly, so serialized copies are matched against this value rather than against
	 * a hash computed from the class.
	 */
	private static final long serialVersionUID = 1L;
	public String name;// 店铺名称
	public String orderNumber;// 订单号
	/**
	 * Compared against the constants above; for example, a value of 2 places the order in the
	 * DROPSHIP group.
	 */
	public int orderStatus;//订单状态
	/**
	 * Prices are strings, so callers must parse them before doing any arithmetic, and an unset
	 * price is null rather than zero.
	 */
	public String totalPrice;// 总价
	public String shopPrice; //商品总价
	public String shopWlPrice;//商品物流费
	public int count; // 商品件数
	public String postage; //总邮费
	public List<CommodityInfo> lists;// 商品信息
	
	@Override
	public String toString() {
		// The list prints through its own toString, so each CommodityInfo appears inline after
		// orderStatus, out of declaration order.
		return "OrderInfo [name=" + name + ", orderNumber=" + orderNumber
				+ ", orderStatus=" + orderStatus + ", lists=" + lists
				+ ", totalPrice=" + totalPrice + ", shopPrice=" + shopPrice
				+ ", shopWlPrice=" + shopWlPrice + ", count=" + count
				+ ", postage=" + postage + "]";
	}
	

	public int getCount() {
		return count;
	}

	public int getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}

	public void setCount(int count) {
		this.count = count;
	}


	public String getPostage() {
		return postage;
	}


	public void setPostage(String postage) {
		this.postage = postage;
	}


	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	public List<CommodityInfo> getLists() {
		return lists;
	}

	public void setLists(List<CommodityInfo> lists) {
		this.lists = lists;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getShopPrice() {
		return shopPrice;
	}

	public void setShopPrice(String shopPrice) {
		this.shopPrice = shopPrice;
	}

	public String getShopWlPrice() {
		return shopWlPrice;
	}

	public void setShopWlPrice(String shopWlPrice) {
		this.shopWlPrice = shopWlPrice;
	}
	
}
