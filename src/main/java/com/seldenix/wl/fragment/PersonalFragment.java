/*
 * Drives a personal-center screen. It lays out a four-column grid of shortcut entries, then
 * fetches the signed-in user's name, balances, coupon text and pending-order counts whenever the
 * fragment resumes or the user pulls to refresh, and pins a count badge on each matching icon.
 * Taps on the header, the order rows and the grid entries open related activities, registering the
 * host activity with the application first. Unread customer-service messages arrive through the
 * chat SDK's notice event, which InitView binds, and go through a Handler that updates the message
 * badge. The share entry opens a dialog whose chosen button picks the social platform for a fixed
 * share.
 */
package com.seldenix.wl.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.udesk.UdeskSDKManager;
import cn.udesk.config.UdeskConfig;
import cn.udesk.messagemanager.UdeskMessageManager;
import cn.udesk.model.MsgNotice;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.seldenix.wl.R;
import com.seldenix.wl.activity.MainActivity;
import com.seldenix.wl.activity.personalPage.BabyCollectionActivity;
import com.seldenix.wl.activity.personalPage.DiscountCenterActivity;
import com.seldenix.wl.activity.personalPage.EvaluationActivity;
import com.seldenix.wl.activity.personalPage.MyCodeActivity;
import com.seldenix.wl.activity.personalPage.MyFootActivity;
import com.seldenix.wl.activity.personalPage.MyOrderActivity;
import com.seldenix.wl.activity.personalPage.SetMainActivity;
import com.seldenix.wl.activity.personalPage.ShouHouActivity;
import com.seldenix.wl.activity.personalPage.StoreServiceActivity;
import com.seldenix.wl.activity.userInfo.PersonalDataActivity;
import com.seldenix.wl.adapter.PersonalBottomRecycleView;
import com.seldenix.wl.api.WlApplication;
import com.seldenix.wl.api.interFace.OnComfirmClickListener;
import com.seldenix.wl.dialog.CommonToast;
import com.seldenix.wl.dialog.ShareProductFragment;
import com.seldenix.wl.entity.HomeHeadInfo;
import com.seldenix.wl.entity.UserInfo;
import com.seldenix.wl.fragment.bean.BaseFragment;
import com.seldenix.wl.tools.IOAuthCallBack;
import com.seldenix.wl.tools.xHttpUtils;
import com.seldenix.wl.widget.BadgeView;
import com.seldenix.wl.widget.DividerGridItemDecoration;
import com.seldenix.wl.widget.RoundImageView;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the listener for grid taps, share-dialog button clicks and pull-to-refresh, so all three
 * callbacks land in this class.
 */
public class PersonalFragment extends BaseFragment implements PersonalBottomRecycleView.OnItemClickListener, OnComfirmClickListener, SwipeRefreshLayout.OnRefreshListener {
    @ViewInject(R.id.rl_psl_head_pic)
    private RelativeLayout rl_psl_head_pic;
    @ViewInject(R.id.ib_psl_cart)
    private ImageButton ib_cart;
    @ViewInject(R.id.ib_psl_msg)
    private ImageButton ib_msg;
    /**
     * Both fields are refreshed by isUser before each request; token is sent as the only query
     * parameter of the personal-center call.
     */
    private UserInfo userinfo;
    private String token;

    @ViewInject(R.id.ri_personal_head_pic)
    private RoundImageView rvPic;
    @ViewInject(R.id.iv_psl_dfk)
    private ImageView iv_psl_dfk;
    @ViewInject(R.id.iv_psl_dfh)
    private ImageView iv_psl_dfh;
    @ViewInject(R.id.iv_psl_dsh)
    private ImageView iv_psl_dsh;
    @ViewInject(R.id.iv_psl_dpj)
    private ImageView iv_psl_dpj;
    @ViewInject(R.id.iv_psl_sh)
    private ImageView iv_psl_sh;

    @ViewInject(R.id.tv_personal_head_name)
    private TextView tv_Name;//用户名
    @ViewInject(R.id.tv_personal_phone)
    private TextView tv_phone;
    @ViewInject(R.id.tv_psl_wlmoney)
    private TextView tv_wlmoney;
    @ViewInject(R.id.tv_shop_money)
    private TextView shop_money;
    @ViewInject(R.id.tv_psl_discount)
    private TextView tv_discount;//优惠数量
    @ViewInject(R.id.rcv_psl_bottom)
    private RecyclerView mrcv_psl_bottom;

