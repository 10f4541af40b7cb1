/*
 * Shows goods similar to one item. It reads a goodsId extra from the launching Intent, requests a
 * goods list with it, and fills a RecyclerView from the "root" array of the JSON reply. A status
 * callback switches between the list and an empty-state layout. Tapping an item opens the product
 * detail screen for that item's goodsId, and the empty-state button opens the main screen.
 */
package com.seldenix.wl.activity.personalPage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.seldenix.wl.R;
import com.seldenix.wl.activity.MainActivity;
import com.seldenix.wl.activity.ProductDetailActivity;
import com.seldenix.wl.activity.bean.BaseActivity;
import com.seldenix.wl.adapter.SilmilarAdapter;
import com.seldenix.wl.api.WlApplication;
import com.seldenix.wl.entity.GoodsBeanInfo;
import com.seldenix.wl.tools.IOAuthCallBack;
import com.seldenix.wl.tools.xHttpUtils;

import java.util.ArrayList;
import java.util.List;

public class SilmilarGoodsActivity extends BaseActivity {

	
	@ViewInject(R.id.silmilar_RecyclerView)
	private RecyclerView SilmilarRecyclerView;

	@ViewInject(R.id.toolbar)
	private Toolbar mtoolbar;
	@ViewInject(R.id.toolbar_title) // 标题
	private TextView mtoolbar_title;
	
	@ViewInject(R.id.ll_NoSilmilar_Goods)
	private LinearLayout ll_NoSilmilar_Goods;
	
	@ViewInject(R.id.btu_NoSilmilar_Goods_goBrowse)
	private Button btu_NoSilmilar_Goods_goBrowse;
	
	
	private Activity context;
	private SilmilarAdapter SAdapter;
	private List<GoodsBeanInfo> silmilarList = new ArrayList<GoodsBeanInfo>();
	private Dialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_silmilar_goods);
		// Must follow setContentView and come before initData, since the annotated view fields
		// stay null until injection and initData dereferences them at once.
		ViewUtils.inject(this);
		context = this;
		initData();
		initSilmilarData();
	}

	private void initData() {
		mtoolbar.setNavigationIcon(R.drawable.ic_back_black);
		mtoolbar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				SilmilarGoodsActivity.this.onBackPressed();

			}
		});
		mtoolbar_title.setText("相似商品");
		
	}

	private void initSilmilarData() {
		// Same extra key that the item click handler below passes on to ProductDetailActivity, so
		// detail screens and this screen share one id convention.
		String goodsId = getIntent().getStringExtra("goodsId");
		
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("goodsId", goodsId);

		xHttpUtils.getInstance().doNewGet(context, "http://shop.example/home/port2/goodsList", params, new IOAuthCallBack() {

			@Override
			public void getIOAuthNOdata(int status) {
				// Status 1 shows the list and hides the empty layout, -1 does the reverse, and any
				// other code leaves both visibilities unchanged.
				switch (status) {
				case 1:
					ll_NoSilmilar_Goods.setVisibility(View.GONE);
					SilmilarRecyclerView.setVisibility(View.VISIBLE);
					break;
				case -1:
					ll_NoSilmilar_Goods.setVisibility(View.VISIBLE);
					SilmilarRecyclerView.setVisibility(View.GONE);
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
				// Expects the reply to be a JSON object holding a "root" array; each element is
				// mapped onto GoodsBeanInfo by fastjson.
				JSONArray root = JSONObject.parseObject(result).getJSONArray("root");
				// Replacing the field here keeps the click handler and the adapter reading the
				// same list, so a tapped position maps to the item shown.
				silmilarList = JSON.parseArray(root.toString(), GoodsBeanInfo.class);
				SilmilarRecyclerView.setLayoutManager(new LinearLayoutManager(context));
				SAdapter = new SilmilarAdapter(silmilarList, context);
				SilmilarRecyclerView.setAdapter(SAdapter);
				SAdapter.setOnItemClickListener(new SilmilarAdapter.OnItemClickListener() {
					
					@Override
					public void onItemClick(View view, int position) {
						Intent intent = new Intent(context, ProductDetailActivity.class);
						intent.putExtra("goodsId", silmilarList.get(position).getGoodsId());
						// Registers this activity with the application before leaving, as the
						// browse button below also does.
						WlApplication.instance.addActivity(context);
						startActivity(intent);
						overridePendingTransition(R.anim.fade_in, R.anim.fade_out); 
					}
				});

			}

		});

	}
	
	@OnClick(R.id.btu_NoSilmilar_Goods_goBrowse)
	public void OnClick(View v){
		Intent intent = new Intent(context, MainActivity.class);
		WlApplication.instance.addActivity(this);
		startActivity(intent);
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out); 
	}

}
