/*
 * Shows goods matching one of three intent extras (goodsName, position as catId, brandId) in a
 * RecyclerView that switches between a one-column list and a two-column grid, with tabs for
 * comprehensive, sales, price order and a price-range filter. onCreate sets up the swipe layout's
 * footer and load-more listener, reads the extras and selects the comprehensive tab. That tab's
 * Init call sends the first-page request and attaches the price and filter handlers for whichever
 * extras are non-null. A first-page response sets the field type (1 or 2 for the two price orders,
 * 3 for comprehensive, 4 for the filter), and RefreshList later reads type to fetch the next page
 * with the same parameters. currentPage, totalPage, goodsList, priceStart and priceEnd are shared
 * by all these callbacks, so later pages depend on the request that answered last.
 */
package com.seldenix.wl.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.seldenix.wl.R;
import com.seldenix.wl.activity.bean.BaseActivity;
import com.seldenix.wl.adapter.GoodsGridAdapter;
import com.seldenix.wl.adapter.GoodsVerticalAdapter;
import com.seldenix.wl.api.WlApplication;
import com.seldenix.wl.api.interFace.OnComfirmClickListener;
import com.seldenix.wl.dialog.ChoosePriceFragment;
import com.seldenix.wl.entity.GoodsBeanInfo;
import com.seldenix.wl.tools.IOAuthCallBack;
import com.seldenix.wl.tools.xHttpUtils;
import com.seldenix.wl.widget.SuperSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果
 * 
 */
public class SearchResultActivity extends BaseActivity {

	/**
	 * Fields marked with ViewInject stay null until ViewUtils.inject runs in onCreate, so no view
	 * may be touched before that call.
	 */
	@ViewInject(R.id.et_searchResult_search)
	private EditText et_searchResult_search;

	@ViewInject(R.id.iv_searchResult_back)
	private ImageView searchResultBack;

	@ViewInject(R.id.rl_search_relation)
	private RelativeLayout rl_search_relation;

	@ViewInject(R.id.rl_search_price)
	private RelativeLayout rl_search_price;

	@ViewInject(R.id.tv_search_comprehensive)
	private TextView tv_search_comprehensive;

	@ViewInject(R.id.tv_search_sales)
	private TextView tv_search_sales;

	@ViewInject(R.id.tv_search_price)
	private TextView tv_search_price;

	@ViewInject(R.id.tv_search_screening)
	private TextView tv_search_screening;

	@ViewInject(R.id.iv_search_relation)
	private ImageView iv_search_relation;

	@ViewInject(R.id.iv_search_low)
	private ImageView iv_search_low;

	@ViewInject(R.id.iv_search_high)
	private ImageView iv_search_high;

	@ViewInject(R.id.searchResult_RecyclerView)
	private RecyclerView mRecyclerView;

	@ViewInject(R.id.ll_no_searchGoods)
	private LinearLayout ll_no_searchGoods;

	@ViewInject(R.id.btu_searchResult_confirm)
	private Button btu_searchResult_confirm;

	@ViewInject(R.id.searchResult_sflayout)
	private SuperSwipeRefreshLayout searchResult_sflayout;
	// 底部布局
	private ProgressBar footerProgressBar;
	/**
	 * Created in createFooterView and changed by the load-more listener to show the pull, release
	 * and loading states.
	 */
	private ImageView footerImageView;
	private TextView footerTextView;

	/**
	 * Vadapter is rebuilt every time the list is shown and Gadapter every time the grid is shown;
	 * RefreshList appends to whichever one matches the current layout manager.
	 */
	private GoodsVerticalAdapter Vadapter; // 线性适配器
	private GoodsGridAdapter Gadapter; // 网格适配器
	/**
	 * Items currently shown; item clicks read goodsId from it by position. The comprehensive
	 * loaders append to it after selectID clears it, while the price and filter callbacks replace
	 * the whole list.
	 */
	private List<GoodsBeanInfo> goodsList = new ArrayList<GoodsBeanInfo>();
	/**
	 * Holds the most recently parsed page before it is appended to goodsList or passed to an
	 * adapter.
	 */
	private List<GoodsBeanInfo> goodsRefreshList = new ArrayList<GoodsBeanInfo>();
	/**
	 * Parity picks the next layout: even switches to the grid, odd switches back to the list.
	 * Price and filter results reset it to 0 because they always show the list.
	 */
	private int layoutIndex = 0; // 线性和网格切换
	/**
	 * Parity picks the next price order: counts 0, 2, 4 request orderBy 2 and odd counts request
	 * orderBy 1. It is incremented after every price click.
	 */
	private int priceIndex = 0; // 价格的排序索引

