/*
 * Shows the signed-in user's orders from the queryPayByPage endpoint in a pull-to-refresh
 * RecyclerView and lets the user act on each order according to its status. Each onResume fetches
 * page one through getData, which clears and refills the shared list, then builds a fresh adapter
 * over that same list. A push-up gesture calls RefreshList to fetch the next page while currPage
 * is within totalPage. Row button clicks go to switchpage, which reads the row's numeric
 * orderStatus to cancel, confirm receipt, pay, comment or open details, and drops the row locally
 * after a successful cancel or confirm.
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

import cn.udesk.UdeskSDKManager;
import cn.udesk.config.UdeskConfig;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talvatia.pay.FyPay;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.seldenix.wl.R;
import com.seldenix.wl.activity.MainActivity;
import com.seldenix.wl.activity.loginRegister.LoginActivity;
import com.seldenix.wl.activity.personalPage.CommentActivity;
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

public class ObligationOrderFragment extends BaseFragment {
    @ViewInject(R.id.ll_no_order)
    LinearLayout ll_no_order;
    @ViewInject(R.id.rcy_base_order)
    RecyclerView rcy_base_order;
    @ViewInject(R.id.order_sflayout)
    private SuperSwipeRefreshLayout order_sflayout;
    /**
     * Set from getActivity() in onCreateView and used as the Context for dialogs, toasts, intents
     * and HTTP calls.
     */
    Activity context;


    private TextView footerTextView;
    private ImageView footerImageView;
    private ProgressBar footerProgressBar;

    private ProgressBar progressBar;
    private TextView textView;
    private ImageView imageView;
    private  UserInfo userinfo;
    private  String token;
    private  MyOrderRecycleViewAdapter adapter;
    /**
     * The one list shared with the adapter: getData and the cancel/confirm callbacks mutate it in
     * place and then notify the adapter, so it must never be replaced by a new instance.
     */
    private List<MyOrderBean> list = new ArrayList<MyOrderBean>();
    /**
     * Last page loaded; 0 until getData succeeds, which resets it to 1, and RefreshList moves it
     * forward.
     */
    private int currPage = 0;
    /**
     * Page count reported by the server in its last getData response; the default 1 allows one
     * load-more before any response arrives.
     */
    private int totalPage = 1;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order, container, false);
        // Injection fills the @ViewInject fields, so it has to run before order_sflayout is
        // touched below.
        ViewUtils.inject(this, view);
        context = getActivity();
        // The header and footer builders assign progressBar, textView, imageView and the footer
        // views, which the listeners registered next rely on.
        order_sflayout.setHeaderView(createHeaderView());
        order_sflayout.setFooterView(createFooterView());

        order_sflayout.setTargetScrollWithLayout(true);
        order_sflayout.setDefaultCircleProgressColor(Color.parseColor("#f3592d"));
        order_sflayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {

            @Override
            public void onRefresh() {
                // 下拉刷新
                textView.setText("正在刷新");
                imageView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                // After a 2000 ms delay the first page is requested again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getData();



                        // The refresh indicator is turned off as soon as getData has started its
                        // request, not when the response arrives.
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
                // enable is true once the pull is far enough that releasing will refresh; the
                // arrow is flipped 180 degrees to show that.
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

                // After 2000 ms the footer returns to its idle look and the next page is
                // requested.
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
                // The footer arrow uses the opposite rotation from the header (0 when enabled, 180
                // otherwise) because this gesture pushes upward.
                footerImageView.setRotation(enable ? 0 : 180);
            }

            @Override
            public void onPushDistance(int distance) {

            }

        });
        return view;
    }

    private View createFooterView() {
        // Inflated without a parent, so the swipe layout decides how it is attached.
        View footer = LayoutInflater.from(order_sflayout.getContext()).inflate(R.layout.layout_footer, null);
        footerProgressBar = (ProgressBar) footer.findViewById(R.id.footer_pb_view);
        footerImageView = (ImageView) footer.findViewById(R.id.footer_image_view);
        footerTextView = (TextView) footer.findViewById(R.id.footer_text_view);
        footerProgressBar.setVisibility(View.GONE);
        footerImageView.setVisibility(View.VISIBLE);
        footerImageView.setImageResource(R.drawable.down_arrow);
        footerTextView.setText("上拉加载更多...");
        return footer;
    }

    private View createHeaderView() {
        View header = LayoutInflater.from(order_sflayout.getContext()).inflate(R.layout.layout_head, null);
        progressBar = (ProgressBar) header.findViewById(R.id.pb_view);
        textView = (TextView) header.findViewById(R.id.text_view);
        textView.setText("下拉刷新");
        imageView = (ImageView) header.findViewById(R.id.image_view);
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(R.drawable.down_arrow);
        progressBar.setVisibility(View.GONE);
        return header;
    }

    /**
     * Returns true and caches the token when a user is stored in WlApplication; otherwise opens
     * LoginActivity and returns false, so callers must skip their request. FyPay is initialised on
     * every call either way.
     */
    private boolean isUser() {
        userinfo = WlApplication.instance.getUserInfo();
        FyPay.init(context);
        if(userinfo!=null){
            token = userinfo.getNewToken();
            return true;
        }else{
            context.startActivity(new Intent(context, LoginActivity.class));
            // The host activity is registered with WlApplication alongside the login launch.
            WlApplication.instance.addActivity(getActivity());
            return false;
        }

    }


    private void initRecycleView() {

        // A new adapter is built on each call, always over the shared list field, so rows already
        // loaded stay visible.
        adapter = new MyOrderRecycleViewAdapter(list,context);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        adapter.setOnItemClickLitener(new MyOrderRecycleViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                switchpage(view,position);
            }
        });

        rcy_base_order.setLayoutManager(linearLayoutManager);
        rcy_base_order.setAdapter(adapter);


    }

    /**
     * Dispatches a click inside a row by the clicked view's id and the row's orderStatus. For
     * example, pressing bt_order3 on a row whose status is "3" opens the confirm-receipt dialog,
     * while the same button on a "-2" row opens the order details screen for payment.
     */
    private void switchpage(View view, final int position) {
        // orderStatus is a string and must hold an integer here, or parseInt throws.
        int status = Integer.parseInt(list.get(position).getOrderStatus());
        final String orderId =list.get(position).getOrderId();
        switch (view.getId()) {
            case R.id.bt_order1:
                // Only unpaid orders (-2) react to this button, by opening the Udesk
                // robot-or-conversation screen with a red title bar.
                if (status == -2) {
                    UdeskConfig.udeskTitlebarBgResId =  R.color.main_red_color;
                    UdeskSDKManager.getInstance().showRobotOrConversation(context);

                }
                break;
            case R.id.bt_order2:
                if (status == -2) {
                    //取消订单

                    final DialogInfo info = new DialogInfo("确认取消订单", "是否取消", "取消", "确认");
                    final CommonDialog dialog = new CommonDialog(context, info);
                    dialog.setOnItemClickLitener(new CommonDialog.OnItemClickListener() {
                        @Override
                        public void onItemClick(int postion) {
                            // CommonDialog reports 2 for its left "取消" item, which just closes it,
                            // and 1 for the right "确认" item, which sends the cancel request.
                            if (postion == 2) {
                                dialog.dismiss();
                            } else if (postion == 1) {
                                RequestParams params = new RequestParams();
                                params.addQueryStringParameter("token", token);
                                params.addQueryStringParameter("orderId", orderId);
                                // The rejection remark is always the same fixed text; the user is
                                // not asked for a reason.
                                params.addQueryStringParameter("rejectionRemarks", "不想买");

                                xHttpUtils.getInstance().doNewGet(context, "http://shop.example/home/port/orderCancel", params, new IOAuthCallBack() {
                                    @Override
                                    public void getIOAuthFailed(String result) {
                                        CommonToast.getInstance(context).NotChangeToast("请求操作失败");
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void getIOAuthCallBack(String result) {
                                        // Removes the row at the index captured when the button
                                        // was clicked, then redraws the whole list.
                                        list.remove(position);

                                        adapter.notifyDataSetChanged();
                                        CommonToast.getInstance(context).CustomShortToast("取消订单成功");
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void getIOAuthNOdata(int status) {
                                        // Only status -1 is handled; any other no-data status
                                        // leaves the dialog open with no message.
                                        switch (status) {
                                            /** -1:失败 */
                                            case -1:
                                                CommonToast.getInstance(context).CustomShortToastPic("取消订单失败", R.drawable.ic_failed);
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
            case R.id.bt_order3:
                // The three status checks each end in return or in the dialog, so a click triggers
                // at most one action; statuses other than 4, -2 and 3 do nothing.
                if (status == 4) {//待评价
                    //去评价
                    Intent it1 = new Intent(context, CommentActivity.class);
                    it1.putExtra("order", list.get(position));
                    WlApplication.instance.addActivity(context);
                    startActivity(it1);
                    return;
                }
                if (status == -2) {//未付款
                    //马上付款
                    Intent it = new Intent(context, OrderItemInfoActivity.class);
                    it.putExtra("order", list.get(position));
                    it.putExtra("orderStatus", list.get(position).getOrderStatus());
                    it.putExtra("deliverMoney", list.get(position).getDeliverMoney());
                    WlApplication.instance.addActivity(context);
                    startActivity(it);
                    return;
                }
                // Orders awaiting receipt (3) ask for confirmation before calling orderConfirm; a
                // success removes the row just as a cancel does.
                if (status == 3) {//待收货
                    //确认收货
                    final DialogInfo info = new DialogInfo("亲~您收到宝贝了吗", "确认收到后记得去评价商品", "没有收到", "确认收到");
                    final CommonDialog dialog = new CommonDialog(context, info);
                    dialog.setOnItemClickLitener(new CommonDialog.OnItemClickListener() {
                        @Override
                        public void onItemClick(int postion) {
                            if (postion == 2) {
                                dialog.dismiss();
                            } else if (postion == 1) {

                                RequestParams params = new RequestParams();
                                params.addQueryStringParameter("token", token);
                                params.addQueryStringParameter("orderId", orderId);
                                xHttpUtils.getInstance().doNewGet(context, "http://shop.example/home/port/orderConfirm", params, new IOAuthCallBack() {
                                    @Override
                                    public void getIOAuthFailed(String result) {
                                        // A failed confirm request only closes the dialog, without
                                        // the toast shown for a failed cancel.
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void getIOAuthCallBack(String result) {
                                        list.remove(position);

                                        adapter.notifyDataSetChanged();
                                        CommonToast.getInstance(context).CustomShortToast("确认收货成功");
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void getIOAuthNOdata(int status) {
                                        switch (status) {
                                            /** -1:失败 */
                                            case -1:
                                                CommonToast.getInstance(context).CustomShortToastPic("确认收货失败", R.drawable.ic_failed);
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
            default:
                // Any other clicked view, such as the row itself, opens the order details screen
                // with the order, its status string and delivery fee.
                Intent it = new Intent(context, OrderItemInfoActivity.class);
                it.putExtra("order", list.get(position));
                it.putExtra("orderStatus", list.get(position).getOrderStatus());
                it.putExtra("deliverMoney", list.get(position).getDeliverMoney());
                WlApplication.instance.addActivity(context);
                startActivity(it);
                break;

        }
    }

    /**
     * Reloads page one, but only when isUser finds a logged-in user. A success replaces the list
     * contents and resets paging; a no-data status is handed to initView; a failed request changes
     * nothing.
     */
    private void getData() {
        if(isUser()){
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", token);
        // This request names the page parameter "page", while RefreshList sends "pcurr".
        params.addQueryStringParameter("page", "1");
        xHttpUtils.getInstance().doNewGet(context, "http://shop.example/home/port/queryPayByPage", params, new IOAuthCallBack() {
            @Override
            public void getIOAuthFailed(String result) {
            }

            @Override
            public void getIOAuthCallBack(String result) {
                // Clearing before parsing means a refresh replaces the rows instead of appending
                // to them.
                if(!list.isEmpty()){
                    list.clear();
                }
                JSONObject jsonObject = JSONObject.parseObject(result);
                JSONArray root = jsonObject.getJSONArray("root");
                currPage = 1;
                // totalPage arrives as a string and must parse as an integer for later load-more
                // calls to be bounded.
                totalPage = Integer.parseInt(jsonObject.getString("totalPage"));
                List<MyOrderBean> list1 = JSON.parseArray(root.toString(), MyOrderBean.class);
                if(list1 != null && !list1.isEmpty()){
                    list.addAll(list1);
                }
                // Uses whatever adapter the field holds when the response arrives, which onResume
                // sets right after calling getData.
                adapter.notifyDataSetChanged();

            }

            @Override
            public void getIOAuthNOdata(int status) {
                // initView shows the empty layout for -1 and the list for 1.
                initView(status);
            }
        });   }
    }

    @Override
    protected void lazyLoad() {

    }
    /**
     * Fetches the next page and appends it through the adapter. It does not call isUser, so it
     * reuses the token from the last getData.
     */
    private void RefreshList() {
        // The page number is advanced before the check. With totalPage 3 after a first load, calls
        // request pages 2 and 3, and a fourth call stops at 4 > 3 without a request; currPage
        // keeps climbing on further calls until getData resets it.
        if (++currPage <= totalPage) {
            RequestParams params = new RequestParams();
            params.addQueryStringParameter("token", token);
            params.addQueryStringParameter("pcurr", currPage + "");
            xHttpUtils.getInstance().doNewGet(context, "http://shop.example/home/port/queryPayByPage", params, new IOAuthCallBack() {
                @Override
                public void getIOAuthFailed(String result) {
                    // Steps back so the same page is requested again on the next push.
                    currPage--;
                }

                @Override
                public void getIOAuthCallBack(String result) {
                    JSONObject jsonObject = JSONObject.parseObject(result);
                    JSONArray root = jsonObject.getJSONArray("root");
                    List<MyOrderBean> list1 = JSON.parseArray(root.toString(), MyOrderBean.class);
                    // Appended through the adapter rather than the list field.
                    adapter.addAll(list1);
                }

                @Override
                public void getIOAuthNOdata(int status) {

                }
            });
        }
    }
    @OnClick({R.id.bt_business})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.bt_business://去逛一下
                Intent intent = new Intent(getActivity(), MainActivity.class);
                WlApplication.instance.addActivity(getActivity());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;

        }
    }
    /**
     * Toggles between the empty layout and the list: -1 shows the empty layout, 1 shows the list,
     * and any other status leaves both as they are.
     */
    public void initView(int status) {

        switch (status) {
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
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the comment or detail screens reloads page one;
        // getData comes first and initRecycleView then assigns the adapter the response callback
        // will use.
        getData();
        initRecycleView();


    }
}
