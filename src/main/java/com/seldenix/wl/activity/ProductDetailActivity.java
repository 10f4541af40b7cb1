/*
 * Shows one product's detail screen and drives its purchase actions. On every resume it rebuilds
 * two pages inside a SnapPageLayout, a summary page filled from the goods-info JSON and a page
 * whose WebView loads the product description, and records a browsing footprint when a token is
 * present. The parsed response is kept in dialogInfo, which the later actions read: favouriting
 * through the checkbox, customer-service chat, sharing, spec selection in
 * ProductTypeSelectFragment, add-to-cart and buy-now. A spec choice is stored in addinfo and
 * consumed by addShopCart or BuyNow, and BuyNow builds shopgoods and CartGoods objects for
 * OrderConfirmActivity. Login state comes from WlApplication's user info, and a missing user opens
 * LoginActivity.
 */
package com.seldenix.wl.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.udesk.UdeskSDKManager;
import cn.udesk.config.UdeskConfig;
import cn.udesk.model.UdeskCommodityItem;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.seldenix.wl.R;
import com.seldenix.wl.activity.bean.BaseActivity;
import com.seldenix.wl.activity.loginRegister.LoginActivity;
import com.seldenix.wl.api.WlApplication;
import com.seldenix.wl.api.interFace.OnComfirmClickListener;
import com.seldenix.wl.dialog.CommonDialog;
import com.seldenix.wl.dialog.CommonToast;
import com.seldenix.wl.dialog.LoadingDialog;
import com.seldenix.wl.dialog.ProductTypeSelectFragment;
import com.seldenix.wl.dialog.ShareProductFragment;
import com.seldenix.wl.dialog.bean.DialogInfo;
import com.seldenix.wl.entity.AddProductInfo;
import com.seldenix.wl.entity.Attributes;
import com.seldenix.wl.entity.CartGoods;
import com.seldenix.wl.entity.GoodsAttribute;
import com.seldenix.wl.entity.ProductDetailInfo;
import com.seldenix.wl.entity.UserInfo;
import com.seldenix.wl.entity.defaults;
import com.seldenix.wl.entity.group;
import com.seldenix.wl.entity.shopInfo;
import com.seldenix.wl.entity.shopgoods;
import com.seldenix.wl.tools.IOAuthCallBack;
import com.seldenix.wl.tools.NetManager;
import com.seldenix.wl.tools.StringUtils;
import com.seldenix.wl.tools.Utils;
import com.seldenix.wl.tools.xHttpUtils;
import com.seldenix.wl.widget.Banner;
import com.seldenix.wl.widget.pageScroll.ProductContentPage;
import com.seldenix.wl.widget.pageScroll.ProductDetailInfoPage;
import com.seldenix.wl.widget.pageScroll.SnapPageLayout;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.List;

/**
 * 商品详情
 */
