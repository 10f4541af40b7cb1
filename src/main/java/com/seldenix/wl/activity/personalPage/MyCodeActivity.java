/*
 * Shows the logged-in user's identification code, grade name and code image, fetched from the
 * server. InitData sets up the toolbar first. Only when isUser finds a stored user does it request
 * the data with the session token through doNewGetDis, then fill the views from the "desc" object
 * in the reply. A status of -1 shows a dialog saying the user is not a member, and either button
 * closes the screen. Without a stored user, the login screen opens and no request is made.
 */
package com.seldenix.wl.activity.personalPage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.seldenix.wl.R;
import com.seldenix.wl.activity.bean.BaseActivity;
import com.seldenix.wl.activity.loginRegister.LoginActivity;
import com.seldenix.wl.api.WlApplication;
import com.seldenix.wl.dialog.CommonDialog;
import com.seldenix.wl.dialog.bean.DialogInfo;
import com.seldenix.wl.entity.UserInfo;
import com.seldenix.wl.tools.IOAuthCallBack;
import com.seldenix.wl.tools.ViewFactory;
import com.seldenix.wl.tools.xHttpUtils;

public class MyCodeActivity extends BaseActivity {
	/**
	 * Assigned in onCreate before InitData, which needs it for isUser and for the request.
	 */
	private Activity context;
	/**
	 * Set by isUser from UserInfo.getNewToken and sent as the token parameter.
	 */
	private String token;
	@ViewInject(R.id.toolbar)
	private Toolbar mtoolbar;
	@ViewInject(R.id.toolbar_title)
	private TextView mtoolbar_title;

	@ViewInject(R.id.iv_mycode)
	private ImageView iv_mycode;

	@ViewInject(R.id.tv_mycode_number)
	private TextView tv_mycode_number;

	@ViewInject(R.id.tv_mycode_name)
	private TextView tv_mycode_name;
	


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_code);
		ViewUtils.inject(this);
		context = this;

		InitData();
	}

	/**
	 * 加载数据
	 */
	private void InitData() {
		// The toolbar is set up whether or not the user is logged in.
		mtoolbar.setNavigationIcon(R.drawable.ic_back_black);
		mtoolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		mtoolbar_title.setText("我的识别码");

		// 判断是否登录
		if (isUser()) {
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("token", token);
			xHttpUtils.getInstance().doNewGetDis(context,
					"http://shop.example/Home/port/getMyQrcode", params, new IOAuthCallBack() {
						@Override
						public void getIOAuthNOdata(int status) {
							switch (status) {
							case -1:
								final DialogInfo dinfo = new DialogInfo("操作提示",
										"抱歉,您目前不是会员", "取消", "确认");
								// Every button click reaches the same onItemClick, which dismisses
								// the dialog and finishes the activity whatever the position.
								final CommonDialog mdialog = new CommonDialog(
										context, dinfo, 1);
								mdialog.setOnItemClickLitener(new CommonDialog.OnItemClickListener() {

									@Override
									public void onItemClick(int postion) {
										mdialog.dismiss();
										finish();
									}
								});
								mdialog.show();
								break;

							default:
								break;
							}
						}

						@Override
						public void getIOAuthFailed(String result) {
							
						}

						@Override
						public void getIOAuthCallBack(String result) {
							// The reply is expected to hold a top-level "desc" object with
							// gradename, recommendCode and imgUrl.
							JSONObject jsdesc=JSONObject.parseObject(result).getJSONObject("desc");
							String gradename = jsdesc.getString("gradename");
							String recommendCode=jsdesc.getString("recommendCode");
							String img = jsdesc.getString("imgUrl");
							// The text views change only for non-empty values and keep their
							// layout text otherwise; the image URL goes to ViewFactory even when
							// it is empty.
							if(!TextUtils.isEmpty(recommendCode)){
								tv_mycode_number.setText("我的识别码: "+recommendCode);
							}
							if(!TextUtils.isEmpty(gradename)){
								tv_mycode_name.setText(gradename);
							}
							ViewFactory.getInstance(context).getImageView(iv_mycode, img);
							
						}
					});
		}
	
	}

	/**
	 * 是否登录
	 */
	private boolean isUser() {
		// Caches the token and returns true when a UserInfo is stored; otherwise it opens
		// LoginActivity, registers this activity through addActivity and returns false.
		boolean loggedIn = false;
		UserInfo userinfo = WlApplication.instance.getUserInfo();
		if (userinfo != null) {
			loggedIn = true;
			token = userinfo.getNewToken();
		} else {
			context.startActivity(new Intent(context, LoginActivity.class));
			WlApplication.instance.addActivity(this);
		}
		return loggedIn;
	}

}
