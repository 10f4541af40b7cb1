/*
 * Builds the shop's home screen: injected views are filled from three HTTP responses and every
 * tappable area opens another screen. onCreateView wires the two banners, starts the requests in
 * getData and then builds the adapters in initData. Because of that order, the response callbacks
 * can use adapters that did not exist when the requests were sent. Most adapters keep references
 * to the fragment's own lists, so each response refills those lists in place and then notifies the
 * adapter. The "guess you like" list pages through results with currPage and totalPage, driven by
 * push-to-load-more. Pull-to-refresh runs getData again after a delay.
 */
package com.seldenix.wl.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.udesk.UdeskSDKManager;
import cn.udesk.config.UdeskConfig;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.seldenix.wl.R;
import com.seldenix.wl.activity.GuessYouLikeActivity;
import com.seldenix.wl.activity.NewUserActivity;
import com.seldenix.wl.activity.ProductDetailActivity;
import com.seldenix.wl.activity.SearchActivity;
import com.seldenix.wl.activity.SearchResultActivity;
import com.seldenix.wl.activity.SignActivity;
import com.seldenix.wl.activity.WebViewActivity;
import com.seldenix.wl.activity.WebViewBrandActivity;
import com.seldenix.wl.activity.WebViewStaticActivity;
import com.seldenix.wl.activity.loginRegister.LoginActivity;
import com.seldenix.wl.adapter.HomeBottomRecycleViewAdapter;
import com.seldenix.wl.adapter.HomeCenterRecycleViewAdapter;
import com.seldenix.wl.adapter.HomeHeadRecycleViewAdapter;
import com.seldenix.wl.adapter.WlGoodsRecycleViewAdapter;
import com.seldenix.wl.api.WlApplication;
import com.seldenix.wl.api.interFace.OnBannerClickListener;
import com.seldenix.wl.dialog.CommonDialog;
import com.seldenix.wl.dialog.bean.DialogInfo;
import com.seldenix.wl.entity.DexNews;
import com.seldenix.wl.entity.IndexAds;
import com.seldenix.wl.entity.NavigationInfo;
import com.seldenix.wl.entity.NewGoods;
import com.seldenix.wl.entity.ScrollViewInfo;
import com.seldenix.wl.entity.SuperValue;
import com.seldenix.wl.entity.UserInfo;
import com.seldenix.wl.entity.brands;
import com.seldenix.wl.fragment.bean.BaseFragment;
import com.seldenix.wl.tools.IOAuthCallBack;
import com.seldenix.wl.tools.ViewFactory;
import com.seldenix.wl.tools.xHttpUtils;
import com.seldenix.wl.widget.Banner;
import com.seldenix.wl.widget.CustomGridLayoutManager;
import com.seldenix.wl.widget.DividerGridItemDecoration;
import com.seldenix.wl.widget.RushBuyCountDownTimerView;
import com.seldenix.wl.widget.ScrollerVerticalView;
import com.seldenix.wl.widget.SuperSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class HomePageFragment extends BaseFragment implements HomeHeadRecycleViewAdapter.OnItemClickListener, WlGoodsRecycleViewAdapter.OnItemClickListener {

    /**
     * Host activity, captured in onCreateView; it is the context for every request, image load and
     * launched intent.
     */
    private Activity context;
    @ViewInject(R.id.home_sflayout)
    private SuperSwipeRefreshLayout home_sflayout;
    /**
     * The three footer views are created in createFooterView and then changed by the load-more
     * listener to show the pull, release and loading states.
     */
    private ProgressBar footerProgressBar;
    private ImageView footerImageView;
    private TextView footerTextView;
    @ViewInject(R.id.banner)
    private Banner banner;
    @ViewInject(R.id.banner_center)
    private Banner banner_center;
    @ViewInject(R.id.iv_home_ads1)
    private ImageView iv_home_ads1;
    @ViewInject(R.id.iv_home_ads3)
    private ImageView iv_home_ads3;
    @ViewInject(R.id.iv_home_ads4)
    private ImageView iv_home_ads4;
    @ViewInject(R.id.iv_limit_img)
    private ImageView iv_limit_img;
    @ViewInject(R.id.tv_home_limit_food)
    private TextView tv_home_limit_food;
    @ViewInject(R.id.timerView)
    private RushBuyCountDownTimerView timerView;
    @ViewInject(R.id.imageView2)
    private ImageView imageView2;
    @ViewInject(R.id.tv_home_goodwine)
    private TextView tv_home_goodwine;
    @ViewInject(R.id.tv_home_salewine)
    private TextView tv_home_salewine;
    @ViewInject(R.id.rcv_homepage)
    RecyclerView rcv_homepage;
    @ViewInject(R.id.rcv_home_wlgoods)
    RecyclerView rcv_home_wlgoods;
    private HomeHeadRecycleViewAdapter rcyAdapter;
    private WlGoodsRecycleViewAdapter rcy_goods_Adapter;
    @ViewInject(R.id.iv_left_img)
    private ImageView iv_left_img;
    @ViewInject(R.id.tv_left_shopPirce)
    private TextView tv_left_shopPirce;
    @ViewInject(R.id.tv_left_Name)
    private TextView tv_left_Name;
    @ViewInject(R.id.tv_left_sales)
    private TextView tv_left_sales;
    @ViewInject(R.id.iv_right_img)
    private ImageView iv_right_img;
    @ViewInject(R.id.tv_right_shopPirce)
    private TextView tv_right_shopPirce;
    @ViewInject(R.id.tv_right_Name)
    private TextView tv_right_Name;
    @ViewInject(R.id.tv_right_sales)
    private TextView tv_right_sales;
    @ViewInject(R.id.iv_sale_good)
    private ImageView iv_sale_good;
    @ViewInject(R.id.tv_sale_good_desc)
    private TextView tv_sale_good_desc;

    /**
     * Slides of the top banner, taken from the indexAds entry whose positionId is -1; it stays
     * null until the first response arrives.
     */
    private List<IndexAds.ads> topAds;
    /**
     * Slides of the centre banner, from positionId 2, indexed by the centre banner's click
     * listener.
     */
    private List<IndexAds.ads> bottomAds;
    /**
     * Single ads for positions 1, 3 and 4, each the first ad of its entry; goToNextPage returns
     * early while they are still null.
     */
    private IndexAds.ads ads1;
    private IndexAds.ads ads3;
    private IndexAds.ads ads4;
    /**
     * These lists are handed to adapters in initData, so responses must clear and refill them
     * rather than assign new lists, or the adapters would keep showing the old ones.
     */
    private List<NavigationInfo> navigationInfo = new ArrayList<NavigationInfo>();
    private List<brands> brands = new ArrayList<brands>();
    /**
     * Unlike the adapter lists, superValue and mNewGoods are replaced whole on each response,
     * because only this fragment's own views and click handlers read them.
     */
    private List<SuperValue> superValue = new ArrayList<SuperValue>();
    private List<DexNews> mNewGoods = new ArrayList<DexNews>();
    private List<NewGoods> Goods1 = new ArrayList<NewGoods>();
    private List<NewGoods> Goods2 = new ArrayList<NewGoods>();
    private List<NewGoods> Goods3 = new ArrayList<NewGoods>();
    private List<NewGoods> Goods4 = new ArrayList<NewGoods>();
    private List<NewGoods> Goods5 = new ArrayList<NewGoods>();
    private List<NewGoods> Goods6 = new ArrayList<NewGoods>();
    /**
     * Adapters for the four three-column category grids, one per Goods1 to Goods4 list; the number
     * given to each constructor is its section index.
     */
    HomeCenterRecycleViewAdapter goods1Adapter;
    HomeCenterRecycleViewAdapter goods2Adapter;
    HomeCenterRecycleViewAdapter goods3Adapter;
    HomeCenterRecycleViewAdapter goods4Adapter;
    private HomeBottomRecycleViewAdapter goods5Adapter;
    private HomeBottomRecycleViewAdapter goods6Adapter;
    @ViewInject(R.id.rcv_home_center_goods1)
    RecyclerView rcv_home_center_goods1;
    @ViewInject(R.id.rcv_home_center_goods2)
    RecyclerView rcv_home_center_goods2;
    @ViewInject(R.id.rcv_home_center_goods3)
    RecyclerView rcv_home_center_goods3;
    @ViewInject(R.id.rcv_home_center_goods4)
    RecyclerView rcv_home_center_goods4;
    @ViewInject(R.id.rcv_home_center_goods5)
    RecyclerView rcv_home_center_goods5;
    @ViewInject(R.id.rcv_home_center_goods6)
    RecyclerView rcv_home_center_goods6;
    @ViewInject(R.id.tv_home_xpss_lname)
    private TextView tv_home_xpss_lname;
    @ViewInject(R.id.tv_home_xpss_rname)
    private TextView tv_home_xpss_rname;
    @ViewInject(R.id.tv_home_xpss_lgz)
    private TextView tv_home_xpss_lgz;
    @ViewInject(R.id.tv_home_xpss_rgz)
    private TextView tv_home_xpss_rgz;
    @ViewInject(R.id.iv_home_xpss01)
    private ImageView iv_home_xpss01;
    @ViewInject(R.id.iv_home_xpss02)
    private ImageView iv_home_xpss02;
    @ViewInject(R.id.iv_home_xpss03)
    private ImageView iv_home_xpss03;
    @ViewInject(R.id.iv_home_xpss04)
    private ImageView iv_home_xpss04;
    @ViewInject(R.id.iv_home_xpss05)
    private ImageView iv_home_xpss05;
    @ViewInject(R.id.iv_home_xpss06)
    private ImageView iv_home_xpss06;
    @ViewInject(R.id.iv_home_wine)
    private ImageView iv_home_wine;

    @ViewInject(R.id.ll_home_mzxk)
    private LinearLayout ll_home_mzxk;
    @ViewInject(R.id.sv_homepage)
    private ScrollerVerticalView sv_scrollView;
    @ViewInject(R.id.scrollView)
    private ScrollView scrollView;
    /**
     * Product id for the quantity-limited offer, set from indexNumLimited and passed on with
     * Limit="number" when imageView2 is tapped.
     */
    private String goodIdRight1;
    /**
     * Product id for the time-limited offer, set from indexTimeLimited and opened only while the
     * countdown is still running.
     */
    private String goodsIdleft;

    /**
     * Injects the annotated views, then sets up the banners before loading starts. Order matters:
     * getData only starts requests, and initData must have created the adapters before any
     * response is handled.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_homepage, container, false);
        ViewUtils.inject(this, view);
        context = getActivity();
        banner.setBannerStyle(1);
        // Banner positions are treated as one-based here, so position 1 opens topAds index 0.
        banner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(View view, int position) {
                IndexAds.ads clickads = topAds.get(position - 1);
                goToNextPage(clickads);
            }
        });
        // While a finger is down or moving on the banner, pull-to-refresh is turned off so that a
        // horizontal drag isn't taken as a pull. It is turned back on at up or cancel.
        banner.setOnBannerCrashListener(new Banner.OnBannerCrashListener() {
            @Override
            public void onBannerTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        home_sflayout.setEnabled(false);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        home_sflayout.setEnabled(true);
                        break;
                }
            }
        });
        banner_center.setBannerStyle(1);
        banner_center.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(View view, int position) {
                // Same one-based mapping as the top banner, indexing bottomAds.
                IndexAds.ads bootomclickads = bottomAds.get(position - 1);
                goToNextPage(bootomclickads);
            }
        });
        getData();
        initData();
        return view;
    }

    /**
     * Sends two independent requests (the main home payload and the weekly-new list) and then
     * starts a guess-you-like page load. Both failure and no-data callbacks are empty, so views
     * keep what they showed before.
     */
    private void getData() {
        xHttpUtils.getInstance().doNewGet(context, "http://mall.example/home/port2/indexInfo", null, new IOAuthCallBack() {
            @Override
            public void getIOAuthFailed(String result) {

            }

            @Override
            public void getIOAuthCallBack(String result) {
                // The main payload is one JSON object; each block below reads its own key and
                // skips its section when that key's string is empty or missing.
                JSONObject js = JSONObject.parseObject(result);
                String indexJs = js.getString("indexAds");
                if (!TextUtils.isEmpty(indexJs)) {
                    List<IndexAds> indexAds = JSONArray.parseArray(indexJs, IndexAds.class);
                    for (IndexAds indexAd : indexAds) {
                        // positionId selects the slot: -1 the top banner, 1, 3 and 4 the single ad
                        // images, and 2 the centre banner. Any other id is ignored.
                        switch (Integer.parseInt(indexAd.getPositionId())) {
                            case -1:
                                topAds = indexAd.getAds();
                                // Banners take an array of image URLs, so the ad file of each
                                // slide is copied in list order; the click index then maps back
                                // into the same list.
                                String[] imageUrls = new String[topAds.size()];
                                for (int i = 0; i < topAds.size(); i++) {
                                    imageUrls[i] = topAds.get(i).getAdFile();
                                }
                                banner.setImages(imageUrls);
                                break;
                            case 1:
                                ads1 = indexAd.getAds().get(0);
                                ViewFactory.getInstance(context).getImageView(iv_home_ads1, ads1.getAdFile());
                                break;
                            case 2:
                                bottomAds = indexAd.getAds();
                                String[] bottomUrls = new String[bottomAds.size()];
                                for (int i = 0; i < bottomAds.size(); i++) {
                                    bottomUrls[i] = bottomAds.get(i).getAdFile();
                                }
                                banner_center.setImages(bottomUrls);
                                break;
                            case 3:
                                ads3 = indexAd.getAds().get(0);
                                ViewFactory.getInstance(context).getImageView(iv_home_ads3, ads3.getAdFile());
                                break;
                            case 4:
                                ads4 = indexAd.getAds().get(0);
                                ViewFactory.getInstance(context).getImageView(iv_home_ads4, ads4.getAdFile());
                                break;
                        }
                    }
                    // The notice and navigation blocks sit inside the indexAds check, so they are
                    // parsed only when indexAds itself is present.
                    String indexNotice = js.getString("indexNotice");
                    if (!TextUtils.isEmpty(indexNotice)) {
                        List<ScrollViewInfo> info = JSONArray.parseArray(indexNotice, ScrollViewInfo.class);
                        sv_scrollView.setData(info);
                    }
                    String indexNavigation = js.getString("indexNavigation");
                    if (!TextUtils.isEmpty(indexNavigation)) {
                        List<NavigationInfo> info = JSONArray.parseArray(indexNavigation, NavigationInfo.class);
                        // Refilled in place because HomeHeadRecycleViewAdapter holds this same
                        // list.
                        navigationInfo.clear();
                        navigationInfo.addAll(info);
                        rcyAdapter.notifyDataSetChanged();
                    }
                }
                String indexBrands = js.getString("indexBrands");
                if (!TextUtils.isEmpty(indexBrands)) {
                    List<brands> info = JSONArray.parseArray(indexBrands, brands.class);
                    // Qualified with HomePageFragment.this because the local list named info would
                    // otherwise be confused with the field when reading the code; the field is the
                    // list bound to rcy_goods_Adapter.
                    HomePageFragment.this.brands.clear();
                    HomePageFragment.this.brands.addAll(info);
                    rcy_goods_Adapter.notifyDataSetChanged();
                }
                String indexSuperValue = js.getString("indexSuperValue");
                if (!TextUtils.isEmpty(indexSuperValue)) {
                    // The left card reads element 0 and the right card element 1, so this block
                    // expects at least two entries.
                    superValue = JSONArray.parseArray(indexSuperValue, SuperValue.class);
                    tv_left_shopPirce.setText("￥" + superValue.get(0).getSales());
                    tv_left_Name.setText(superValue.get(0).getGoodsName());
                    tv_left_sales.setText("￥" + superValue.get(0).getShopPrice());
                    ViewFactory.getInstance(context).getImageView(iv_left_img, superValue.get(0).getGoodsThums());
                    tv_right_shopPirce.setText("￥" + superValue.get(1).getSales());
                    tv_right_Name.setText(superValue.get(1).getGoodsName());
                    tv_right_sales.setText("￥" + superValue.get(1).getShopPrice());
                    ViewFactory.getInstance(context).getImageView(iv_right_img, superValue.get(1).getGoodsThums());
                }
                String indexNew = js.getString("indexNew");
                if (!TextUtils.isEmpty(indexNew)) {
                    // Two entries are read, each with at least three images: entry 0 fills xpss01
                    // to 03 plus the left name and follower count, and entry 1 fills xpss04 to 06
                    // on the right.
                    mNewGoods = JSONArray.parseArray(indexNew, DexNews.class);

                    tv_home_xpss_lname.setText(mNewGoods.get(0).getGoodsName());
                    tv_home_xpss_lgz.setText(mNewGoods.get(0).getGoodsFocus() + "人已经关注");
                    ViewFactory.getInstance(context).getImageView(iv_home_xpss01, mNewGoods.get(0).getGoodsImg()[0]);
                    ViewFactory.getInstance(context).getImageView(iv_home_xpss02, mNewGoods.get(0).getGoodsImg()[1]);
                    ViewFactory.getInstance(context).getImageView(iv_home_xpss03, mNewGoods.get(0).getGoodsImg()[2]);
                    tv_home_xpss_rname.setText(mNewGoods.get(1).getGoodsName());
                    tv_home_xpss_rgz.setText(mNewGoods.get(1).getGoodsFocus() + "人已经关注");
                    ViewFactory.getInstance(context).getImageView(iv_home_xpss04, mNewGoods.get(1).getGoodsImg()[0]);
                    ViewFactory.getInstance(context).getImageView(iv_home_xpss05, mNewGoods.get(1).getGoodsImg()[1]);
                    ViewFactory.getInstance(context).getImageView(iv_home_xpss06, mNewGoods.get(1).getGoodsImg()[2]);
                }
                // Four category keys under indexCatRecommend fill Goods1 to Goods4 in that order;
                // each one is refilled in place and its grid adapter notified.
                JSONObject jsobj = js.getJSONObject("indexCatRecommend");
                String goodstr1 = jsobj.getString("jiayongdianqi");
                if (!TextUtils.isEmpty(goodstr1)) {
                    List<NewGoods> mgood1 = JSONArray.parseArray(goodstr1, NewGoods.class);
                    Goods1.clear();
                    Goods1.addAll(mgood1);
                    goods1Adapter.notifyDataSetChanged();
                }
                String goodstr2 = jsobj.getString("meizhuanghufu");
                if (!TextUtils.isEmpty(goodstr2)) {
                    List<NewGoods> mgood1 = JSONArray.parseArray(goodstr2, NewGoods.class);
                    Goods2.clear();
                    Goods2.addAll(mgood1);
                    goods2Adapter.notifyDataSetChanged();
                }
                String goodstr3 = jsobj.getString("shenghuobaihuo");
                if (!TextUtils.isEmpty(goodstr3)) {
                    List<NewGoods> mgood1 = JSONArray.parseArray(goodstr3, NewGoods.class);
                    Goods3.clear();
                    Goods3.addAll(mgood1);
                    goods3Adapter.notifyDataSetChanged();
                }
                String goodstr4 = jsobj.getString("baojianzibu");
                if (!TextUtils.isEmpty(goodstr4)) {
                    List<NewGoods> mgood1 = JSONArray.parseArray(goodstr4, NewGoods.class);
                    Goods4.clear();
                    Goods4.addAll(mgood1);
                    goods4Adapter.notifyDataSetChanged();
                }
                String TimeLimited = js.getString("indexTimeLimited");
                if (!TextUtils.isEmpty(TimeLimited)) {
                    // The time-limited block gives the caption, the image, the product id kept for
                    // clicks, and limitedTime, a remaining duration in seconds.
                    JSONObject jslimited = JSONObject.parseObject(TimeLimited);
                    String goodsNameleft = jslimited.getString("desc");
                    String imgurl = jslimited.getString("imgurl");
                    goodsIdleft = jslimited.getString("goodsId");
                    String limitedTime = jslimited.getString("limitedTime");
                    tv_home_limit_food.setText(goodsNameleft);
                    ViewFactory.getInstance(context).getImageView(iv_limit_img, imgurl);
                    long remaining = Long.valueOf(limitedTime);
                    // A negative remaining time starts the timer at zero, so the countdown shows
                    // as already over.
                    if (remaining < 0) {
                        timerView.setTime(0, 0, 0);
                        timerView.start();
                    } else {
                        // Splits seconds into components, for example 90061 gives day 1, hour
                        // 25-24=1, min 1501-1440-60=1 and s 90061-86400-3600-60=1. The timer
                        // receives hour, minute and second only.
                        long day = remaining / 86400;
                        long hour = remaining / 3600 - day * 24;
                        long min = remaining / 60 - day * 24 * 60 - hour * 60;
                        long s = remaining - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60;
                        timerView.setTime((int) hour, (int) min, (int) s);
                        timerView.start();
                    }
                }
                String NumLimited = js.getString("indexNumLimited");
                if (!TextUtils.isEmpty(NumLimited)) {
                    JSONObject jsNumber = JSONObject.parseObject(NumLimited);
                    String imgurl = jsNumber.getString("imgurl");
                    goodIdRight1 = jsNumber.getString("goodsId");
                    String desc1 = jsNumber.getString("desc1");
                    String desc2 = jsNumber.getString("desc2");
                    String icon_wine = jsNumber.getString("icon");
                    // The two caption texts are replaced only when desc1 has text; the images are
                    // loaded in either case.
                    if (!TextUtils.isEmpty(desc1)) {
                        tv_home_goodwine.setText(desc1);
                        tv_home_salewine.setText(desc2);
                    }
                    ViewFactory.getInstance(context).getImageView(imageView2, imgurl);
                    ViewFactory.getInstance(context).getImageView(iv_home_wine, icon_wine);
                }
                // Stores the discount banner's type and typeId for the iv_sale_good click, where
                // the type decides whether typeId is read as a product id, a page URL or a brand
                // id.
                String Discount = js.getString("indexDiscount");
                if (!TextUtils.isEmpty(Discount)) {
                    JSONObject jsNumber = JSONObject.parseObject(Discount);
                    String imgurl = jsNumber.getString("imgurl");
                    String desc = jsNumber.getString("desc");
                    typeDiscount = jsNumber.getString("type");
                    typeIdDiscount = jsNumber.getString("typeId");
                    tv_sale_good_desc.setText(desc);
                    ViewFactory.getInstance(context).getImageView(iv_sale_good, imgurl);
                }
            }

            @Override
            public void getIOAuthNOdata(int status) {

            }
        });
        // The weekly-new response body is the array itself, not wrapped in an object.
        xHttpUtils.getInstance().doNewGetDis(context, "http://mall.example/home/port2/indexWeekNew", null, new IOAuthCallBack() {
            @Override
            public void getIOAuthFailed(String result) {

            }

            @Override
            public void getIOAuthCallBack(String result) {
                // An empty body leaves the section's visibility as it was; a list that parses
                // empty hides the whole section.
                if (!TextUtils.isEmpty(result)) {
                    List<NewGoods> mgoods5 = JSONArray.parseArray(result, NewGoods.class);
                    if (mgoods5 != null && !mgoods5.isEmpty()) {
                        ll_home_mzxk.setVisibility(View.VISIBLE);
                        Goods5.clear();
                        Goods5.addAll(mgoods5);
                        goods5Adapter.notifyDataSetChanged();
                    } else {
                        ll_home_mzxk.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void getIOAuthNOdata(int status) {

            }
        });
        getYouLike();
    }

    /**
     * Paging state for guess-you-like. currPage is the last page requested and totalPage the count
     * the server last reported; it starts at 1 so the first page can be asked for.
     */
    private int currPage = 0;
    private int totalPage = 1;

    /**
     * Loads the next guess-you-like page and appends it to goods6Adapter. It does nothing when no
     * user is signed in, because the request needs the user's token.
     */
    public void getYouLike() {
        UserInfo info = WlApplication.instance.getUserInfo();
        // Short-circuit order matters: with no user, currPage is not advanced. Otherwise the
        // pre-increment picks the page, so the first call asks for page 1 when currPage is 0 and
        // totalPage is 1.
        if (info != null && ++currPage <= totalPage) {
            RequestParams params = new RequestParams();
            params.addQueryStringParameter("token", info.getNewToken());
            params.addQueryStringParameter("page", currPage + "");
            xHttpUtils.getInstance().doGetdis(context, "http://mall.example/home/port/guessLike", params, new IOAuthCallBack() {
                @Override
                public void getIOAuthFailed(String result) {
                    // Undoes the pre-increment so the same page is asked for again on the next
                    // load-more.
                    currPage--;
                }

                @Override
                public void getIOAuthCallBack(String result) {
                    JSONObject jso = JSONObject.parseObject(result);
                    String status = jso.getString("status");
                    // Only status "1" counts as success; other statuses leave the paging fields
                    // and the list unchanged.
                    if (!TextUtils.isEmpty(status) && TextUtils.equals("1", status)) {
                        JSONObject js = jso.getJSONObject("data");
                        // The server's totalPage and currPage replace the local ones. A reply of
                        // totalPage 3 with currPage 1 lets the next two load-more calls request
                        // pages 2 and 3.
                        totalPage = js.getInteger("totalPage");
                        currPage = js.getInteger("currPage");
                        String jsStr = js.getString("root");
                        if (jsStr != null) {
                            List<NewGoods> mgoods5 = JSONArray.parseArray(jsStr, NewGoods.class);
                            if (mgoods5 != null && !mgoods5.isEmpty()) {
                                // Appends through the adapter instead of refilling a list, so
                                // pages add up in order as they arrive.
                                goods6Adapter.addAll(mgoods5);
                            }
                        }
                    }
                }

                @Override
                public void getIOAuthNOdata(int status) {

                }
            });
        }
    }

    /**
     * Sets up the refresh layout's footer and listeners, then builds each RecyclerView with its
     * layout manager, adapter and click handler. It must run before any getData response is
     * handled.
     */
    private void initData() {
        // Creates the footer first, which also stores the footer view fields that the load-more
        // listener uses.
        home_sflayout.setFooterView(createFooterView());
        home_sflayout.setTargetScrollWithLayout(true);
        home_sflayout.setDefaultCircleProgressColor(Color.parseColor("#ff33b5e5"));
        home_sflayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // Waits two seconds, then starts getData again and ends the spinner at once, so
                // the spinner stops before the new responses come back.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        getData();
                        home_sflayout.setRefreshing(false);
                    }
                }, 2000);
            }

            @Override
            public void onPullDistance(int distance) {
                // 滑动距离distance
            }

            @Override
            public void onPullEnable(boolean enable) {
            }
        });

        // Push-to-load-more drives paging of the guess-you-like list.
        home_sflayout.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                footerTextView.setText("正在加载...");
                footerImageView.setVisibility(View.GONE);
                footerProgressBar.setVisibility(View.VISIBLE);
                // After two seconds the footer goes back to its arrow state, load-more is ended,
                // and the next page is asked for through getYouLike.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // update or insert data
                        footerImageView.setVisibility(View.VISIBLE);
                        footerProgressBar.setVisibility(View.GONE);
                        home_sflayout.setLoadMore(false);
                        getYouLike();
                    }
                }, 2000);
            }

            @Override
            public void onPushDistance(int distance) {
            }

            @Override
            public void onPushEnable(boolean enable) {
                // enable is true once the push has gone far enough that letting go will load. The
                // arrow is turned 180 degrees while it has not.
                footerTextView.setText(enable ? "松开加载" : "上拉加载");
                footerImageView.setVisibility(View.VISIBLE);
                footerImageView.setRotation(enable ? 0 : 180);
            }
        });

        // The navigation grid has four columns, and its item clicks go to this fragment's
        // onItemClick.
        GridLayoutManager mgridlayoutManager = new CustomGridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false);
        rcv_homepage.setLayoutManager(mgridlayoutManager);
        rcyAdapter = new HomeHeadRecycleViewAdapter(navigationInfo, context);
        rcv_homepage.setHasFixedSize(true);
        rcyAdapter.setOnItemClickLitener(this);
        rcv_homepage.setAdapter(rcyAdapter);

        // The brand strip scrolls sideways in two rows; a tap opens search results filtered by
        // that brand's id.
        StaggeredGridLayoutManager goodslayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL);
        rcv_home_wlgoods.setLayoutManager(goodslayoutManager);
        rcy_goods_Adapter = new WlGoodsRecycleViewAdapter(brands, context);
        rcy_goods_Adapter.setOnItemClickLitener(new WlGoodsRecycleViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                Intent it = new Intent(context, SearchResultActivity.class);
                WlApplication.instance.addActivity(getActivity());
                it.putExtra("brandId", brands.get(postion).getBrandId());
                context.startActivity(it);
            }
        });
        rcv_home_wlgoods.setAdapter(rcy_goods_Adapter);
        rcv_home_wlgoods.addItemDecoration(new DividerGridItemDecoration(context));
        // The four category grids have three columns each; a tap opens the product detail for the
        // goods id at that position in the grid's list.
        GridLayoutManager LM_centergoods1 = new CustomGridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false);
        rcv_home_center_goods1.setLayoutManager(LM_centergoods1);
        goods1Adapter = new HomeCenterRecycleViewAdapter(Goods1, context, 1);
        goods1Adapter.setOnItemClickLitener(new HomeCenterRecycleViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                Intent it = new Intent(context, ProductDetailActivity.class);
                WlApplication.instance.addActivity(getActivity());
                it.putExtra("goodsId", Goods1.get(postion).getGoodsId());
                context.startActivity(it);
            }
        });
        rcv_home_center_goods1.setAdapter(goods1Adapter);

        GridLayoutManager LM_centergoods2 = new CustomGridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false);
        rcv_home_center_goods2.setLayoutManager(LM_centergoods2);
        goods2Adapter = new HomeCenterRecycleViewAdapter(Goods2, context, 2);
        goods2Adapter.setOnItemClickLitener(new HomeCenterRecycleViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                Intent it = new Intent(context, ProductDetailActivity.class);
                it.putExtra("goodsId", Goods2.get(postion).getGoodsId());
                context.startActivity(it);
            }
        });
        rcv_home_center_goods2.setAdapter(goods2Adapter);

        GridLayoutManager LM_centergoods3 = new CustomGridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false);
        rcv_home_center_goods3.setLayoutManager(LM_centergoods3);
        goods3Adapter = new HomeCenterRecycleViewAdapter(Goods3, context, 3);
        goods3Adapter.setOnItemClickLitener(new HomeCenterRecycleViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                Intent it = new Intent(context, ProductDetailActivity.class);
                WlApplication.instance.addActivity(getActivity());
                it.putExtra("goodsId", Goods3.get(postion).getGoodsId());
                context.startActivity(it);
            }
        });
        rcv_home_center_goods3.setAdapter(goods3Adapter);
        GridLayoutManager LM_centergoods4 = new CustomGridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false);
        rcv_home_center_goods4.setLayoutManager(LM_centergoods4);
        goods4Adapter = new HomeCenterRecycleViewAdapter(Goods4, context, 4);
        goods4Adapter.setOnItemClickLitener(new HomeCenterRecycleViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                Intent it = new Intent(context, ProductDetailActivity.class);
                WlApplication.instance.addActivity(getActivity());
                it.putExtra("goodsId", Goods4.get(postion).getGoodsId());
                context.startActivity(it);
            }
        });
        rcv_home_center_goods4.setAdapter(goods4Adapter);
        // The weekly-new and guess-you-like grids have two columns; taps also open the product
        // detail.
        GridLayoutManager LM_centergoods5 = new CustomGridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false);
        rcv_home_center_goods5.setLayoutManager(LM_centergoods5);
        goods5Adapter = new HomeBottomRecycleViewAdapter(Goods5, context);
        goods5Adapter.setOnItemClickLitener(new HomeBottomRecycleViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                Intent it = new Intent(context, ProductDetailActivity.class);
                WlApplication.instance.addActivity(getActivity());
                it.putExtra("goodsId", Goods5.get(postion).getGoodsId());
                context.startActivity(it);
            }
        });
        rcv_home_center_goods5.setAdapter(goods5Adapter);
        GridLayoutManager LM_centergoods6 = new CustomGridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false);
        rcv_home_center_goods6.setLayoutManager(LM_centergoods6);
        goods6Adapter = new HomeBottomRecycleViewAdapter(Goods6, context);
        goods6Adapter.setOnItemClickLitener(new HomeBottomRecycleViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                Intent it = new Intent(context, ProductDetailActivity.class);
                WlApplication.instance.addActivity(getActivity());
                it.putExtra("goodsId", Goods6.get(postion).getGoodsId());
                context.startActivity(it);
            }
        });
        rcv_home_center_goods6.setAdapter(goods6Adapter);
    }

    /**
     * Set by the indexDiscount block of getData and read only by the iv_sale_good click.
     */
    private String typeDiscount;
    private String typeIdDiscount;

    /**
     * Routes a tapped ad by its adType: 1 opens a product by typeId, 2 opens a web page built from
     * adURL, 3 opens search results for the brand in typeId. A null ad means the home data hasn't
     * arrived yet, and then nothing happens.
     */
    public void goToNextPage(IndexAds.ads mads) {
        if (mads == null) {// 首页数据还没到
            return;
        }
        // Other adType values fall through the switch without opening anything.
        int type = Integer.parseInt(mads.getAdType());
        switch (type) {
            case 1:
                if (!TextUtils.isEmpty(mads.getTypeId())) {
                    Intent it = new Intent(context, ProductDetailActivity.class);
                    WlApplication.instance.addActivity(getActivity());
                    it.putExtra("goodsId", mads.getTypeId());
                    context.startActivity(it);
                }
                break;
            case 2:
                if (!TextUtils.isEmpty(mads.getAdURL())) {
                    Intent it = new Intent(context, WebViewActivity.class);
                    WlApplication.instance.addActivity(getActivity());
                    String url = mads.getAdURL();
                    // Drops the last five characters of the URL and appends "Android.html", so a
                    // URL ending in page.html becomes one ending in pageAndroid.html.
                    url = new StringBuilder(url.substring(0, url.length() - 5)).append("Android.html").toString();
                    it.putExtra("webUrl", url);
                    context.startActivity(it);
                }
                break;
            case 3:
                if (!TextUtils.isEmpty(mads.getTypeId())) {
                    Intent it = new Intent(context, SearchResultActivity.class);
                    WlApplication.instance.addActivity(getActivity());
                    it.putExtra("brandId", mads.getTypeId());
                    context.startActivity(it);
                }
                break;
        }
    }

    /**
     * Left empty: loading starts in onCreateView instead.
     */
    @Override
    protected void lazyLoad() {

    }

    /**
     * One handler for the fifteen home-screen tap targets listed in the annotation, told apart by
     * view id.
     */
    @OnClick({R.id.rl_superValue_left, R.id.rl_superValue_right, R.id.iv_sale_good, R.id.rl_hleft_limit, R.id.imageView2,
            R.id.iv_home_ads1, R.id.iv_home_ads3, R.id.iv_home_ads4, R.id.bt_home_leftqg, R.id.bt_home_rightqg,
            R.id.ll_left_superValue, R.id.ll_right_superValue, R.id.rl_GuessLikeYou, R.id.iv_kefu, R.id.iv_goTop})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_goTop:
                // Posted so that the scroll runs after any pending layout. FOCUS_UP scrolls the
                // page back to the top.
                scrollView.post(new Runnable() {
                    public void run() {
                        scrollView.fullScroll(View.FOCUS_UP);
                    }
                });
                break;
            // Customer service needs a signed-in user. isUser opens the login screen and returns
            // false otherwise; the title bar colour is set on the SDK config before the
            // conversation opens.
            case R.id.iv_kefu:
                if (isUser()) {
                    UdeskConfig.udeskTitlebarBgResId = R.color.main_red_color;
                    UdeskSDKManager.getInstance().showRobotOrConversation(context);
                }
                break;
            case R.id.rl_GuessLikeYou:
                Intent intent = new Intent(context, GuessYouLikeActivity.class);
                WlApplication.instance.addActivity(getActivity());
                startActivity(intent);
                break;
            case R.id.bt_home_leftqg:
                // superValue starts empty and is filled only by a response, so the check stops the
                // get(0) below before data arrives. The left button and left card both open entry
                // 0.
                if (superValue.isEmpty()) {// 首页数据还没到
                    break;
                }
                String goodsId = superValue.get(0).getGoodsId();
                Intent it8 = new Intent(context, ProductDetailActivity.class);
                WlApplication.instance.addActivity(getActivity());
                it8.putExtra("goodsId", goodsId);
                context.startActivity(it8);
                break;
            case R.id.ll_left_superValue:
                if (superValue.isEmpty()) {// 首页数据还没到
                    break;
                }
                String goodsId1 = superValue.get(0).getGoodsId();
                Intent it8_1 = new Intent(context, ProductDetailActivity.class);
                WlApplication.instance.addActivity(getActivity());
                it8_1.putExtra("goodsId", goodsId1);
                context.startActivity(it8_1);
                break;
            case R.id.bt_home_rightqg:
                // Right button and right card both open entry 1 of superValue.
                if (superValue.isEmpty()) {// 首页数据还没到
                    break;
                }
                String goodsId2 = superValue.get(1).getGoodsId();
                Intent it9 = new Intent(context, ProductDetailActivity.class);
                WlApplication.instance.addActivity(getActivity());
                it9.putExtra("goodsId", goodsId2);
                context.startActivity(it9);
                break;
            case R.id.ll_right_superValue:
                if (superValue.isEmpty()) {// 首页数据还没到
                    break;
                }
                String goodsId3 = superValue.get(1).getGoodsId();
                Intent it10 = new Intent(context, ProductDetailActivity.class);
                WlApplication.instance.addActivity(getActivity());
                it10.putExtra("goodsId", goodsId3);
                context.startActivity(it10);
                break;
            // The three single ad images go through goToNextPage, which returns quietly while
            // their ad is still null.
            case R.id.iv_home_ads1:
                goToNextPage(ads1);
                break;
            case R.id.iv_home_ads3:
                goToNextPage(ads3);
                break;
            case R.id.iv_home_ads4:
                goToNextPage(ads4);
                break;
            case R.id.iv_sale_good:
                // Builds one intent from the discount type: 1 opens a product, 2 a web page and 3
                // a brand search, each using typeIdDiscount.
                if (!TextUtils.isEmpty(typeDiscount)) {
                    int type = Integer.parseInt(typeDiscount);
                    Intent it3 = null;
                    switch (type) {
                        case 1:
                            it3 = new Intent(context, ProductDetailActivity.class);
                            WlApplication.instance.addActivity(getActivity());
                            it3.putExtra("goodsId", typeIdDiscount);
                            break;
                        case 2:
                            it3 = new Intent(context, WebViewActivity.class);
                            WlApplication.instance.addActivity(getActivity());
                            // Same URL rewrite as goToNextPage: the last five characters are
                            // replaced by "Android.html".
                            String url = new StringBuilder(typeIdDiscount.substring(0, typeIdDiscount.length() - 5)).append("Android.html").toString();
                            it3.putExtra("webUrl", url);
                            break;
                        case 3:
                            it3 = new Intent(context, SearchResultActivity.class);
                            WlApplication.instance.addActivity(getActivity());
                            it3.putExtra("brandId", typeIdDiscount);
                            break;
                    }
                    context.startActivity(it3);
                }
                break;
            case R.id.rl_hleft_limit:
                // The detail page opens with Limit="time" only while the countdown is still
                // running; once it has stopped, a one-button notice dialog is shown and closes on
                // any choice.
                if (!timerView.getIsStop()) {
                    Intent it7 = new Intent(context, ProductDetailActivity.class);
                    WlApplication.instance.addActivity(getActivity());
                    it7.putExtra("Limit", "time");
                    it7.putExtra("goodsId", goodsIdleft);
                    context.startActivity(it7);
                } else {
                    final DialogInfo dinfo = new DialogInfo("操作提示", "限时抢购已结束", "取消", "确认");
                    final CommonDialog mdialog = new CommonDialog(context, dinfo, 1);
                    mdialog.setOnItemClickLitener(new CommonDialog.OnItemClickListener() {
                        @Override
                        public void onItemClick(int postion) {
                            mdialog.dismiss();
                        }
                    });
                    mdialog.show();
                }
                break;
            // The quantity-limited image opens the detail with Limit="number" and the id stored
            // from indexNumLimited.
            case R.id.imageView2:
                Intent it4 = new Intent(context, ProductDetailActivity.class);
                WlApplication.instance.addActivity(getActivity());
                it4.putExtra("Limit", "number");
                it4.putExtra("goodsId", goodIdRight1);
                context.startActivity(it4);
                break;
            // Despite their ids, these two areas open entries 0 and 1 of mNewGoods, the pair shown
            // in the xpss views.
            case R.id.rl_superValue_left:
                String goodleft = mNewGoods.get(0).getGoodsId();
                Intent it2 = new Intent(context, ProductDetailActivity.class);
                WlApplication.instance.addActivity(getActivity());
                it2.putExtra("goodsId", goodleft);
                context.startActivity(it2);
                break;
            case R.id.rl_superValue_right:
                String goodright = mNewGoods.get(1).getGoodsId();
                Intent it5 = new Intent(context, ProductDetailActivity.class);
                WlApplication.instance.addActivity(getActivity());
                it5.putExtra("goodsId", goodright);
                context.startActivity(it5);
                break;
        }
    }

    /**
     * Returns true when the application holds user info. Otherwise it starts LoginActivity and
     * returns false, so callers can skip their action.
     */
    private boolean isUser() {
        boolean issign = false;
        UserInfo userinfo = WlApplication.instance.getUserInfo();
        if (userinfo != null) {
            issign = true;
        } else {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
        }
        return issign;
    }

    /**
     * The search icon opens the search screen.
     */
    @OnClick(R.id.iv_wlsearch)
    public void Onclick(View v) {
        Intent intent = new Intent(context, SearchActivity.class);
        WlApplication.instance.addActivity(getActivity());
        startActivity(intent);
    }

    /**
     * Handles navigation-grid taps by position: 1 opens the new-user page, 2 a brand web view, 3
     * sign-in (login required) and 4 to 7 goUrlView on that item. Position 0 and any other
     * position do nothing.
     */
    @Override
    public void onItemClick(View view, int postion) {
        switch (postion) {
            case 1:
                WlApplication.instance.addActivity(getActivity());
                context.startActivity(new Intent(context, NewUserActivity.class));
                break;
            case 2:
                // Both the title and the emptiness check come from the server's item; the URL is
                // then replaced with a fixed brand page before launching.
                NavigationInfo info = navigationInfo.get(postion);
                if (!TextUtils.isEmpty(info.getNavUrl())) {
                    Intent it = new Intent(context, WebViewBrandActivity.class);
                    WlApplication.instance.addActivity(getActivity());
                    info.setNavUrl("http://mall.example/home/shangkai/BrandAndroid.html");
                    it.putExtra("webUrl", info.getNavUrl());
                    it.putExtra("titleName", info.getNavTitle());
                    context.startActivity(it);
                }
                break;
            case 3:
                // Sign-in needs a logged-in user; isUser redirects to login when there is none.
                if (isUser()) {
                    WlApplication.instance.addActivity(getActivity());
                    context.startActivity(new Intent(context, SignActivity.class));
                }
                break;
            // Cases 4 to 7 do the same thing: they read the item at the tapped position and hand
            // it to goUrlView.
            case 4:
                info = navigationInfo.get(postion);
                goUrlView(info);
                break;
            case 5:
                info = navigationInfo.get(postion);
                goUrlView(info);
                break;
            case 6:
                info = navigationInfo.get(postion);
                goUrlView(info);
                break;
            case 7:
                info = navigationInfo.get(postion);
                goUrlView(info);
                break;
        }
    }

    /**
     * Opens a static web view with the item's URL and title, and does nothing when the URL is
     * empty.
     */
    public void goUrlView(NavigationInfo info) {
        if (!TextUtils.isEmpty(info.getNavUrl())) {
            Intent it = new Intent(context, WebViewStaticActivity.class);
            WlApplication.instance.addActivity(getActivity());
            it.putExtra("webUrl", info.getNavUrl());
            it.putExtra("titleName", info.getNavTitle());
            context.startActivity(it);
        }
    }

    /**
     * Builds the load-more footer in its idle state, with the progress bar hidden and the down
     * arrow and prompt text showing. It stores the three child views in fields for the load-more
     * listener.
     */
    private View createFooterView() {
        // Inflated with a null parent because the refresh layout attaches the view itself through
        // setFooterView.
        View footerView = LayoutInflater.from(home_sflayout.getContext()).inflate(R.layout.layout_footer, null);
        footerProgressBar = (ProgressBar) footerView.findViewById(R.id.footer_pb_view);
        footerImageView = (ImageView) footerView.findViewById(R.id.footer_image_view);
        footerTextView = (TextView) footerView.findViewById(R.id.footer_text_view);
        footerProgressBar.setVisibility(View.GONE);
        footerImageView.setVisibility(View.VISIBLE);
        footerImageView.setImageResource(R.drawable.down_arrow);
        footerTextView.setText("上拉加载更多...");
        return footerView;
    }
}