public class ProductDetailActivity extends BaseActivity implements View.OnClickListener, OnComfirmClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * The annotated fields stay null until ViewUtils.inject runs in onCreate; they are found in
     * the activity's own content layout.
     */
    @ViewInject(R.id.toolbar)
    private Toolbar mtoolbar;

    @ViewInject(R.id.toolbar_title)
    private TextView mtoolbar_title;
    /**
     * Mirrors the favourite checkbox and is written by onCheckedChanged. CompoundButton toggles
     * its state before it dispatches the click, so onClick already sees the new value here and
     * uses it to choose between favouriting and cancelling.
     */
    private boolean isChecked;
    /**
     * Created in InitEvent from the inflated bottom page. initData calls loadUrl on it, so
     * InitEvent has to run first.
     */
    private WebView mWebView;

    @ViewInject(R.id.cb_product_collection)
    private CheckBox cb_collection;
    @ViewInject(R.id.tv_product_kefu)
    private TextView tv_product_kefu;
    @ViewInject(R.id.bt_put_shoppingcart)
    private Button bt_put_shoppingcart;
    @ViewInject(R.id.bt_now_buy)
    private Button bt_now_buy;

    @ViewInject(R.id.snapPage)
    private SnapPageLayout snapPage;

    /**
     * Shared loading-dialog handle. Each request path stores a new dialog here, and that path's
     * callbacks cancel it.
     */
    private Dialog mdialog;
    private ProductContentPage bottompage;
    private ProductDetailInfoPage detailPage;
    /**
     * This field and the views below it live in the inflated detail page rather than the activity
     * layout, so ViewInject cannot reach them. detailFindid assigns them on every InitEvent.
     */
    private RelativeLayout rl_product_type;
    private ImageView iv_product_share;

    private TextView tv_deliveryFreeMoney;
    private TextView tv_productName;
    private TextView tv_product_shopPrice;
    private TextView tv_product_disPrice;
    private TextView tv_product_postage;
    private TextView tv_product_saleNumber;
    private TextView tv_product_score;
    private TextView tv_product_vPrice;
    private TextView tv_product_ePrice;
    private TextView tv_product_numberPeople;
    private TextView tv_product_evluationScore;
    private TextView tv_product_selected;
    private RatingBar rb_product_score;
    /**
     * Raw value of the intent's "Limit" extra. Any non-empty value disables the cart button, and
     * the goods-info callback turns the known values into a numeric limit on dialogInfo.
     */
    private String limiType;
    private Banner banner;
    String[] flag = new String[]{"线上商城", "商品专区", "品牌专区", "社交中心", "线下店铺", "特惠活动"};

    private Activity context;
    /**
     * Stays null until a goods-info response has been parsed. Every action that needs product data
     * checks it, so taps do nothing while it is null, for example when offline.
     */
    private ProductDetailInfo dialogInfo = null;
    /**
     * The spec chosen in the type fragment, or the default spec built by the buy-now branch. Once
     * set, later buy-now taps reuse it without reopening the fragment.
     */
    private AddProductInfo addinfo = null;

    /**
     * Session token, refreshed by getToken and isUser. It remains null when no user is logged in;
     * the footprint request is then skipped, but the goods-info request still sends it.
     */
    private String token = null;
    private UserInfo userinfo = null;
    /**
     * The share request for the platform picked last in the share fragment.
     */
    private ShareAction action;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_layout);

        // Must run before any annotated field is used, because injection is what assigns them.
        ViewUtils.inject(this);

        context = this;

    }

    @Override
    protected void onResume() {
        super.onResume();
        // InitEvent comes first because it inflates the pages, finds their views and creates
        // mWebView, all of which initData writes to. Both run on every resume, so the pages are
        // rebuilt and the product refetched whenever the screen returns, for example after login.
        InitEvent();
        initData();
    }

    private void initData() {
        String goodsId = getIntent().getStringExtra("goodsId");

         limiType = getIntent().getStringExtra("Limit");
        // Only emptiness is tested here, so even a value that the callback does not map still
        // disables adding to the cart.
        if (!TextUtils.isEmpty(limiType)) {
            bt_put_shoppingcart.setEnabled(false);
            bt_put_shoppingcart.setBackgroundResource(R.color.gray);

        }

        // The footprint is recorded only for a logged-in user. Its callbacks are empty, so neither
        // success nor failure changes the screen.
        if (!TextUtils.isEmpty(token)) {
            RequestParams params = new RequestParams();
            params.addQueryStringParameter("goodsId", goodsId);
            params.addQueryStringParameter("token", token);
            xHttpUtils.getInstance().doGetWrite("http://shop.example/Home/Footprint/addFootprint", params, new IOAuthCallBack() {
                @Override
                public void getIOAuthFailed(String result) {

                }

                @Override
                public void getIOAuthCallBack(String result) {

                }

                @Override
                public void getIOAuthNOdata(int status) {

                }
            });
        }


        // Without a network no goods request is sent, so dialogInfo stays null and the purchase,
        // chat and share actions ignore taps.
        if (NetManager.isNetworkConnected(context)) {       //请求数据
            RequestParams params = new RequestParams();
            params.addQueryStringParameter("goodsId", goodsId);
            params.addQueryStringParameter("token", token);
            xHttpUtils.getInstance().doNewGetDis(context, "http://shop.example/home/port/goodsInfo", params, new IOAuthCallBack() {
                @Override
                public void getIOAuthFailed(String result) {
                    CommonToast.getInstance(context).NotChangeToast("网络请求失败");
                }

                @Override
                public void getIOAuthCallBack(String result) {
                    JSONObject jsonObject = JSONObject.parseObject(result);
                    shopInfo sInfo = null;
                    // The shop block may be absent, which leaves sInfo null. The postage texts are
                    // then left unset, and BuyNow falls back to an empty shopInfo.
                    String shopInfo = jsonObject.getString("shopInfo");
                    if (!TextUtils.isEmpty(shopInfo)) {
                        sInfo = JSONObject.parseObject(shopInfo, shopInfo.class);
                    }
                    String goodsId = jsonObject.getString("goodsId");
                    String goodsStock = jsonObject.getString("goodsStock");
                    String sales = jsonObject.getString("sales");
                    String goodsName = jsonObject.getString("goodsName");
                    String goodsThums = jsonObject.getString("goodsThums");
                    // The banner receives a one-element array holding only the thumbnail.
                    String[] images = new String[]{goodsThums};
                    banner.setBannerStyle(1);
                    banner.setImages(images);

                    String shopPrice = jsonObject.getString("shopPrice");
                    // getIntValue yields 0 when the key is missing, which later leaves the
                    // checkbox unchecked.
                    int isfavorite = jsonObject.getIntValue("favorite");

                    String sAttributes = jsonObject.getString("Attributes");
                    List<Attributes> mAttributes = null;
                    if (!TextUtils.isEmpty(sAttributes)) {
                        List<GoodsAttribute> goodsAttributes = JSONArray.parseArray(sAttributes, GoodsAttribute.class);
                        // Specs count as selectable only when the first parsed entry carries a
                        // non-empty attribute array. Otherwise mAttributes stays null, which makes
                        // the cart and buy-now branches skip the spec fragment. The same JSON text
                        // is parsed a second time into Attributes objects for the dialog. When the
                        // text is empty, the row's enabled state is left unchanged.
                        if(!goodsAttributes.isEmpty() && goodsAttributes.get(0).getGoodsAttributes()!=null && goodsAttributes.get(0).getGoodsAttributes().length>0){
                            rl_product_type.setEnabled(true);
                            mAttributes = JSONObject.parseArray(sAttributes, Attributes.class);
                        }else{
                            rl_product_type.setEnabled(false);
                        }
                    }

                    String sgroup = jsonObject.getString("group");
                    String groupId = jsonObject.getString("groupId");
                    List<group> mgroup = null;
                    if (!TextUtils.isEmpty(sgroup)) {
                        mgroup = JSONObject.parseArray(sgroup, group.class);
                    }

                    String sdefaults = jsonObject.getString("defaults");
                    String[] defaultStr = null;
                    // Collects the id of each default entry in order; for example, two entries
                    // with ids "3" and "7" give {"3", "7"}.
                    if (!TextUtils.isEmpty(sdefaults)) {
                        List<defaults> mdefaults = JSONObject.parseArray(sdefaults, defaults.class);
                        defaultStr = new String[mdefaults.size()];
                        for (int m = 0; m < mdefaults.size(); m++) {
                            defaultStr[m] = mdefaults.get(m).getId();
                        }
                    }
                    dialogInfo = new ProductDetailInfo(goodsStock, sales, goodsName, shopPrice, goodsThums, mAttributes, 0, mgroup, goodsId, defaultStr, isfavorite, sInfo, groupId);

                    // The limit code is -1 for none, 1 for "both", 2 for "time" and 3 for
                    // "number". Any other non-empty value keeps -1. BuyNow reads this code.
                    dialogInfo.setLimit(-1);
                    if (!TextUtils.isEmpty(limiType)) {

                        if (TextUtils.equals("both", limiType)) {
                            dialogInfo.setLimit(1);
                        } else if (TextUtils.equals("time", limiType)) {
                            dialogInfo.setLimit(2);
                        } else if (TextUtils.equals("number", limiType)) {
                            dialogInfo.setLimit(3);
                        }
                    }

                    tv_product_vPrice.setText(jsonObject.getString("vMoney"));
                    tv_product_ePrice.setText(jsonObject.getString("eMoney"));

                    tv_productName.setText(goodsName);
                    tv_product_shopPrice.setText(shopPrice);
                    tv_product_disPrice.setText("促销值: ￥" + sales);

                    if (sInfo != null) {
                        if (!TextUtils.isEmpty(sInfo.getDeliveryMoney())) {
                            tv_product_postage.setText("邮费: " + sInfo.getDeliveryMoney());
                        }
                        if (!TextUtils.isEmpty(sInfo.getDeliveryFreeMoney())) {
                            tv_deliveryFreeMoney.setText("消费满" + sInfo.getDeliveryFreeMoney() + "享受包邮");
                        }
                    }
                    tv_product_saleNumber.setText("销量: " + jsonObject.getString("saleCount") + "笔");

                    // The nested object holds a summed score and the number of users who rated.
                    JSONObject js = jsonObject.getJSONObject("goodsScore");
                    String goodsScore = js.getString("goodsScore");
                    String goodsUsers = js.getString("goodsUsers");
                    // The score defaults to 10 when there is no score or it is "0". Otherwise the
                    // average is total divided by users; for example "45" over "5" gives 9.0. The
                    // rating bar shows half of it, 4.5 stars, so a 0–10 score maps onto five
                    // stars.
                    float score = 10.0f;
                    if (!TextUtils.isEmpty(goodsScore) && !TextUtils.equals("0", goodsScore)) {
                        score = Float.parseFloat(goodsScore);
                        if (!TextUtils.isEmpty(goodsScore) || !TextUtils.equals("0", goodsScore)) {
                            score = score / Float.parseFloat(goodsUsers);
                        }
                    }

                    tv_product_score.setText(Utils.formatDouble(score) + "分");
                    tv_product_evluationScore.setText(Utils.formatDouble(score) + "分");
                    tv_product_numberPeople.setText("共有" + goodsUsers + "人参与评论");
                    rb_product_score.setRating(score / 2);

                    // setChecked fires onCheckedChanged, which syncs isChecked, but it does not
                    // fire onClick, so loading the favourite state sends no favourite request.
                    if (isfavorite == 1) {
                        cb_collection.setChecked(true);
                    } else {
                        cb_collection.setChecked(false);
                    }
                    // On this path the loading dialog is closed only when the request succeeds.
                    LoadingDialog.cancelDialog(mdialog);
                }

                @Override
                public void getIOAuthNOdata(int status) {

                }
            });
        } else {
            LoadingDialog.cancelDialog(mdialog);
        }

        // The description page loads whether or not the goods request was sent, with goodsId
        // appended as-is.
        mWebView.loadUrl("http://shop.example//Home/port/goodsDesc?goodsId=" + goodsId);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {//重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
                view.loadUrl(url);
                return true;
            }
        });
    }

    /**
     * Prepares the screen on each resume. It sets toolbar navigation, refreshes the token,
     * inflates fresh detail and description pages, hands both to the snap layout and registers the
     * click and check listeners.
     */
    private void InitEvent() {
        mtoolbar.setNavigationIcon(R.drawable.ic_back_black);
        mtoolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        getToken();

        // The menu is cleared first because this method runs on every resume; inflating without
        // clearing would add the items again each time.
        mtoolbar.getMenu().clear();
        mtoolbar.inflateMenu(R.menu.toolbar_psl_menu);
        View detailView = getLayoutInflater().inflate(R.layout.product_content_page, null);
        detailPage = new ProductDetailInfoPage(this, detailView);
        detailFindid(detailView);
        View bottom_view = getLayoutInflater().inflate(R.layout.product_bottom_layout, null);
        mWebView = (WebView) bottom_view.findViewById(R.id.wv_detail);
        bottompage = new ProductContentPage(this, bottom_view);
        snapPage.setSnapPages(detailPage, bottompage);
        tv_product_kefu.setOnClickListener(this);
        bt_put_shoppingcart.setOnClickListener(this);
        bt_now_buy.setOnClickListener(this);
        cb_collection.setOnCheckedChangeListener(this);
        // The checkbox needs both listeners: the check-change listener records the new state, and
        // the click listener then acts on it.
        cb_collection.setOnClickListener(this);
    }

    /**
     * Must be given the inflated detail page view, since the ids are looked up inside that view.
     * It also makes this activity the click handler for the share icon and the spec row.
     */
    private void detailFindid(View view) {
        tv_deliveryFreeMoney = (TextView) view.findViewById(R.id.tv_deliveryFreeMoney);
        tv_productName = (TextView) view.findViewById(R.id.tv_productName);
        tv_product_shopPrice = (TextView) view.findViewById(R.id.tv_product_shopPrice);
        tv_product_disPrice = (TextView) view.findViewById(R.id.tv_product_disPrice);
        tv_product_postage = (TextView) view.findViewById(R.id.tv_product_postage);
        tv_product_saleNumber = (TextView) view.findViewById(R.id.tv_product_saleNumber);
        tv_product_score = (TextView) view.findViewById(R.id.tv_product_score);

        tv_product_vPrice = (TextView) view.findViewById(R.id.tv_product_vPrice);
        tv_product_ePrice = (TextView) view.findViewById(R.id.tv_product_ePrice);
        tv_product_numberPeople = (TextView) view.findViewById(R.id.tv_product_numberPeople);
        tv_product_evluationScore = (TextView) view.findViewById(R.id.tv_product_evluationScore);
        tv_product_selected = (TextView) view.findViewById(R.id.tv_product_selected);

        tv_product_evluationScore = (TextView) view.findViewById(R.id.tv_product_evluationScore);
        rb_product_score = (RatingBar) view.findViewById(R.id.rb_product_score);

        rl_product_type = (RelativeLayout) view.findViewById(R.id.rl_product_type);
        iv_product_share = (ImageView) view.findViewById(R.id.iv_product_share);
        banner = (Banner) view.findViewById(R.id.banner);

        iv_product_share.setOnClickListener(this);
        rl_product_type.setOnClickListener(this);
    }

    /**
     * Refreshes the token silently. Unlike isUser, it never opens the login screen.
     */
    private void getToken() {
        userinfo = WlApplication.instance.getUserInfo();
        if (userinfo != null) {
            token = userinfo.getNewToken();
        }
    }

    /**
     * Returns true and refreshes the token when a user exists. Otherwise it returns false after
     * registering this activity with WlApplication and starting LoginActivity; callers then skip
     * their action.
     */
    private boolean isUser() {
        boolean loggedIn = true;
        userinfo = WlApplication.instance.getUserInfo();
        if (userinfo != null) {
            token = userinfo.getNewToken();
        } else {
            loggedIn = false;
            WlApplication.instance.addActivity(this);
            context.startActivity(new Intent(context, LoginActivity.class));
        }
        return loggedIn;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. Chat, favouriting and buy-now first require login through isUser,
        // and each action except share requires loaded product data.
        switch (v.getId()) {
            case R.id.tv_product_kefu:
                // Before opening the chat, it fills a commodity card with the name, shop price,
                // product page link and thumbnail from dialogInfo.
                if (isUser() && dialogInfo != null) {
                    UdeskCommodityItem item = new UdeskCommodityItem();
                    item.setTitle(dialogInfo.getGoodsName());
                    item.setSubTitle("商城价￥: " + dialogInfo.getShopPrice());
                    item.setCommodityUrl("http://shop.example/home/shangkai/productDetail.html?goodsId=" + dialogInfo.getGoodsId());
                    item.setThumbHttpUrl(dialogInfo.getGoodsThums());

                    UdeskSDKManager.getInstance().setCommodity(item);

                    // 设置用户自定义的UI
                    UdeskConfig.udeskTitlebarBgResId = R.color.main_red_color;

                    UdeskSDKManager.getInstance().showRobotOrConversation(context);

                    // The user's phone number is passed on only when it is non-empty.
                    if (!TextUtils.isEmpty(userinfo.getUserPhone())) {
                        UdeskSDKManager.getInstance().setCustomerUrl(userinfo.getUserPhone());
                    }
                }
                break;

            case R.id.cb_product_collection:     //收藏商品
                if (isUser()) {
                    // isChecked already holds the post-toggle state: checked sends a favourite
                    // request and unchecked sends a cancel. Each failure path puts the checkbox
                    // back to its previous state. That revert goes through setChecked, so it
                    // triggers no further request.
                    if (isChecked && dialogInfo != null) {//收藏
                        mdialog = LoadingDialog.getLoadingDialog(context);
                        if (NetManager.isNetworkConnected(context)) {
                            RequestParams params = new RequestParams();
                            params.addQueryStringParameter("token", token);
                            params.addQueryStringParameter("goodsId", dialogInfo.getGoodsId());
                            xHttpUtils.getInstance().doNewGetDis(context, "http://shop.example/home/port/favoriteGoods", params, new IOAuthCallBack() {
                                @Override
                                public void getIOAuthFailed(String result) {
                                    LoadingDialog.cancelDialog(mdialog);
                                    CommonToast.getInstance(context).CustomShortToastPic("联网失败，稍后再试", R.drawable.ic_warn);
                                    cb_collection.setChecked(false);
                                }

                                @Override
                                public void getIOAuthCallBack(String result) {
                                    LoadingDialog.cancelDialog(mdialog);
                                    CommonToast.getInstance(context).CustomShortToast("成功收藏");
                                }

                                @Override
                                public void getIOAuthNOdata(int status) {
                                    // Only status -1 gets a toast and a revert; other no-data
                                    // statuses leave the checkbox as toggled.
                                    if (status == -1) {
                                        CommonToast.getInstance(context).CustomShortToastPic("收藏失败", R.drawable.ic_failed);
                                        cb_collection.setChecked(false);
                                    }
                                }
                            });

                        } else {
                            LoadingDialog.cancelDialog(mdialog);
                            CommonToast.getInstance(context).CustomShortToastPic("请连接网络", R.drawable.ic_warn);
                            cb_collection.setChecked(false);
                        }
                    } else if (!isChecked && dialogInfo != null) {
                        mdialog = LoadingDialog.getLoadingDialog(context);
                        if (NetManager.isNetworkConnected(context)) {
                            RequestParams params = new RequestParams();
                            params.addQueryStringParameter("token", token);
                            // The cancel request also sends favoriteType "0".
                            params.addQueryStringParameter("favoriteType", "0");
                            params.addQueryStringParameter("goodsId", dialogInfo.getGoodsId());
                            xHttpUtils.getInstance().doNewGetDis(context, "http://shop.example/home/port/cancelFavorite", params, new IOAuthCallBack() {
                                @Override
                                public void getIOAuthFailed(String result) {
                                    LoadingDialog.cancelDialog(mdialog);
                                    CommonToast.getInstance(context).CustomShortToastPic("联网失败，稍后再试", R.drawable.ic_warn);
                                    cb_collection.setChecked(true);
                                }

                                @Override
                                public void getIOAuthCallBack(String result) {
                                    LoadingDialog.cancelDialog(mdialog);
                                    CommonToast.getInstance(context).CustomShortToast("成功取消");
                                }

                                @Override
                                public void getIOAuthNOdata(int status) {
                                    if (status == -1) {
                                        CommonToast.getInstance(context).CustomShortToastPic("取消失败", R.drawable.ic_failed);
                                        cb_collection.setChecked(true);
                                    }
                                }
                            });

                        } else {
                            LoadingDialog.cancelDialog(mdialog);
                            cb_collection.setChecked(true);
                            CommonToast.getInstance(context).CustomShortToastPic("请连接网络", R.drawable.ic_warn);
                        }
                    }
                }
                break;

            case R.id.bt_put_shoppingcart:    //放进购物车

                // With specs, it opens the spec fragment in mode 1. Without specs, it adds one
                // unit straight away, using the response's groupId as the standard. This branch
                // does not go through isUser.
                if (dialogInfo != null && dialogInfo.getAttributes() != null) {
                    fragmentDailog(1);
                } else if (dialogInfo != null) {
                    RequestParams params = new RequestParams();
                    params.addQueryStringParameter("token", token);
                    params.addQueryStringParameter("goodsId", dialogInfo.getGoodsId());
                    params.addQueryStringParameter("standard", dialogInfo.getGroupId());
                    params.addQueryStringParameter("gcount", "1");
                    xHttpUtils.getInstance().doNewGet(ProductDetailActivity.this, "http://shop.example/home/port/addCarGoods", params, new IOAuthCallBack() {
                        @Override
                        public void getIOAuthFailed(String result) {
                            LoadingDialog.cancelDialog(mdialog);
                        }

                        @Override
                        public void getIOAuthCallBack(String result) {

                            LoadingDialog.cancelDialog(mdialog);
                            // In the result dialog, position 1 opens MainActivity with index 2
                            // after registering this activity, and position 2 only dismisses. The
                            // local dialog shadows the field, which holds the loading dialog
                            // cancelled just before.
                            DialogInfo dinfo = new DialogInfo("操作提示", "加入购物车成功", "继续逛逛", "去购物车");
                            final CommonDialog mdialog = new CommonDialog(context, dinfo);
                            mdialog.setOnItemClickLitener(new CommonDialog.OnItemClickListener() {
                                @Override
                                public void onItemClick(int postion) {
                                    if (postion == 1) {
                                        Intent it = new Intent(context, MainActivity.class);
                                        WlApplication.instance.addActivity(ProductDetailActivity.this);
                                        it.putExtra("index", 2);
                                        context.startActivity(it);
                                    } else if (postion == 2) {
                                        mdialog.dismiss();
                                    }
                                }
                            });
                            mdialog.show();
                        }

                        @Override
                        public void getIOAuthNOdata(int status) {
                            if (status == -1) {
                                CommonToast.getInstance(context).CustomShortToastPic("加入购物车失败", R.drawable.ic_failed);
                            }
                        }
                    });
                }

                break;

            case  R.id.bt_now_buy:    //立即购买
                if (isUser() && dialogInfo != null) {
                    // The spec fragment opens only when specs exist and nothing has been chosen
                    // yet. Otherwise BuyNow runs with the existing choice or with a default one.
                    if (dialogInfo.getAttributes() != null && addinfo == null) {
                        fragmentDailog(2);
                    } else {
                        if (addinfo == null) {    //已选过规格时按所选的买
                            // The default spec uses one unit and the first group entry, so mgroup
                            // must hold at least one element on this path.
                            addinfo = new AddProductInfo(dialogInfo.getGoodsId(), new String[]{"默认规格"},
                                    new String[]{dialogInfo.getGroupId()}, 1, dialogInfo.getMgroup().get(0));
                        }
                        BuyNow();
                    }
                }
                break;

            case R.id.iv_product_share:
                // The fragment reports the chosen share target back through onComfirmClickListener
                // on this activity.
                ShareProductFragment p = new ShareProductFragment();
                p.show(getSupportFragmentManager(), "ShareProductFragment");
                p.setOnComfirmClickListener(this);
                break;

            case R.id.rl_product_type:
                // Mode 3 opens the spec picker from the spec row. What happens next depends on
                // which confirm button is pressed, as handled in fragmentDailog's callback.
                fragmentDailog(3);
                break;
        }
    }

    /**
     * Adds the chosen spec to the cart: its group id is the standard, and its count and terrace
     * "2" are sent too. When offline it only closes the loading dialog, with no message.
     */
    public void addShopCart(AddProductInfo addinfo) {
        mdialog = LoadingDialog.getLoadingDialog(context);
        if (NetManager.isNetworkConnected(context)) {
            RequestParams params = new RequestParams();
            params.addQueryStringParameter("token", token);
            params.addQueryStringParameter("goodsId", addinfo.getGoodsId());
            params.addQueryStringParameter("standard", addinfo.getGroupid().getGroupId());
            params.addQueryStringParameter("gcount", addinfo.getGcount() + "");
            params.addQueryStringParameter("terrace", "2");
            xHttpUtils.getInstance().doNewGetDis(context, "http://shop.example/home/port/addCarGoods", params, new IOAuthCallBack() {
                @Override
                public void getIOAuthFailed(String result) {
                    LoadingDialog.cancelDialog(mdialog);

                }

                @Override
                public void getIOAuthCallBack(String result) {
                    LoadingDialog.cancelDialog(mdialog);
                    DialogInfo dinfo = new DialogInfo("操作提示", "加入购物车成功", "继续逛逛", "去购物车");
                    final CommonDialog mdialog = new CommonDialog(context, dinfo);
                    mdialog.setOnItemClickLitener(new CommonDialog.OnItemClickListener() {
                        @Override
                        public void onItemClick(int postion) {
                            if (postion == 1) {
                                Intent it = new Intent(context, MainActivity.class);
                                WlApplication.instance.addActivity(ProductDetailActivity.this);
                                it.putExtra("index", 2);
                                context.startActivity(it);
                            } else if (postion == 2) {
                                mdialog.dismiss();
                            }
                        }
                    });
                    mdialog.show();
                }

                @Override
                public void getIOAuthNOdata(int status) {
                    if (status == -1) {
                        CommonToast.getInstance(context).CustomShortToastPic("加入购物车失败", R.drawable.ic_failed);
                    }
                }
            });
        } else {
            LoadingDialog.cancelDialog(mdialog);
        }

    }

    /**
     * Opens the spec fragment for the loaded product; type is 1 from the cart button, 2 from
     * buy-now and 3 from the spec row. On confirm it checks login, then stores the choice and
     * copies its description, checked ids, group price and sales into dialogInfo, so later shares
     * and reopened dialogs reflect it. The left button then adds to the cart and the right one
     * buys now.
     */
    public void fragmentDailog(final int type) {
        if (dialogInfo != null) {
            ProductTypeSelectFragment p = new ProductTypeSelectFragment(dialogInfo, type);
            p.show(getSupportFragmentManager(), "type");
            p.setOnDialogClickListener(new ProductTypeSelectFragment.OnDialogClickListener() {
                @Override
                public void onItemClick(View view, Object obj) {
                    if (isUser()) {
                        addinfo = (AddProductInfo) obj;
                        tv_product_selected.setText(StringUtils.arrayToString(addinfo.getDesc()));

                        dialogInfo.setAttrVal(StringUtils.arrayToString(addinfo.getDesc()));
                        dialogInfo.setDefaults(addinfo.getCheckId());
                        dialogInfo.setShopPrice(addinfo.getGroupid().getGroupPrice());
                        dialogInfo.setSales(addinfo.getGroupid().getSales());

                        if (view.getId() == R.id.bt_product_confirm_left) {     //添加购物车
                            addShopCart(addinfo);
                        } else if (view.getId() == R.id.bt_product_confirm_right) {   //立即购买
                            BuyNow();
                        }
                    }
                }
            });
        }
    }

    /**
     * Needs non-null dialogInfo and addinfo. It packs the chosen spec into a shopgoods item and a
     * CartGoods summary for the order screen.
     */
    private void BuyNow() {
        shopgoods shopgood = new shopgoods();
        shopInfo sInfo = dialogInfo.getShopInfo() != null ? dialogInfo.getShopInfo() : new shopInfo();     //回答里可能没有店铺信息
        shopgood.setShopName(sInfo.getShopName());       //店铺名称
        shopgood.setGoodsName(dialogInfo.getGoodsName());             //商品名称
        shopgood.setGoodsId(dialogInfo.getGoodsId());                 //商品ID
        shopgood.seteMoney(addinfo.getGroupid().geteMoney());         //E金额
        shopgood.setvMoney(addinfo.getGroupid().getvMoney());         //V金额
        shopgood.setSales(addinfo.getGroupid().getSales());           //促销价
        shopgood.setShopPrice(addinfo.getGroupid().getGroupPrice());   //商城价
        shopgood.setGoodsThums(dialogInfo.getGoodsThums());                //商品图片
        shopgood.setAttrVal(addinfo.getDesc());                        //规格描述
        shopgood.setAttrCatId(addinfo.getGroupid().getGroupId());      //规格id
        shopgood.setCnt(String.valueOf(addinfo.getGcount()));      //购买数量
        shopgood.setAttrId(addinfo.getCheckId());      //属性ID
        shopgood.setIsNew("0");

        CartGoods mcartGoods = new CartGoods();
        String freeMoney = sInfo.getDeliveryFreeMoney();       //满多少包邮
        String DeliveryMoney = TextUtils.isEmpty(sInfo.getDeliveryMoney()) ? "0" : sInfo.getDeliveryMoney();       //普通邮费(没有时按0)
        // The total is group price times count; for example, price "30" with count 2 gives "60.0".
        String TotalMoney = String.valueOf(Double.valueOf(addinfo.getGroupid().getGroupPrice()) * addinfo.getGcount());

        mcartGoods.setDeliveryFreeMoney(freeMoney);         //满多少包邮
        mcartGoods.setDeliveryMoney(DeliveryMoney);         //普通邮费
        mcartGoods.setSales(String.valueOf(Double.valueOf(addinfo.getGroupid().getSales()) * addinfo.getGcount()));
        mcartGoods.setTotalCnt(String.valueOf(addinfo.getGcount()));
        mcartGoods.setTotalMoney(TotalMoney);
        // Postage is waived when the threshold is reached. With a threshold of "50" and a total of
        // 60.0 the payable amount stays 60.0; with a threshold of "100" and postage "8" it becomes
        // 68.0.
        if (!TextUtils.isEmpty(freeMoney) && Double.parseDouble(freeMoney) <= Double.parseDouble(TotalMoney)) {     //满足包邮条件(没有包邮门槛时不包邮)
            mcartGoods.setBuyNowToatlMoney(TotalMoney);

        } else {
            mcartGoods.setBuyNowToatlMoney(String.valueOf(Double.parseDouble(TotalMoney) + Double.parseDouble(DeliveryMoney)));
        }

        Intent newIntent = new Intent(context, OrderConfirmActivity.class);
        newIntent.putExtra("buynow", 2);
        // The order screen gets no limit extra for code -1, limiType 2 for code 1 ("both"), and
        // limiType 1 for codes 2 and 3.
        if (dialogInfo.getLimit() != -1) {     //限购商品
            if (dialogInfo.getLimit() != 1) {
                newIntent.putExtra("limiType", 1);
            } else {
                newIntent.putExtra("limiType", 2);
            }
        }
        newIntent.putExtra("shopgood", shopgood);
        newIntent.putExtra("mcartGoods", mcartGoods);

        WlApplication.instance.addActivity(ProductDetailActivity.this);
        startActivity(newIntent);
    }

    @Override
    public void onComfirmClickListener(View view) {
        // Each share id selects a target platform for a new ShareAction; the Sina option also sets
        // the SDK's redirect URL before sharing.
        switch (view.getId()) {
            case R.id.tv_share01:
                action = new ShareAction(ProductDetailActivity.this).setPlatform(SHARE_MEDIA.WEIXIN);
                break;

            case R.id.tv_share02:
                action = new ShareAction(ProductDetailActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;


            case R.id.tv_share03:
                action = new ShareAction(ProductDetailActivity.this).setPlatform(SHARE_MEDIA.QQ);
                break;

            case R.id.tv_share04:
                action = new ShareAction(ProductDetailActivity.this).setPlatform(SHARE_MEDIA.QZONE);
                break;

            case R.id.tv_share05:
                action = new ShareAction(ProductDetailActivity.this).setPlatform(SHARE_MEDIA.SINA);
                Config.REDIRECT_URL = "http://sns.whalecloud.com/sina2/callback";
                break;
        }
        // The share carries the price and sales text, the product name as title, the product page
        // link and the thumbnail, and it reports its outcome through umShareListener.
        if (dialogInfo != null) {
            action.withText("商城价: ￥" + dialogInfo.getShopPrice() + "\n促销值: ￥" + dialogInfo.getSales()).
                    withTitle(dialogInfo.getGoodsName()).
                    withTargetUrl("http://shop.example/home/shangkai/productDetail.html?goodsId=" + dialogInfo.getGoodsId())
                    .setCallback(umShareListener).withMedia(new UMImage(context, dialogInfo.getGoodsThums())).share();
        }
    }

    /**
     * Shows a toast for each share outcome: success, error or cancel.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            CommonToast.getInstance(context).CustomShortToast("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            CommonToast.getInstance(context).CustomShortToastPic("分享失败", R.drawable.ic_failed);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            CommonToast.getInstance(context).CustomShortToastPic("取消分享", R.drawable.ic_warn);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the share SDK so it receives the outcome of the screens it
        // launched.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Keeps the field in sync for onClick, which runs after this on a user tap and is the only
        // place that reads it.
        this.isChecked = isChecked;
    }
}
