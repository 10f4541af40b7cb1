/*
 * Base class for the payment screens. onCreate rejects any intent whose action is not ACTION_PAY
 * before registering the activity with FyActivityManager. Subclasses call checkReqIllegal to
 * require a FROM_ACTIVITY extra naming the expected caller, and checkNetwork before network work.
 * giveUpPay confirms with the user, reports cancellation through the static FyPay callback, then
 * exits all tracked activities.
 */
package com.talvatia.pay.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import com.talvatia.pay.FyPay;
import com.talvatia.pay.bean.OrderBean;
import com.talvatia.pay.util.DialogUtils;
import com.talvatia.pay.util.NetworkUtil;

import java.util.HashMap;

/**
 * Activity基类（做页面分发与基础数据操作）<br>
 */
public abstract class FyBaseActivity extends Activity {
	public static final String ACTION_PAY = "com.talvatia.pay.action_pay";
	protected static final String FROM_ACTIVITY = "from_activity";
	/**
	 * Static, so it is shared by every subclass instance and outlives individual activities.
	 */
	private static HashMap<String, String> dataMap = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before registration, so a rejected intent throws without the activity ever being
		// added to the manager.
		checkRequestAction();
		FyActivityManager.addActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 放弃支付
	 */
	public void giveUpPay() {
		DialogUtils.showDialog(this, "放弃支付？", "提示",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The callback can be null here, in which case cancellation is not
						// reported but the screens still close.
						if (FyPay.fyPayCallBack != null) {
							FyPay.fyPayCallBack.onPayComplete(FyPay.RSP_CODE_CANCEL,
									FyPay.RSP_DESC_CANCEL,
									OrderBean.getInstance().getmBundle());
						}
						finish();
						FyActivityManager.exitAppaction();
					}
				});
	}

	/**
	 * Treats a missing callback as a timeout and closes every tracked activity once the dialog
	 * button is pressed.
	 */
	private void checkCallBackIsNull() {
		if (FyPay.fyPayCallBack == null) {
			DialogUtils.showDialogOneBtn(this, "操作超时，请重新支付", "提示", false,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							FyActivityManager.exitAppaction();
						}
					});
		}
	}

	/** 限制非法Action请求 */
	private void checkRequestAction() {
		if (!ACTION_PAY.equals(getIntent().getAction())) {
			throw new IllegalArgumentException("illegal request");
		}
	}

	/** 限制非法状态请求Activity */
	protected void checkReqIllegal(String from) {
		Bundle data = getIntent().getExtras();
		// Missing extras, or a missing or different FROM_ACTIVITY value, all throw; a null from
		// throws NullPointerException.
		if (data == null || !from.equals(data.getString(FROM_ACTIVITY))) {
			throw new IllegalArgumentException();
		}
	}

	/**
	 * 传递数据
	 * 
	 * @param key
	 * @param value
	 */
	public static void putMap(String key, String value) {
		dataMap.put(key, value);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (!isFinishing()) {
			FyActivityManager.removeActivity(this.getClass());
		}
	}

	protected final boolean checkNetwork() {
		int netType = NetworkUtil.getNetworkType(this);
		// Only -1 counts as no connection; any other type passes.
		if (netType == -1) {
			Toast.makeText(this, "网络不可用，请链接互联网", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
}
