/*
 * Shows a paged list of the user's discount records, with pull-up to load more. onCreate wires a
 * SuperSwipeRefreshLayout with a custom footer and sets up the toolbar. getData then fetches page
 * 1 and builds the adapter and layout manager. Pushing up past the end calls RefreshList after a
 * 2-second delay; it fetches the next page and appends it to the same adapter until currPage
 * passes totalPage. The fields currPage, totalPage, adapter and token are the state that getData,
 * RefreshList and the listeners share.
 */
package com.seldenix.wl.activity.personalPage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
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
import com.seldenix.wl.activity.bean.BaseActivity;
import com.seldenix.wl.activity.loginRegister.LoginActivity;
import com.seldenix.wl.adapter.DiscountItemsRecycleViewAdapter;
import com.seldenix.wl.api.WlApplication;
import com.seldenix.wl.dialog.CommonDialog;
import com.seldenix.wl.dialog.bean.DialogInfo;
import com.seldenix.wl.entity.DiscountItemsInfo;
import com.seldenix.wl.entity.UserInfo;
import com.seldenix.wl.tools.IOAuthCallBack;
import com.seldenix.wl.tools.xHttpUtils;
import com.seldenix.wl.widget.SuperSwipeRefreshLayout;

import java.util.List;

/**
 * 优惠明细页
 */
public class DiscountItemsActivity extends BaseActivity {
    /**
     * Assigned in onCreate before getData, which uses it for requests, the adapter and the login
     * Intent.
     */
    private Activity context;
    private String token;
    private DiscountItemsInfo bean=new DiscountItemsInfo();

    @ViewInject(R.id.toolbar)
    private Toolbar mtoolbar;
    @ViewInject(R.id.toolbar_title)
    private TextView mtoolbar_title;
    @ViewInject(R.id.rcv_discount_items)
    private RecyclerView rcv_discount_items;
    @ViewInject(R.id.rcv_discount_sflayout)
    private SuperSwipeRefreshLayout rcv_discount_sflayout;//上拉刷新
    /**
     * Holds the items of page 1; later pages reach the adapter through addAll instead of this
     * field.
     */
    private List<DiscountItemsInfo> list;
    /**
     * Created only by a successful page-1 reply; RefreshList reads null as meaning the first page
     * has not loaded yet.
     */
    private DiscountItemsRecycleViewAdapter adapter;

