/*
 * Lists the logged-in user's collected goods in a RecyclerView inside a SuperSwipeRefreshLayout
 * and falls back to a "guess you like" recommendation list when the collection comes back empty.
 * onCreateView injects the views, builds the pull header and push footer, then calls initBabyData,
 * which requests page 1 of collectGoods and, on a no-data code of -1, calls initRecommendData for
 * guessLike. Whichever response arrives last sets `type`, and push-to-load-more uses `type` to
 * choose the endpoint and adapter for the next page. currentPage and totalPage are shared by both
 * modes. Item clicks go to SwitchID for collection rows or selectID for recommendation rows, which
 * open detail pages or favorite a recommended item.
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
import android.widget.Button;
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
import com.seldenix.wl.activity.ProductDetailActivity;
import com.seldenix.wl.activity.loginRegister.LoginActivity;
import com.seldenix.wl.activity.personalPage.SilmilarGoodsActivity;
import com.seldenix.wl.adapter.FailureAdapter;
import com.seldenix.wl.adapter.RecommendAdapter;
import com.seldenix.wl.api.WlApplication;
import com.seldenix.wl.dialog.CommonToast;
import com.seldenix.wl.entity.BabyCollectionBean;
import com.seldenix.wl.entity.GuessLikeBean;
import com.seldenix.wl.entity.UserInfo;
import com.seldenix.wl.entity.rootBean;
import com.seldenix.wl.fragment.bean.BaseFragment;
import com.seldenix.wl.tools.IOAuthCallBack;
import com.seldenix.wl.tools.xHttpUtils;
import com.seldenix.wl.widget.SuperSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有宝贝
 */

public class AllBabyFragment extends BaseFragment {