    @ViewInject(R.id.ll_psl_allOrder)
    private LinearLayout ll_psl_allOrder;//全部订单
    @ViewInject(R.id.ll_psl_yhzx)
    private LinearLayout ll_psl_yhzx;//优惠中心
    @ViewInject(R.id.ll_psl_mycode)
    private LinearLayout ll_psl_mycode;//我的二维码
    @ViewInject(R.id.ll_psl_wlmoney)
    private LinearLayout ll_psl_wlmoney;
    @ViewInject(R.id.ll_psl_shop_money)
    private LinearLayout ll_psl_shop_money;
    @ViewInject(R.id.ll_psl_setting)
    private LinearLayout ll_psl_setting;//设置
    @ViewInject(R.id.rl_psl_dfk)
    private LinearLayout rl_psl_dfk;//待付款
    @ViewInject(R.id.rl_psl_dfh)
    private LinearLayout rl_psl_dfh;//待发货
    @ViewInject(R.id.rl_psl_dsh)
    private LinearLayout rl_psl_dsh;//待收货
    @ViewInject(R.id.rl_psl_dpj)
    private LinearLayout rl_psl_dpj;//待评价
    @ViewInject(R.id.rl_psl_sh)
    private LinearLayout rl_psl_sh;//售后

    /**
     * Grid labels in display order; onItemClick switches on the same positions and getLayoutData
     * pairs each label with an icon id offset by its index, so reordering this array changes both
     * the icon shown and the screen a cell opens.
     */
    private String[] flagGoods = new String[]{"宝贝收藏", "足迹", "银行卡管理", "分享", "开店服务", "我的评价", "联系客服"};
    private Activity context;
    /**
     * Unread chat-message badge on the message button; it is hidden whenever the chat screen is
     * opened from the button or the grid.
     */
    private BadgeView bv_msg;
    private BadgeView bv_cart;
    @ViewInject(R.id.personal_sflayout)
    SwipeRefreshLayout personal_sflayout;
    /**
     * Order-state badges, created in InitView with no target; initMsgNumber attaches each to its
     * icon only when that count is nonzero.
     */
    private BadgeView mdfh;
    private BadgeView mdfk;
    private BadgeView mdsh;
    private BadgeView mdpj;
    private BadgeView msh;


    /**
     * A no-argument Handler uses the Looper of the thread that creates the fragment, so
     * handleMessage applies the count sent by OnNewMsgNotice on that thread, with the unread count
     * carried in msg.what.
     */
    @SuppressLint("HandlerLeak")
    Handler mhandler = new Handler() {
        public void handleMessage(Message msg) {
            int count = msg.what;
            initMsgNumber(bv_msg, count, ib_msg);
        }

    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personal, container, false);
        ViewUtils.inject(this, view);
        context = getActivity();
        InitView();

