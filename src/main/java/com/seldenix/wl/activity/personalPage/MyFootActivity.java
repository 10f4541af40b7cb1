/*
 * Lists the user's browsing footprints in a two-column grid with pull-to-refresh and
 * push-to-load-more paging. onCreate wires the toolbar, adapter and refresh listeners in
 * InitEvent, then loads the first page in InitData, and both run only after isUser finds a stored
 * user. The paging state lives in currPage and totalPage: InitData asks for the next page only
 * while currPage is below totalPage, and each reply overwrites both counters and hands its "root"
 * items to the adapter. A refresh resets currPage and clears the list before reloading, and
 * tapping an item opens ProductDetailActivity with that item's goodsId.
 */
package com.seldenix.wl.activity.personalPage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.seldenix.wl.R;
import com.seldenix.wl.activity.ProductDetailActivity;
import com.seldenix.wl.activity.bean.BaseActivity;
import com.seldenix.wl.activity.loginRegister.LoginActivity;
import com.seldenix.wl.adapter.MyFootRecycleViewAdapter;
import com.seldenix.wl.api.WlApplication;
import com.seldenix.wl.entity.FootBean;
import com.seldenix.wl.entity.UserInfo;
import com.seldenix.wl.tools.IOAuthCallBack;
import com.seldenix.wl.tools.xHttpUtils;
import com.seldenix.wl.widget.SuperSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的足迹
 */
public class MyFootActivity extends BaseActivity {
	@ViewInject(R.id.toolbar_title)
	private TextView mtoolbar_title;
	@ViewInject(R.id.toolbar)
	private Toolbar mtoolbar;
	@ViewInject(R.id.myfoot_recycler)
	private RecyclerView myfoot_recycler;
	@ViewInject(R.id.myfoot_sflayout)
	private SuperSwipeRefreshLayout myfoot_sflayout;

	/**
	 * Header widgets, assigned in createHeaderView and updated by the pull listener.
	 */
	private ImageView imageView;
	private TextView textView;
	private ProgressBar progressBar;
	
	/**
	 * Footer widgets, assigned in createFooterView and updated by the push listener.
	 */
	private ImageView footerImageView;
	private TextView footerTextView;
	private ProgressBar footerProgressBar;

