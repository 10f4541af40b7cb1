/*
 * Shows the signed-in user's drop-ship orders in a list with pull-to-refresh and
 * push-to-load-more. onCreateView builds custom header and footer views for the
 * SuperSwipeRefreshLayout, wires both gesture listeners, requests the first page through getData
 * and attaches an adapter over the shared list field. A pull waits two seconds and then getData
 * clears and refills list with page one and resets currPage to 1. A push waits two seconds and
 * then RefreshList asks for the next page while currPage stays within totalPage. Each request
 * first goes through isUser, which stores the token or opens the login screen.
 */
package com.seldenix.wl.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.seldenix.wl.activity.loginRegister.LoginActivity;
import com.seldenix.wl.activity.personalPage.OrderBeanItemInfoActivity;
import com.seldenix.wl.adapter.MyOrderOtherRecycleViewAdapter;
import com.seldenix.wl.api.WlApplication;
import com.seldenix.wl.entity.MyOrderBean;
import com.seldenix.wl.entity.UserInfo;
import com.seldenix.wl.fragment.bean.BaseFragment;
import com.seldenix.wl.tools.IOAuthCallBack;
import com.seldenix.wl.tools.xHttpUtils;
import com.seldenix.wl.widget.SuperSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class DropShipFragment extends BaseFragment{
	
	/**
	 * Filled by ViewUtils.inject in onCreateView, like the other injected views; it is null before
	 * that call.
	 */
	@ViewInject(R.id.order_sflayout)
	private  SuperSwipeRefreshLayout order_sflayout;
	/**
	 * Header widgets, assigned in createHeaderView and then driven by the pull listener to show
	 * the arrow, the label or the spinner.
	 */
	private  ImageView imageView;
	private TextView textView;
	private ProgressBar progressBar;
	//尾部刷新
	private ProgressBar footerProgressBar;
	/**
	 * Footer widgets, assigned in createFooterView and driven by the push listener.
	 */
	private ImageView footerImageView;
	private TextView footerTextView;
	private MyOrderOtherRecycleViewAdapter adapter;
	/**
	 * Refreshed by isUser before every request and sent as the token query parameter.
	 */
	private String token;
	/**
	 * Backing data for the adapter. getData clears and refills this same object, so
	 * notifyDataSetChanged is enough to redraw it, and switchpage reads rows from it by adapter
	 * position.
	 */
	List<MyOrderBean> list = new ArrayList<MyOrderBean>();
	@ViewInject(R.id.rcy_base_order)
	RecyclerView rcy_base_order;
	@ViewInject(R.id.ll_no_order)
	LinearLayout ll_no_order;
	Activity context;
	//分页
	private int currPage = 0;
	/**
	 * currPage is the last page loaded and totalPage comes from the server. With the starting
	 * values 0 and 1, a push before the first response still asks for page 1.
	 */
	private int totalPage = 1;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_order, container, false);
		ViewUtils.inject(this, view);
		
		// Cached activity, used for starting screens and for building the adapter.
		context=getActivity();
        //配置刷新View
        order_sflayout.setHeaderView(createHeaderView());
        //配置底部刷新View
        order_sflayout.setFooterView(createFooterView());
        //判断是否可以滚动,如果不能滚动,则不进行回弹,上拉加载不出来
		order_sflayout.setTargetScrollWithLayout(true);
        //设置下拉刷新的view的背景颜色
        order_sflayout.setDefaultCircleProgressColor(Color.parseColor("#f3592d"));
        order_sflayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                //开始刷新
                textView.setText("正在刷新");
                // Switches the header to spinner mode. The reload is posted two seconds later
                // through a Handler created on the calling thread.
                imageView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                // 2秒后停止刷新
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    	// getData only starts the request, so the refresh indicator is hidden
                    	// right away and not when the response arrives.
                    	getData();
                        order_sflayout.setRefreshing(false);
                        progressBar.setVisibility(View.GONE);
                    }
                }, 2000);
            }

            @Override
            public void onPullDistance(int distance) {
            }

            @Override
            public void onPullEnable(boolean enable) {
                //下拉到位时提示松开刷新
                textView.setText(enable?"松开刷新":"下拉刷新");
                imageView.setVisibility(View.VISIBLE);
                // The arrow turns 180 degrees once the pull has passed the release threshold,
                // matching the label change.
                imageView.setRotation(enable?180:0);
            }
        });

        //处理底部刷新
        order_sflayout.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // 开始刷新
                footerTextView.setText("正在加载...");
                // Footer switches to spinner mode; the page request is deferred two seconds like
                // the pull refresh.
                footerImageView.setVisibility(View.GONE);
                footerProgressBar.setVisibility(View.VISIBLE);
                // 加载更多
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // RefreshList only starts the request, so the footer returns to its idle
                        // arrow at once.
                        RefreshList();
                        footerImageView.setVisibility(View.VISIBLE);
                        footerProgressBar.setVisibility(View.GONE);
                        order_sflayout.setLoadMore(false);
                    }
                }, 2000);
            }

            @Override
            public void onPushEnable(boolean enable) {
                //上拉刷新的触发
                footerTextView.setText(enable ? "松开加载" : "上拉加载");
                footerImageView.setVisibility(View.VISIBLE);
                // The footer arrow rotation is the reverse of the header's: 0 when ready to
                // release, 180 otherwise.
                footerImageView.setRotation(enable ? 0 : 180);
            }

            @Override
            public void onPushDistance(int distance) {
            }
        });

        // First page is requested before initRecycleView creates the adapter that the response
        // handler notifies.
        getData();
        initRecycleView();
		return view;
	}

	/**
	 * 设置底部刷新view
	 */
	private View createFooterView() {
		// Inflated without a parent; the child widgets are kept in fields so the push listener can
		// update them later.
		View footerView = LayoutInflater.from(order_sflayout.getContext()).inflate(R.layout.layout_footer, null);
		footerProgressBar = (ProgressBar) footerView.findViewById(R.id.footer_pb_view);
		footerImageView = (ImageView) footerView.findViewById(R.id.footer_image_view);
		footerTextView = (TextView) footerView.findViewById(R.id.footer_text_view);
		footerProgressBar.setVisibility(View.GONE);
		footerImageView.setVisibility(View.VISIBLE);
		footerImageView.setImageResource(R.drawable.down_arrow);
		footerTextView.setText("上拉加载更多...");
		return footerView;
	}
	/**
	 * 创建顶部刷新view
	 */
	private View createHeaderView() {
		// Same pattern as the footer: the widgets are stored for the pull listener, starting with
		// the arrow shown and the spinner hidden.
		View headerView = LayoutInflater.from(order_sflayout.getContext()).inflate(R.layout.layout_head, null);
		progressBar = (ProgressBar) headerView.findViewById(R.id.pb_view);
		textView = (TextView) headerView.findViewById(R.id.text_view);
		textView.setText("下拉刷新");
		imageView = (ImageView) headerView.findViewById(R.id.image_view);
		imageView.setVisibility(View.VISIBLE);
		imageView.setImageResource(R.drawable.down_arrow);
		progressBar.setVisibility(View.GONE);
		return headerView;
	}

	/**
	 * Returns true and refreshes token when the application holds a user. Otherwise it starts
	 * LoginActivity, registers the host activity with addActivity, and returns false so callers
	 * skip their request.
	 */
	private boolean isUser(){
		UserInfo userinfo= WlApplication.instance.getUserInfo();
		if (userinfo!=null){
			token=userinfo.getNewToken();
			return true;
		}else{
			context.startActivity(new Intent(context, LoginActivity.class));
			WlApplication.instance.addActivity(getActivity());

			return false;
		}
	}
	/**
	 * Status -1 shows the empty-state layout and hides the list, and 1 does the reverse. Any other
	 * value leaves both views as they are.
	 */
	private void InitView(int status ){
		switch (status) {
			case -1:
				ll_no_order.setVisibility(View.VISIBLE);
				rcy_base_order.setVisibility(View.GONE);

				break;
			case 1:
				ll_no_order.setVisibility(View.GONE);
				rcy_base_order.setVisibility(View.VISIBLE);

				break;
			default:
				break;
		}
	}
	  /** 初始化recycleview **/
	private void initRecycleView(){
		// Built over the same list object that getData refills.
		adapter = new MyOrderOtherRecycleViewAdapter(list, context);
		LinearLayoutManager layoutManager=new LinearLayoutManager(context,  LinearLayoutManager.VERTICAL, false);
		//为item 添加点击事件
		adapter.setOnItemClickLitener(new MyOrderOtherRecycleViewAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				switchpage(view, position);
			}
		});
		rcy_base_order.setLayoutManager(layoutManager);
		rcy_base_order.setAdapter(adapter);
	}

	  /**  adapter item事件处理 **/
		private void switchpage(View view, int position){
			view.getId();
			Intent it = new Intent(context, OrderBeanItemInfoActivity.class);
			// The whole order plus its status and delivery money are read from the row at
			// position, which must be a valid index into list.
			it.putExtra("order", list.get(position));
			it.putExtra("orderStatus", list.get(position).getOrderStatus());
			it.putExtra("deliverMoney", list.get(position).getDeliverMoney());
			WlApplication.instance.addActivity(context);
			startActivity(it);

	  }

		/**
		 * 加载数据
		 */
		private void getData(){
			// Nothing is requested when no user is signed in, because isUser has already
			// redirected to login.
			if (isUser()){
				RequestParams params = new RequestParams();
				params.addQueryStringParameter("token",  token);
				// Always page one, so a pull refresh replaces the list and paging starts over.
				params.addQueryStringParameter("page","1");
				xHttpUtils.getInstance().doNewGetDis(getActivity(),"http://shop.example/home/port/queryDeliveryByPage", params, new IOAuthCallBack() {

					@Override
					public void getIOAuthFailed(String result) {

					}

					@Override
					public void getIOAuthCallBack(String result) {
						// The old rows are cleared only inside the success handler, so a failed
						// refresh leaves the current rows on screen.
						list.clear();
						JSONObject jsonObject = JSONObject.parseObject(result);
                        currPage = 1;
                        // totalPage arrives as a string. Integer.parseInt throws
                        // NumberFormatException if it is missing or not numeric.
                        totalPage = Integer.parseInt(jsonObject.getString("totalPage"));
						JSONArray root = jsonObject.getJSONArray("root");
						List<MyOrderBean> list2 = JSON.parseArray(root.toString(), MyOrderBean.class);
						// A null or empty root array leaves the list empty, but the adapter is
						// still notified so the old rows disappear.
						if (list2 != null && !list2.isEmpty()) {
							list.addAll(list2);
						}
						adapter.notifyDataSetChanged();
					}

					@Override
					public void getIOAuthNOdata(int status) {

							// Lets the server's no-data status decide whether the empty state or
							// the list is shown.
							InitView(status);

					}
				});

			}

		}

		/**
		 * Empty BaseFragment hook; loading is driven by onCreateView and the swipe listeners.
		 */
		@Override
		protected void lazyLoad() {


		}

		/*
		*刷新列表
		 */
		private void RefreshList(){

			// Pre-increments before checking. With currPage 2 and totalPage 3 it requests page 3;
			// the next push makes currPage 4 and sends nothing until getData resets it.
			if (++currPage <= totalPage){
				RequestParams params=new RequestParams();
				params.addQueryStringParameter("token", token);
				params.addQueryStringParameter("pcurr", currPage+"");
				xHttpUtils.getInstance().doNewGet(context, "http://shop.example/home/port/queryDeliveryByPage", params,
                        new IOAuthCallBack() {
                            @Override
                            public void getIOAuthFailed(String result) {
                                // Rolls the counter back so the next push retries the same page.
                                currPage--;
                            }

                            @Override
                            public void getIOAuthCallBack(String result) {
								JSONObject jsonObject = JSONObject.parseObject(result);
								JSONArray root = jsonObject.getJSONArray("root");
								List<MyOrderBean> list2 = JSON.parseArray(root.toString(), MyOrderBean.class);
								// New rows are appended through the adapter's addAll rather than
								// through list.
								adapter.addAll(list2);
                            }

                            @Override
                            public void getIOAuthNOdata(int status) {

                            }
                        });
			}
		}
	/**
	 * Bound by xUtils to the empty-state button; opens MainActivity with a fade transition.
	 */
	@OnClick(R.id.guide_btn)
	public void OnClick(View v){
		Intent intent = new Intent(getActivity(),MainActivity.class);
		WlApplication.instance.addActivity(getActivity());
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out); //淡入淡出效果
	}
}
