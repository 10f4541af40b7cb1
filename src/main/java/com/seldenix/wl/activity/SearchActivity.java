/*
 * Shows a search screen with an autocomplete box, up to ten hot-search tags and up to ten history
 * tags, and each tag opens SearchResultActivity with a goodsName extra. onCreate injects the views
 * and then runs three steps in order. initList gathers the twenty tag views into HotList and
 * HistroyList and hides them. initHttp fetches hot terms and, for a logged-in user, history terms,
 * then fills the tags. initOnClick attaches one listener per tag. initList must run first, because
 * the other two steps index those lists by position 0 to 9. The token cached by isUser is shared
 * with the confirm button, which records the typed term on the server only when a token was found.
 */
package com.seldenix.wl.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.seldenix.wl.R;
import com.seldenix.wl.activity.bean.BaseActivity;
import com.seldenix.wl.adapter.AutoCompleteAdapter;
import com.seldenix.wl.api.WlApplication;
import com.seldenix.wl.entity.HotBean;
import com.seldenix.wl.tools.IOAuthCallBack;
import com.seldenix.wl.tools.xHttpUtils;
import com.seldenix.wl.widget.AdvancedAutoCompleteTextView;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity {

	/**
	 * Holds this activity itself, and is used as the Context for requests, intents and
	 * WlApplication.addActivity.
	 */
	private Activity context;
	@ViewInject(R.id.et_search_search)
	private AdvancedAutoCompleteTextView et_search_search;
	@ViewInject(R.id.btu_search_confirm)
	private Button btu_search_confirm;
	@ViewInject(R.id.tv_histroy1)
	private TextView tv_history1;
	@ViewInject(R.id.tv_histroy2)
	private TextView tv_history2;
	@ViewInject(R.id.tv_histroy3)
	private TextView tv_history3;
	@ViewInject(R.id.tv_histroy4)
	private TextView tv_history4;
	@ViewInject(R.id.tv_histroy5)
	private TextView tv_history5;
	@ViewInject(R.id.tv_histroy6)
	private TextView tv_history6;
	@ViewInject(R.id.tv_histroy7)
	private TextView tv_history7;
	@ViewInject(R.id.tv_histroy8)
	private TextView tv_history8;
	@ViewInject(R.id.tv_histroy9)
	private TextView tv_history9;
	@ViewInject(R.id.tv_histroy10)
	private TextView tv_history10;
	/**
	 * Set only by isUser, and stays null when no user is logged in, which makes the confirm button
	 * skip recording the search.
	 */
	private String token;
	@ViewInject(R.id.tv_hot1)
	private TextView tv_hot1;
	@ViewInject(R.id.tv_hot2)
	private TextView tv_hot2;
	@ViewInject(R.id.tv_hot3)
	private TextView tv_hot3;
	@ViewInject(R.id.tv_hot4)
	private TextView tv_hot4;
	@ViewInject(R.id.tv_hot5)
	private TextView tv_hot5;
	@ViewInject(R.id.tv_hot6)
	private TextView tv_hot6;
	@ViewInject(R.id.tv_hot7)
	private TextView tv_hot7;
	@ViewInject(R.id.tv_hot8)
	private TextView tv_hot8;
	@ViewInject(R.id.tv_hot9)
	private TextView tv_hot9;
	@ViewInject(R.id.tv_hot10)
	private TextView tv_hot10;
	/**
	 * Parsed hot-search response, where element i backs HotList tag i; it stays null until the hot
	 * request succeeds.
	 */
	private List<HotBean> hotBeanList;
	/**
	 * Parsed history response, indexed like HistroyList; it is set only when the history request
	 * succeeds.
	 */
	private List<HotBean> historyBeanList;
	/**
	 * Suggestion source handed to the autocomplete adapter; the hot-search callback appends to it
	 * without clearing it first.
	 */
	private ArrayList<String> mOriginalValues = new ArrayList<String>();
	private AutoCompleteAdapter adapter;
	/**
	 * The ten hot tags in screen order, with tv_hot1 at index 0; initList fills it.
	 */
	private List<TextView> HotList = new ArrayList<TextView>();
	/**
	 * The ten history tags in screen order, with tv_history1 at index 0; initList fills it.
	 */
	private List<TextView> HistroyList = new ArrayList<TextView>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		// Fills the @ViewInject fields, so it must run after setContentView, for the ids to
		// resolve, and before anything reads those fields.
		ViewUtils.inject(this);
		context = this;
		// ------------------------搜索相关
		final AdvancedAutoCompleteTextView mAdvancedAutoCompleteTextView = (AdvancedAutoCompleteTextView) findViewById(R.id.et_search_search);
		mAdvancedAutoCompleteTextView.setThreshold(0);// 输入1个字母就开始查找
		// The adapter gets mOriginalValues while the list is still empty; entries arrive later
		// from the hot-search callback.
		adapter = new AutoCompleteAdapter(this, mOriginalValues, 10);
		mAdvancedAutoCompleteTextView.setAdapter(adapter);
		
		// initList must come before initHttp and initOnClick, since both read HotList and
		// HistroyList by index.
		initList();//装入TextView进入List
		initHttp();
		initOnClick();
	}

	/**
	 * 判断用户登录
	 */
	public boolean isUser() {
		// A user counts as logged in when the application holds a user info object; the token is
		// cached as a side effect, and initHttp and the confirm button rely on it.
		if (WlApplication.instance.getUserInfo() != null) {
			token = WlApplication.instance.getUserInfo().getNewToken();
			return true;
		} else {
			return false;
		}
	}

	
	/**
	 * 装载
	 */
	private void initList(){
		// The order of these adds fixes which server entry each tag shows and which entry a click
		// on it opens.
		HotList.add(tv_hot1);
		HotList.add(tv_hot2);
		HotList.add(tv_hot3);
		HotList.add(tv_hot4);
		HotList.add(tv_hot5);
		HotList.add(tv_hot6);
		HotList.add(tv_hot7);
		HotList.add(tv_hot8);
		HotList.add(tv_hot9);
		HotList.add(tv_hot10);
		
		HistroyList.add(tv_history1);
		HistroyList.add(tv_history2);
		HistroyList.add(tv_history3);
		HistroyList.add(tv_history4);
		HistroyList.add(tv_history5);
		HistroyList.add(tv_history6);
		HistroyList.add(tv_history7);
		HistroyList.add(tv_history8);
		HistroyList.add(tv_history9);
		HistroyList.add(tv_history10);
		for(int i = 0;i<10;i++){//数据到达前不显示，免得点到空标签
			HotList.get(i).setVisibility(View.GONE);
			HistroyList.get(i).setVisibility(View.GONE);
		}
	}

	
	/**
	 * 请求网络
	 */
	private void initHttp() {
		// Hot terms are sent without a token, so this request runs whether or not a user is logged
		// in; its failure and no-data callbacks do nothing, leaving every hot tag hidden.
		xHttpUtils.getInstance().doNewGet(this,
				"http://shop.example/home/port/hotSeek", null,
				new IOAuthCallBack() {

					@Override
					public void getIOAuthNOdata(int status) {

					}

					@Override
					public void getIOAuthFailed(String str) {

					}

					@Override
					public void getIOAuthCallBack(String str) {
						// Expects a JSON array of HotBean. For example, 3 items fill tags 0 to 2
						// and hide tags 3 to 9, while items past the tenth get no tag.
						hotBeanList = JSON.parseArray(str, HotBean.class);
						for(int i = 0;i<HotList.size();i++){
							if(i<hotBeanList.size()){
								HotList.get(i).setText(hotBeanList.get(i).getDesignation());
								HotList.get(i).setVisibility(View.VISIBLE);
								// Only terms that received a tag are added to the autocomplete
								// suggestions, so at most ten are added per response.
								mOriginalValues.add(hotBeanList.get(i).getDesignation());
							}else{
								HotList.get(i).setText("");
								HotList.get(i).setVisibility(View.GONE);
							}
						}
					}
				});
		
		// isUser also sets token, so it has to run before the params below are built.
		if(isUser()){
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", token);
		xHttpUtils.getInstance().doNewGetDis(context,
				"http://shop.example/home/port/historyRecord", params,
				new IOAuthCallBack() {

					@Override
					public void getIOAuthNOdata(int status) {
						// Status -1 blanks and hides all ten history tags; any other no-data
						// status leaves the tags as they were.
						if(status==-1){
							for(int i = 0;i<10;i++){
								HistroyList.get(i).setText("");
								HistroyList.get(i).setVisibility(View.GONE);
							}
						}
					}

					@Override
					public void getIOAuthFailed(String str) {

					}

					@Override
					public void getIOAuthCallBack(String str) {
						// Uses the same layout as the hot list: entry i fills tag i, and the
						// remaining tags up to ten are blanked and hidden.
						historyBeanList = JSON.parseArray(str,
								HotBean.class);
						for(int i = 0;i<HistroyList.size();i++){
							if(i<historyBeanList.size()){
								HistroyList.get(i).setText(historyBeanList.get(i).getDesignation());
								HistroyList.get(i).setVisibility(View.VISIBLE);
							}else{
								HistroyList.get(i).setText("");
								HistroyList.get(i).setVisibility(View.GONE);
							}
						}
					}
				});
		}else{
			// With no user, history stays hidden and no history request is made.
			for(int i = 0;i<HistroyList.size();i++){
				HistroyList.get(i).setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Handles both the back arrow and the confirm button through the view id.
	 */
	@OnClick({R.id.iv_search_back,R.id.btu_search_confirm})
	public void OnClikc(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.iv_search_back:
			onBackPressed();
			break;
		case R.id.btu_search_confirm:
			// The text is read once and used for both the record request and the intent, so both
			// carry the same term; an empty box still opens the result screen, with an empty
			// goodsName.
			Editable search = et_search_search.getText();
			// token is set only if isUser found a user during initHttp, so a login that happens
			// after this screen opened is not seen here.
			if (token != null) {
				RequestParams params = new RequestParams();
				params.addQueryStringParameter("token", token);
				params.addQueryStringParameter("designation", search.toString());
				// Every callback is empty, so the result screen opens whether or not recording
				// succeeds, and without waiting for it.
				xHttpUtils.getInstance().doGetWrite(
						"http://shop.example/home/port/recordSeek",
						params, new IOAuthCallBack() {

							@Override
							public void getIOAuthNOdata(int status) {

							}

							@Override
							public void getIOAuthFailed(String str) {

							}

							@Override
							public void getIOAuthCallBack(String str) {

							}
						});
			}
			// The result screen takes the search term from the goodsName extra.
			intent = new Intent(context, SearchResultActivity.class);
			intent.putExtra("goodsName", search.toString());
			startActivity(intent);
			// Registers this activity with the application after starting the result screen; every
			// tag listener below does the same.
			WlApplication.instance.addActivity(context);
			// Applies a fade in and fade out between this screen and the result screen.
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			break;
		}
	}

	/**
	 * Each listener reads its bean by a fixed index at click time. A tag becomes visible only when
	 * that index exists in the parsed list, so a hidden tag cannot be clicked before its data is
	 * there.
	 */
	private void initOnClick(){
		//热搜点击事件集合
		HotList.get(0).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(SearchActivity.this,
						SearchResultActivity.class);
				// Reads the designation when clicked, so it matches the text the hot callback put
				// on tag 0.
				String goodsName = hotBeanList.get(0).getDesignation();
				intent.putExtra("goodsName", goodsName);
				startActivity(intent);
				WlApplication.instance.addActivity(context);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});
		HotList.get(1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(SearchActivity.this,
						SearchResultActivity.class);
				// Index 1 here matches tv_hot2, the second entry of the hot response.
				String goodsName = hotBeanList.get(1).getDesignation();
				intent.putExtra("goodsName", goodsName);
				startActivity(intent);
				WlApplication.instance.addActivity(context);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});
		HotList.get(2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(SearchActivity.this,
						SearchResultActivity.class);
				// Each following hot listener repeats the pattern with its own index, up to 9.
				String goodsName = hotBeanList.get(2).getDesignation();
				intent.putExtra("goodsName", goodsName);
				startActivity(intent);
				WlApplication.instance.addActivity(context);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});
		HotList.get(3).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(SearchActivity.this,
						SearchResultActivity.class);
				String goodsName = hotBeanList.get(3).getDesignation();
				intent.putExtra("goodsName", goodsName);
				startActivity(intent);
				WlApplication.instance.addActivity(context);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});
		HotList.get(4).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(SearchActivity.this,
						SearchResultActivity.class);
				String goodsName = hotBeanList.get(4).getDesignation();
				intent.putExtra("goodsName", goodsName);
				startActivity(intent);
				WlApplication.instance.addActivity(context);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});
		HotList.get(5).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(SearchActivity.this,
						SearchResultActivity.class);
				String goodsName = hotBeanList.get(5).getDesignation();
				intent.putExtra("goodsName", goodsName);
				startActivity(intent);
				WlApplication.instance.addActivity(context);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});
		HotList.get(6).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(SearchActivity.this,
						SearchResultActivity.class);
				String goodsName = hotBeanList.get(6).getDesignation();
				intent.putExtra("goodsName", goodsName);
				startActivity(intent);
				WlApplication.instance.addActivity(context);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});
		HotList.get(7).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(SearchActivity.this,
						SearchResultActivity.class);
				String goodsName = hotBeanList.get(7).getDesignation();
				intent.putExtra("goodsName", goodsName);
				startActivity(intent);
				WlApplication.instance.addActivity(context);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});
		HotList.get(8).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(SearchActivity.this,
						SearchResultActivity.class);
				String goodsName = hotBeanList.get(8).getDesignation();
				intent.putExtra("goodsName", goodsName);
				startActivity(intent);
				WlApplication.instance.addActivity(context);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});
		// The last hot tag uses index 9, which matches the tenth and last hot entry that receives
		// a tag.
		HotList.get(9).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(SearchActivity.this,
						SearchResultActivity.class);
				String goodsName = hotBeanList.get(9).getDesignation();
				intent.putExtra("goodsName", goodsName);
				startActivity(intent);
				WlApplication.instance.addActivity(context);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});
		//历史记录点击事件集合
		HistroyList.get(0).setOnClickListener(new View.OnClickListener() {
			// History tags mirror the hot ones but read historyBeanList, which exists only after a
			// successful history response.
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(SearchActivity.this,
						SearchResultActivity.class);
				
				// Passes the designation of history entry 0, the same text the history callback
				// put on tv_history1.
				intent.putExtra("goodsName", historyBeanList.get(0).getDesignation());
				startActivity(intent);
				WlApplication.instance.addActivity(context);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});
		HistroyList.get(1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(SearchActivity.this,
						SearchResultActivity.class);
				
				intent.putExtra("goodsName", historyBeanList.get(1).getDesignation());
				startActivity(intent);
				WlApplication.instance.addActivity(context);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});
		HistroyList.get(2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(SearchActivity.this,
						SearchResultActivity.class);
				
				intent.putExtra("goodsName", historyBeanList.get(2).getDesignation());
				startActivity(intent);
				WlApplication.instance.addActivity(context);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});
		HistroyList.get(3).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(SearchActivity.this,
						SearchResultActivity.class);
				
				intent.putExtra("goodsName", historyBeanList.get(3).getDesignation());
				startActivity(intent);
				WlApplication.instance.addActivity(context);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});
		HistroyList.get(4).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(SearchActivity.this,
						SearchResultActivity.class);
				
				intent.putExtra("goodsName", historyBeanList.get(4).getDesignation());
				startActivity(intent);
				WlApplication.instance.addActivity(context);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});
		HistroyList.get(5).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(SearchActivity.this,
						SearchResultActivity.class);
				
				intent.putExtra("goodsName", historyBeanList.get(5).getDesignation());
				startActivity(intent);
				WlApplication.instance.addActivity(context);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});
		HistroyList.get(6).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(SearchActivity.this,
						SearchResultActivity.class);
				
				intent.putExtra("goodsName", historyBeanList.get(6).getDesignation());
				startActivity(intent);
				WlApplication.instance.addActivity(context);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});
		HistroyList.get(7).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(SearchActivity.this,
						SearchResultActivity.class);
				
				intent.putExtra("goodsName", historyBeanList.get(7).getDesignation());
				startActivity(intent);
				WlApplication.instance.addActivity(context);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});
		HistroyList.get(8).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(SearchActivity.this,
						SearchResultActivity.class);
				
				intent.putExtra("goodsName", historyBeanList.get(8).getDesignation());
				startActivity(intent);
				WlApplication.instance.addActivity(context);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});
		HistroyList.get(9).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(SearchActivity.this,
						SearchResultActivity.class);
				
				// The last history tag uses index 9, which matches the tenth history entry.
				intent.putExtra("goodsName", historyBeanList.get(9).getDesignation());
				startActivity(intent);
				WlApplication.instance.addActivity(context);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});
	}
}
