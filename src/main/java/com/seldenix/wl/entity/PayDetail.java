/*
 * Serializable holder for one payment result: a status, two descriptions, an amount due, order
 * numbers and a time, all stored as strings.
 */
package com.seldenix.wl.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class PayDetail implements Serializable {
	private static final long serialVersionUID = 1L;
	private String status;
	private String desc;
	private String payDesc;
	private String needPay;
	private String orderNos;
	private String time;

	public String getPayDesc() {
		// TextUtils.isEmpty covers both null and a zero-length string, so this getter never
		// returns null, while the other getters may.
		return TextUtils.isEmpty(payDesc) ? "" : payDesc;
	}

	public void setPayDesc(String payDesc) {
		this.payDesc = payDesc;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getOrderNos() {
		return orderNos;
	}

	public void setOrderNos(String orderNos) {
		this.orderNos = orderNos;
	}

	public String getNeedPay() {
		return needPay;
	}

	public void setNeedPay(String needPay) {
		this.needPay = needPay;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