	/**
	 * Read from the intent extra named position. Each of catId, goodsName and brandId that is
	 * non-null gets its own first-page request and its own load-more call.
	 */
	private String catId = null; // 商品种类id
	private String goodsName = null; // 商品名字搜索
	private String brandId = null;
	/**
	 * Last page loaded; RefreshList increments it before comparing it with totalPage.
	 */
	private int currentPage = 0; // 当前页数
	/**
	 * Set only by the comprehensive first-page responses; price and filter loads leave it as it
	 * was.
	 */
	private int totalPage = 1; // 总页数

	private Activity context;

	private Dialog mDialog;

	/**
	 * Filled when the filter dialog is confirmed, and sent again by RefreshList case 4 for later
	 * pages.
	 */
	private String priceStart;// 最小价格
	private String priceEnd;// 最大价格

	private String text = null;
	/**
	 * Tells RefreshList which query to repeat: 1 is orderBy 2, 2 is orderBy 1, 3 has no sort, 4 is
	 * the price range. Each loader sets it once its response arrives.
	 */
	private int type;// 回调加载数据的方法

	/**
	 * Order matters here. Views must be injected before use, the footer must exist before the
	 * load-more listener writes to it, and the extras must be read before selectID, because the
	 * first load reads catId, goodsName and brandId.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_result);
		ViewUtils.inject(this);
		context = this;

		// init footer
		searchResult_sflayout.setFooterView(createFooterView());
		searchResult_sflayout.setTargetScrollWithLayout(true);
		searchResult_sflayout
				.setDefaultCircleProgressColor(Color.parseColor("#ff33b5e5"));
		searchResult_sflayout
				.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {

					@Override
					public void onRefresh() {

						// Pull-to-refresh only hides the spinner after two seconds; it does not
						// reload any data.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								searchResult_sflayout.setRefreshing(false);

							}
						}, 2000);
					}

					@Override
					public void onPullDistance(int distance) {

					}

					@Override
					public void onPullEnable(boolean enable) {

					}
				});
		// listener
		searchResult_sflayout
				.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {

					// Called as the push crosses the release point. When enabled it shows the
					// release text with the arrow at 0°; otherwise it shows the pull text with the
					// arrow turned 180°.
					@Override
					public void onPushEnable(boolean enable) {
						footerTextView.setText(enable ? "松开加载" : "上拉加载");
						footerImageView.setVisibility(View.VISIBLE);
						footerImageView.setRotation(enable ? 0 : 180);
					}

					@Override
					public void onPushDistance(int distance) {
					}

					@Override
					public void onLoadMore() {
						// Puts the footer in its loading state, with the arrow hidden and the
						// progress bar shown, until the delayed task restores them.
						footerTextView.setText("正在加载...");
						footerImageView.setVisibility(View.GONE);
						footerProgressBar.setVisibility(View.VISIBLE);

						// After two seconds the footer is reset and the next page is requested for
						// each non-null extra. With two extras set, two page requests go out and
						// currentPage advances twice.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {

								footerImageView.setVisibility(View.VISIBLE);
								footerProgressBar.setVisibility(View.GONE);

								// Ends the load-more state before any request is made, so the
								// footer closes even when no further page is fetched.
								searchResult_sflayout.setLoadMore(false);
								if (!TextUtils.equals(catId, null)) {
									RefreshList(
											"catId",
											catId,
											"http://shop.example/home/port2/goodsList");

								}
								if (!TextUtils.equals(goodsName, null)) {
									RefreshList(
											"goodsName",
											goodsName,
											"http://shop.example/home/port/goodsSeek");
								}
								if (!TextUtils.equals(brandId, null)) {
									RefreshList(
											"brandId",
											brandId,
											"http://shop.example/home/port2/goodsList");
								}
							}
						}, 2000);
					}
				});

		// An extra missing from the intent yields null, which skips every request branch for that
		// key.
		goodsName = getIntent().getStringExtra("goodsName");
		catId = getIntent().getStringExtra("position");
		brandId = getIntent().getStringExtra("brandId");

		// Selecting the comprehensive tab in code performs the first load.
		selectID(R.id.tv_search_comprehensive);
	}

	/**
	 * Inflates the footer with a null parent and caches its progress bar, arrow and text so the
	 * load-more listener can change them. It starts with the arrow pointing down and the progress
	 * bar hidden.
	 */
	private View createFooterView() {
		View footerView = LayoutInflater.from(
				searchResult_sflayout.getContext()).inflate(
				R.layout.layout_footer, null);
		footerProgressBar = (ProgressBar) footerView
				.findViewById(R.id.footer_pb_view);
		footerImageView = (ImageView) footerView
				.findViewById(R.id.footer_image_view);
		footerTextView = (TextView) footerView
				.findViewById(R.id.footer_text_view);
		footerProgressBar.setVisibility(View.GONE);
		footerImageView.setVisibility(View.VISIBLE);
		footerImageView.setImageResource(R.drawable.down_arrow);
		footerTextView.setText("上拉加载更多...");
		return footerView;
	}

