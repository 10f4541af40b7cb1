/*
 * Runs the store-opening payment screen. onCreate checks for a logged-in user and, only when one
 * exists, initialises the FyPay SDK and the toolbar. A pay-button click fetches an order id and
 * merchant key from the server, stores them in fields, signs them with getMac and hands the order
 * to FyPay.pay. FyPay's completion callback reports the outcome to the server with the user's
 * token, then builds a PayDetail and either opens SuccessfulTradeActivity on success or shows a
 * dialog with the SDK's message.
 */
package com.seldenix.wl.activity.personalPage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talvatia.pay.FyPay;
import com.talvatia.pay.FyPayCallBack;
import com.talvatia.pay.util.EncryptUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.seldenix.wl.R;
import com.seldenix.wl.activity.bean.BaseActivity;
import com.seldenix.wl.activity.loginRegister.LoginActivity;
import com.seldenix.wl.api.WlApplication;
import com.seldenix.wl.dialog.CommonDialog;
import com.seldenix.wl.dialog.CommonToast;
import com.seldenix.wl.dialog.bean.DialogInfo;
import com.seldenix.wl.entity.PayDetail;
import com.seldenix.wl.entity.UserInfo;
import com.seldenix.wl.tools.DateUtil;
import com.seldenix.wl.tools.IOAuthCallBack;
import com.seldenix.wl.tools.xHttpUtils;

/**
 * 开店服务
 */
public class StoreServiceActivity extends BaseActivity {
	/** 上下文 */
	Context context;
	@ViewInject(R.id.toolbar)
	private Toolbar mtoolbar;
	@ViewInject(R.id.toolbar_title)
	// 标题
	private TextView mtoolbar_title;
	/**
	 * Set by isUser from the user's new token and sent with the payment report.
	 */
	private String token;
	private UserInfo userinfo;
	/**
	 * OrderId and mchnt_key are filled from the order response in onClick and read later by getMac
	 * and the report request, so both must be set before either of those runs.
	 */
	private String OrderId;
	private String mchnt_key;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_service_layout);
		ViewUtils.inject(this);
		// Without a logged-in user, isUser has already opened the login screen, so FyPay is not
		// initialised and the toolbar is not set up.
		if(isUser()) {
			FyPay.init(this);
			context = this;
			InitData();
		}
	}

	@OnClick(R.id.btu_pyamoney_store)
	public void onClick(View view) {
		xHttpUtils.getInstance().doGet("http://shop.example/home/fuyou/mallTopUpAndroid", null, new IOAuthCallBack() {
			@Override
			public void getIOAuthNOdata(int status) {

			}

			@Override
			public void getIOAuthFailed(String result) {
			}

			@Override
			public void getIOAuthCallBack(String result) {
				JSONObject js = JSONObject.parseObject(result);
				String Rcd = js.getString("Rcd");
				// Nothing further happens unless the response's Rcd is exactly 0000; any other
				// code or a missing Rcd leaves the screen unchanged without a message.
				if (!TextUtils.isEmpty(Rcd)&& TextUtils.equals("0000",Rcd)) {
					OrderId = js.getString("OrderId");
					mchnt_key = js.getString("mchnt_key");

					//充值
					Bundle bundle = new Bundle();
					bundle.putString("orderNo", OrderId);
					bundle.putString("mobileNo", "");
					// The mac is computed here, right after OrderId and mchnt_key were stored from
					// this same response.
					bundle.putString("mac",getMac());
					FyPay.pay(StoreServiceActivity.this, bundle, new FyPayCallBack() {
						@Override
						public void onPayComplete(String rspCode, String rspDesc, Bundle arg2) {
							Log.e("zls","rspCode==="+rspCode);
							Log.e("zls","rspDesc==="+rspDesc);
							Log.e("zls","arg2----------:"+arg2);
							// Maps the SDK code to the status sent to the server: 0000 gives 1,
							// any other code gives -1.
							int status = -1;
							if("0000".equals(rspCode)){
								status = 1;
							}
							RequestParams params = new RequestParams();
							params.addQueryStringParameter("token",token);
							params.addQueryStringParameter("orderNo",OrderId);
							params.addQueryStringParameter("status",status+"");
							// The report runs asynchronously and its callbacks do nothing, so the
							// code below moves on without waiting for its result.
							xHttpUtils.getInstance().doGetdis(context,"http://shop.example/home/port/getPaidOrdersApp", params, new IOAuthCallBack() {
								@Override
								public void getIOAuthNOdata(int status) {

								}

								@Override
								public void getIOAuthFailed(String result) {

								}

								@Override
								public void getIOAuthCallBack(String result) {

								}
							});
							// Only the description, the status and, on success, the time are
							// filled in here before the detail is passed on.
							PayDetail deinfo= new PayDetail();
							deinfo.setPayDesc(rspDesc);

							if(TextUtils.equals(rspCode,"0000")){
								CommonToast.getInstance(context).NotChangeToast(rspDesc);
								deinfo.setStatus("1");
								deinfo.setTime(DateUtil.getCurrentTime());
								Intent it = new Intent(context,SuccessfulTradeActivity.class);
								WlApplication.instance.addActivity(StoreServiceActivity.this);
								it.putExtra("payInfo", deinfo);
								startActivity(it);
							}else{
								deinfo.setStatus("-1");
								DialogInfo dinfo1 = new DialogInfo("操作提示", rspDesc, "取消", "确认");
								final CommonDialog mdialog1 = new CommonDialog(context, dinfo1, 1);
								mdialog1.setOnItemClickLitener(new CommonDialog.OnItemClickListener() {

									@Override
									public void onItemClick(int postion) {
										mdialog1.dismiss();

									}
								});
								mdialog1.show();
							}
						}
					});

				}
			}
		});
	}
	// 订单号与商户密钥拼接后取小写 MD5
	private String getMac(){
		String orderNo = OrderId;
		String mchntpassWd =mchnt_key;
		// For order A1 and key K the signed string is |A1|K; the leading separator is part of what
		// gets hashed.
		String eStr = "|" + orderNo + "|" + mchntpassWd;
		String fMd5=EncryptUtils.md5Encrypt(eStr).toLowerCase();
		return fMd5;
	}

	/**
	 * Loads the current user from WlApplication; returns true and caches the token if there is
	 * one, otherwise opens LoginActivity and returns false.
	 */
	private boolean isUser() {
		userinfo = WlApplication.instance.getUserInfo();

		if (userinfo != null) {
			token = userinfo.getNewToken();
			return true;
		} else {
			startActivity(new Intent(StoreServiceActivity.this, LoginActivity.class));
			WlApplication.instance.addActivity(StoreServiceActivity.this);
			return false;
		}
	}

	private void InitData() {
		mtoolbar.setNavigationIcon(R.drawable.ic_back_black);
		mtoolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				StoreServiceActivity.this.onBackPressed();
			}
		});
		mtoolbar_title.setText("开店服务");
	}
}
