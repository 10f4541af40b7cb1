/*
 * Shows goods taken from the signed-in user's comments, paged with push-to-load-more on a
 * SuperSwipeRefreshLayout. onCreateView sets a custom footer, wires the listeners, builds the
 * adapter over coi and then calls initData. initData fetches the first page, flattens each
 * HaveCommentInfo's goods into coi and records totalPage. A push waits two seconds and
 * OnRefreshList fetches the next page and appends it through the adapter, while a pull only hides
 * the refresh indicator after two seconds without reloading. Tapping a row opens the product
 * detail for that goods id.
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.seldenix.wl.R;
import com.seldenix.wl.activity.MainActivity;
import com.seldenix.wl.activity.ProductDetailActivity;
import com.seldenix.wl.activity.loginRegister.LoginActivity;
import com.seldenix.wl.adapter.EvaluationAdapter;
import com.seldenix.wl.api.WlApplication;
import com.seldenix.wl.entity.CommentOrderInfo;
import com.seldenix.wl.entity.HaveCommentInfo;
import com.seldenix.wl.entity.UserInfo;
import com.seldenix.wl.fragment.bean.BaseFragment;
import com.seldenix.wl.tools.IOAuthCallBack;
import com.seldenix.wl.tools.xHttpUtils;
import com.seldenix.wl.widget.SuperSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class EvaluationFragment extends BaseFragment {
    /**
     * Injected by ViewUtils.inject in onCreateView, like the other injected views.
     */
    @ViewInject(R.id.Evaluation_sflayout)
    private SuperSwipeRefreshLayout Evaluation_sflayout;
    //尾部刷新
    private ProgressBar footerProgressBar;
    /**
     * Footer widgets, assigned in createFooterView and updated by the push listener.
     */
    private ImageView footerImageView;
    private TextView footerTextView;
    /**
     * Set by isUser before each request.
     */
    private String token;
    @ViewInject(R.id.Evaluation_RecyclerView)
    private RecyclerView EvaluationRecyclerView;
    @ViewInject(R.id.ll_Evaluation_baby)
    private LinearLayout ll_Evaluation_baby;
    private EvaluationAdapter Eadapter;
    private Activity context;
    /**
     * Flattened goods from every comment loaded so far. Row positions in the click handler index
     * into it.
     */
    private List<CommentOrderInfo> coi=new ArrayList<CommentOrderInfo>();
    /**
     * Holds only the most recent page parsed, and is overwritten by each response.
     */
    private List<HaveCommentInfo> Clist;
    private Dialog mDialog;
    @ViewInject(R.id.btu_Evaluation_goBrowse)
    private Button btu_Evaluation_goBrowse;

    private View view;
    //分页
    private int currPage = 0;
    /**
     * currPage is the last page loaded and totalPage comes from the server. Starting at 0 and 1, a
     * push before the first response asks for page 1.
     */
    private int totalPage = 1;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_evaluation, container, false);
        ViewUtils.inject(this, view);
        context=getActivity();
        // Only a footer is supplied, so a pull shows the layout's default circle in the color set
        // below.
        Evaluation_sflayout.setFooterView(createFooterView());
        //判断是否可以滚动,如果不能滚动,则不进行回弹,上拉加载不出来
        Evaluation_sflayout.setTargetScrollWithLayout(true);
        Evaluation_sflayout.setDefaultCircleProgressColor(Color.parseColor("#ff33b5e5"));
        Evaluation_sflayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // Only stops the indicator; no data is reloaded on pull.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //2秒后停止刷新
                       Evaluation_sflayout.setRefreshing(false);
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

        //处理底部刷新
        Evaluation_sflayout.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // 开始刷新
                footerTextView.setText("正在加载...");
                footerImageView.setVisibility(View.GONE);
                footerProgressBar.setVisibility(View.VISIBLE);
                // 加载更多
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // OnRefreshList only starts the request, so the footer is reset
                        // immediately.
                        OnRefreshList();
                        footerImageView.setVisibility(View.VISIBLE);
                        footerProgressBar.setVisibility(View.GONE);
                        Evaluation_sflayout.setLoadMore(false);
                    }
                }, 2000);
            }

            @Override
            public void onPushEnable(boolean enable) {
                //上拉刷新的触发
                footerTextView.setText(enable ? "松开加载" : "上拉加载");
                footerImageView.setVisibility(View.VISIBLE);
                // The arrow points up when released loading is armed, and turns 180 degrees
                // otherwise.
                footerImageView.setRotation(enable ? 0 : 180);
            }

            @Override
            public void onPushDistance(int distance) {
            }
        });
        // The adapter must exist before initData, because its response handler calls
        // notifyDataSetChanged.
        initRecyclerView();
        initData();
        return view;
    }
    private void initRecyclerView(){
        EvaluationRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        Eadapter = new EvaluationAdapter(coi, getActivity());
        EvaluationRecyclerView.setAdapter(Eadapter);
        Eadapter.setOnItemClickListener(new EvaluationAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
                // Passes the goods id of the tapped flattened row.
                intent.putExtra("goodsId", coi.get(i).getGoodsId());
                WlApplication.instance.addActivity(context);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out); //淡入淡出效果

            }
        });
    }
