/*
 * Shows the signed-in user's orders awaiting review in a pull-to-refresh list, loading the first
 * page from the appraise-by-page endpoint and appending later pages on push-to-load. The list
 * field backs the adapter: getData clears and refills it, sets currPage to 1 and reads totalPage
 * from the response, while RefreshList increments currPage and appends a page through the adapter
 * only while currPage does not exceed totalPage. getData first calls isUser, which stores the
 * token or sends the user to login, and RefreshList reuses that stored token. Tapping a row's
 * buttons opens return/exchange, express tracking, a follow-up review or the order detail, and
 * some results for request code 2 reload the first page.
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
import com.seldenix.wl.activity.WebViewStaticActivity;
import com.seldenix.wl.activity.loginRegister.LoginActivity;
import com.seldenix.wl.activity.personalPage.CommentActivity;
import com.seldenix.wl.activity.personalPage.ExchangeGoodsActivity;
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

/**
 * 待评价订单列表
 */
public class NoEvaluateFragment extends BaseFragment {

    /**
     * The adapter is built on this same list instance, so getData's clear and addAll change what
     * it shows once notifyDataSetChanged is called.
     */
    List<MyOrderBean> list = new ArrayList<>();
    @ViewInject(R.id.order_sflayout)
    private SuperSwipeRefreshLayout order_sflayout;
    private MyOrderOtherRecycleViewAdapter adapter;
    @ViewInject(R.id.ll_no_order)
    LinearLayout ll_no_order;//没有产品布局
    @ViewInject(R.id.rcy_base_order)
    RecyclerView rcy_base_order;
    Activity context;
    private String token;
    private ImageView imageView;
    private TextView textView;
    private ProgressBar progressBar;
    private ImageView footerImageView;
    private ProgressBar footerProgressBar;
    private TextView footerTextView;
    /**
     * Becomes 1 only when a first-page response arrives; a push-to-load before that increments it
     * from 0 to 1.
     */
    private int currPage = 0;//默认当前页为0;

