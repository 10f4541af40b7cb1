/*
 * Serializable record of one after-sales entry: order and shop ids and names, a service status, id
 * and type, money amounts and a total count, all as strings, plus a list of ServiceGoodsInfo
 * lines. It declares its own int status constants, and their values differ from OrderInfo's; for
 * example, DROPSHIP is 0 here but 2 there, so constants from the two classes must not be mixed.
 * serviceStatus is a String, so a caller must convert it before comparing it with these ints.
 * Instances are built empty or through the eleven-argument constructor.
 */
package com.seldenix.wl.entity;

import java.io.Serializable;
import java.util.List;

public class ServiceInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * The values are sparse and include a negative: -2, 0, 3, 4, 5, 6, 7 and 9. No constant here
	 * uses 1, 2 or 8.
	 */
	public static final int OBLIGATION = -2;
	public static final int DROPSHIP = 0;
	/**
	 * NOEVALUATE is 4 and NORECEIVE is 3, the reverse of OrderInfo, where they are 3 and 4.
	 */
	public static final int NOEVALUATE = 4;
	public static final int NORECEIVE = 3;
	public static final int SHOUHOU = 5;
	public static final int ORDERFAIL = 6;
	public static final int REFUNDING = 7;
	public static final int ALLORDER = 9;
	
	private String orderNo;//订单编号
	private String orderId;//订单ID
	private String shopId;//店铺ID
	private String shopName;//店铺名称
	private String serviceStatus;//售后状态
	private String serviceId;//售后ID
	private String serviceName;//售后类型
	private String returnMoney;//售后金额
	private String deliveryMoney;//物流费
	private String totalNum;//商品总数
	
	/**
	 * The constructor and the setter store the given list reference, so later changes to that list
	 * show through this object.
	 */
	private List<ServiceGoodsInfo> goodsInfo;

	public ServiceInfo() {
		super();
	}

	/**
	 * Eleven parameters, ten of them strings, are assigned by position; swapping two string
	 * arguments compiles but stores values in the wrong fields.
	 */
	public ServiceInfo(String orderNo, String orderId, String shopId,
			String shopName, String serviceStatus, String serviceId,
			String serviceName, String returnMoney, String deliveryMoney,
			String totalNum, List<ServiceGoodsInfo> goodsInfo) {
		super();
		this.orderNo = orderNo;
		this.orderId = orderId;
		this.shopId = shopId;
		this.shopName = shopName;
		this.serviceStatus = serviceStatus;
		this.serviceId = serviceId;
		this.serviceName = serviceName;
		this.returnMoney = returnMoney;
		this.deliveryMoney = deliveryMoney;
		this.totalNum = totalNum;
		this.goodsInfo = goodsInfo;
	}



	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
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

	public String getServiceStatus() {
		return serviceStatus;
	}

	public void setServiceStatus(String serviceStatus) {
		this.serviceStatus = serviceStatus;
	}

	public String getServiceId() {
		return serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getReturnMoney() {
		return returnMoney;
	}

	public void setReturnMoney(String returnMoney) {
		this.returnMoney = returnMoney;
	}

	public String getDeliveryMoney() {
		return deliveryMoney;
	}

	public void setDeliveryMoney(String deliveryMoney) {
		this.deliveryMoney = deliveryMoney;
	}

	public String getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(String totalNum) {
		this.totalNum = totalNum;
	}

	public List<ServiceGoodsInfo> getGoodsInfo() {
		return goodsInfo;
	}

	public void setGoodsInfo(List<ServiceGoodsInfo> goodsInfo) {
		this.goodsInfo = goodsInfo;
	}

	/**
	 * Static accessor that returns the constant serial UID without touching any instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	@Override
	public String toString() {
		// goodsInfo prints through List.toString, which calls each ServiceGoodsInfo's own toString
		// and so shows raw, non-defaulted prices.
		return "ServiceInfo [orderNo=" + orderNo + ", orderId=" + orderId
				+ ", shopId=" + shopId + ", shopName=" + shopName
				+ ", serviceStatus=" + serviceStatus + ", serviceId="
				+ serviceId + ", serviceName=" + serviceName
				+ ", returnMoney=" + returnMoney + ", deliveryMoney="
				+ deliveryMoney + ", totalNum=" + totalNum + ", goodsInfo="
				+ goodsInfo + "]";
	}
	
	
}