	private UserInfo userinfo;
	private Activity context;
	private String token;
	/**
	 * Built over the same list instance that switchID reads and the refresh step clears.
	 */
	MyFootRecycleViewAdapter mfAdapter;
	private List<FootBean> list=new ArrayList<FootBean>();
	/**
	 * Starting at page 0 of 1 lets the first InitData call pass its page check and request page 1.
	 */
	private int totalPage = 1;
	private int currPage = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myfoot);
		ViewUtils.inject(this);
		context = this;
		if(isUser()){
			InitEvent();
			InitData();
		}
		
	}

	/**
	 * 初始化标题栏、列表及刷新监听
	 */
	private void InitEvent() {
		mtoolbar.setNavigationIcon(R.drawable.ic_back_black);
		mtoolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		mtoolbar_title.setText("我的足迹");

		mfAdapter = new MyFootRecycleViewAdapter(list,context);
		myfoot_recycler.setAdapter(mfAdapter);

		// Two columns, vertical scrolling, not reversed.
		final GridLayoutManager glm = new GridLayoutManager(this, 2,GridLayoutManager.VERTICAL,false);
		mfAdapter .setOnItemClickLitener(new MyFootRecycleViewAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(View view, int postion) {
				switchID(view,postion);
			}
		});
		myfoot_recycler.setLayoutManager(glm);


		// The header and footer views must be created before any listener fires, because the
		// listeners use the widget fields these methods assign.
		myfoot_sflayout.setHeaderView(createHeaderView());
		myfoot_sflayout.setFooterView(createFooterView());
		myfoot_sflayout.setTargetScrollWithLayout(true);
		myfoot_sflayout.setDefaultCircleProgressColor(Color.parseColor("#ff33b5e5"));
		myfoot_sflayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
			@Override
			public void onRefresh() {
				textView.setText("正在刷新");
				imageView.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);

				// The reload waits 2000 ms, and the spinner stops right after InitData returns.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// Resetting to 0 makes InitData ask for page 1 again; totalPage keeps the
						// last server value, so it must be above 0 for the reload to send a
						// request.
						currPage=0;
						if (list != null && !list.isEmpty()) {
							list.clear();
							mfAdapter.notifyDataSetChanged();
						}
						InitData();
						myfoot_sflayout.setRefreshing(false);
						progressBar.setVisibility(View.GONE);
					}
				}, 2000);
			}

			@Override
			public void onPullDistance(int distance) {
			}

			@Override
			public void onPullEnable(boolean enable) {
				// When releasing would trigger a refresh, the text says so and the arrow turns 180
				// degrees; otherwise it returns to 0.
				textView.setText(enable ? "松开刷新" : "下拉刷新");
				imageView.setVisibility(View.VISIBLE);
				imageView.setRotation(enable ? 180 : 0);
			}
		});

		myfoot_sflayout.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
			@Override
			public void onLoadMore() {
				footerTextView.setText("正在加载...");
				footerImageView.setVisibility(View.GONE);
				footerProgressBar.setVisibility(View.VISIBLE);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// Each load-more calls InitData, which sends nothing once every page has
						// been loaded, and the footer is still reset after the delay.
						InitData();
						footerImageView.setVisibility(View.VISIBLE);
						footerProgressBar.setVisibility(View.GONE);
						myfoot_sflayout.setLoadMore(false);

					}
				}, 2000);
			}

			@Override
			public void onPushDistance(int i) {

			}

			@Override
			public void onPushEnable(boolean b) {
				footerTextView.setText(b ? "松开加载" : "上拉加载");
				footerImageView.setVisibility(View.VISIBLE);
				// The footer arrow rotates the opposite way from the header: 0 when releasing
				// would load, 180 otherwise.
				footerImageView.setRotation(b ? 0 : 180);
			}
		});

	}

	/**
	 * 加载数据
	 */
	private void InitData() {
		// The post-increment compares first and then adds one. With currPage 1 and totalPage 3, 1
		// < 3 passes and page 2 is requested. With currPage 3 and totalPage 3 the check fails and
		// no request goes out, but currPage still becomes 4.
		if (currPage++ < totalPage) {
			RequestParams parmas = new RequestParams();
			parmas.addQueryStringParameter("token", token);
			parmas.addQueryStringParameter("page", currPage + "");
			xHttpUtils.getInstance().doNewGet(context, "http://shop.example/home/Footprint/begin", parmas, new IOAuthCallBack() {
				@Override
				public void getIOAuthCallBack(String result) {
					JSONObject js = JSONObject.parseObject(result);
					// The server's values replace the local counters, so the reply sets the page
					// number used by the next load.
					currPage = js.getInteger("currPage");
					totalPage = js.getInteger("totalPage");
					JSONArray jsonArray = js.getJSONArray("root");
					// This local list shadows the field, and the parsed items reach the screen
					// only through the adapter's addMoreItem.
					List<FootBean> list = JSON.parseArray(jsonArray.toString(), FootBean.class);
					mfAdapter.addMoreItem(list);					
				}
				@Override
				public void getIOAuthNOdata(int status) {

				}

				@Override
				public void getIOAuthFailed(String result) {

				}
			});
		}

	}

	/**
	 * 跳转界面
	 */
	private void switchID(View view, int postion) {
		Intent intent=new Intent(context,ProductDetailActivity.class);
		// The position is used as an index into the field list, so it has to match the items the
		// adapter shows.
		intent.putExtra("goodsId", list.get(postion).getGoodsId());
		WlApplication.instance.addActivity(context);
		startActivity(intent);
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	/**
	 * 判断是否登录
	 */
	private boolean isUser() {
		boolean loggedIn = false;
		// Stores the UserInfo in the field as well as caching the token; without a user it opens
		// LoginActivity, registers this activity and returns false.
		userinfo=WlApplication.instance.getUserInfo();
		if (userinfo!=null) {
			loggedIn=true;
			token=userinfo.getNewToken();
		}else {
			context.startActivity(new Intent(context, LoginActivity.class));
			WlApplication.instance.addActivity(this);
		}
		return loggedIn;
	}
	
	private View createFooterView(){
		// Inflated with the refresh layout's context and no parent; it starts with the arrow
		// visible and the spinner hidden.
		View footerView = LayoutInflater.from(myfoot_sflayout.getContext()).inflate(R.layout.layout_footer, null);
		footerProgressBar = (ProgressBar) footerView.findViewById(R.id.footer_pb_view);
		footerImageView = (ImageView) footerView.findViewById(R.id.footer_image_view);
		footerTextView = (TextView) footerView.findViewById(R.id.footer_text_view);
		footerProgressBar.setVisibility(View.GONE);
		footerImageView.setVisibility(View.VISIBLE);
		footerImageView.setImageResource(R.drawable.down_arrow);
		footerTextView.setText("上拉加载更多...");
		return footerView;
		
	}
	
	private View createHeaderView(){
		View headView=LayoutInflater.from(myfoot_sflayout.getContext()).inflate(R.layout.layout_head, null);
		progressBar = (ProgressBar) headView.findViewById(R.id.pb_view);
		textView = (TextView) headView.findViewById(R.id.text_view);
		textView.setText("下拉刷新");
		imageView = (ImageView) headView.findViewById(R.id.image_view);
		imageView.setVisibility(View.VISIBLE);
		imageView.setImageResource(R.drawable.down_arrow);
		progressBar.setVisibility(View.GONE);
		return headView;
	}
}