    /**
     * Footer widgets, set by createFooterView and switched by the load-more listener between arrow
     * and spinner.
     */
    private ProgressBar footerProgressBar;
    private ImageView footerImageView;
    private TextView footerTextView;
    /**
     * Last page loaded: 0 until page 1 arrives, then set to 1 and raised by RefreshList.
     */
    private int currPage=0;
    /**
     * Page count reported by the server; it starts at 1 so the bound check in RefreshList has a
     * value before any reply.
     */
    private int totalPage=1;//总页数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discount_items);
        ViewUtils.inject(this);
        context = this;
        // The footer is built here, after injection, because createFooterView inflates against the
        // layout's context and fills the footer fields the listeners use.
        rcv_discount_sflayout.setFooterView(createFooterView());
        rcv_discount_sflayout.setTargetScrollWithLayout(true);
        rcv_discount_sflayout.setDefaultCircleProgressColor(Color.parseColor("#f3592d"));
        rcv_discount_sflayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-down only shows the spinner and hides it after 2000 ms; no data is
                // reloaded.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rcv_discount_sflayout.setRefreshing(false);
                    }
                }, 2000L);
            }

            @Override
            public void onPullDistance(int distance) {

            }

            @Override
            public void onPullEnable(boolean enable) {

            }
        });
        rcv_discount_sflayout.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Swaps the arrow for a spinner while loading.
                footerTextView.setText("正在加载...");
                footerImageView.setVisibility(View.GONE);
                footerProgressBar.setVisibility(View.VISIBLE);

                // After 2000 ms the arrow returns, the load-more state is cleared and the next
                // page is requested. setLoadMore(false) comes first, so the footer closes before
                // the data arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        footerImageView.setVisibility(View.VISIBLE);
                        footerProgressBar.setVisibility(View.GONE);
                        rcv_discount_sflayout.setLoadMore(false);
                        RefreshList();
                    }
                }, 2000L);
            }

            @Override
            public void onPushDistance(int distance) {

            }

            @Override
            public void onPushEnable(boolean enable) {
                // When release would load, the arrow points up (rotation 0) and the text says so;
                // otherwise the arrow points down (rotation 180).
                footerTextView.setText(enable ? "松开加载" : "上拉加载");
                footerImageView.setVisibility(View.VISIBLE);
                footerImageView.setRotation(enable ? 0 : 180);
            }
        });
        InitData();
        getData();
    }

    private View createFooterView() {
        // Inflated with a null parent, so the layout's root parameters are not applied here; the
        // refresh layout takes the view through setFooterView.
        View footerView = LayoutInflater.from(rcv_discount_sflayout.getContext()).inflate(R.layout.layout_footer, null);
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
     * Caches the token and returns true when a user is stored. Otherwise it opens login, registers
     * this page with the application and returns false.
     */
    private boolean isUser(){
        UserInfo userinfo = WlApplication.instance.getUserInfo();
        if (userinfo != null) {
            token = userinfo.getNewToken();
            return true;
        } else {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
            WlApplication.instance.addActivity(DiscountItemsActivity.this);
            return false;
        }
    }

    private void InitData() {
        mtoolbar.setNavigationIcon(R.drawable.ic_back_black);
        mtoolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mtoolbar_title.setText("优惠明细");
    }

    //获取网络数据
    private void getData(){
        // With no stored user, no request is made and the login screen opens instead.
        if (!isUser()){
            return;
        }
        RequestParams params=new RequestParams();
        params.addQueryStringParameter("token",token);
        // This path always asks for page 1; later pages go through RefreshList.
        params.addQueryStringParameter("page","1");
        xHttpUtils.getInstance().doNewGet(context, "http://shop.example/home/port/favorableDetailed", params, new IOAuthCallBack() {
            @Override
            public void getIOAuthFailed(String result) {

            }

            @Override
            public void getIOAuthCallBack(String result) {
                JSONObject js=JSONObject.parseObject(result);
                JSONArray root=js.getJSONArray("root");
                // Resets paging. For example, with totalPage 3, RefreshList can then load pages 2
                // and 3, and it stops once currPage reaches 4.
                currPage=1;//当前页
                // totalPage arrives as a string and is parsed to an int.
                totalPage=Integer.parseInt(js.getString("totalPage"));//总页数
                list=JSON.parseArray(root.toString(),DiscountItemsInfo.class);
                // A new adapter and layout manager replace any earlier ones, so calling getData
                // again restarts the list at page 1.
                adapter=new DiscountItemsRecycleViewAdapter(list,context);
                LinearLayoutManager manager=new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false);
                rcv_discount_items.setLayoutManager(manager);
                rcv_discount_items.setAdapter(adapter);
            }

            @Override
            public void getIOAuthNOdata(int status) {
                // Status -1 means there are no records: a dialog closes the page on either button.
                // Any other status is ignored.
                switch (status){
                    case -1:
                        DialogInfo dinfo=new DialogInfo("操作提示","暂无明细,点击退出","取消","确认");
                        final CommonDialog mdialog=new CommonDialog(context,dinfo,1);
                        mdialog.setOnItemClickLitener(new CommonDialog.OnItemClickListener() {
                            @Override
                            public void onItemClick(int postion) {
                                mdialog.dismiss();
                                finish();
                            }
                        });
                        mdialog.show();
                        break;
                }
            }
        });
    }

    //刷新数据
    private void RefreshList() {
        // If page 1 never arrived, load-more retries page 1 instead of paging.
        if (adapter == null) {//首页还没加载出来
            getData();
            return;
        }
        // Incremented before the check, so once currPage passes totalPage, each further pull keeps
        // raising it and returns without a request.
        ++currPage;
        if (currPage > totalPage){
            return;
        }
        RequestParams params=new RequestParams();
        params.addQueryStringParameter("token",token);
        params.addQueryStringParameter("page",currPage+"");
        xHttpUtils.getInstance().doNewGet(context, "http://shop.example/home/port/favorableDetailed", params, new IOAuthCallBack() {
            @Override
            public void getIOAuthFailed(String result) {

            }

            @Override
            public void getIOAuthCallBack(String result) {
                JSONObject j=JSONObject.parseObject(result);
                JSONArray root=j.getJSONArray("root");
                List<DiscountItemsInfo> list=JSON.parseArray(root.toString(),DiscountItemsInfo.class);
                // New rows are appended to the existing adapter. This local list shadows the
                // field, which keeps only page 1.
                adapter.addAll(list);
            }

            @Override
            public void getIOAuthNOdata(int status) {

            }
        });
    }
}
