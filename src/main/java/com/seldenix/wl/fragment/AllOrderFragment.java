/*
 * Shows the logged-in user's orders in a pull-to-refresh list. onResume fetches page one and
 * builds a new adapter over the shared list field. Pulling down reloads page one after a
 * two-second delay, and pushing up requests the next page while currPage stays within totalPage.
 * Row button clicks go through switchpage, which combines the clicked view id with the order's
 * numeric status to open another screen, start a support chat, or confirm and send a cancel, delay
 * or confirm-receipt request. isUser copies the token from the logged-in user when getData runs;
 * paging and row requests later reuse that stored token.
 */
package com.seldenix.wl.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.udesk.UdeskSDKManager;
import cn.udesk.config.UdeskConfig;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.seldenix.wl.R;
import com.seldenix.wl.activity.MainActivity;
import com.seldenix.wl.activity.WebViewStaticActivity;
import com.seldenix.wl.activity.loginRegister.LoginActivity;
import com.seldenix.wl.activity.personalPage.CommentActivity;
import com.seldenix.wl.activity.personalPage.ExchangeGoodsActivity;
import com.seldenix.wl.activity.personalPage.OrderItemInfoActivity;
import com.seldenix.wl.adapter.MyOrderRecycleViewAdapter;
import com.seldenix.wl.api.WlApplication;
import com.seldenix.wl.dialog.CommonDialog;
import com.seldenix.wl.dialog.CommonToast;
import com.seldenix.wl.dialog.bean.DialogInfo;
import com.seldenix.wl.entity.MyOrderBean;
import com.seldenix.wl.entity.UserInfo;
import com.seldenix.wl.fragment.bean.BaseFragment;
import com.seldenix.wl.tools.IOAuthCallBack;
import com.seldenix.wl.tools.xHttpUtils;
import com.seldenix.wl.widget.SuperSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class AllOrderFragment extends BaseFragment {
	@ViewInject(R.id.order_sflayout)
	private SuperSwipeRefreshLayout order_sflayout;
	@ViewInject(R.id.btu_goToBuy)
	Button btu_goToBuy;
	@ViewInject(R.id.ll_no_order)
	LinearLayout ll_no_order;
	@ViewInject(R.id.rcy_base_order)
	RecyclerView rcy_base_order;
	/**
	 * Activity captured in onCreateView; the network callbacks and dialogs below use it instead of
	 * calling getActivity again.
	 */
	Activity context;
	private MyOrderRecycleViewAdapter adapter;
	private Dialog mDialog;
	private String token;
	/**
	 * Order rows passed to the adapter's constructor; getData and switchpage change this list and
	 * then call notifyDataSetChanged, and switchpage looks rows up in it by the clicked position.
	 */
	List<MyOrderBean> list = new ArrayList<MyOrderBean>();
	/**
	 * Stays 0 until getData succeeds and sets it to 1. With totalPage at its starting value of 1,
	 * a push before any load makes RefreshList raise it to 1 and request page 1.
	 */
	private int currPage = 0;
	/**
	 * Page count reported by the server in getData; RefreshList stops sending requests once
	 * currPage passes it.
	 */
	private int totalPage = 1;
	/**
	 * Header widgets, assigned in createHeaderView and updated by the pull-refresh listener.
	 */
	private ProgressBar progressBar;
	private ImageView imageView;
	private TextView textView;
	/**
	 * Footer widgets, assigned in createFooterView and updated by the load-more listener.
	 */
	private ImageView footerImageView;
    private ProgressBar footerProgressBar;
    private TextView footerTextView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_order, container, false);
		ViewUtils.inject(this, view);
		context = getActivity();
		// The header and footer are built before the listeners are set, because the listener
		// bodies write to the widget fields these two calls assign.
		order_sflayout.setHeaderView(createHeaderView());
		order_sflayout.setFooterView(createFooterView());
		order_sflayout.setTargetScrollWithLayout(true);
		order_sflayout.setDefaultCircleProgressColor(Color.parseColor("#f3592d"));
		order_sflayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
			@Override
			public void onRefresh() {
				textView.setText("正在刷新");
				imageView.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
				// After two seconds this reloads page one and hides the spinner right away; it
				// does not wait for the request to return.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						getData();// 更新数据
						order_sflayout.setRefreshing(false);// 结束加载
						progressBar.setVisibility(View.GONE);
					}
				}, 2000);
			}

			@Override
			public void onPullDistance(int distance) {

			}

			@Override
			public void onPullEnable(boolean enable) {
				// enable turns true once the pull is far enough to trigger a refresh; the arrow
				// then turns 180 degrees.
				textView.setText(enable ? "松开刷新" : "下拉刷新");
				imageView.setVisibility(View.VISIBLE);
				imageView.setRotation(enable ? 180 : 0);
			}
		});
		
		order_sflayout.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
		    @Override
		    public void onLoadMore() {
		    	footerTextView.setText("正在加载...");
		    	footerImageView.setVisibility(View.GONE);
		    	footerProgressBar.setVisibility(View.VISIBLE);
		        // Same two-second pattern as the header: the footer is reset first, then
		        // RefreshList sends the next-page request.
		        new Handler().postDelayed(new Runnable() {
		            @Override
		            public void run() {
		            	footerImageView.setVisibility(View.VISIBLE);
		            	footerProgressBar.setVisibility(View.GONE);
		                order_sflayout.setLoadMore(false);
		                RefreshList();
		            }
		        }, 2000);
		    }

		    @Override
		    public void onPushEnable(boolean enable) {
		        footerTextView.setText(enable ? "松开加载" : "上拉加载");
		        footerImageView.setVisibility(View.VISIBLE);
		        // The footer arrow rotates the opposite way from the header arrow: 0 degrees when
		        // release will load, 180 otherwise.
		        footerImageView.setRotation(enable ? 0 : 180);
		    }

		    @Override
		    public void onPushDistance(int distance) {

		    }
		});
		btu_goToBuy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The empty-state button goes back to MainActivity and registers the current
				// activity with the application before starting it.
				Intent intent = new Intent(getActivity(), MainActivity.class);
				WlApplication.instance.addActivity(getActivity());
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});
		
		return view;
	}
	/**
	 * Inflates the push-to-load footer, saves its three widgets into the footer fields and sets
	 * the idle state: arrow shown, spinner hidden.
	 */
	private View createFooterView() {
        View footerView = LayoutInflater.from(order_sflayout.getContext()).inflate(R.layout.layout_footer, null);
        footerProgressBar = (ProgressBar) footerView.findViewById(R.id.footer_pb_view);
        footerImageView = (ImageView)  footerView.findViewById(R.id.footer_image_view);
        footerTextView = (TextView) footerView.findViewById(R.id.footer_text_view);
        footerProgressBar.setVisibility(View.GONE);
        footerImageView.setVisibility(View.VISIBLE);
        footerImageView.setImageResource(R.drawable.down_arrow);
        footerTextView.setText("上拉加载更多...");
        return footerView;
    }

	/**
	 * Inflates the pull-to-refresh header, saves its widgets into the header fields and sets the
	 * idle state the refresh listener later changes.
	 */
	private View createHeaderView() {
		View headerView = LayoutInflater.from(order_sflayout.getContext()).inflate(R.layout.layout_head,null);
		progressBar = (ProgressBar) headerView.findViewById(R.id.pb_view);
		textView = (TextView)  headerView.findViewById(R.id.text_view);
		textView.setText("下拉刷新");
		imageView = (ImageView)  headerView.findViewById(R.id.image_view);
		imageView.setVisibility(View.VISIBLE);
		imageView.setImageResource(R.drawable.down_arrow);
		progressBar.setVisibility(View.GONE);
		return headerView;
	}
	/**
	 * Left empty; loading runs from onResume instead.
	 */
	@Override
	protected void lazyLoad() {
	}
	
	
	/**
	 * Returns true and refreshes the token field when a user is stored; otherwise opens
	 * LoginActivity and returns false, so getData sends nothing.
	 */
	private  boolean isUser(){
		UserInfo u = WlApplication.instance.getUserInfo();
		if (u != null) {
			token = u.getNewToken();
			return true;
		} else {
			context.startActivity(new Intent(context, LoginActivity.class));
			WlApplication.instance.addActivity(getActivity());
			return false;
		}
	}
	
	/**
	 * Runs on every onResume, so each resume builds a new adapter and layout manager over the same
	 * list and puts the item click listener back.
	 */
	private void initRecycleView(){
		adapter = new MyOrderRecycleViewAdapter(list,context);
		LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
		adapter.setOnItemClickLitener(new MyOrderRecycleViewAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				switchpage(view,position);
			}
		});
		rcy_base_order.setLayoutManager(manager);
		rcy_base_order.setAdapter(adapter);
	}
	/**
	 * Parses the row's status string with Integer.parseInt, which throws NumberFormatException for
	 * text that is not an integer. For example, status "3" with bt_order2 leads to the delay
	 * dialog, and status "4" with bt_order3 leads to CommentActivity.
	 */
	private void switchpage(View view,final int position) {
		int status = Integer.parseInt(list.get(position).getOrderStatus());
		final String orderId = list.get(position).getOrderId();
		final String orderno = list.get(position).getOrderNo();
		String code = list.get(position).getExpressCode();
		String no = list.get(position).getExpressNo();
		Intent it = null;
		// The three button ids each act only for statuses 4, -2 and 3; any other view id reaching
		// here opens the order detail screen.
		switch (view.getId()) {
		// For bt_order1, status 4 opens ExchangeGoodsActivity, -2 opens the Udesk robot or
		// conversation screen, and 3 opens the parcel-tracking page.
		case R.id.bt_order1:
			if (status == 4) {
				it = new Intent(context, ExchangeGoodsActivity.class);
				WlApplication.instance.addActivity(getActivity());
				it.putExtra("orderId", orderId);
				it.putExtra("payFrom", list.get(position).getPayFrom());
				context.startActivity(it);
			} else if (status == -2) {
				// 联系客服...
				UdeskConfig.udeskTitlebarBgResId = R.color.main_red_color;
				UdeskSDKManager.getInstance().showRobotOrConversation(context);
			} else if (status == 3) {
			
				String titleName = "物流查询";
				// The tracking URL puts the row's express code and express number into its query
				// string as they are.
				String url = "http://m.kuaidi100.com/index_all.html?type=" + code + "&postid=" + no;
				it = new Intent(context, WebViewStaticActivity.class);
				WlApplication.instance.addActivity(getActivity());
				it.putExtra("webUrl", url);
				it.putExtra("titleName", titleName);
				context.startActivity(it);
			}

			break;
		case R.id.bt_order2:
			
			// For bt_order2, status -2 asks for confirmation and cancels the order, 3 asks for
			// confirmation and delays it, and 4 opens the tracking page.
			if(status == -2){
				DialogInfo info = new DialogInfo("确认取消订单", "是否取消", "取消", "确认");
				final CommonDialog dialog = new CommonDialog(context,info);
				dialog.setOnItemClickLitener(new CommonDialog.OnItemClickListener() {
					
					@Override
					public void onItemClick(int postion) {
						// Dialog item 2 only closes the dialog; item 1 sends the request, and the
						// dialog stays open until a callback closes it.
						if(postion == 2){
							dialog.dismiss();
						}else if(postion == 1){
							
							RequestParams params = new RequestParams();
							params.addQueryStringParameter("token",token);
							params.addQueryStringParameter("orderId",orderId);
							xHttpUtils.getInstance().doNewGet(getActivity(), "http://shop.example/home/port/orderCancel", params,new IOAuthCallBack() {
								@Override
								public void getIOAuthNOdata(int status) {
									switch(status){
										case -1:
											CommonToast.getInstance(context).CustomShortToastPic("取消订单失败", R.drawable.ic_failed);
											dialog.dismiss();
											break;
									}
								}
								
								@Override
								public void getIOAuthFailed(String result) {
									dialog.dismiss();
								}
								
								@Override
								public void getIOAuthCallBack(String result) {
									// On success the row at the position captured when the button
									// was clicked is removed, so the cancelled order leaves the
									// list.
									list.remove(position);
									adapter.notifyDataSetChanged();
									CommonToast.getInstance(context).CustomShortToast("取消订单成功");
									dialog.dismiss();
								}
							});
						}
					}
				});
				dialog.show();				
			}else if(status == 3){
				DialogInfo info = new DialogInfo("确认延长订单", "是否延长", "取消", "确认");
				final CommonDialog dialog = new CommonDialog(context,info);
				dialog.setOnItemClickLitener(new CommonDialog.OnItemClickListener() {
					
					@Override
					public void onItemClick(int postion) {
						if(postion == 2){
							dialog.dismiss();
						}else if(postion == 1){
							RequestParams params = new RequestParams();
							params.addQueryStringParameter("token",token);
							params.addQueryStringParameter("orderno",orderno);
							// Unlike cancel, this request is keyed by order number rather than
							// order id, and success changes no row, so the list stays as it is.
							xHttpUtils.getInstance().doNewGet(context, "http://shop.example/home/port/orderDelay", params, new IOAuthCallBack() {
								
								@Override
								public void getIOAuthNOdata(int status) {
									switch(status){
										case -1:
											CommonToast.getInstance(context).CustomShortToastPic("延长订单失败", R.drawable.ic_failed);
											break;
									}
								}
								
								@Override
								public void getIOAuthFailed(String result) {
									
								}
								
								@Override
								public void getIOAuthCallBack(String result) {
									CommonToast.getInstance(context).CustomShortToast("延长成功");
								}
							});
						}
					}
				});
				dialog.show();
			}else if(status == 4){
				String titleName = "物流查询";
				String url = "http://m.kuaidi100.com/index_all.html?type=" + code + "&postid=" + no;
				it = new Intent(context, WebViewStaticActivity.class);
				it.putExtra("webUrl", url);
				it.putExtra("titleName", titleName);
				WlApplication.instance.addActivity(getActivity());
				context.startActivity(it);
			}
			break;
		case R.id.bt_order3:
			// For bt_order3, status 4 opens CommentActivity for a result, -2 opens the detail
			// screen, and 3 asks whether the goods arrived.
			if(status == 4){
				Intent it1 = new Intent(context,CommentActivity.class);
			    it1.putExtra("order", list.get(position));
			    WlApplication.instance.addActivity(context);
				// Request code 110 is the one onActivityResult checks.
				startActivityForResult(it1,110);
			}else if(status == -2){
				it = new Intent(context,OrderItemInfoActivity.class);
				it.putExtra("order",list.get(position));
				it.putExtra("orderStatus",list.get(position).getOrderStatus());
				it.putExtra("deliverMoney",list.get(position).getDeliverMoney());
				WlApplication.instance.addActivity(context);
				startActivity(it);
			}else if(status == 3){
				DialogInfo info = new DialogInfo("亲~您收到宝贝了吗", "确认收到后记得去评价商品", "没有收到", "确认收到");
				final CommonDialog dialog = new CommonDialog(context,info);
				dialog.setOnItemClickLitener(new CommonDialog.OnItemClickListener() {
					
					@Override
					public void onItemClick(int postion) {
						if(postion == 2){
							dialog.dismiss();
						}else if(postion == 1){
							
							RequestParams params = new RequestParams();
							params.addQueryStringParameter("token",token);
							params.addQueryStringParameter("orderId",orderId);
							// type is fixed at "1" for the confirm-receipt request; success
							// removes the row just like cancel.
							params.addQueryStringParameter("type","1");
							xHttpUtils.getInstance().doNewGet(getActivity(), "http://shop.example/home/port/orderConfirm", params,new IOAuthCallBack() {
								
								@Override
								public void getIOAuthNOdata(int status) {
									switch(status){
										case -1:
											CommonToast.getInstance(context).CustomShortToastPic("确认收货失败", R.drawable.ic_failed);
											dialog.dismiss();
											break;
									}
								}
								
								@Override
								public void getIOAuthFailed(String result) {
									dialog.dismiss();
								}
								
								@Override
								public void getIOAuthCallBack(String result) {
									list.remove(position);
									adapter.notifyDataSetChanged();
									CommonToast.getInstance(context).CustomShortToast("确认收货成功");
									dialog.dismiss();
								}
							});
						}
					}
				});
				dialog.show();
			}
			break;
		default:
			// Taps on other views in a row open OrderItemInfoActivity with the whole order, its
			// status and its delivery charge.
			it = new Intent(context,OrderItemInfoActivity.class);
			it.putExtra("order",list.get(position));
			it.putExtra("orderStatus",list.get(position).getOrderStatus());
			it.putExtra("deliverMoney",list.get(position).getDeliverMoney());
			WlApplication.instance.addActivity(context);
			startActivity(it);
			break;
		}

	}
	
	/**
	 * Always requests page one; does nothing when isUser finds no user, and in that case the login
	 * screen has already been opened.
	 */
	private void getData(){
		if(isUser()){
			RequestParams params = new RequestParams();
		    params.addQueryStringParameter("token",token);
		    params.addQueryStringParameter("page","1");
		    xHttpUtils.getInstance().doNewGet(context,"http://shop.example/home/port/queryAllByPage2", params,new IOAuthCallBack() {
				
				
				
				@Override
				public void getIOAuthNOdata(int status) {
						// A no-data status is passed to InitView, where -1 shows the empty layout.
						InitView(status);
				}
				
				@Override
				public void getIOAuthFailed(String result) {
				
				}
				
				@Override
				public void getIOAuthCallBack(String result) {
					// The old rows are cleared before the response is parsed, so a refresh
					// replaces the list instead of adding to it.
					if (!list.isEmpty()) {
						list.clear();
					}
					JSONObject jsonObject = JSONObject.parseObject(result);
					// Paging restarts here: a later push asks for page 2 as long as the server's
					// totalPage is at least 2.
					currPage = 1;
					totalPage = jsonObject.getInteger("totalPage");
					JSONArray jsonArray = jsonObject.getJSONArray("root");
					List<MyOrderBean> listb = JSON.parseArray(jsonArray.toString(), MyOrderBean.class);
					// An empty or missing root array still calls notifyDataSetChanged so the
					// cleared rows disappear, then switches to the empty layout.
					if(listb == null || listb.isEmpty()){
						adapter.notifyDataSetChanged();
						InitView(-1);
						return;
					}
					list.addAll(listb);
					adapter.notifyDataSetChanged();
				}
			});
		}
	}
	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Matches request code 110 from the comment screen; only result code 500 triggers a
		// redraw, and nothing is refetched.
		if(requestCode == 110 && resultCode == 500){
			//刷新
			adapter.notifyDataSetChanged();
		}
	}
	/**
	 * 上拉加载刷新数据
	 */
	private void RefreshList() {
		// The counter moves forward before the check, so with totalPage 2 and currPage 2 it
		// becomes 3, no request is sent and it stays 3.
		currPage += 1;
		if (currPage <= totalPage) {
			RequestParams params = new RequestParams();
		    params.addQueryStringParameter("token",token);
		    params.addQueryStringParameter("pcurr",currPage+"");
		    xHttpUtils.getInstance().doNewGet(context, "http://shop.example/home/port/queryAllByPage2", params,new IOAuthCallBack() {
				
				@Override
				public void getIOAuthNOdata(int status) {
					
				}
				
				@Override
				public void getIOAuthFailed(String result) {
					// A failed request undoes the increment, so the next push asks for the same
					// page again.
					currPage--;
				}
				
				@Override
				public void getIOAuthCallBack(String result) {
					JSONObject jsonObject = JSONObject.parseObject(result);
					JSONArray jsonArray = jsonObject.getJSONArray("root");
					List<MyOrderBean> listc = JSON.parseArray(jsonArray.toString(), MyOrderBean.class);
					// New rows go to the adapter's addAll instead of to list directly, and the
					// server's totalPage is not read again here.
					adapter.addAll(listc);
				}
			});
		}
	}

	
	/**
	 * Each return to this fragment refetches page one and then builds a new adapter, so the screen
	 * reflects changes made on other screens.
	 */
	@Override
	public void onResume() {
		super.onResume();
		getData();
		initRecycleView();
	}
	/**
	 * Annotated handler for the view with id type; its body is empty.
	 */
	@OnClick({R.id.type})
	public void OnClick(View v){
	}
    
	/**
	 * Switches between the empty layout and the list: -1 shows the empty layout, 1 shows the list,
	 * and other values change neither.
	 */
	private void InitView(int status){
		switch(status){
		case -1:
			ll_no_order.setVisibility(View.VISIBLE);
			rcy_base_order.setVisibility(View.GONE);
			break;
		case 1:
			ll_no_order.setVisibility(View.GONE);
			rcy_base_order.setVisibility(View.VISIBLE);
			break;
		}
	}
	}
