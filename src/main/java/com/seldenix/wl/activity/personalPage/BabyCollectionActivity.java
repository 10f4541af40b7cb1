/*
 * Shows the user's favorited goods in a two-page pager: page 0 holds all favorites and page 1
 * holds goods that are no longer valid, and each tab label shows a count. onCreate injects the
 * views and sets up the toolbar. Each onResume rebuilds the pager, then, if a user is logged in,
 * sends two GET requests whose callbacks store the totals and call setSelection(0). Tab clicks and
 * these callbacks share setSelection, which colors the chosen tab orange. With no user, the login
 * screen is started instead.
 */
package com.seldenix.wl.activity.personalPage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.seldenix.wl.R;
import com.seldenix.wl.activity.bean.BaseActivity;
import com.seldenix.wl.activity.loginRegister.LoginActivity;
import com.seldenix.wl.adapter.MyViewPagerAdapter;
import com.seldenix.wl.api.WlApplication;
import com.seldenix.wl.entity.UserInfo;
import com.seldenix.wl.fragment.AllBabyFragment;
import com.seldenix.wl.fragment.FailureBabyFragment;
import com.seldenix.wl.tools.IOAuthCallBack;
import com.seldenix.wl.tools.xHttpUtils;
import com.seldenix.wl.view.BabyCollection_TabView;
import com.seldenix.wl.widget.MyViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 宝贝收藏
 * 
 */
@SuppressLint("ResourceAsColor")
public class BabyCollectionActivity extends BaseActivity {
	// toolbar文本标签
	@ViewInject(R.id.toolbar)
	private Toolbar mtoolbar;
	@ViewInject(R.id.toolbar_title)
	private TextView mtoolbar_title;
	/**
	 * 显示所有收藏商品
	 */
	@ViewInject(R.id.AllTab)
	private BabyCollection_TabView AllTab;// 控件
	/**
	 * 显示失效商品
	 */
	@ViewInject(R.id.FailureTab)
	private BabyCollection_TabView FailureTab;// 控件
	// 界面里面的V4包的viewpager
	@ViewInject(R.id.vp_baby_collection_viewpager)
	private MyViewPager mPager;
	// V4包的viewpager适配器
	private FragmentPagerAdapter adapter;
	private Activity context;// 界面Activity
	/**
	 * Filled by isUser only when user info exists, then sent as the token query parameter.
	 */
	private String token;// 用户标识
	private List<Fragment> fragments;// 装fragment的链表
	// 宝贝总数
	private String babyCount;
	// 失效商品总数
	private String failureCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baby_collection);
		// Must run before initData, because the toolbar fields are filled by injection.
		ViewUtils.inject(this);
		context = this;
		initData();

	}

	/**
	 * 判断用户是否登录
	 * 
	 * @return
	 */
	private boolean isUser() {
		UserInfo ui = WlApplication.instance.getUserInfo();
		if (ui != null) {
			// Captured here so that initHttp can add it to the request parameters.
			token = ui.getNewToken();
			return true;

		} else {
			// Returns false after this, so initHttp sends no requests.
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
				// Leaves the screen the same way as the system back key.
				onBackPressed();
			}
		});
		mtoolbar_title.setText("宝贝收藏");

	}

	/**
	 * 初始化V4包的viewpager的内容
	 */
	private void initView() {
		// A new list and adapter are built on every onResume, replacing the previous pages.
		fragments = new ArrayList<Fragment>();
		// 实例化2个fragment
		fragments.add(new AllBabyFragment());
		// The order sets the page positions: 0 is all goods and 1 is invalid goods, matching the
		// indexes given to ITabOnClickListener.
		fragments.add(new FailureBabyFragment());
		// 实例化fragment适配器
		adapter = new MyViewPagerAdapter(getSupportFragmentManager(), fragments);
		// 给V4包的viewpager设置适配器
		mPager.setAdapter(adapter);

		initTab();
	}

	/**
	 * 设置TAB监听
	 */
	private void initTab() {
		// TAB点击监听器
		AllTab.setOnClickListener(new ITabOnClickListener(0));
		FailureTab.setOnClickListener(new ITabOnClickListener(1));
	}

	private void setSelection(int index) {
		// Both labels are reset to black first, so only the chosen tab ends up orange. For
		// example, index 1 moves the pager to page 1 and colors the invalid tab. Any other index
		// only resets the labels.
		initTabView();
		switch (index) {
		case 0:
			mPager.setCurrentItem(0);
			AllTab.setTextAndTextColor("全部宝贝(" + babyCount + ")", R.color.orange);
			FailureTab.setTextAndTextColor("失效宝贝(" + failureCount + ")", R.color.black);
			break;
		case 1:
			mPager.setCurrentItem(1);
			AllTab.setTextAndTextColor("全部宝贝(" + babyCount + ")", R.color.black);
			FailureTab.setTextAndTextColor("失效宝贝(" + failureCount + ")", R.color.orange);
			break;
		default:
			break;
		}
	}

	/**
	 * TAB点击监听器
	 */
	@SuppressLint("ResourceAsColor")
	private class ITabOnClickListener implements View.OnClickListener {
		/**
		 * The page and tab to select, 0 or 1.
		 */
		private int index;

		public ITabOnClickListener(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			setSelection(index);
		}
	}

	private void initTabView() {
		// 初始化tab栏数据
		AllTab.setTextAndTextColor("全部宝贝(" + babyCount + ")", R.color.black);
		FailureTab.setTextAndTextColor("失效宝贝(" + failureCount + ")", R.color.black);
	}

	private void initHttp() {
		if (isUser()) {
			RequestParams params = new RequestParams();
			// This params object is shared by both requests, so each carries the token and page 1.
			params.addQueryStringParameter("token", token);
			// 请求全部宝贝数据
			params.addQueryStringParameter("page", "1");// 页数
			xHttpUtils.getInstance().doNewGet(context,
					"http://tmshop.example/home/port/collectGoods", params, new IOAuthCallBack() {

						@Override
						public void getIOAuthFailed(String result) {

						}

						@Override
						public void getIOAuthCallBack(String result) {
							JSONObject js = JSONObject.parseObject(result);
							// The total is read as a string and goes straight into the label.
							// setSelection(0) then redraws both labels and returns the pager to
							// page 0.
							babyCount = js.getString("total");// 总数宝贝数量
							setSelection(0);
						}

						@Override
						public void getIOAuthNOdata(int status) {
							switch (status) {
							// Status -1 sets the count to zero, while any other status leaves the
							// previous count.
							case -1://没有数据
								babyCount = "0";
								setSelection(0);
								break;

							default:
								break;
							}
						}
					});
			// 请求失效的宝贝数据
			xHttpUtils.getInstance().doNewGetDis(context,
					"http://tmshop.example/home/port/loseEfficacy", params, new IOAuthCallBack() {

						@Override
						public void getIOAuthFailed(String result) {

						}

						@Override
						public void getIOAuthCallBack(String result) {
							JSONObject js = JSONObject.parseObject(result);
							// 总数失效宝贝数量
							failureCount = js.getString("total");
							// This also returns the pager to page 0, whichever response arrives
							// last.
							setSelection(0);
						}

						@Override
						public void getIOAuthNOdata(int status) {
							switch (status) {
							case -1://没有数据
								failureCount = "0";
								setSelection(0);
								break;

							default:
								break;
							}
						}
					});

		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// initView runs before initHttp so the adapter is set before any callback calls
		// setCurrentItem.
		initView();
		initHttp();
	}
}
