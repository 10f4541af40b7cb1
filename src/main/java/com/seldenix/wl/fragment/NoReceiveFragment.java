/*
 * Shows the user's orders awaiting receipt in a RecyclerView, loaded page by page from the
 * queryReceiveByPage endpoint. onCreateView sets up a SuperSwipeRefreshLayout whose pull-down
 * header reloads page one through getData and whose push-up footer appends the next page through
 * RefreshList, each after a two-second delay. The shared list field backs the adapter, so every
 * load or removal edits it in place and then notifies the adapter. getData must run before the
 * other requests: its isUser call stores the token they reuse, and its response sets currPage and
 * totalPage, which RefreshList checks. Buttons on status-3 orders open express tracking, extend
 * the order or confirm receipt; other taps open the order details.
 */
package com.seldenix.wl.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.seldenix.wl.activity.personalPage.OrderBeanItemInfoActivity;
import com.seldenix.wl.adapter.MyOrderOtherRecycleViewAdapter;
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

public class NoReceiveFragment extends BaseFragment {

    /**
     * Host activity captured in onCreateView; the HTTP callbacks, dialogs and toasts below use it
     * after the view is built.
     */
    Activity context;
    /**
     * Backing data for the adapter; the same instance is handed to the adapter in initRecycleView,
     * so it is cleared and refilled in place rather than replaced.
     */
    List<MyOrderBean> list = new ArrayList<MyOrderBean>();
    @ViewInject(R.id.order_sflayout)
    private SuperSwipeRefreshLayout order_sflayout;
    @ViewInject(R.id.ll_no_order)
    LinearLayout ll_no_order;
    /**
     * Header and footer widgets are assigned by createHeaderView and createFooterView, which
     * onCreateView calls before it installs the listeners that change them.
     */
    private TextView footerTextView, textView;
    private ImageView footerImageView, imageView;
    private ProgressBar footerProgressBar, progressBar;
    @ViewInject(R.id.rcy_base_order)
    RecyclerView rcy_base_order;
    private MyOrderOtherRecycleViewAdapter adapter;
    /**
     * Set only by isUser when a user is logged in; it stays null until then and is sent as is by
     * every request below.
     */
    private String token;
    /**
     * Last page loaded: getData sets it to 1, RefreshList advances it before each request and
     * steps it back when a request fails.
     */
    private int currPage = 0;
    /**
     * Page count from the last getData response; with the starting values 0 and 1, a load-more
     * before any successful reload requests page 1.
     */
    private int totalPage = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order, container, false);
        ViewUtils.inject(this, view);
        context = getActivity();

        order_sflayout.setHeaderView(createHeaderView());// add headerView
        order_sflayout.setFooterView(createFooterView());
        order_sflayout.setTargetScrollWithLayout(true);
        order_sflayout.setDefaultCircleProgressColor(Color.parseColor("#f3592d"));

        // onPullEnable flips the hint and arrow as the pull crosses the release threshold;
        // onRefresh swaps the arrow for the spinner and reloads.
        order_sflayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                textView.setText("正在刷新");
                imageView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                // A Handler created here is bound to the main looper, so the delayed reload and
                // the view changes run on the UI thread two seconds after release.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getData();
                        // The refreshing state ends as soon as getData returns, not when any
                        // response arrives; the arrow hidden above reappears on the next
                        // onPullEnable.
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
                textView.setText(enable ? "松开刷新" : "下拉刷新");
                imageView.setVisibility(View.VISIBLE);
                // Rotating the down arrow by 180 degrees makes it point up once releasing would
                // trigger a refresh.
                imageView.setRotation(enable ? 180 : 0);
            }
        });
        order_sflayout.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                footerTextView.setText("正在加载...");
                footerImageView.setVisibility(View.GONE);
                footerProgressBar.setVisibility(View.VISIBLE);
                // Same two-second delay as the header; the load-more runs on the UI thread through
                // the main-looper Handler.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RefreshList();
                        footerImageView.setVisibility(View.VISIBLE);
                        footerProgressBar.setVisibility(View.GONE);
                        // The footer is reset right after RefreshList returns, whether or not a
                        // page request went out and before any response.
                        order_sflayout.setLoadMore(false);
                    }
                }, 2000);
            }

            @Override
            public void onPushEnable(boolean enable) {
                footerTextView.setText(enable ? "松开加载" : "上拉加载");
                footerImageView.setVisibility(View.VISIBLE);
                // The footer uses the same down-arrow drawable with the opposite rotation: 180
                // while pulling up, 0 once releasing would load more.
                footerImageView.setRotation(enable ? 0 : 180);
            }

            @Override
            public void onPushDistance(int distance) {

            }
        });
        initRecycleView();
        getData();

        return view;
    }

    /**
     * Builds the footer shown while pushing up and keeps its spinner, arrow and label for the
     * load-more listener; it reads order_sflayout, so it must run after injection.
     */
    private View createFooterView() {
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
     * Builds the pull-down header and keeps its spinner, label and arrow for the refresh listener;
     * like the footer, it needs order_sflayout already injected.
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
     * Returns true and caches the new token when WlApplication holds a user; otherwise it opens
     * the login screen, registers the current activity with WlApplication and returns false so the
     * caller skips its request.
     */
    private boolean isUser() {
        UserInfo userinfo = WlApplication.instance.getUserInfo();
        if (userinfo != null) {
            token = userinfo.getNewToken();
            return true;
        } else {
            context.startActivity(new Intent(context, LoginActivity.class));
            WlApplication.instance.addActivity(getActivity());
            return false;
        }
    }

    /**
     * Hands the shared list to the adapter and routes every click the adapter reports, on a row or
     * on one of its buttons, to switchpage.
     */
    private void initRecycleView() {

        adapter = new MyOrderOtherRecycleViewAdapter(list, context);
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        adapter.setOnItemClickLitener(new MyOrderOtherRecycleViewAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int postion) {                  // adapter 中 item上的点击事件
                switchpage(view, postion);
            }
        });
        rcy_base_order.setLayoutManager(manager);
        rcy_base_order.setAdapter(adapter);
    }

    /**
     * Chooses the action from which view inside the row was clicked. The three buttons act only
     * when the order status parses to 3; any other view id opens the order detail screen.
     * Integer.parseInt throws if the status is not a number.
     */
    private void switchpage(View view, final int position) {
        int status = Integer.parseInt(list.get(position).getOrderStatus());
        String orderId = list.get(position).getOrderId();
        final String orderno = list.get(position).getOrderNo();

        switch (view.getId()) {
            case R.id.bt_order1:
                if (status == 3) {
                    // 点击物流查询
                    if (!TextUtils.isEmpty(list.get(position).getExpressCode())) {//物流code   和 物流信息No不为空
                        if (!TextUtils.isEmpty(list.get(position).getExpressNo())) {
                            String code = list.get(position).getExpressCode();
                            String no = list.get(position).getExpressNo();
                            String titleName = "物流查询";
                            // The express code becomes the type parameter and the number becomes
                            // postid; for example, code X and number 123 give
                            // ...?type=X&postid=123.
                            String url = "http://m.kuaidi100.com/index_all.html?type=" + code + "&postid=" + no;
                            Intent it = new Intent(context, WebViewStaticActivity.class);
                            WlApplication.instance.addActivity(getActivity());
                            it.putExtra("webUrl", url);
                            it.putExtra("titleName", titleName);
                            context.startActivity(it);
                        }
                    }
                }
                break;
            case R.id.bt_order2:
                if (status == 3) {
                    // 点击确认延长订单
                    DialogInfo info = new DialogInfo("确认延长订单", "是否延长", "取消", "确认");
                    final CommonDialog dialog = new CommonDialog(context, info);
                    dialog.setOnItemClickLitener(new CommonDialog.OnItemClickListener() {

                        @Override
                        public void onItemClick(int postion) {
                            // Position 2 only closes the dialog; position 1 sends the extend
                            // request with the cached token and the order number read when the
                            // button was tapped.
                            if (postion == 2) {
                                dialog.dismiss();
                            } else if (postion == 1) {
                                RequestParams params = new RequestParams();
                                params.addQueryStringParameter("token", token);
                                params.addQueryStringParameter("orderno", orderno);
                                xHttpUtils.getInstance().doNewGet(context, "http://shop.example/home/port/orderDelay", params,
                                        new IOAuthCallBack() {
                                            @Override
                                            public void getIOAuthFailed(String result) {

                                            }

                                            @Override
                                            public void getIOAuthCallBack(String result) {
                                                CommonToast.getInstance(context).CustomShortToast("延长成功");

                                            }

                                            @Override
                                            public void getIOAuthNOdata(int status) {
                                                // Only status -1 gets a failure toast with an icon;
                                                // other no-data statuses show nothing.
                                                switch (status) {
                                                    case -1:
                                                        CommonToast.getInstance(context).CustomShortToastPic("延长失败",
                                                                R.drawable.ic_failed);
                                                        break;
                                                }

                                            }
                                        });
                            }
                        }
                    });
                    dialog.show();
                }
                break;
            case R.id.bt_order3:
                if (status == 3) {
                    // 点击确认收货  状态为3的时候出现
                    DialogInfo info = new DialogInfo("亲~您收到宝贝了吗", "确认收到后记得去评价商品",
                            "没有收到", "确认收到");
                    final CommonDialog dialog = new CommonDialog(context, info);
                    dialog.setOnItemClickLitener(new CommonDialog.OnItemClickListener() {

                        @Override
                        public void onItemClick(int postion) {
                            if (postion == 2) {
                                dialog.dismiss();
                            } else if (postion == 1) {
                                RequestParams params = new RequestParams();
                                params.addQueryStringParameter("token", token);
                                // Confirm receipt identifies the order by orderId, while the
                                // extend request uses the order number; type is always sent as 1.
                                params.addQueryStringParameter("orderId", orderId);
                                params.addQueryStringParameter("type", "1");
                                xHttpUtils.getInstance().doNewGet(getActivity(), "http://shop.example/home/port/orderConfirm", params,
                                        new IOAuthCallBack() {
                                            @Override
                                            public void getIOAuthFailed(String result) {
                                                CommonToast.getInstance(context).NotChangeToast("请求操作失败");
                                                dialog.dismiss();
                                            }

                                            @Override
                                            public void getIOAuthCallBack(String result) {
                                                // Removes the row at the position read when the
                                                // button was tapped, which assumes the list was not
                                                // reloaded while the dialog was open; a confirmed
                                                // order drops out of this list.
                                                list.remove(position);
                                                adapter.notifyDataSetChanged();
                                                CommonToast.getInstance(context).CustomShortToast("确认收货成功");
                                                dialog.dismiss();
                                            }

                                            @Override
                                            public void getIOAuthNOdata(int status) {
                                                switch (status) {
                                                    case -1:
                                                        CommonToast.getInstance(context).NotChangeToast("确认收货失败");
                                                        dialog.dismiss();
                                                        break;
                                                }
                                            }
                                        });
                            }
                        }
                    });
                    dialog.show();

                }
                break;
            default:          // 跳转到订单详情界面
                Intent it = new Intent(context, OrderBeanItemInfoActivity.class);
                // Passing the whole bean requires MyOrderBean to be Serializable or Parcelable;
                // the status and delivery fee are also sent as separate extras.
                it.putExtra("order", list.get(position));
                it.putExtra("orderStatus", list.get(position).getOrderStatus());    // 订单状态
                it.putExtra("deliverMoney", list.get(position).getDeliverMoney());
                WlApplication.instance.addActivity(context);
                startActivity(it);
                break;
        }
    }

    /**
     * Reloads the first page: asks isUser for a token, requests page 1, and on success replaces
     * the list contents with the response's root array and records totalPage.
     */
    private void getData() {
        if (isUser()) {
            RequestParams params = new RequestParams();
            params.addQueryStringParameter("token", token);
            params.addQueryStringParameter("page", "1");
            xHttpUtils.getInstance().doNewGet(getActivity(), "http://shop.example/home/port/queryReceiveByPage",
                    params, new IOAuthCallBack() {
                        @Override
                        public void getIOAuthFailed(String result) {

                        }

                        @Override
                        public void getIOAuthCallBack(String result) {

                            // Clearing first makes a reload replace the rows rather than append to
                            // them; the list is the adapter's own instance, so it is emptied, not
                            // reassigned.
                            if (!list.isEmpty()) {
                                list.clear();
                            }
                            JSONObject jsonObject = JSONObject.parseObject(result);
                            currPage = 1;
                            // totalPage arrives as a string; Integer.parseInt throws if it is
                            // missing or not numeric.
                            totalPage = Integer.parseInt(jsonObject.getString("totalPage"));
                            JSONArray root = jsonObject.getJSONArray("root");
                            List<MyOrderBean> list1 = JSON.parseArray(root.toString(),
                                    MyOrderBean.class);
                            // An empty or null parse leaves the list empty, and the adapter is
                            // still notified so the old rows disappear.
                            if (list1 != null && !list1.isEmpty()) {
                                list.addAll(list1);
                            }
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void getIOAuthNOdata(int status) {
                            // A no-data response switches between the empty placeholder and the
                            // list through InitView.
                            InitView(status);

                        }
                    });
        }

    }

    /**
     * Left empty: loading starts from onCreateView instead of this lazy-load hook.
     */
    @Override
    protected void lazyLoad() {

    }

    /**
     * Appends the next page while one remains. Example: after a reload, currPage is 1; with
     * totalPage 3, two load-mores request pages 2 and 3, and a third raises currPage to 4 and
     * sends nothing. It reuses the token from the last isUser call without checking login again.
     */
    private void RefreshList() {
        if (++currPage <= totalPage) { //判断当前页数是否大于最大页数
            RequestParams params = new RequestParams();
            params.addQueryStringParameter("token", token);
            params.addQueryStringParameter("pcurr", currPage + "");
            xHttpUtils.getInstance().doNewGet(getActivity(), "http://shop.example/home/port/queryReceiveByPage", params,
                    new IOAuthCallBack() {
                        @Override
                        public void getIOAuthFailed(String result) {
                            // Undoing the increment lets the next load-more retry the same page.
                            currPage--;
                        }

                        @Override
                        public void getIOAuthCallBack(String result) {
                            JSONObject jsonObject = JSONObject.parseObject(result);
                            JSONArray root = jsonObject.getJSONArray("root");
                            List<MyOrderBean> list1 = JSON.parseArray(root.toString(),
                                    MyOrderBean.class);
                            // The parsed page goes to the adapter's addAll rather than directly
                            // into the list field.
                            adapter.addAll(list1);
                        }

                        @Override
                        public void getIOAuthNOdata(int status) {

                        }
                    });

        }
    }

    /**
     * xUtils binds this handler to bt_goHome during ViewUtils.inject; it opens MainActivity, and
     * overridePendingTransition has to follow startActivity for the fade to apply.
     */
    @OnClick(R.id.bt_goHome)
    public void OnClick(View v) {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        WlApplication.instance.addActivity(getActivity());
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Status 1 shows the list and hides the empty placeholder, -1 does the opposite, and any other
     * status leaves both as they are.
     */
    private void InitView(int status) {
        switch (status) {
            case 1:
                ll_no_order.setVisibility(View.GONE);
                rcy_base_order.setVisibility(View.VISIBLE);
                break;
            case -1:
                ll_no_order.setVisibility(View.VISIBLE);
                rcy_base_order.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
