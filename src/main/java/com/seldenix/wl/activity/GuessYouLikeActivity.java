/*
 * Shows a paged list of recommended goods with pull-to-refresh and push-to-load-more, and opens
 * the product detail screen for a tapped item. The adapter is built once over the shared list, and
 * getData appends each fetched page to it. Paging state lives in currPage and totalPage: getData
 * advances currPage before each request, the server reply overwrites both values, a failed request
 * steps currPage back, and a refresh resets both and clears the list. The first page loads from
 * onResume while currPage is still 0, so a user sent to login first gets data on returning.
 */
package com.seldenix.wl.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.seldenix.wl.R;
import com.seldenix.wl.activity.bean.BaseActivity;
import com.seldenix.wl.activity.loginRegister.LoginActivity;
import com.seldenix.wl.adapter.GuessLikeYouAdapter;
import com.seldenix.wl.api.WlApplication;
import com.seldenix.wl.entity.GuessLikeBean;
import com.seldenix.wl.entity.UserInfo;
import com.seldenix.wl.tools.IOAuthCallBack;
import com.seldenix.wl.tools.xHttpUtils;
import com.seldenix.wl.widget.SuperSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 猜你喜欢
 */
public class GuessYouLikeActivity extends BaseActivity {
    @ViewInject(R.id.toolbar)
    private Toolbar mtoolbar;
    @ViewInject(R.id.toolbar_title)
    private TextView mtoolbar_title;
    @ViewInject(R.id.rcv_guess_sflayout)
    private SuperSwipeRefreshLayout rcv_guess_sflayout;
    @ViewInject(R.id.rcv_guess_like)
    private RecyclerView rcv_guess_like;

    private ProgressBar footerProgressBar;
    private ImageView footerImageView;
    private TextView footerTextView;

    private Activity context;
    /**
     * Backs the adapter and is read by the item click listener; refresh clears it in place so the
     * adapter keeps the same reference.
     */
    private final List<GuessLikeBean> list = new ArrayList<GuessLikeBean>();
    private GuessLikeYouAdapter adapter;
    /**
     * The last page requested or loaded; 0 means nothing has been fetched yet.
     */
    private int currPage = 0;
    /**
     * Starts at 1 so the first getData call passes its page check before the server has reported
     * the real count.
     */
    private int totalPage = 1;//总页数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guess_you_like);
        ViewUtils.inject(this);
        context = this;
        mtoolbar.setNavigationIcon(R.drawable.ic_back_black);
        mtoolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mtoolbar_title.setText("猜你喜欢");
        adapter = new GuessLikeYouAdapter(list, context);
        adapter.setOnItemClickListener(new GuessLikeYouAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(context, ProductDetailActivity.class);
                intent.putExtra("goodsId", list.get(position).getGoodsId());
                WlApplication.instance.addActivity(context);
                startActivity(intent);
            }
        });
        rcv_guess_like.setLayoutManager(new LinearLayoutManager(context));
        rcv_guess_like.setAdapter(adapter);
        initRefresh();
        // Login is only started here; loading is left to onResume, which also runs after returning
        // from the login screen.
        if (WlApplication.instance.getUserInfo() == null) {
            startActivity(new Intent(context, LoginActivity.class));
            WlApplication.instance.addActivity(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After the first successful request currPage is at least 1, so later resumes do not
        // reload or duplicate pages.
        if (currPage == 0) {// 登录回来后加载第一页
            getData();
        }
    }

    private void initRefresh() {
        View footerView = LayoutInflater.from(context).inflate(R.layout.layout_footer, null);
        footerProgressBar = (ProgressBar) footerView.findViewById(R.id.footer_pb_view);
        footerImageView = (ImageView) footerView.findViewById(R.id.footer_image_view);
        footerTextView = (TextView) footerView.findViewById(R.id.footer_text_view);
        footerProgressBar.setVisibility(View.GONE);
        footerImageView.setImageResource(R.drawable.down_arrow);
        footerTextView.setText("上拉加载更多...");
        rcv_guess_sflayout.setFooterView(footerView);
        rcv_guess_sflayout.setTargetScrollWithLayout(true);
        rcv_guess_sflayout.setDefaultCircleProgressColor(Color.parseColor("#f3592d"));
        rcv_guess_sflayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears the rows before resetting the counters, so the next getData starts again
                // at page 1 with an empty list.
                list.clear();
                adapter.notifyDataSetChanged();
                currPage = 0;
                totalPage = 1;
                getData();
                rcv_guess_sflayout.setRefreshing(false);
            }

            @Override
            public void onPullDistance(int distance) {

            }

            @Override
            public void onPullEnable(boolean enable) {

            }
        });
        rcv_guess_sflayout.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                getData();
                rcv_guess_sflayout.setLoadMore(false);
            }

            @Override
            public void onPushDistance(int distance) {

            }

            @Override
            public void onPushEnable(boolean enable) {
                // Once currPage reaches or passes totalPage, the footer shows the no-more text
                // whatever the pull state; otherwise it shows whether releasing now will load.
                footerTextView.setText(currPage >= totalPage ? "没有更多了" : enable ? "松开加载" : "上拉加载");
                footerImageView.setRotation(enable ? 0 : 180);
            }
        });
    }

    //分页获取猜你喜欢(同首页)
    private void getData() {
        UserInfo info = WlApplication.instance.getUserInfo();
        // The null check comes first, so a logged-out call leaves currPage untouched. Otherwise
        // currPage is incremented before the comparison: with currPage 3 and totalPage 3 it
        // becomes 4, the call returns early, and currPage stays at 4, so every later call also
        // returns early until a refresh.
        if (info == null || ++currPage > totalPage) {
            return;
        }
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", info.getNewToken());
        params.addQueryStringParameter("page", currPage + "");
        xHttpUtils.getInstance().doGetdis(context, "http://mall.example/home/port/guessLike", params, new IOAuthCallBack() {
            @Override
            public void getIOAuthFailed(String result) {
                // Undoes the increment so the next load asks for the same page again.
                currPage--;
            }

            @Override
            public void getIOAuthCallBack(String result) {
                JSONObject jso = JSONObject.parseObject(result);
                if (jso.getIntValue("status") == 1) {
                    JSONObject js = jso.getJSONObject("data");
                    // The server's totalPage and currPage replace the local values, so paging
                    // follows the server's count rather than the local increment.
                    totalPage = js.getIntValue("totalPage");
                    currPage = js.getIntValue("currPage");
                    List<GuessLikeBean> goods = JSON.parseArray(js.getString("root"), GuessLikeBean.class);
                    if (goods != null) {
                        // Only a non-null page is appended; a status other than 1 leaves the list
                        // unchanged and currPage at its incremented value.
                        adapter.addPush(goods);
                    }
                }
            }

            @Override
            public void getIOAuthNOdata(int status) {

            }
        });
    }
}