	/**
	 * Sends the first-page request for each non-null extra and binds the price and filter tabs to
	 * that extra's key and URL. When several extras are set, each later initButton call replaces
	 * the earlier listeners, so those tabs use brandId if present, otherwise goodsName, otherwise
	 * catId.
	 */
	private void Init() {
		if (!TextUtils.equals(catId, null)) {
			initHttp();
			initButton(
					"catId",
					catId,
					"http://shop.example/home/port2/goodsList");
		}
		if (!TextUtils.equals(goodsName, null)) {
			initSearch();
			initButton(
					"goodsName",
					goodsName,
					"http://shop.example/home/port/goodsSeek");
		}
		if (!TextUtils.equals(brandId, null)) {
			initbrand();
			initButton(
					"brandId",
					brandId,
					"http://shop.example/home/port2/goodsList");
		}

	}

	/**
	 * Only back, the search box and the two sort tabs arrive here; the price, filter and layout
	 * buttons get their listeners in initButton and RecyclerViewData.
	 */
	@OnClick({ R.id.iv_searchResult_back, R.id.et_searchResult_search,
			R.id.tv_search_comprehensive, R.id.tv_search_sales })
	public void onClick(View v) {
		selectID(v.getId());
	}

	/**
	 * Resets every tab color first, so any click, including back and search, clears the current
	 * highlight.
	 */
	private void selectID(int id) {
		AllResetColor();
		switch (id) {
		case R.id.iv_searchResult_back:
			onBackPressed();
			break;
		case R.id.et_searchResult_search:
			startToActivity(context, SearchActivity.class);
			break;
		// 综合
		case R.id.tv_search_comprehensive: {
			tv_search_comprehensive.setTextColor(Color.parseColor("#f3592d"));
			// Comprehensive sets type 3 and restarts at page 1. It empties goodsList so the Init
			// responses append to an empty list, then registers the layout toggle again.
			type = 3;
			/* 刷新数据 */
			currentPage = 1;
			goodsList.clear();
			Init();
			RecyclerViewData();
			iv_search_relation.setImageResource(R.drawable.grid);
		}
			break;
		// 销量最高
		case R.id.tv_search_sales:
			// Sales sends the same requests as comprehensive; only the highlighted tab is
			// different.
			tv_search_sales.setTextColor(Color.parseColor("#f3592d"));
			type = 3;
			/* 刷新数据 */
			currentPage = 1;
			goodsList.clear();
			Init();
			RecyclerViewData();
			iv_search_relation.setImageResource(R.drawable.grid);
			break;
		}
	}

