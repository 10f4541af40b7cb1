/*
 * A logged-in user enters a new delivery address here and it is saved to the server. onCreate
 * first checks login through the application's user info and, only if a user exists, sets up the
 * toolbar, loads a province/city/district tree from the city.json asset into three parallel nested
 * lists, and hands them to a three-level picker. Picking sets the display text and the three area
 * ids. The save button validates the input, sends the fields with the stored token as a GET
 * request, and on success returns an AddressBean to the caller with result code 2001 before
 * finishing.
 */
package com.seldenix.wl.activity.personalPage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.seldenix.wl.R;
import com.seldenix.wl.activity.bean.AddressBean;
import com.seldenix.wl.activity.bean.BaseActivity;
import com.seldenix.wl.activity.bean.City;
import com.seldenix.wl.activity.bean.CityOption;
import com.seldenix.wl.activity.loginRegister.LoginActivity;
import com.seldenix.wl.api.WlApplication;
import com.seldenix.wl.dialog.CommonToast;
import com.seldenix.wl.entity.UserInfo;
import com.seldenix.wl.tools.IOAuthCallBack;
import com.seldenix.wl.tools.Utils;
import com.seldenix.wl.tools.xHttpUtils;
import com.seldenix.wl.widget.Level3linkage.view.OptionsPickerView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 添加新地址Activity
 */
public class AddAddressActivity extends BaseActivity {
	@ViewInject(R.id.toolbar)
	private Toolbar mtoolbar;
	@ViewInject(R.id.toolbar_title)
	private TextView mtoolbar_title;

	/**
	 * Set in onCreate before isUser runs, so the login redirect and later toasts use this
	 * activity.
	 */
	private Activity context;
	private UserInfo userinfo;
	/**
	 * Captured in isUser from the logged-in user and sent with the save request.
	 */
	private String token;
	// 保存数据按键

	@ViewInject(R.id.btu_Address_save)
	private Button btu_Address_save;

	/**
	 * 省市区三级联动
	 */
	@ViewInject(R.id.AddressvMasker)
	private View AddressvMasker;
	@ViewInject(R.id.tv_Address)
	private TextView AddressTV;
	/**
	 * Created only when a user is logged in; onKeyDown checks for null for that reason.
	 */
	private OptionsPickerView pvOptions;
	// 定位
	@ViewInject(R.id.tv_positioning)
	private RelativeLayout tv_positioning;

	/**
	 * Bound to the same view id as AddressTV, so both fields refer to the one text view.
	 */
	@ViewInject(R.id.tv_Address)
	private TextView tv_Address;
	private String json;// 读取字符型
	/**
	 * The three lists stay index-aligned: options2Items.get(i) holds the cities of province i, and
	 * options3Items.get(i).get(j) holds the districts of city j in province i.
	 */
	private ArrayList<CityOption> options1Items = new ArrayList<CityOption>();
	private ArrayList<ArrayList<CityOption>> options2Items = new ArrayList<ArrayList<CityOption>>();
	private ArrayList<ArrayList<ArrayList<CityOption>>> options3Items = new ArrayList<ArrayList<ArrayList<CityOption>>>();
	/**
	 * These stay empty strings if the user never picks an area, and are sent that way.
	 */
	private String areaId1 = "";// 省
	private String areaId2 = "";// 市
	private String areaId3 = "";// 区