        return view;
    }

    /**
     * Reads the current user from the application on every call; with a user, it refreshes token
     * and returns true, and with none, it returns false and leaves token as it was.
     */
    private boolean isUser() {
        boolean loggedIn = false;
        userinfo = WlApplication.instance.getUserInfo();
        if (userinfo != null) {
            token = userinfo.getNewToken();
            loggedIn = true;
        }
        return loggedIn;
    }

    private void InitView() {
        //网格布局管理器
        GridLayoutManager mgridlayoutManager = new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false);
        mrcv_psl_bottom.setLayoutManager(mgridlayoutManager);
        PersonalBottomRecycleView rcyAdapter = new PersonalBottomRecycleView(getLayoutData(), context);
        rcyAdapter.setOnItemClickLitener(this);
        mrcv_psl_bottom.setAdapter(rcyAdapter);
        mrcv_psl_bottom.addItemDecoration(new DividerGridItemDecoration(context));

        bv_cart = new BadgeView(context);
        bv_cart.setBackground(2, Color.parseColor("#ffffff"));

        bv_msg = new BadgeView(context);
        bv_msg.setBackground(2, Color.parseColor("#ffffff"));

        // The handler method is named here as a string that matches OnNewMsgNotice below, so the
        // two must change together.
        UdeskMessageManager.getInstance().event_OnNewMsgNotice.bind(this, "OnNewMsgNotice");
        // Only created here; they stay detached until a refresh reports a nonzero count for their
        // order state.
        mdfk = new BadgeView(context);
        mdfh = new BadgeView(context);
        mdsh = new BadgeView(context);
        mdpj = new BadgeView(context);
        msh = new BadgeView(context);
        // Pull-to-refresh is routed to onRefresh below.
        personal_sflayout.setOnRefreshListener(this);
        personal_sflayout.setColorSchemeResources(android.R.color.holo_blue_light);
        personal_sflayout.setProgressBackgroundColorSchemeResource(android.R.color.white);


    }

    /**
     * Does nothing when no user is signed in; the failure and no-data callbacks leave every field
     * and badge as the last successful load left it.
     */
    private void Initdata() {
        if (isUser()) {
            RequestParams params = new RequestParams();
            params.addQueryStringParameter("token", token);
            xHttpUtils.getInstance().doNewGet(context, "http://shop.example/Home/port/personalCenter", params, new IOAuthCallBack() {
                @Override
                public void getIOAuthFailed(String result) {

                }

                @Override
                public void getIOAuthCallBack(String result) {
                    // The response is one JSON object whose fields map straight onto the header
                    // texts and the six badge counts.
                    JSONObject js = JSONObject.parseObject(result);
                    String vMoney = js.getString("vMoney");
                    String eMoney = js.getString("eMoney");
                    String userName = js.getString("userName");//用户名
                    String loginName = js.getString("loginName");
                    int queryPayByPage = js.getInteger("queryPayByPage");//待付款

                    int queryDeliveryByPage = js.getInteger("queryDeliveryByPage");//待发货
                    int queryReceiveByPage = js.getInteger("queryReceiveByPage");//待收货
                    int queryAppraiseByPage = js.getInteger("queryAppraiseByPage");//待评价
                    int afterSale = js.getInteger("afterSale");//售后
                    int cart = js.getInteger("cart");//购物车
                    String favorable = js.getString("favorable");//优惠
                    tv_Name.setText(userName);
                    tv_phone.setText(loginName);
                    tv_wlmoney.setText(eMoney);
                    shop_money.setText(vMoney);
                    // The coupon value is shown after a fixed label, e.g. favorable "3" gives
                    // "可用优惠: 3".
                    tv_discount.setText("可用优惠: " + favorable);
                    // Each count either attaches and sets its badge or hides it, so a badge shown
                    // by an earlier refresh disappears once its count drops to 0; e.g.
                    // queryPayByPage 5 puts "5" on the pending-payment icon, and a later 0 sets
                    // that badge GONE.
                    if (queryPayByPage != 0) {
                        initMsgNumber(mdfk, queryPayByPage, iv_psl_dfk);
                    } else {
                        mdfk.setVisibility(View.GONE);
                    }
                    if (queryDeliveryByPage != 0) {
                        initMsgNumber(mdfh, queryDeliveryByPage, iv_psl_dfh);
                    } else {
                        mdfh.setVisibility(View.GONE);
                    }
                    ;
                    if (queryReceiveByPage != 0) {
                        initMsgNumber(mdsh, queryReceiveByPage, iv_psl_dsh);
                    } else {
                        mdsh.setVisibility(View.GONE);
                    }
                    ;
                    if (queryAppraiseByPage != 0) {
                        initMsgNumber(mdpj, queryAppraiseByPage, iv_psl_dpj);
                    } else {
                        mdpj.setVisibility(View.GONE);
                    }
                    ;
                    if (afterSale != 0) {
                        initMsgNumber(msh, afterSale, iv_psl_sh);
                    } else {
                        msh.setVisibility(View.GONE);
                    }
                    ;
                    // The cart count goes on the header cart button; ImageButton extends
                    // ImageView, so it fits initMsgNumber as well.
                    if (cart != 0) {
                        initMsgNumber(bv_cart, cart, ib_cart);
                    } else {
                        bv_cart.setVisibility(View.GONE);
                    }

                }

                @Override
                public void getIOAuthNOdata(int status) {

                }
            });
        }
    }

    /**
     * Sets the shared number background, attaches the badge to the given view, then sets the
     * count; it is used for all six order and cart badges and by the Handler for the message
     * badge.
     */
    private void initMsgNumber(BadgeView badgeView, int number, ImageView imageView) {
        badgeView.setBackgroundResource(R.drawable.ic_psl_number);
        badgeView.setTargetView(imageView);
        badgeView.setBadgeCount(number);
    }


    /**
     * The notice content is not used for the count; the SDK's unread total for the current
     * connection is read and sent through mhandler, and a null notice sends nothing.
     */
    public void OnNewMsgNotice(final MsgNotice msgNotice) {

        if (null != msgNotice) {
            msgNotice.getContent();
            int msgCount = UdeskSDKManager.getInstance().getCurrentConnectUnReadMsgCount();
            Message msg = new Message();
            msg.what = msgCount;
            mhandler.sendMessage(msg);
        }
    }

    /**
     * Builds one item per label in flagGoods; the fourth label, 分享, gets the base id plus 3.
     */
    private List<HomeHeadInfo> getLayoutData() {
        List<HomeHeadInfo> list = new ArrayList<>();
        for (int i = 0; i < flagGoods.length; i++) {
            HomeHeadInfo shareRcvItem = new HomeHeadInfo();
            shareRcvItem.setInfo(flagGoods[i]);
            // icons are consecutive resource ids starting at this one
            shareRcvItem.setId(2130837757 + i);
            list.add(shareRcvItem);
        }
        return list;
    }

    /**
     * Reports the share outcome with a short toast for success, error or cancel.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            CommonToast.getInstance(context).CustomShortToast("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable throwable) {
            CommonToast.getInstance(context).CustomShortToast("分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            CommonToast.getInstance(context).CustomShortToast("取消分享");
        }
    };


    /**
     * Loading is driven by onResume and onRefresh rather than by this hook.
     */
    @Override
    protected void lazyLoad() {

    }


    /**
     * The position equals the index in flagGoods; each navigating case registers the host activity
     * with the application before starting the screen.
     */
    @Override
    public void onItemClick(View view, int postion) {
        switch (postion) {
            case 0:
                Intent newIntent = new Intent(context, BabyCollectionActivity.class);
                WlApplication.instance.addActivity(context);
                startActivity(newIntent);
                break;
            case 1:
                newIntent = new Intent(context, MyFootActivity.class);
                WlApplication.instance.addActivity(context);
                startActivity(newIntent);
                break;
            case 3:
                // The dialog's buttons call back into onComfirmClickListener, which builds and
                // sends the share.
                ShareProductFragment shareFragment = new ShareProductFragment();
                shareFragment.show(getChildFragmentManager(), "ShareProductFragment");
                shareFragment.setOnComfirmClickListener(this);
                break;
            case 4:
                newIntent = new Intent(context, StoreServiceActivity.class);
                WlApplication.instance.addActivity(context);
                startActivity(newIntent);
                break;
            case 5:
                newIntent = new Intent(context, EvaluationActivity.class);
                WlApplication.instance.addActivity(context);
                startActivity(newIntent);
                break;
            case 6:
                bv_msg.setVisibility(View.GONE);
                // The title bar color is a static chat config read when the chat screen opens, so
                // it is set before showRobotOrConversation.
                UdeskConfig.udeskTitlebarBgResId = R.color.main_red_color;
                UdeskSDKManager.getInstance().showRobotOrConversation(context);
                break;

        }
    }

    /**
     * The annotation binds this method to the listed numeric view ids while the switch below
     * matches R.id names, so a newly tappable view needs an entry in both places.
     */
    @OnClick(value = {2131165887, 2131165891, 2131165893, 2131165960, 2131165962, 2131165964, 2131165966, 2131165968, 2131165895, 2131165896, 2131165898, 2131165899, 2131165885, 2131165884})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_psl_cart:
                Intent it = new Intent(context, MainActivity.class);
                WlApplication.instance.addActivity(context);
                // Started through the activity context with index 2 for MainActivity to read.
                it.putExtra("index", 2);
                context.startActivity(it);
                break;
            case R.id.ib_psl_msg:
                bv_msg.setVisibility(View.GONE);
                UdeskConfig.udeskTitlebarBgResId = R.color.main_red_color;
                UdeskSDKManager.getInstance().showRobotOrConversation(context);
                break;
            case R.id.rl_psl_head_pic:
                Intent newIntent = new Intent(context, PersonalDataActivity.class);
                WlApplication.instance.addActivity(context);
                startActivity(newIntent);
                break;
            case R.id.ll_psl_allOrder:
                newIntent = new Intent(context, MyOrderActivity.class);
                WlApplication.instance.addActivity(context);
                // Order-list tabs are chosen by orderIndex: 9 here for all orders, then 1 pending
                // payment, 2 pending shipment, 4 pending receipt and 3 pending review below, so
                // the values follow MyOrderActivity rather than the row order.
                newIntent.putExtra("orderIndex", 9);
                startActivity(newIntent);
                break;
            case R.id.ll_psl_yhzx:
                newIntent = new Intent(context, DiscountCenterActivity.class);
                WlApplication.instance.addActivity(context);
                startActivity(newIntent);
                break;
            case R.id.ll_psl_mycode:
                newIntent = new Intent(context, MyCodeActivity.class);
                WlApplication.instance.addActivity(context);
                startActivity(newIntent);
                break;
            case R.id.ll_psl_setting:
                newIntent = new Intent(context, SetMainActivity.class);
                WlApplication.instance.addActivity(context);
                startActivity(newIntent);
                break;
            // Each order row hides its own badge before opening the list; the next refresh shows
            // it again if the count is still nonzero.
            case R.id.rl_psl_dfk:
                mdfk.setVisibility(View.GONE);
                newIntent = new Intent(context, MyOrderActivity.class);
                newIntent.putExtra("orderIndex", 1);
                WlApplication.instance.addActivity(context);
                startActivity(newIntent);
                break;
            case R.id.rl_psl_dfh:
                mdfh.setVisibility(View.GONE);
                newIntent = new Intent(context, MyOrderActivity.class);
                newIntent.putExtra("orderIndex", 2);
                WlApplication.instance.addActivity(context);
                startActivity(newIntent);

                break;
            case R.id.rl_psl_dsh:
                mdsh.setVisibility(View.GONE);
                newIntent = new Intent(context, MyOrderActivity.class);
                newIntent.putExtra("orderIndex", 4);
                WlApplication.instance.addActivity(context);
                startActivity(newIntent);
                break;
            case R.id.rl_psl_dpj:
                mdpj.setVisibility(View.GONE);
                newIntent = new Intent(context, MyOrderActivity.class);
                newIntent.putExtra("orderIndex", 3);
                WlApplication.instance.addActivity(context);
                startActivity(newIntent);
                break;
            case R.id.rl_psl_sh:
                msh.setVisibility(View.GONE);
                newIntent = new Intent(context, ShouHouActivity.class);
                WlApplication.instance.addActivity(context);
                startActivity(newIntent);
                break;
        }
    }

    /**
     * Holds the share built by the most recent dialog button click.
     */
    private ShareAction action;

    /**
     * Maps the five dialog buttons to WeChat, WeChat Moments, QQ, QZone and Sina, then sends the
     * same text, title, link and launcher icon, with results reported to umShareListener.
     */
    @Override
    public void onComfirmClickListener(View view) {
        switch (view.getId()) {
            case R.id.tv_share01:
                action = new ShareAction(context).setPlatform(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.tv_share02:
                action = new ShareAction(context).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.tv_share03:
                action = new ShareAction(context).setPlatform(SHARE_MEDIA.QQ);
                break;
            case R.id.tv_share04:
                action = new ShareAction(context).setPlatform(SHARE_MEDIA.QZONE);
                break;
            case R.id.tv_share05:
                action = new ShareAction(context).setPlatform(SHARE_MEDIA.SINA);
                // The Sina share needs the redirect address in the library's global Config, so it
                // is set before share runs.
                Config.REDIRECT_URL = "http://sns.whalecloud.com/sina2/callback";
                break;
        }
        action.withText("平凡人的创业中心，消费者的购物天堂").withTitle("示例购物平台").withTargetUrl("http://shop.example/home/shangkai/index.html").setCallback(umShareListener).withMedia(new UMImage(context, R.drawable.ic_launcher)).share();
    }

    /**
     * Waits 2000 ms, then starts a reload and stops the spinner right after Initdata returns,
     * whether or not the response callback has run yet.
     */
    @Override
    public void onRefresh() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Initdata();
                personal_sflayout.setRefreshing(false);

            }
        }, 2000);
    }

    /**
     * Reloads on every resume, so counts changed in the screens opened from here show up when the
     * user comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        Initdata();

    }

}