/**
 * 设置底部刷新view
 */
private View createFooterView() {

    // Inflated without a parent; the footer starts with the arrow visible and the spinner hidden.
    View footerView = LayoutInflater.from(Evaluation_sflayout.getContext()).inflate(R.layout.layout_footer, null);
    footerProgressBar = (ProgressBar) footerView.findViewById(R.id.footer_pb_view);
    footerImageView = (ImageView) footerView.findViewById(R.id.footer_image_view);

    footerTextView = (TextView) footerView.findViewById(R.id.footer_text_view);


    footerProgressBar.setVisibility(View.GONE);
    footerImageView.setVisibility(View.VISIBLE);
    footerImageView.setImageResource(R.drawable.down_arrow);
    footerTextView.setText("上拉加载更多...");
    return footerView;

}
   /*
   查询用户是否登陆
   */
  private boolean isUser(){
      // Returns true with token refreshed when a user is stored. Otherwise it opens LoginActivity,
      // registers the host activity and returns false.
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
    private void initData(){
        if (isUser()){
            RequestParams params=new RequestParams();
            params.addQueryStringParameter("token",token);
            // No page parameter is sent here, unlike OnRefreshList.
            xHttpUtils.getInstance().doNewGet(context, "http://shop.example/home/port2/myComment", params, new IOAuthCallBack() {

                @Override
                public void getIOAuthFailed(String result) {

                }

                @Override
                public void getIOAuthCallBack(String result) {
                    JSONObject js = JSONObject.parseObject(result);
                    currPage=1;
                    // getInteger returns an Integer, so a missing totalPage throws a
                    // NullPointerException when it is unboxed into the int field.
                    totalPage= js.getInteger("totalPage");
                    Clist= JSON.parseArray(js.getString("commentInfo"), HaveCommentInfo.class);
                    // Appends every comment's goods list and notifies the adapter after each one.
                    // coi is never cleared here, so its rows only accumulate.
                    for (int i=0;i<Clist.size();i++){
                        coi.addAll(Clist.get(i).getGoods());
                        Eadapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void getIOAuthNOdata(int status) {

                    // Status -1 shows the empty layout and the browse button and hides the list,
                    // and 1 does the reverse. Any other status changes nothing.
                    switch (status) {
                        case -1:
                            ll_Evaluation_baby.setVisibility(View.VISIBLE);
                            btu_Evaluation_goBrowse.setVisibility(View.VISIBLE);
                            EvaluationRecyclerView.setVisibility(View.GONE);
                            break;
                        case 1:
                            ll_Evaluation_baby.setVisibility(View.GONE);
                            btu_Evaluation_goBrowse.setVisibility(View.GONE);
                            EvaluationRecyclerView.setVisibility(View.VISIBLE);
                            break;
                    }


                }
            });
        }
    }
    /**
     * 上拉刷新方法
     */
    private void OnRefreshList() {
        // Pre-increments before checking. With currPage 1 and totalPage 2 it requests page 2; the
        // next push makes currPage 3 and sends nothing.
        if (++currPage <= totalPage){
            RequestParams params=new RequestParams();
            params.addQueryStringParameter("token",token);
            params.addQueryStringParameter("page", currPage+"");

            xHttpUtils.getInstance().doNewGet(context, "http://shop.example/home/port2/myComment", params, new IOAuthCallBack() {

                @Override
                public void getIOAuthFailed(String result) {
                    // Rolls back so the next push retries the same page.
                    currPage--;
                }

                @Override
                public void getIOAuthCallBack(String result) {
                    JSONObject js = JSONObject.parseObject(result);
                    Clist= JSON.parseArray(js.getString("commentInfo"), HaveCommentInfo.class);
                    for (int i=0;i<Clist.size();i++){
                        // Each comment's goods are appended separately through the adapter's
                        // addpush.
                        Eadapter.addpush(Clist.get(i).getGoods());
                    }
                }

                @Override
                public void getIOAuthNOdata(int status) {

                }
            });
        }
    }

    /**
     * Empty BaseFragment hook; data loads from onCreateView.
     */
    @Override
    protected void lazyLoad() {

    }
    /**
     * Opens MainActivity with a fade, then finishes the host activity so going back does not
     * return to it.
     */
    @OnClick(R.id.btu_Evaluation_goBrowse)
    public void OnClick(View v){
        Intent intent = new Intent(getActivity(),MainActivity.class);
        WlApplication.instance.addActivity(getActivity());
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out); //淡入淡出效果
        getActivity().finish();
    }
}
