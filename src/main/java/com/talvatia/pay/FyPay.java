/*
 * Entry point for host apps. init prepares the local web files. pay and toCardManager check the
 * request, load it into the shared OrderBean and start FyWebActivity on a local HTML page under
 * ZipUtil's root path. Both return a PAY_STATUS_ code at once. The payment result arrives later
 * through the static fyPayCallBack, which FyWebActivity reads.
 */
package com.talvatia.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talvatia.pay.activity.FyWebActivity;
import com.talvatia.pay.bean.OrderBean;
import com.talvatia.pay.http.HttpConfig;
import com.talvatia.pay.util.InstallHandler;
import com.talvatia.pay.util.ZipUtil;

/**
 * 富友支付主类，外部调用此类的接口统一为静态接口<br>
 * <strong>调用示列：</strong>
 * 
 * <div><pre>
 * FyPay.init(mContext);
 * FyPay.pay(mContext, new Bundle(), new FyPayCallBack() {
 * 	public void onPayComplete(String code, String message, Bundle bundle) {
 * 		doSomethingBusiness(code, message, bundle);
 * 	}
 * });
 * 	</pre>
 * </div>
 */
public final class FyPay {
	/**
	 * Return codes of pay and toCardManager; 0 means the page was started, not that payment
	 * succeeded.
	 */
	public static final int PAY_STATUS_OK = 0;
	public static final int PAY_STATUS_PARAM_INVALID = 1;
	public static final int PAY_STATUS_CALLBACK_INVALID = 2;
	public static final int PAY_STATUS_UPDATE = 3;
	public static final String KEY_ORDER_NO = "orderNo";
	public static final String KEY_CARD_NO = "cardno";
	public static final String KEY_ACC_NAME = "accname";
	public static final String KEY_ID_CARD = "idcard";
	public static final String KEY_MOBILE_NO = "mobileNo";
	public static final String KEY_MOB_IN_BANK = "mobinbank";
	public static final String KEY_ACTUAL_MONEY = "actualMoney";
	public static final String KEY_MAC = "mac";

	public static final String RSP_KEY_CODE = "rsp_key_code";
	public static final String RSP_KEY_DESC = "rsp_key_desc";
	public static final String RSP_CODE_CANCEL = "0001";
	public static final String RSP_CODE_SUCCESS = "0000";
	public static final String RSP_DESC_CANCEL = "用户取消支付";
	public static final String RSP_DESC_SUCCESS = " 支付成功";
	/**
	 * Set only by a pay call that passes validation, and read by FyWebActivity.paySuccess;
	 * toCardManager leaves it unchanged.
	 */
	public static FyPayCallBack fyPayCallBack;
	private static FyPay instance = null;

	/**
	 * 
	 * 类初始化同步调用
	 */
	private static synchronized void syncInit() {
		if (instance == null) {
			instance = new FyPay();
		}
	}

	/**
	 * 
	 * 类实例化
	 * 
	 * @return FyPay instance
	 */
	private static FyPay getInstance() {
		// The unlocked check skips the lock once the instance exists; syncInit repeats the check
		// under the class lock so racing callers create one object.
		if (instance == null) {
			syncInit();
		}
		return instance;
	}

	/**
	 * 
	 * 初始化，根据index.html是否已存在选择首次或非首次安装处理
	 * 
	 * @param context
	 */
	public static void init(Context context) {
		if (!ZipUtil.isExists(ZipUtil.getRootPath(context) + "index.html")) {
			InstallHandler.firstInit(context);
		} else {
			InstallHandler.unfirstInit(context);
		}
	}

	/**
	 * 打开卡包管理接口
	 * 
	 * @param context
	 * @param param
	 * @return 状态码
	 */
	public static int toCardManager(Context context, Bundle param) {
		return getInstance().executeCardManager(context, param);
	}

	/** 执行打开卡包接口 */
	private int executeCardManager(Context context, Bundle param) {
		// A pending forced update blocks the card page before param is checked, so
		// PAY_STATUS_UPDATE wins over PAY_STATUS_PARAM_INVALID.
		if (InstallHandler.FORCE_UPDATE.equals(InstallHandler.getUPDATE_FLAG())) {
			return PAY_STATUS_UPDATE;
		}
		if (param == null) {
			return PAY_STATUS_PARAM_INVALID;
		}
		// Unlike pay, no orderNo or mac check is made before the page opens.
		OrderBean.getInstance().init(param);
		Intent intent = new Intent();
		intent.setAction(FyWebActivity.ACTION_PAY);
		intent.putExtra(FyWebActivity.KEY_URL, "file:///"
				+ ZipUtil.getRootPath(context) + "card_manager.html");
		intent.setClass(context, FyWebActivity.class);
		context.startActivity(intent);
		return PAY_STATUS_OK;
	}

	/**
	 * <h3>
	 * 获取支付接口</h3>
	 * 
	 * @param context
	 * @param param
	 * @param callBack
	 * @return 状态码
	 */
	public static int pay(Context context, Bundle param, FyPayCallBack callBack) {
		return getInstance().executePay(context, param, callBack);
	}

	/**
	 * 具体执行支付逻辑

	 * @param param
	 * @param fyPayCallBack
	 * @return 状态码
	 */
	private int executePay(Context context, Bundle param,
			FyPayCallBack fyPayCallBack) {
		// Checks run in the order update, callback, params: with both callBack and param null the
		// result is PAY_STATUS_CALLBACK_INVALID.
		if (InstallHandler.FORCE_UPDATE.equals(InstallHandler.getUPDATE_FLAG())) {
			return PAY_STATUS_UPDATE;
		}
		if (fyPayCallBack == null) {
			return PAY_STATUS_CALLBACK_INVALID;
		} else if (param == null) {
			return PAY_STATUS_PARAM_INVALID;
		}
		// init runs before validation, so even a rejected request clears and replaces the order
		// held from earlier.
		OrderBean.getInstance().init(param);
		if (OrderBean.getInstance().checkReqInfo()) {
			// Stored only once orderNo and mac are both non-empty, so a rejected call keeps the
			// callback from an earlier pay.
			FyPay.fyPayCallBack = fyPayCallBack;
 			Intent intent = new Intent();
			intent.setAction(FyWebActivity.ACTION_PAY);
			intent.putExtra(FyWebActivity.KEY_URL, "file:///"
					+ ZipUtil.getRootPath(context) + "index.html");
			intent.setClass(context, FyWebActivity.class);
			context.startActivity(intent);
			return PAY_STATUS_OK;
		}
		return PAY_STATUS_PARAM_INVALID;
	}

	/**
	 * dev true sets HttpConfig release to false, and the reverse.
	 */
	public static void setDev(boolean dev) {
		HttpConfig.getInstance().setRelease(!dev);
	}
}