    /**
     * Starts at 1 and is replaced by the totalPage value of each first-page response, capping how
     * far RefreshList may page.
     */
    private int totalPage = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_order, container, false);
        // Must run before any injected field is touched, since order_sflayout, ll_no_order and
        // rcy_base_order are assigned here.
        ViewUtils.inject(NoEvaluateFragment.this, v);
        context = getActivity();
        // Creating the header and footer here assigns the text, arrow and progress fields that the
        // pull and push listeners below update.
        order_sflayout.setHeaderView(createHeaderView());
        order_sflayout.setFooterView(createFooterView());
        order_sflayout.setTargetScrollWithLayout(true);
        order_sflayout.setDefaultCircleProgressColor(Color.parseColor("#f3592d"));
        //设置刷新
        order_sflayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {

                textView.setText("正在刷新");
                imageView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);

                // Waits 2000 ms before reloading the first page, then ends the refresh animation
                // and hides the header spinner.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getData();//刷新时 把当前页变成1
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
                // enable turns true once the pull is far enough to trigger a refresh; the arrow
                // then flips 180 degrees and the text changes.
                textView.setText(enable ? "松开刷新" : "下拉刷新");
                imageView.setVisibility(View.VISIBLE);
                imageView.setRotation(enable ? 180 : 0);
            }
        });
        //设置加载更多监听
        order_sflayout.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {

            @Override
            public void onLoadMore() {
                footerTextView.setText("正在加载...");
                footerImageView.setVisibility(View.GONE);
                footerProgressBar.setVisibility(View.VISIBLE);

                // Same 2000 ms delay as the refresh; after RefreshList is called the footer arrow
                // returns and the load-more state is cleared.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        RefreshList();
                        footerImageView.setVisibility(View.VISIBLE);
                        footerProgressBar.setVisibility(View.GONE);
                        order_sflayout.setLoadMore(false);
                    }
                }, 2000);
            }

            @Override
            public void onPushEnable(boolean enable) {
                footerTextView.setText(enable ? "松开加载" : "上拉加载");
                footerImageView.setVisibility(View.VISIBLE);
                // The footer arrow uses the opposite rotation to the header: 0 when release would
                // load, 180 otherwise.
                footerImageView.setRotation(enable ? 0 : 180);
            }

            @Override
            public void onPushDistance(int distance) {
            }
        });
        // The response callback calls adapter.notifyDataSetChanged, and the adapter is assigned by
        // initRecycleView on the next line.
        getData();
        initRecycleView();
        return v;
    }

    /**
     * 底部加载更多
     *
     * @return
     */
    private View createFooterView() {
        // Inflated without a parent; the three child views found here are the ones the load-more
        // listener changes.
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
     * 顶部刷新
     *
     * @return
     */
    private View createHeaderView() {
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
     * Returns true and caches the user's new token in the token field when a user is signed in;
     * otherwise opens LoginActivity, registers the current activity with the application, and
     * returns false so the caller sends no request.
     */
    private boolean isUser() {
        UserInfo user = WlApplication.instance.getUserInfo();
        if (user != null) {
            token = user.getNewToken();
            return true;
        } else {
            context.startActivity(new Intent(context, LoginActivity.class));
            WlApplication.instance.addActivity(getActivity());
            return false;
        }
    }

    /**
     * // 显示 无订单 或者 显示订单信息
     *
     * @param status
     */
    private void InitView(int status) {
        // -1 shows the empty-order layout and 1 shows the list; any other status leaves both views
        // unchanged.
        switch (status) {
            case -1://无订单
                ll_no_order.setVisibility(View.VISIBLE);
                rcy_base_order.setVisibility(View.GONE);
                break;
            case 1://显示订单信息
                ll_no_order.setVisibility(View.GONE);
                rcy_base_order.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void initRecycleView() {
        // The adapter receives the list field itself, not a copy made here.
        adapter = new MyOrderOtherRecycleViewAdapter(list, context);
        LinearLayoutManager Layoutmanager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        adapter.setOnItemClickLitener(new MyOrderOtherRecycleViewAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // The tapped view is passed on so switchpage can tell which button of the row was
                // pressed.
                switchpage(view, position);
            }
        });
        rcy_base_order.setLayoutManager(Layoutmanager);
        rcy_base_order.setAdapter(adapter);

    }

    private void switchpage(View view, int postion) {
        // Integer.parseInt throws NumberFormatException if orderStatus is null or not numeric;
        // each button case acts only when the status is 4, while the default case opens the detail
        // page for any status.
        int status = Integer.parseInt(list.get(postion).getOrderStatus());
        //订单号
        String orderId = list.get(postion).getOrderId();
        //支付方式
        String payFrom = list.get(postion).getPayFrom();
        String code = list.get(postion).getExpressCode();
        String no = list.get(postion).getExpressNo();
        Intent intent;
        switch (view.getId()) {
            case R.id.bt_order1:// 退换货
                if (status == 4) {
                    intent = new Intent(context, ExchangeGoodsActivity.class);
                    WlApplication.instance.addActivity(getActivity());
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("payFrom", payFrom);
                    // Request code 2 links this screen's result to the reload in onActivityResult.
                    startActivityForResult(intent, 2);
                }
                break;
            case R.id.bt_order2://物流查询
                if (status == 4) {
                    String titleName = "物流查询";
                    // Builds the tracking page address from the express code and number; for
                    // example code "sf" and number "123" give type=sf&postid=123.
                    String url = "http://m.kuaidi100.com/index_all.html?type=" + code + "&postid=" + no;
                    intent = new Intent(context, WebViewStaticActivity.class);
                    WlApplication.instance.addActivity(getActivity());
                    intent.putExtra("webUrl", url);
                    intent.putExtra("titleName", titleName);
                    context.startActivity(intent);
                }
                break;
            case R.id.bt_order3:// 追评
                if (status == 4) {
                    intent = new Intent(context, CommentActivity.class);
                    // Passing the whole MyOrderBean as an extra compiles only because the bean is
                    // Serializable or Parcelable.
                    intent.putExtra("order", list.get(postion));
                    WlApplication.instance.addActivity(context);
                    startActivityForResult(intent, 2);
                }
                break;
            default:// 跳转位置 产品 详情页面
                intent = new Intent(context, OrderBeanItemInfoActivity.class);
                intent.putExtra("order", list.get(postion));
                intent.putExtra("orderStatus", list.get(postion).getOrderStatus());
                intent.putExtra("deliverMoney", list.get(postion).getDeliverMoney());
                WlApplication.instance.addActivity(context);
                startActivity(intent);
        }
    }


    private void getData() {
        if (isUser()) {//有用户才能进入 否则过滤掉
            RequestParams params = new RequestParams();
            params.addQueryStringParameter("token", token);
            // Always asks for page 1, so each call replaces the list rather than extending it.
            params.addQueryStringParameter("page", "1");
            xHttpUtils.getInstance().doNewGet(context, "http://shop.example/home/port/queryAppraiseByPage", params, new IOAuthCallBack() {
                @Override
                public void getIOAuthFailed(String result) {

                }

                @Override
                public void getIOAuthCallBack(String result) {
                    // Emptying the list first makes a refresh replace the old rows instead of
                    // appending duplicates.
                    if (!list.isEmpty()) {
                        list.clear();
                    }
                    JSONObject json = JSONObject.parseObject(result);
                    currPage = 1;//当前页赋值为1;
                    // For example a totalPage of "3" lets RefreshList fetch pages 2 and 3; a
                    // missing or non-numeric value makes parseInt throw.
                    totalPage = Integer.parseInt(json.getString("totalPage"));
                    JSONArray ja = json.getJSONArray("root");
                    List<MyOrderBean> list1 = JSON.parseArray(ja.toString(), MyOrderBean.class);
                    // An empty or null root array leaves the list empty after the clear above.
                    if (list1 != null && !list1.isEmpty()) {
                        list.addAll(list1);
                    }
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void getIOAuthNOdata(int state) {
                    //显示没有数据
                    InitView(state);

                }
            });
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes 20 and 500 from request code 2 both reload the first page; other results
        // leave the list as is.
        if (requestCode == 2 && resultCode == 20) {
            getData();//重新刷新一下 让数据 重新进入
        }
        if (requestCode == 2 && resultCode == 500) {
            getData();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Intentionally empty: loading starts in onCreateView instead.
     */
    @Override
    protected void lazyLoad() {

    }


    private void RefreshList() {
        // The increment comes before the check: with currPage 1 and totalPage 2 it becomes 2 and
        // page 2 is requested; the next push makes it 3, which exceeds 2, so no request is sent.
        currPage++;//每次进来都需要自增
        if (currPage <= totalPage) {//当小于总页数表示有数据
            RequestParams params = new RequestParams();
            params.addQueryStringParameter("token", token);
            params.addQueryStringParameter("pcurr", currPage + "");
            xHttpUtils.getInstance().doNewGetDis(context, "http://shop.example/home/port/queryAppraiseByPage", params, new IOAuthCallBack() {
                @Override
                public void getIOAuthFailed(String result) {
                    // Undoing the increment lets the next push retry the same page.
                    currPage--;
                }

                @Override
                public void getIOAuthCallBack(String result) {
                    JSONObject json = JSONObject.parseObject(result);
                    JSONArray ja = json.getJSONArray("root");
                    // This local list hides the field; the parsed page goes to adapter.addAll
                    // rather than into the field directly.
                    List<MyOrderBean> list = JSON.parseArray(ja.toString(), MyOrderBean.class);
                    adapter.addAll(list);
                }

                @Override
                public void getIOAuthNOdata(int state) {

                }
            });
        }
    }

    @OnClick(R.id.bt_to_home)
    public void OnClick(View v) {
        // Bound to the home button; opens MainActivity with a fade transition after registering
        // the current activity with the application.
        Intent intent = new Intent(getActivity(), MainActivity.class);
        WlApplication.instance.addActivity(getActivity());
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