	private List<City> listcity;// 城市集合数据
	/**
	 * Holds the picked names joined by spaces; it is prefixed to the address returned by the
	 * server.
	 */
	private String tx = "";// 地址文本
	// 输入框
	@ViewInject(R.id.et_consigneeNameText)
	private EditText et_consigneeNameText;
	@ViewInject(R.id.et_consigneePhoneText)
	private EditText et_consigneePhoneText;
	@ViewInject(R.id.et_consigneeDetailedAddressText)
	private EditText et_consigneeDetailedAddressText;
	@ViewInject(R.id.tb_mToggleButton)
	private ToggleButton mToggleButton;// 默认地址勾选
	/**
	 * Becomes 1 when the toggle is checked and 0 otherwise; it is sent as the isDefault parameter.
	 */
	private int isDefault = 0;// 是否为默认地址

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_address);
		ViewUtils.inject(this);
		context = this;
		// When no user is logged in, none of the setup below runs and pvOptions stays null.
		if (isUser()) {
			initData();
			// Must run before setPicker, because it fills the lists the picker receives.
			initAssets();
			pvOptions = new OptionsPickerView(this);
			
			pvOptions.setPicker(options1Items, options2Items, options3Items,
					true);
			// 设置标题
			pvOptions.setTitle("选择城市");
			// 是否可以进入循环
			pvOptions.setCyclic(false, true, true);
			// 设置默认选中的三级项目
			pvOptions.setSelectOptions(17, 1, 1);
			pvOptions
					.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
						@Override
						public void onOptionsSelect(int options1, int option2,
								int options3) {
							// Picking (0, 1, 2) reads province 0, city 1 of that province and
							// district 2 of that city, and joins their names with single spaces.
							tx = options1Items.get(options1).getAreaName()
									+ " "
									+ options2Items.get(options1).get(option2)
											.getAreaName()
									+ " "
									+ options3Items.get(options1).get(option2)
											.get(options3).getAreaName();
							areaId1 = options1Items.get(options1).getAreaId();
							areaId2 = options2Items.get(options1).get(option2)
									.getAreaId();
							areaId3 = options3Items.get(options1).get(option2)
									.get(options3).getAreaId();
							AddressTV.setText(tx);

							// The masker view is hidden once an area has been chosen.
							AddressvMasker.setVisibility(View.GONE);
						}
					});

			tv_positioning.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Closes the soft keyboard so it does not cover the picker.
					InputMethodManager inputmanger = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputmanger.hideSoftInputFromWindow(v.getWindowToken(), 0);
					pvOptions.show();
				}
			});
			mToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton arg0,
						boolean isCheck) {
					if (isCheck) {
						isDefault = 1;
					}else {
						isDefault = 0;
					}
				}
			});
		}

	}

	/**
	 * 判断用户是否登录
	 * 
	 * @return
	 */
	private boolean isUser() {
		userinfo = WlApplication.instance.getUserInfo();
		if (userinfo != null) {
			token = userinfo.getNewToken();
			return true;
		} else {
			// Without a user, the activity opens the login screen, registers itself with the
			// application and skips setup.
			context.startActivity(new Intent(context, LoginActivity.class));
			WlApplication.instance.addActivity(this);
			return false;
		}
	}
	private void initData() {
		// 初始化界面控件的文本信息
		mtoolbar.setNavigationIcon(R.drawable.ic_back_black);
		mtoolbar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		mtoolbar_title.setText("添加收货地址");
	}
	// 读取数据
	private void initAssets() {

		AssetManager asset = getAssets();

		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// 通过管理器打开文件并读取
			InputStream is = asset.open("city.json");
			int len = -1;
			byte[] buf = new byte[1024];
			while ((len = is.read(buf)) != -1) {
				bos.write(buf, 0, len);
			}
			is.close();
			// 整体解码,避免多字节字符在缓冲区边界被截断
			json = bos.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
		}
		// 把json转换成集合
		listcity = JSON.parseArray(json, City.class);
		for (City city : listcity) {

			// Each province adds one entry to options1Items and one list each to options2Items and
			// options3Items, which keeps the three indices aligned.
			options1Items.add(new CityOption(city.getAreaId(), city
					.getAreaName()));
			ArrayList<CityOption> options2Items_01 = new ArrayList<CityOption>();
			ArrayList<ArrayList<CityOption>> options3Items_01 = new ArrayList<ArrayList<CityOption>>();
			ArrayList<City.child> childList = city.getChild();
			if (childList != null) {
				for (City.child childs : childList) {
					options2Items_01.add(new CityOption(childs.getAreaId(),
							childs.getAreaName()));
					ArrayList<City.child.county> countyList = childs.getCounty();
					ArrayList<CityOption> options3Items_01_01 = new ArrayList<CityOption>();
					if (countyList != null) {
						for (City.child.county countyitem : countyList) {
							options3Items_01_01.add(new CityOption(countyitem
									.getAreaId(), countyitem.getAreaName()));
						}
						options3Items_01.add(options3Items_01_01);
					} else {
						// A city without counties gets one empty placeholder option, so its
						// district list is never empty.
						options3Items_01_01.add(new CityOption());
						options3Items_01.add(options3Items_01_01);
					}

				}

				options2Items.add(options2Items_01);

			} else {
				// A province without cities gets one empty placeholder city.
				options2Items_01.add(new CityOption());
				options2Items.add(options2Items_01);
			}

			options3Items.add(options3Items_01);
			// This is appended after options3Items_01 was stored, but the same list object is
			// shared. A province with n cities therefore ends up with n+1 district lists, the last
			// holding one empty option. A province without cities gets exactly one, matching its
			// placeholder city.
			ArrayList<CityOption> options3Items_01_01 = new ArrayList<CityOption>();
			options3Items_01_01.add(new CityOption());
			options3Items_01.add(options3Items_01_01);
		}


	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// 如果返回按键按下,并且popupwindow处于显示状态。则进行关闭操作
		if (keyCode == KeyEvent.KEYCODE_BACK && pvOptions != null
				&& pvOptions.isShowing()) {
			pvOptions.dismiss();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 按钮监听
	 * 
	 * @param v
	 */
	@OnClick({ R.id.btu_Address_save })

	public void OnClickBtu(View v) {
		switch (v.getId()) {
		case R.id.btu_Address_save:
			//点击保存
			String Name = et_consigneeNameText.getText().toString();
			String Phone = et_consigneePhoneText.getText().toString();
			String Address = et_consigneeDetailedAddressText.getText()
					.toString();
			// Each empty field shows its own toast, but these checks do not return; the combined
			// test below is what decides whether the request is sent.
			if (TextUtils.isEmpty(Name)) {
				Toast.makeText(context, "请输入收货人姓名", Toast.LENGTH_LONG).show();
			}
			if (TextUtils.isEmpty(Phone)) {
				Toast.makeText(context, "请输入手机号码", Toast.LENGTH_LONG).show();
			}
			if (TextUtils.isEmpty(Address)) {
				Toast.makeText(context, "请输入详细地址", Toast.LENGTH_LONG).show();
			}
			// An invalid phone number shows a failure toast and sends nothing, whatever the other
			// fields hold.
			if (Utils.isPhoneNumberValid(Phone)) {
				if (!TextUtils.isEmpty(Name) && !TextUtils.isEmpty(Phone)
						&& !TextUtils.isEmpty(Address)) {
					RequestParams params = new RequestParams();
					params.addQueryStringParameter("userName", Name);
					params.addQueryStringParameter("token", token);
					params.addQueryStringParameter("userPhone", Phone);
					params.addQueryStringParameter("address", Address);
					// The int flag and the area ids are turned into strings by concatenating them
					// with an empty string.
					params.addQueryStringParameter("isDefault", isDefault + "");
					params.addQueryStringParameter("areaId1", areaId1 + "");
					params.addQueryStringParameter("areaId2", areaId2 + "");
					params.addQueryStringParameter("areaId3", areaId3 + "");
					xHttpUtils.getInstance().doNewGet(context,
							"http://tmshop.example/home/port2/addAddress", params, new IOAuthCallBack() {

								@Override
								public void getIOAuthFailed(String result) {

								}

								@Override
								public void getIOAuthCallBack(String result) {
									// The response must contain an addressInfo object, and the
									// returned fields are read from it.
									JSONObject jsAddress = JSONObject.parseObject(result).getJSONObject("addressInfo");
									// 收货人地址
									String address = tx + jsAddress.getString("address");// 地址
									String addressId = jsAddress.getString("addressId");// 地址ID
									String addressPhone = jsAddress
											.getString("userPhone");// 联系电话
									String userName = jsAddress
											.getString("userName");// 收货人
									AddressBean addressBean = new AddressBean(
											userName, addressPhone, address,
											addressId);
									Intent intent = new Intent();
									intent.putExtra("address", addressBean);
									WlApplication.instance.addActivity(context);
									// The caller receives result code 2001, with the AddressBean
									// under the "address" extra.
									setResult(2001,
											intent);
									finish();
								}

								@Override
								public void getIOAuthNOdata(int status) {
									switch (status) {
									// A status of -1 shows a failure toast; every other status is
									// ignored.
									case -1:
										CommonToast
												.getInstance(context)
												.CustomShortToastPic(
														"添加失败",
														R.drawable.ic_failed);
										break;

									default:
										break;
									}
								}
							});
				}
			}else{
				CommonToast
				.getInstance(context)
				.CustomShortToastPic(
						"请输入正确的手机号码",
						R.drawable.ic_failed);
			}

			break;

		default:
			break;
		}
	}
}