    private View view;
    /**
     * Host activity, captured in onCreateView before initBabyData runs; isUser, the HTTP calls and
     * the toasts all read it.
     */
    private Activity context;
    /**
     * The empty-state layouts: both are shown when the collection request reports code -1 and
     * hidden when it reports code 1.
     */
    @ViewInject(R.id.ll_No_collection_baby)
    private LinearLayout NocollectionBabyLL;
    @ViewInject(R.id.ll_Guess_you_like)
    private LinearLayout GuessyoulikeLL;
    @ViewInject(R.id.btu_goBrowse)
    private Button btu_goBrowse;
    //----------------------------------RecyclerView----------------------------------
    @ViewInject(R.id.allBaby_RecyclerView)
    private RecyclerView mRecyclerView;//宝贝列表
    private FailureAdapter Badapter;//宝贝列表适配器
    private RecommendAdapter Gadapter;//猜你喜欢适配器
    private List<BabyCollectionBean> BabyCollectionlist;
    /**
     * Assigned from each page-1 collection response; SwitchID reads goodsId from it by adapter
     * position.
     */
    private List<rootBean> rootList = new ArrayList<>();//宝贝收藏列表
    private List<GuessLikeBean> GuessLikeList;
    /**
     * Paging state shared by both list modes. The collection request resets it to page 1, while
     * guessLike takes currPage from the server.
     */
    private int currentPage = 0;
    private int totalPage = 1;
    /**
     * Stays 0 until a list response succeeds, and OnRefreshList has no case for 0, so load-more
     * does nothing before then.
     */
    private int type;//判断是宝贝收藏还是猜你喜欢  1:宝贝收藏    2:猜你喜欢
    /**
     * Filled by isUser; every request in this class sends it as the token query parameter.
     */
    private String token;
    //--------------------------------下拉刷新--------------------------------
    private List<rootBean> rootRefreshList;//上拉到底部加载容器
    private List<GuessLikeBean> GuessLikeRefreshList;
    @ViewInject(R.id.allBaby_sflayout)//下拉刷新
    private SuperSwipeRefreshLayout allBaby_sflayout;
    /**
     * Assigned by createHeaderView and createFooterView; the refresh listeners below dereference
     * them, so those builders must run before any pull.
     */
    private TextView textView, footerTextView;
    private ProgressBar progressBar, footerProgressBar;
    private ImageView imageView, footerImageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_all_baby, container, false);
        // Binds every @ViewInject field; allBaby_sflayout is used on the next lines, so this must
        // come first.
        ViewUtils.inject(this, view);
        context = getActivity();

        //----------------------------------------分割线----------------------------------------
        //下拉刷新部分
        allBaby_sflayout.setHeaderView(createHeaderView());//添加头部
        allBaby_sflayout.setFooterView(createFooterView());//添加底部
        allBaby_sflayout.setTargetScrollWithLayout(true);
        allBaby_sflayout.setDefaultCircleProgressColor(Color.parseColor("#ff33b5e5"));

        allBaby_sflayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // Shows the spinner for 2000 ms, then ends the refresh state; no data request is
                // made from this callback.
                textView.setText("正在刷新");
                imageView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                // A Handler made with no arguments is bound to the current thread's looper; on the
                // UI thread the delayed run also executes there, so touching views is allowed.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        allBaby_sflayout.setRefreshing(false);  //结束刷新
                        progressBar.setVisibility(View.GONE);

                    }
                }, 2000);
            }

            @Override
            public void onPullDistance(int distance) {

            }

            @Override
            public void onPullEnable(boolean enable) {
                // When enable is true the header reads release-to-refresh and the arrow turns 180
                // degrees; otherwise it reads pull-to-refresh at 0 degrees.
                textView.setText(enable ? "松开刷新" : "下拉刷新");
                imageView.setVisibility(View.VISIBLE);
                imageView.setRotation(enable ? 180 : 0);
            }
        });

        // After a 2000 ms delay this starts the next-page request. The footer reset and
        // setLoadMore(false) run right after the request is issued, before its response arrives.
        allBaby_sflayout.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                footerTextView.setText("正在加载...");
                footerImageView.setVisibility(View.GONE);
                footerProgressBar.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        OnRefreshList();
                        footerImageView.setVisibility(View.VISIBLE);
                        footerProgressBar.setVisibility(View.GONE);
                        allBaby_sflayout.setLoadMore(false); //加载结束
                    }
                }, 2000);
            }

            @Override
            public void onPushEnable(boolean enable) {
                // The footer arrow is the reverse of the header: 0 degrees when enable is true,
                // 180 otherwise.
                footerTextView.setText(enable ? "松开加载" : "上拉加载");
                footerImageView.setVisibility(View.VISIBLE);
                footerImageView.setRotation(enable ? 0 : 180);
            }

            @Override
            public void onPushDistance(int distance) {

            }
        });
        //下拉刷新部分结束

        //----------------------------------------分割线----------------------------------------
        //请求宝贝收藏数据
        initBabyData();

        return view;
    }

    //----------------------------------下拉刷新部分
    private View createFooterView() {
        // Inflating with a null parent means the layout_ attributes on the footer root are not
        // applied.
        View footerView = LayoutInflater.from(allBaby_sflayout.getContext())
                .inflate(R.layout.layout_footer, null);
        footerProgressBar = (ProgressBar) footerView.findViewById(R.id.footer_pb_view);
        footerImageView = (ImageView) footerView.findViewById(R.id.footer_image_view);
        footerTextView = (TextView) footerView.findViewById(R.id.footer_text_view);
        footerProgressBar.setVisibility(View.GONE);
        footerImageView.setVisibility(View.VISIBLE);
        footerImageView.setImageResource(R.drawable.down_arrow);
        footerTextView.setText("上拉加载更多...");
        return footerView;
    }


    private View createHeaderView() {
        View headerView = LayoutInflater.from(allBaby_sflayout.getContext())
                .inflate(R.layout.layout_head, null);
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
     * Left empty; this fragment starts loading from onCreateView instead.
     */
    @Override
    protected void lazyLoad() {

    }

    /**
     * Returns true and caches the user's token when WlApplication holds a UserInfo. Otherwise it
     * starts LoginActivity, passes the host activity to addActivity and returns false, so the
     * calling request is skipped.
     */
    private boolean isUser() {

        UserInfo userinfo = WlApplication.instance.getUserInfo();
        if (userinfo != null){
            token = userinfo.getNewToken();
            return true;
        }else{
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
            WlApplication.instance.addActivity(getActivity());
            return false;
        }
    }

    //--------------------------------------------猜你喜欢请求网络获得数据
    private void initRecommendData() {
        // Requests page 1 of guessLike and, on success, replaces the RecyclerView's layout manager
        // and adapter with a RecommendAdapter.
        if (isUser()) {
            RequestParams params = new RequestParams();
            params.addQueryStringParameter("token", token);
            params.addQueryStringParameter("page", "1");

            xHttpUtils.getInstance().doNewGet(context, "http://tmshop.example/home/port/guessLike", params, new IOAuthCallBack() {
                @Override
                public void getIOAuthCallBack(String result) {

                    JSONObject jsonObject = JSONObject.parseObject(result);
                    // Unlike the collection request, currentPage comes from the server's currPage
                    // field here.
                    totalPage = jsonObject.getInteger("totalPage");
                    currentPage = jsonObject.getInteger("currPage");
                    JSONArray root = jsonObject.getJSONArray("root");
                    GuessLikeList = JSON.parseArray(root.toString(), GuessLikeBean.class);

                    mRecyclerView.setVisibility(View.VISIBLE);
                    mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                    Gadapter = new RecommendAdapter(GuessLikeList, getActivity());
                    mRecyclerView.setAdapter(Gadapter);

                    //设置item中按钮的监听事件
                    Gadapter.setOnItemClickListener(new RecommendAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            selectID(view, position);
                        }
                    });
                    // Set only after a successful response, so load-more switches to paging
                    // guessLike from then on.
                    type = 2;
                }

                @Override
                public void getIOAuthFailed(String result) {

                }

                @Override
                public void getIOAuthNOdata(int code) {

                }
            });
        }
    }

    /**
     * 获取宝贝收藏的网络请求
     */
    private void initBabyData() {

        // Requests page 1 of the collection. It is called from onCreateView and again after a
        // recommended item is favorited, so each call rebuilds the adapter from scratch.
        if (isUser()) {
            RequestParams params = new RequestParams();
            params.addQueryStringParameter("token", token);
            params.addQueryStringParameter("page", "1");

            xHttpUtils.getInstance().doNewGet(context, "http://tmshop.example/home/port/collectGoods", params, new IOAuthCallBack() {
                @Override
                public void getIOAuthCallBack(String result) {

                    JSONObject jsonObject = JSONObject.parseObject(result);
                    totalPage = jsonObject.getInteger("totalPage");
                    // Hard-coded to 1 because page 1 was requested, so the next load-more asks for
                    // page 2.
                    currentPage = 1;
                    rootList = JSON.parseArray(jsonObject.get("root").toString(), rootBean.class);

                    //-------------------------宝贝收藏界面展示
                    mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                    Badapter = new FailureAdapter(rootList, getActivity());
                    mRecyclerView.setAdapter(Badapter);

                    //监听
                    Badapter.setOnItemClickListener(new FailureAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {

                            SwitchID(view, position);
                        }
                    });

                    // From here on, load-more pages collectGoods.
                    type = 1;
                }

                @Override
                public void getIOAuthFailed(String result) {

                }

                @Override
                public void getIOAuthNOdata(int code) {
                    // Only codes -1 and 1 change the UI; any other code is ignored.
                    switch (code) {

                        case -1://数据为空
                            // With an empty collection, the empty-state views are shown and the
                            // recommendation list is requested to fill the RecyclerView.
                            NocollectionBabyLL.setVisibility(View.VISIBLE);
                            GuessyoulikeLL.setVisibility(View.VISIBLE);
                            //请求猜你喜欢的数据
                            initRecommendData();
                            break;
                        case 1://数据存在
                            NocollectionBabyLL.setVisibility(View.GONE);
                            GuessyoulikeLL.setVisibility(View.GONE);
                            break;
                    }
                }
            });
        }
    }


    //--------------------------------------为宝贝收藏和猜你喜欢按钮添加点击事件
    //猜你喜欢
    private void selectID(View view, int position) {
        // Read before the switch, so position must be a valid index into GuessLikeList for every
        // click, not just the favorite button.
        String goodsId = GuessLikeList.get(position).getGoodsId();
        switch (view.getId()) {

            case R.id.btu_collection:

                RequestParams params = new RequestParams();
                params.addQueryStringParameter("token", token);
                params.addQueryStringParameter("goodsId", goodsId);

                // Favorites this recommended item using the current token; this path uses
                // doNewGetDis instead of doNewGet.
                xHttpUtils.getInstance().doNewGetDis(context, "http://tmshop.example/home/port/favoriteGoods", params, new IOAuthCallBack() {
                    @Override
                    public void getIOAuthCallBack(String result) {

                        CommonToast.getInstance(context).CustomShortToast("收藏成功");
                        // Reloads the collection, so after a successful favorite the list may
                        // switch back to collection mode (type 1).
                        initBabyData();
                    }

                    @Override
                    public void getIOAuthFailed(String result) {

                    }

                    @Override
                    public void getIOAuthNOdata(int code) {
                        switch (code) {
                            case -1:
                                CommonToast.getInstance(context).CustomShortToast("收藏不成功");
                                break;
                        }
                    }
                });
                break;

            // Any other view in the item, including the row itself, opens the product detail page
            // for that goodsId with a fade transition.
            default:
                Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
                intent.putExtra("goodsId", GuessLikeList.get(position).getGoodsId());
                startActivity(intent);
                WlApplication.instance.addActivity(context);
                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
        }
    }

    //宝贝收藏
    private void SwitchID(View view, int position) {
        // Handles clicks on collection rows: the similar-goods button opens SilmilarGoodsActivity,
        // and anything else opens the product detail page.
        switch (view.getId()) {

            case R.id.btu_similar:
                Intent intent = new Intent(getActivity(), SilmilarGoodsActivity.class);
                intent.putExtra("goodsId", rootList.get(position).getGoodsId());
                // Here addActivity runs before startActivity, and no transition override is
                // applied, unlike the default branch.
                WlApplication.instance.addActivity(context);
                startActivity(intent);
                break;
            default:
                Intent intent1 = new Intent(getActivity(), ProductDetailActivity.class);
                intent1.putExtra("goodsId", rootList.get(position).getGoodsId());
                startActivity(intent1);
                WlApplication.instance.addActivity(context);
                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

                break;
        }
    }

    //上拉加载更多的数据
    private void OnRefreshList(){

        // Picks the endpoint from type: 1 pages collectGoods into Badapter, 2 pages guessLike into
        // Gadapter.
        switch (type){

            case 1:
                // The increment happens before the bounds check. Example: with totalPage 3 and
                // currentPage 3, it becomes 4, no request is sent, and it is not rolled back, so
                // each further pull raises it again.
                currentPage += 1;//看完当前页然后才有下一页   先判断当前页是不是小于总页数，再请求网络
                if (currentPage <= totalPage) {
                    RequestParams params = new RequestParams();
                    params.addQueryStringParameter("token", token);
                    params.addQueryStringParameter("page", currentPage + "");

                    xHttpUtils.getInstance().doNewGet(context, "http://tmshop.example/home/port/collectGoods", params, new IOAuthCallBack() {
                        @Override
                        public void getIOAuthCallBack(String result) {

                            JSONObject jsonObject = JSONObject.parseObject(result);
                            rootRefreshList = JSON.parseArray(jsonObject.getJSONArray("root").toString(), rootBean.class);
                            // Appends the new page to the existing adapter instead of replacing
                            // it, so the rows already loaded stay in place.
                            Badapter.addAll(rootRefreshList);

                            type = 1;
                        }

                        @Override
                        public void getIOAuthFailed(String result) {
                            // Rolls back the increment so the next load-more asks for the same
                            // page again; a no-data reply does not roll it back.
                            currentPage -= 1;//这一页没拿到, 下次再请求
                        }

                        @Override
                        public void getIOAuthNOdata(int code) {

                        }
                    });
                }

                break;

            case 2:

                currentPage += 1;//看完当前页然后才有下一页   先判断当前页是不是小于总页数，再请求网络
                if (currentPage <= totalPage) {
                    RequestParams params = new RequestParams();
                    params.addQueryStringParameter("token", token);
                    params.addQueryStringParameter("page", currentPage + "");

                    // Same paging as case 1, but against guessLike, passing getActivity() as the
                    // context instead of the cached field.
                    xHttpUtils.getInstance().doNewGet(getActivity(), "http://tmshop.example/home/port/guessLike", params, new IOAuthCallBack() {
                        @Override
                        public void getIOAuthCallBack(String result) {

                            JSONObject jsonObject = JSONObject.parseObject(result);
                            JSONArray root = jsonObject.getJSONArray("root");
                            GuessLikeRefreshList = JSON.parseArray(root.toString(), GuessLikeBean.class);
                            // Appends to the existing RecommendAdapter, which initRecommendData
                            // must have created first; type 2 is only set after that.
                            Gadapter.addAll(GuessLikeRefreshList);//把拿到的数据添加到整体集合里面

                            type = 2;
                        }

                        @Override
                        public void getIOAuthFailed(String result) {
                            currentPage -= 1;//这一页没拿到, 下次再请求
                        }

                        @Override
                        public void getIOAuthNOdata(int code) {

                        }
                    });
                }

                break;
        }


    }

    /**
     * The browse button on the empty-state view opens MainActivity with a fade and finishes the
     * host activity.
     */
    @OnClick(R.id.btu_goBrowse)
    public void OnClick(View view){

        Intent intent = new Intent(getActivity(), MainActivity.class);
        WlApplication.instance.addActivity(getActivity());
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        // Called after startActivity and the transition override, so the host activity is closed
        // once MainActivity has been launched.
        getActivity().finish();
    }


}