	/**
	 * Binds the price-order and price-filter tabs to one query key, its value and a URL. Each
	 * click sends a page 1 request, and the callback sets type so load-more keeps the same order
	 * or range.
	 */
	private void initButton(final String key, final String name,
			final String url) {
		tv_search_price.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AllResetColor();
				// Example: first click, priceIndex 0 gives orderBy 2, a red low arrow and type 1;
				// second click, 1 gives orderBy 1, a red high arrow and type 2; the third click
				// goes back to orderBy 2.
				switch (priceIndex % 2) {

				case 0:
					tv_search_price.setTextColor(Color.parseColor("#f3592d"));
					iv_search_low.setImageResource(R.drawable.low_red);
					iv_search_high.setImageResource(R.drawable.high_grey);
					// 执行网络请求
					RequestParams Rparams = new RequestParams();
					Rparams.addQueryStringParameter(key, name);
					Rparams.addQueryStringParameter("page", "1");
					Rparams.addQueryStringParameter("orderBy", "2");
					// Uses doNewGet and reads root from the top level of the response, whereas the
					// first-page loaders read it under data.
					xHttpUtils.getInstance().doNewGet(context, url, Rparams,
							new IOAuthCallBack() {

								@Override
								public void getIOAuthCallBack(String result) {
									mRecyclerView.setVisibility(View.VISIBLE);
									ll_no_searchGoods.setVisibility(View.GONE);

									JSONObject jsonObject = JSONObject
											.parseObject(result);
									currentPage = 1;

									JSONArray root = jsonObject
											.getJSONArray("root");

									// Replaces goodsList instead of appending to it, so the item
									// click handlers index into the new result.
									goodsList = JSON.parseArray(
											root.toString(),
											GoodsBeanInfo.class);

									// The result is always shown as a list, so the grid icon is
									// restored and layoutIndex is reset to 0.
									mRecyclerView
											.setLayoutManager(new LinearLayoutManager(
													context));
									Vadapter = new GoodsVerticalAdapter(
											goodsList, context);
									mRecyclerView.setAdapter(Vadapter);
									Vadapter.notifyDataSetChanged();
									initVadapter();
									iv_search_relation
											.setImageResource(R.drawable.grid);
									layoutIndex = 0;
									type = 1;

								}

								@Override
								public void getIOAuthFailed(String result) {
								}

								@Override
								public void getIOAuthNOdata(int status) {
									// Status -1 shows the empty-result layout in place of the
									// list.
									if (status == -1) {
										mRecyclerView.setVisibility(View.GONE);
										ll_no_searchGoods
												.setVisibility(View.VISIBLE);
									}
								}
							});
					break;
				case 1:
					tv_search_price.setTextColor(Color.parseColor("#f3592d"));
					iv_search_low.setImageResource(R.drawable.low_grey);
					iv_search_high.setImageResource(R.drawable.high_red);
					// 执行网络请求
					RequestParams Rparams1 = new RequestParams();
					Rparams1.addQueryStringParameter(key, name);
					Rparams1.addQueryStringParameter("page", "1");
					Rparams1.addQueryStringParameter("orderBy", "1");
					xHttpUtils.getInstance().doNewGet(context, url, Rparams1,
							new IOAuthCallBack() {

								@Override
								public void getIOAuthCallBack(String result) {
									JSONObject jsonObject = JSONObject
											.parseObject(result);
									currentPage = 1;
									mRecyclerView.setVisibility(View.VISIBLE);
									ll_no_searchGoods.setVisibility(View.GONE);
									JSONArray root = jsonObject
											.getJSONArray("root");

									goodsList = JSON.parseArray(
											root.toString(),
											GoodsBeanInfo.class);

									mRecyclerView
											.setLayoutManager(new LinearLayoutManager(
													context));
									Vadapter = new GoodsVerticalAdapter(
											goodsList, context);
									mRecyclerView.setAdapter(Vadapter);
									Vadapter.notifyDataSetChanged();
									initVadapter();
									iv_search_relation
											.setImageResource(R.drawable.grid);
									layoutIndex = 0;
									type = 2;
								}

								@Override
								public void getIOAuthFailed(String result) {
								}

								@Override
								public void getIOAuthNOdata(int status) {
									if (status == -1) {
										mRecyclerView.setVisibility(View.GONE);
										ll_no_searchGoods
												.setVisibility(View.VISIBLE);
									}
								}
							});
					break;
				}
				// Incremented after either branch, so the next click requests the other order.
				priceIndex++;
			}
		});

		// Opens the price-range dialog; nothing is requested until its confirm button is pressed.
		tv_search_screening.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AllResetColor();
				tv_search_screening.setTextColor(Color.parseColor("#f3592d"));

				final ChoosePriceFragment choosePriceFragment = new ChoosePriceFragment(
						context);
				choosePriceFragment.show(getSupportFragmentManager(),
						"choosePriceFragment");
				// 传参数
				choosePriceFragment
						.setOnComfirmClickListener(new OnComfirmClickListener() {

							@Override
							public void onComfirmClickListener(View view) {
								// The bounds are kept in fields because RefreshList case 4 sends
								// them again for later pages.
								priceStart = choosePriceFragment.getLowPrice();
								priceEnd = choosePriceFragment.getHighPrice();
								RequestParams Rparams = new RequestParams();
								Rparams.addQueryStringParameter(key, name);
								Rparams.addQueryStringParameter("page", "1");
								Rparams.addQueryStringParameter("priceStart",
										priceStart);
								Rparams.addQueryStringParameter("priceEnd",
										priceEnd);
								xHttpUtils.getInstance().doNewGet(context, url,
										Rparams, new IOAuthCallBack() {

											@Override
											public void getIOAuthCallBack(
													String result) {
												JSONObject jsonObject = JSONObject
														.parseObject(result);
												currentPage = 1;
												// Only status 1 shows results; any other status, or
												// none, shows the empty layout.
												if (!TextUtils
														.isEmpty(jsonObject
																.getString("status"))
														&& TextUtils
																.equals(jsonObject
																		.getString("status"),
																"1")) {
													mRecyclerView
															.setVisibility(View.VISIBLE);
													ll_no_searchGoods
															.setVisibility(View.GONE);
													JSONArray root = jsonObject
															.getJSONArray("root");

													goodsList = JSON.parseArray(
															root.toString(),
															GoodsBeanInfo.class);

													mRecyclerView
															.setLayoutManager(new LinearLayoutManager(
																	context));
													Vadapter = new GoodsVerticalAdapter(
															goodsList, context);
													mRecyclerView
															.setAdapter(Vadapter);
													initVadapter();
													layoutIndex = 0;
													type = 4;
												} else {
													mRecyclerView
															.setVisibility(View.GONE);
													ll_no_searchGoods
															.setVisibility(View.VISIBLE);
												}
											}

											@Override
											public void getIOAuthFailed(
													String result) {
											}

											@Override
											public void getIOAuthNOdata(
													int status) {

											}
										});
							}
						});
			}
		});
	}

	/**
	 * Loads page 1 for the category id and appends it to goodsList, which selectID has just
	 * cleared.
	 */
	private void initHttp() {
		RequestParams rparams = new RequestParams();
		rparams.addQueryStringParameter("catId", catId);
		rparams.addQueryStringParameter("page", "1");
		xHttpUtils
				.getInstance()
				.doGet(context,
						"http://shop.example/home/port2/goodsList",
						rparams, new IOAuthCallBack() {

							@Override
							public void getIOAuthCallBack(String result) {
								JSONObject jsonObject = JSONObject
										.parseObject(result);
								// Status must be exactly 1; a missing or different status shows
								// the empty layout instead.
								if (!TextUtils
										.isEmpty(jsonObject.getString("status"))
										&& TextUtils.equals(
												jsonObject.getString("status"),
												"1")) {
									mRecyclerView.setVisibility(View.VISIBLE);
									ll_no_searchGoods.setVisibility(View.GONE);
									JSONObject js = jsonObject
											.getJSONObject("data");
									// The data object supplies the page counters used by
									// load-more. For example, with totalPage 3 and page 1,
									// RefreshList can still request pages 2 and 3.
									totalPage = js.getInteger("totalPage");
									currentPage = js.getInteger("page");
									JSONArray root = js.getJSONArray("root");
									// The parsed page is appended to goodsList, and a new list
									// adapter is then built on goodsList.
									goodsRefreshList.clear();
									goodsRefreshList = JSON.parseArray(
											root.toString(),
											GoodsBeanInfo.class);
									goodsList.addAll(goodsRefreshList);

									mRecyclerView
											.setLayoutManager(new LinearLayoutManager(
													context));
									Vadapter = new GoodsVerticalAdapter(
											goodsList, context);
									mRecyclerView.setAdapter(Vadapter);
									initVadapter();
									// type 3 makes load-more repeat this query with no sort and no
									// price range.
									type = 3;
								} else {

									mRecyclerView.setVisibility(View.GONE);
									ll_no_searchGoods
											.setVisibility(View.VISIBLE);
								}

							}

							@Override
							public void getIOAuthFailed(String result) {

							}

							@Override
							public void getIOAuthNOdata(int status) {
							}
						});
	}

	/**
	 * Same flow as initHttp, but with brandId as the query key.
	 */
	private void initbrand() {
		RequestParams rparams = new RequestParams();
		rparams.addQueryStringParameter("brandId", brandId);
		rparams.addQueryStringParameter("page", "1");
		xHttpUtils
				.getInstance()
				.doGet(context,
						"http://shop.example/home/port2/goodsList",
						rparams, new IOAuthCallBack() {

							@Override
							public void getIOAuthCallBack(String result) {
								JSONObject jso = JSONObject.parseObject(result);
								if (!TextUtils
										.isEmpty(jso.getString("status"))
										&& TextUtils.equals(
												jso.getString("status"), "1")) {
									mRecyclerView.setVisibility(View.VISIBLE);
									ll_no_searchGoods.setVisibility(View.GONE);
									JSONObject jsonObject = jso
											.getJSONObject("data");
									totalPage = jsonObject
											.getInteger("totalPage");
									currentPage = jsonObject.getInteger("page");
									JSONArray root = jsonObject
											.getJSONArray("root");
									goodsRefreshList.clear();
									goodsRefreshList = JSON.parseArray(
											root.toString(),
											GoodsBeanInfo.class);
									goodsList.addAll(goodsRefreshList);

									mRecyclerView
											.setLayoutManager(new LinearLayoutManager(
													context));
									Vadapter = new GoodsVerticalAdapter(
											goodsList, context);
									mRecyclerView.setAdapter(Vadapter);
									initVadapter();
									type = 3;
								} else {

									mRecyclerView.setVisibility(View.GONE);
									ll_no_searchGoods
											.setVisibility(View.VISIBLE);
								}
							}

							@Override
							public void getIOAuthFailed(String result) {

							}

							@Override
							public void getIOAuthNOdata(int status) {
							}
						});
	}

	/**
	 * Same flow as initHttp, sent to the name-search URL with goodsName.
	 */
	private void initSearch() {
		RequestParams rparams = new RequestParams();
		rparams.addQueryStringParameter("goodsName", goodsName);
		rparams.addQueryStringParameter("page", "1");
		xHttpUtils
				.getInstance()
				.doGet(context,
						"http://shop.example/home/port/goodsSeek",
						rparams, new IOAuthCallBack() {

							@Override
							public void getIOAuthCallBack(String result) {
								JSONObject jsonObject = JSONObject
										.parseObject(result);
								if (!TextUtils
										.isEmpty(jsonObject.getString("status"))
										&& TextUtils.equals(
												jsonObject.getString("status"),
												"1")) {
									mRecyclerView.setVisibility(View.VISIBLE);
									ll_no_searchGoods.setVisibility(View.GONE);
									JSONObject js = jsonObject
											.getJSONObject("data");
									totalPage = js.getInteger("totalPage");
									// This response names the current page currPage, while the
									// list responses call it page.
									currentPage = js.getInteger("currPage");
									JSONArray root = js.getJSONArray("root");
									goodsRefreshList.clear();
									goodsRefreshList = JSON.parseArray(
											root.toString(),
											GoodsBeanInfo.class);
									goodsList.addAll(goodsRefreshList);

									mRecyclerView
											.setLayoutManager(new LinearLayoutManager(
													context));
									Vadapter = new GoodsVerticalAdapter(
											goodsList, context);
									mRecyclerView.setAdapter(Vadapter);
									initVadapter();
									type = 3;
								} else {

									mRecyclerView.setVisibility(View.GONE);
									ll_no_searchGoods
											.setVisibility(View.VISIBLE);
								}

							}

							@Override
							public void getIOAuthFailed(String result) {

							}

							@Override
							public void getIOAuthNOdata(int status) {
							}
						});
	}

	/**
	 * Opens the product detail for the goods at the clicked position in goodsList, with a fade
	 * transition. It must run after every new Vadapter because the listener belongs to that
	 * instance.
	 */
	private void initVadapter() {

		Vadapter.setOnItemClickLitener(new GoodsVerticalAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(View view, int postion) {
				Intent intent = new Intent(SearchResultActivity.this,
						ProductDetailActivity.class);
				intent.putExtra("goodsId", goodsList.get(postion).getGoodsId());
				startActivity(intent);
				WlApplication.instance.addActivity(context);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}

		});

	}

	// 网格适配器
	private void initGadapter() {

		// Grid version of initVadapter; it must run after every new Gadapter.
		Gadapter.setOnItemClickLitener(new GoodsGridAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(View view, int postion) {
				Intent intent = new Intent(SearchResultActivity.this,
						ProductDetailActivity.class);
				intent.putExtra("goodsId", goodsList.get(postion).getGoodsId());
				startActivity(intent);
				WlApplication.instance.addActivity(context);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}

		});

	}

	/** 重置颜色 */
	private void AllResetColor() {
		// Greys every tab text and both price arrows; callers then highlight the tab they
		// selected.
		tv_search_comprehensive.setTextColor(Color.parseColor("#999999"));
		tv_search_sales.setTextColor(Color.parseColor("#999999"));
		tv_search_price.setTextColor(Color.parseColor("#999999"));
		tv_search_screening.setTextColor(Color.parseColor("#999999"));
		iv_search_high.setImageResource(R.drawable.high_grey);
		iv_search_low.setImageResource(R.drawable.low_grey);
	}

	/** 界面显示 网格和列表 */
	public void RecyclerViewData() {
		// Registers the layout toggle. It reads layoutIndex and goodsList only when clicked, so it
		// shows whatever list is current at that moment.
		rl_search_relation.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Example: layoutIndex 0 switches to the two-column grid with the vertical icon
				// and becomes 1; the next click returns to the list with the grid icon and becomes
				// 2.
				switch (layoutIndex % 2) {
				case 0:
					iv_search_relation.setImageResource(R.drawable.vertical);
					mRecyclerView.setLayoutManager(new GridLayoutManager(
							context, 2, GridLayoutManager.VERTICAL, false));
					Gadapter = new GoodsGridAdapter(goodsList, context);
					mRecyclerView.setAdapter(Gadapter);
					Gadapter.notifyDataSetChanged();
					initGadapter();
					layoutIndex++;
					break;

				case 1:
					iv_search_relation.setImageResource(R.drawable.grid);
					mRecyclerView.setLayoutManager(new LinearLayoutManager(
							context));
					Vadapter = new GoodsVerticalAdapter(goodsList, context);
					mRecyclerView.setAdapter(Vadapter);
					Vadapter.notifyDataSetChanged();
					initVadapter();
					layoutIndex++;
					break;
				}
			}
		});
	}

	/** 刷新数据 */
	public void RefreshList(final String key, final String name,
			final String url) {
		// Captured before the request, so the page is appended to the adapter that matched the
		// layout when the request was sent.
		final RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
		// Each case repeats the query that type names, adding one to currentPage first.
		switch (type) {
		// 价格由低到高
		case 1: {
			// Example: with currentPage 1 and totalPage 2, page 2 is requested. The next call
			// raises it to 3, which is above totalPage, so no request is sent.
			currentPage++;
			if (currentPage <= totalPage) {
				RequestParams rparams = new RequestParams();
				rparams.addQueryStringParameter(key, name);
				rparams.addQueryStringParameter("page", currentPage + "");
				rparams.addQueryStringParameter("orderBy", "2");
				xHttpUtils.getInstance().doGet(context, url, rparams,
						new IOAuthCallBack() {

							@Override
							public void getIOAuthCallBack(String result) {
								JSONObject jsonObject = JSONObject
										.parseObject(result);
								JSONObject jo1 = jsonObject
										.getJSONObject("data");
								JSONArray array1 = jo1.getJSONArray("root");
								if ((array1.toString()) != null) {
									goodsRefreshList.clear();
									goodsRefreshList = JSON.parseArray(
											array1.toString(),
											GoodsBeanInfo.class);
								}
								// A grid layout manager sends the page to Gadapter; any other
								// layout manager sends it to Vadapter.
								if (!(layoutManager instanceof GridLayoutManager)) {
									Vadapter.addAll(goodsRefreshList);
								}
								if (layoutManager instanceof GridLayoutManager) {
									Gadapter.addAll(goodsRefreshList);
								}
								type = 1;
							}

							@Override
							public void getIOAuthFailed(String result) {
							}

							@Override
							public void getIOAuthNOdata(int status) {
							}
						});
			}
			break;
		}
		// 价格由高到低
		case 2: {
			currentPage++;
			if (currentPage <= totalPage) {
				RequestParams rparams = new RequestParams();
				rparams.addQueryStringParameter(key, name);
				rparams.addQueryStringParameter("page", currentPage + "");
				rparams.addQueryStringParameter("orderBy", "1");
				xHttpUtils.getInstance().doGet(context, url, rparams,
						new IOAuthCallBack() {

							@Override
							public void getIOAuthCallBack(String result) {
								JSONObject jsonObject = JSONObject
										.parseObject(result);
								JSONObject jo1 = jsonObject
										.getJSONObject("data");
								JSONArray array1 = jo1.getJSONArray("root");
								if ((array1.toString()) != null) {
									goodsRefreshList.clear();
									goodsRefreshList = JSON.parseArray(
											array1.toString(),
											GoodsBeanInfo.class);
									if (!(layoutManager instanceof GridLayoutManager)) {
										Vadapter.addAll(goodsRefreshList);
									}
									if (layoutManager instanceof GridLayoutManager) {
										Gadapter.addAll(goodsRefreshList);
									}
									type = 2;
								}
							}

							@Override
							public void getIOAuthFailed(String result) {
							}

							@Override
							public void getIOAuthNOdata(int status) {
							}
						});
			}
			break;
		}
		// 综合
		case 3: {
			currentPage++;
			if (currentPage <= totalPage) {
				RequestParams rparams = new RequestParams();
				rparams.addQueryStringParameter(key, name);
				rparams.addQueryStringParameter("page", currentPage + "");
				// Passes this instead of context; onCreate made both refer to the same activity.
				xHttpUtils.getInstance().doGet(this, url, rparams,
						new IOAuthCallBack() {

							@Override
							public void getIOAuthCallBack(String result) {

								JSONObject jsonObject = JSONObject
										.parseObject(result);
								JSONObject jo1 = jsonObject
										.getJSONObject("data");
								JSONArray array1 = jo1.getJSONArray("root");
								if ((array1.toString()) != null) {
									goodsRefreshList.clear();
									goodsRefreshList = JSON.parseArray(
											array1.toString(),
											GoodsBeanInfo.class);
									if (!(layoutManager instanceof GridLayoutManager)) {
										Vadapter.addAll(goodsRefreshList);
									}
									if (layoutManager instanceof GridLayoutManager) {
										Gadapter.addAll(goodsRefreshList);
									}
									type = 3;
								}

							}

							@Override
							public void getIOAuthFailed(String result) {

							}

							@Override
							public void getIOAuthNOdata(int status) {
							}
						});
			}
			break;
		}
		// 筛选
		case 4: {
			currentPage++;
			if (currentPage <= totalPage) {
				RequestParams rparams = new RequestParams();
				rparams.addQueryStringParameter(key, name);
				rparams.addQueryStringParameter("page", currentPage + "");
				// Sends again the range chosen in the filter dialog, so later pages match page 1.
				rparams.addQueryStringParameter("priceStart", priceStart);
				rparams.addQueryStringParameter("priceEnd", priceEnd);
				xHttpUtils.getInstance().doGet(context, url, rparams,
						new IOAuthCallBack() {

							@Override
							public void getIOAuthCallBack(String result) {

								JSONObject jsonObject = JSONObject
										.parseObject(result);
								JSONObject jo1 = jsonObject
										.getJSONObject("data");
								JSONArray array1 = jo1.getJSONArray("root");
								if ((array1.toString()) != null) {
									goodsRefreshList.clear();
									goodsRefreshList = JSON.parseArray(
											array1.toString(),
											GoodsBeanInfo.class);
									if (!(layoutManager instanceof GridLayoutManager)) {
										Vadapter.addAll(goodsRefreshList);
									}
									if (layoutManager instanceof GridLayoutManager) {
										Gadapter.addAll(goodsRefreshList);
									}
									type = 4;
								}

							}

							@Override
							public void getIOAuthFailed(String result) {

							}

							@Override
							public void getIOAuthNOdata(int status) {
							}
						});
			}
			break;
		}
		}

	}
}
