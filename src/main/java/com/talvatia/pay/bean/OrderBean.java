/*
 * Process-wide holder of the current request. init adopts the caller's Bundle and takes orderNo
 * and mac from it. checkReqInfo gates FyPay.pay on both fields, and the same Bundle is later
 * handed to the payment callback.
 */
package com.talvatia.pay.bean;

import android.os.Bundle;
import android.text.TextUtils;

import com.talvatia.pay.FyPay;
import com.talvatia.pay.util.FyUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单信息
 */
public final class OrderBean {
	private String orderNo;
	private String mac;
	private static OrderBean INSTANCE;
	private Bundle mBundle;

	private static synchronized void syncInit() {
		if (INSTANCE == null) {
			INSTANCE = new OrderBean();
			// mBundle starts non-null so the clear() in the first init does not fail.
			INSTANCE.mBundle = new Bundle();
		}
	}

	public static OrderBean getInstance() {
		if (INSTANCE == null) {
			syncInit();
		}
		return INSTANCE;
	}
	
	public void init(Bundle param) {
		// clear empties the Bundle kept by the previous init, so a caller's earlier Bundle is
		// wiped when a new request starts.
		getInstance().clear();
		if (param != null) {
			// The reference is kept, so setActualMoney writes into the caller's own Bundle.
			INSTANCE.mBundle = param;
			orderNo = FyUtil.notNullValue(param
					.getString(FyPay.KEY_ORDER_NO));
			mac = FyUtil.notNullValue(param.getString(FyPay.KEY_MAC));
		}
	}

	public void clear() {
		orderNo = "";
		mac = "";
		mBundle.clear();
	}

	public String getOrderInfo() {
		JSONObject orderInfo = new JSONObject();
		try {
			orderInfo.put(FyPay.KEY_ORDER_NO, this.orderNo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return orderInfo.toString();
	}

	public boolean checkReqInfo() {
		return !TextUtils.isEmpty(orderNo) && !TextUtils.isEmpty(mac);
	}

	public Bundle getmBundle() {
		return mBundle;
	}

	public String getMac() {
		return mac;
	}

	public void setActualMoney(String money) {
		this.mBundle.putString(FyPay.KEY_ACTUAL_MONEY, money);
	}
}
