/*
 * Runs the order-confirmation screen: it loads the goods and totals to buy, sets a delivery
 * address, creates the order on the server and then pays it by the method the user picks. On start
 * it checks for a logged-in user. It then fills the goods list either from the server (cart
 * purchase, buynow -1) or from intent extras (buy now, buynow 2), and fetches the default address
 * in a separate request. Tapping commit needs loaded goods and a consigneeId; it fetches the
 * payment methods, shows PayDetailFragment with this activity as both of its listeners, and
 * creates the order, which stores orderUnique. The fragment reports the chosen row index first,
 * then the confirm tap uses that index and orderUnique to call the matching payment endpoint or
 * the FyPay SDK, and on success opens SuccessfulTradeActivity with a PayDetail.
 */
package com.seldenix.wl.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talvatia.pay.FyPay;
import com.talvatia.pay.FyPayCallBack;
import com.talvatia.pay.util.EncryptUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.seldenix.wl.R;
import com.seldenix.wl.activity.bean.AddressBean;
import com.seldenix.wl.activity.bean.BaseActivity;
import com.seldenix.wl.activity.loginRegister.LoginActivity;
import com.seldenix.wl.activity.personalPage.AddAddressActivity;
import com.seldenix.wl.activity.personalPage.SuccessfulTradeActivity;
import com.seldenix.wl.adapter.ConfirmRecycleViewAdapter;
import com.seldenix.wl.api.WlApplication;
import com.seldenix.wl.api.interFace.OnComfirmClickListener;
import com.seldenix.wl.api.interFace.OnComfirmPostionClickListener;
import com.seldenix.wl.dialog.CommonDialog;
import com.seldenix.wl.dialog.CommonToast;
import com.seldenix.wl.dialog.LoadingDialog;
import com.seldenix.wl.dialog.PayDetailFragment;
import com.seldenix.wl.dialog.bean.DialogInfo;
import com.seldenix.wl.entity.AddressInfo;
import com.seldenix.wl.entity.CartGoods;
import com.seldenix.wl.entity.PayDetail;
import com.seldenix.wl.entity.PayInfo;
import com.seldenix.wl.entity.PayTypeInfo;
import com.seldenix.wl.entity.UserInfo;
import com.seldenix.wl.entity.shopgoods;
import com.seldenix.wl.tools.DateUtil;
import com.seldenix.wl.tools.IOAuthCallBack;
import com.seldenix.wl.tools.NetManager;
import com.seldenix.wl.tools.xHttpUtils;
import com.seldenix.wl.widget.CustomGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单确认
 */
public class OrderConfirmActivity extends BaseActivity implements OnComfirmPostionClickListener, OnComfirmClickListener {

    @ViewInject(R.id.toolbar)
    private Toolbar mtoolbar;
    @ViewInject(R.id.toolbar_title)
    private TextView mtoolbar_title;
    /**
     * Address card shown once a consigneeId is known; setHasAddress keeps it and rl_add_address
     * mutually exclusive.
     */
    @ViewInject(R.id.rl_order_location)
    private RelativeLayout rl_order_location;
    /**
     * Prompt to add an address, shown when the server reports no default address or a returned
     * address bean is null.
     */
    @ViewInject(R.id.rl_add_address)
    private RelativeLayout rl_add_address;
    /**
     * Hint banner that the iv_product_hint click hides; nothing in this class shows it again.
     */
    @ViewInject(R.id.rl_product_hint)
    private RelativeLayout rl_product_hint;
    @ViewInject(R.id.rv_confirm)
    private RecyclerView rv_confirm;

    /**
     * This activity, used as the Context for toasts, dialogs, HTTP helpers and intents, including
     * inside the anonymous callbacks.
     */
    private Activity context;
    /**
     * Result record handed to SuccessfulTradeActivity under "payInfo". onComfirmClickListener
     * pre-fills it, and a successful coin payment replaces it with the parsed server data.
     */
    PayDetail deinfo = new PayDetail();
    /**
     * Goods grouped per entry. It holds the parsed "cartgoods" array for a cart purchase, or one
     * CartGoods for buy now. Its size also decides how many message entries doPostOrder reads from
     * the adapter.
     */
    List<CartGoods> list = new ArrayList<>();//传入订单确认界面的商品列表

    @ViewInject(R.id.tv_orderitem_consigneeName)
    private TextView tv_orderitem_consigneeName;

    @ViewInject(R.id.tv_orderitem_consigneePhone)
    private TextView tv_orderitem_consigneePhone;

    @ViewInject(R.id.tv_orderitems_consignessAddress)
    private TextView tv_orderitems_consignessAddress;

    /**
     * Set from the default-address response or from onActivityResult. Commit and order creation
     * both refuse to proceed while it is empty.
     */
    private String consigneeId = null;// 地址id

    /**
     * Read from the "buynow" extra. -1 takes the server cart path, 2 takes the intent-extra
     * buy-now path, and doPostOrder uses the same value to pick submitOrder or buyNow.
     */
    private int buynow = -1;// -1为正常购买

    private CartGoods mCartGoods;

    private String Token;

    /**
     * Stays null until the goods are loaded, so the commit click uses it as a "goods ready" guard.
     */
    private ConfirmRecycleViewAdapter confirmAdapter;

    @ViewInject(R.id.tv_orderConfirm_totalprice)
    private TextView totalprice;

    @ViewInject(R.id.tv_evPrice)
    private TextView evPrice;


    /**
     * Payment methods parsed from the "onlines" array; postion is an index into this list.
     */
    List<PayTypeInfo> Paylist;
    /**
     * Loading dialog created in getPayStytle and cancelled in its callbacks or on the no-network
     * paths.
     */
    private Dialog mdialog;

    private UserInfo userinfo;

    /**
     * Totals shown in PayDetailFragment, and the source of the amount due placed into deinfo.
     */
    private PayInfo info;

    /**
     * Order number returned by submitOrder or buyNow. While it is empty, doPostOrder creates an
     * order and payment is refused. Once it is set, later commits reuse it instead of creating
     * another order.
     */
    private String orderUnique;
    private shopgoods mshopgood;
    /**
     * Index of the payment row chosen in PayDetailFragment; -1 means none has been chosen yet.
     */
    private int postion = -1;
    /**
     * Read from the "limiType" extra and sent unchanged as "limitedBuy" to buyNow, so the default
     * -1 goes out as "-1".
     */
    private int limiType = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_confirm_layout);
        // Injection binds the @ViewInject fields and the @OnClick handler. It must run before
        // InitData touches any view, or those fields would still be null.
        ViewUtils.inject(OrderConfirmActivity.this);
        context = this;
        // Without a user, neither the data loading nor FyPay.init happens, so the screen stays
        // empty while the login screen is open.
        if (isUser()) {
            InitData();
            FyPay.init(context);
        }
    }

    /**
     * Returns true and caches the token when the application holds a UserInfo. Otherwise it opens
     * LoginActivity, registers this activity with WlApplication.addActivity and returns false.
     */
    private boolean isUser() {
        userinfo = WlApplication.instance.getUserInfo();
        boolean loggedIn = false;
        if (userinfo != null) {
            Token = userinfo.getNewToken();
            loggedIn = true;
        } else {
            context.startActivity(new Intent(context, LoginActivity.class));
            WlApplication.instance.addActivity(this);
        }
        return loggedIn;
    }

    /**
     * Sets up the toolbar, then loads the goods for the purchase mode given in the intent, then
     * requests the default address. The address request runs for every buynow value, so the two
     * loads proceed independently.
     */
    private void InitData() {

        mtoolbar.setNavigationIcon(R.drawable.ic_back_black);
        mtoolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });

        mtoolbar_title.setText("确认订单");

        Intent it = getIntent();

        limiType = it.getIntExtra("limiType", -1);
        buynow = it.getIntExtra("buynow", -1);


        // Cart purchase: the goods and totals come from the server for the current token, not from
        // the intent.
        if (buynow == -1) {
            // 此时为普通购买
            RequestParams params = new RequestParams();
            params.addQueryStringParameter("token", Token);

            xHttpUtils.getInstance().doNewGetDis(context, "http://shop.example/home/port/checkOrderInfo2", params, new IOAuthCallBack() {

                @Override
                public void getIOAuthFailed(String result) {

                }

                @Override
                public void getIOAuthCallBack(String result) {

                    // Reads every amount as a string and passes it through unchanged to the labels
                    // and PayInfo, with no numeric parsing here.
                    JSONObject js = JSONObject.parseObject(result);
                    String mtotalMoney = js.getString("totalMoney");
                    String eMoney = js.getString("eMoney");
                    String shopPrice = js.getString("gtotalMoney");
                    String vMoney = js.getString("vMoney");
                    String sales = js.getString("sales");
                    // Argument order is user name, total, goods total (gtotalMoney), sales,
                    // eMoney, vMoney, the same order the buy-now branch uses.
                    info = new PayInfo(userinfo.getUserName(), mtotalMoney, shopPrice, sales, eMoney, vMoney);
                    totalprice.setText(mtotalMoney);
                    evPrice.setText("(含购物币:￥ " + vMoney + " 为了币:￥ " + eMoney + ")");
                    // Replaces the empty initial list, so the adapter and the later message loop
                    // see the server's entries.
                    list = JSONArray.parseArray(js.getString("cartgoods"), CartGoods.class);

                    // Assigning the adapter only after parsing is what enables the commit button's
                    // null guard.
                    confirmAdapter = new ConfirmRecycleViewAdapter(list, context);

                    CustomGridLayoutManager manager = new CustomGridLayoutManager(context, 1, CustomGridLayoutManager.VERTICAL,
                            false);
                    rv_confirm.setHasFixedSize(true);
                    rv_confirm.setLayoutManager(manager);
                    rv_confirm.setAdapter(confirmAdapter);
                }

                // Status -1 means the order info could not be built: the user sees a toast and the
                // screen closes. Other statuses are ignored.
                @Override
                public void getIOAuthNOdata(int status) {
                    switch (status) {
                        case -1:
                            CommonToast.getInstance(context).NotChangeToast("订单生成失败");
                            finish();
                            break;
                        default:
                            break;
                    }
                }
            });

        } else if (buynow == 2) {

            // Buy-now path: the single product and its wrapping CartGoods come from serializable
            // intent extras and no server call is made.
            mshopgood = (shopgoods) it.getSerializableExtra("shopgood");
            mCartGoods = (CartGoods) it.getSerializableExtra("mcartGoods");
            // Wraps the one product in a one-element list attached to the CartGoods, so the
            // adapter shows one group with one item, the same shape a cart entry has.
            List<shopgoods> shopgoods = new ArrayList<>();
            shopgoods.add(mshopgood);
            mCartGoods.setShopgoods(shopgoods);
            list.add(mCartGoods);
            // The displayed total here is the CartGoods buy-now total, while the coin amounts come
            // from the product itself.
            info = new PayInfo(userinfo.getUserName(), mCartGoods.getBuyNowToatlMoney(), mCartGoods.getTotalMoney(),
                    mCartGoods.getSales(), mshopgood.geteMoney(), mshopgood.getvMoney());
            evPrice.setText("(含购物币:￥ " + mshopgood.getvMoney() + " 为了币:￥ " + mshopgood.geteMoney() + ")");
            totalprice.setText(mCartGoods.getBuyNowToatlMoney());
            confirmAdapter = new ConfirmRecycleViewAdapter(list, context);

            CustomGridLayoutManager manager = new CustomGridLayoutManager(context, 1, CustomGridLayoutManager.VERTICAL,
                    false);
            rv_confirm.setHasFixedSize(true);
            rv_confirm.setLayoutManager(manager);
            rv_confirm.setAdapter(confirmAdapter);

        }

        // Default-address lookup, run for both purchase modes.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", Token);
        xHttpUtils.getInstance().doNewGet(context, "http://shop.example/home/UserAddress/defaultByList", params, new IOAuthCallBack() {

            @Override
            public void getIOAuthFailed(String result) {

            }

            @Override
            public void getIOAuthCallBack(String result) {
                JSONObject jsobj = JSONObject.parseObject(result);
                tv_orderitem_consigneeName.setText("收货人: " + jsobj.getString("userName"));
                tv_orderitem_consigneePhone.setText(jsobj.getString("userPhone"));
                tv_orderitems_consignessAddress.setText("收货地址: " + jsobj.getString("areaName1")
                        + jsobj.getString("areaName2") + jsobj.getString("areaName3") + jsobj.getString("address"));
                // Storing the id here is what lets commit proceed without the user opening the
                // address pages.
                consigneeId = jsobj.getString("addressId");// 获取地址id
                setHasAddress(true);
            }

            @Override
            public void getIOAuthNOdata(int status) {
                // Status -1 means no default address, so the add-address prompt is shown instead
                // of the card.
                switch (status) {
                    case -1:
                        setHasAddress(false);
                        break;

                    default:
                        break;
                }

            }
        });

    }

    /**
     * Shows exactly one of the address card and the add-address prompt; it does not touch the
     * address text or consigneeId.
     */
    private void setHasAddress(boolean hasAddress) {

        if (hasAddress) {
            rl_order_location.setVisibility(View.VISIBLE);
            rl_add_address.setVisibility(View.GONE);
        } else {
            rl_order_location.setVisibility(View.GONE);
            rl_add_address.setVisibility(View.VISIBLE);
        }

    }

    /**
     * One handler for all four clickable views, dispatched by view id.
     */
    @OnClick({R.id.rl_order_location, R.id.rl_add_address, R.id.bt_order_commit, R.id.iv_product_hint})
    public void onclick(View view) {

        switch (view.getId()) {
            case R.id.iv_product_hint:
                rl_product_hint.setVisibility(View.GONE);
                break;
            case R.id.rl_order_location:
                // Both address pages are started with request code 201, so onActivityResult
                // handles them in one branch and tells them apart by result code.
                Intent intent = new Intent(context, ChooseShippingAddressActivity.class);
                WlApplication.instance.addActivity(this);
                startActivityForResult(intent, 201);
                break;

            case R.id.rl_add_address:
                Intent it = new Intent(context, AddAddressActivity.class);
                WlApplication.instance.addActivity(this);
                startActivityForResult(it, 201);
                break;

            case R.id.bt_order_commit:

                // A tap before the goods response arrives does nothing.
                if (confirmAdapter == null) {
                    // 商品还没载入
                    break;
                }
                if (!TextUtils.isEmpty(consigneeId)) {
                    // 此时收货地址不为空
                    getPayStytle();

                } else {
                    CommonToast.getInstance(context).NotChangeToast("请填写地址");
                }

                break;

            default:
                break;
        }

    }

    /**
     * Shows a loading dialog, fetches the payment-method list, opens the payment sheet and then
     * creates the order. It needs a network connection and a consigneeId.
     */
    private void getPayStytle() {
        mdialog = LoadingDialog.getLoadingDialog(context);
        // With no connection, the dialog is cancelled at once and nothing is requested.
        if (NetManager.isNetworkConnected(context)) {
            if (!TextUtils.isEmpty(consigneeId)) {
                RequestParams params = new RequestParams();
                xHttpUtils.getInstance().doNewGetDis(OrderConfirmActivity.this, "http://shop.example/home/port/paymentsList", params, new IOAuthCallBack() {

                    @Override
                    public void getIOAuthFailed(String result) {
                        LoadingDialog.cancelDialog(mdialog);
                        CommonToast.getInstance(context).NotChangeToast("网络请求失败,稍后再试");

                    }

                    @Override
                    public void getIOAuthCallBack(String result) {
                        LoadingDialog.cancelDialog(mdialog);
                        JSONObject js = JSONObject.parseObject(result);
                        // Paylist has to be set before the sheet can report a row index, because
                        // the confirm handler indexes into it.
                        Paylist = JSONObject.parseArray(js.getString("onlines"), PayTypeInfo.class);
                        PayDetailFragment p = new PayDetailFragment(OrderConfirmActivity.this, info, Paylist);
                        p.show(getSupportFragmentManager(), null);
                        // This activity becomes both listeners: the row-index callback sets
                        // postion, and the confirm callback performs the payment.
                        p.setOnComfirmClickListener(OrderConfirmActivity.this);
                        p.setOnComfirmPostionClickListener(OrderConfirmActivity.this);

                        // The order is created while the sheet is showing, so orderUnique may
                        // still be empty when the user taps confirm; the confirm handler returns
                        // early in that case.
                        doPostOrder();

                    }

                    @Override
                    public void getIOAuthNOdata(int status) {

                    }
                });
            } else {
                CommonToast.getInstance(context).NotChangeToast("请选择收货地址");
            }
        } else {
            LoadingDialog.cancelDialog(mdialog);
            CommonToast.getInstance(context).NotChangeToast("请连接网络");
        }
    }

    /**
     * Joins the per-group messages, then creates the order through submitOrder (cart) or buyNow
     * (buy now) unless orderUnique already holds a number. The response sets orderUnique.
     */
    public void doPostOrder() {

        // The adapter's SparseArray is read by list index 0..size-1, one entry per goods group.
        SparseArray<String> msg = confirmAdapter.getMap();
        StringBuffer sb = new StringBuffer();
        // Joins the entries with commas. For example, two groups with "a" and "b" give "a,b," and
        // the trailing comma is removed below, leaving "a,b".
        for (int i = 0; i < list.size(); i++) {
            sb.append(msg.get(i) + ",");
        }
        // An empty list leaves the buffer empty, and the emptiness check keeps deleteCharAt from
        // running on length 0.
        if (!TextUtils.isEmpty(sb.toString())) {
            sb.deleteCharAt(sb.length() - 1);
        }

        // The empty-orderUnique test makes a repeated commit reuse the existing order instead of
        // submitting the cart again.
        if (buynow == -1 && TextUtils.isEmpty(orderUnique)) {
            // 此时为普通购买
            if (NetManager.isNetworkConnected(context) && !TextUtils.isEmpty(consigneeId)) {

                RequestParams params = new RequestParams();
                params.addQueryStringParameter("token", Token);
                params.addQueryStringParameter("consigneeId", consigneeId);
                // The cart order sends only the token, the address and the joined messages; the
                // goods are identified on the server side.
                params.addQueryStringParameter("message", sb.toString());

                xHttpUtils.getInstance().doNewGetDis(context, "http://shop.example/home/port/submitOrder", params,
                        new IOAuthCallBack() {

                            @Override
                            public void getIOAuthFailed(String result) {

                            }

                            @Override
                            public void getIOAuthCallBack(String result) {

                                JSONObject js = JSONObject.parseObject(result);
                                // This number is what every payment request later refers to.
                                orderUnique = js.getString("orderUnique");// 获取订单号

                            }

                            @Override
                            public void getIOAuthNOdata(int status) {
                                switch (status) {
                                    // Status -1 shows a blocking alert whose only button closes
                                    // the screen.
                                    case -1:

                                        AlertDialog alert = new AlertDialog.Builder(context).create();
                                        alert.setTitle("操作提示");
                                        alert.setMessage("订单生成失败,请重新生成");

                                        alert.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                finish();
                                            }
                                        });
                                        alert.show();

                                        break;

                                    default:
                                        break;
                                }

                            }
                        });

            } else {
                LoadingDialog.cancelDialog(mdialog);
                CommonToast.getInstance(context).NotChangeToast("请连接网络");
            }

        } else {

            // Reached for buy now, or for a cart order that already has a number. Only an empty
            // orderUnique sends a request, so an existing order is never duplicated.
            if (TextUtils.isEmpty(orderUnique)) {
                // 此时需要生成的剩余订单，立即购买
                RequestParams params = new RequestParams();
                params.addQueryStringParameter("token", Token);
                params.addQueryStringParameter("addressId", consigneeId);
                // The product's id, count, attribute id and isNew flag come from the shopgoods
                // passed in the intent.
                params.addQueryStringParameter("goodsId", mshopgood.getGoodsId());
                params.addQueryStringParameter("goodsNums", mshopgood.getCnt());
                params.addQueryStringParameter("goodsAttrId", mshopgood.getAttrCatId());
                params.addQueryStringParameter("isNew", mshopgood.getIsNew());
                // The delivery type is always sent as "1".
                params.addQueryStringParameter("deliverType", "1");
                params.addQueryStringParameter("message", sb.toString());
                params.addQueryStringParameter("limitedBuy", limiType + "");

                // buyNow answers with a status field in the body. "-1" carries a desc to show; any
                // other value is read as success with the order number nested in "data".
                xHttpUtils.getInstance().doGet(OrderConfirmActivity.this, "http://shop.example/home/port2/buyNow", params, new IOAuthCallBack() {

                    @Override
                    public void getIOAuthFailed(String result) {

                    }

                    @Override
                    public void getIOAuthCallBack(String result) {

                        JSONObject js = JSONObject.parseObject(result);
                        String status = js.getString("status");
                        // On "-1", the server's desc is shown in an alert whose button closes the
                        // screen.
                        if (!TextUtils.isEmpty(status) && TextUtils.equals("-1", status)) {

                            AlertDialog alert = new AlertDialog.Builder(context).create();
                            alert.setTitle("操作提示");
                            alert.setMessage(js.getString("desc"));

                            alert.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            });
                            alert.show();

                        } else {

                            // On success the order number is nested under "data", unlike
                            // submitOrder, which returns it at the top level.
                            JSONObject jso = js.getJSONObject("data");
                            orderUnique = jso.getString("orderUnique");

                        }
                    }

                    @Override
                    public void getIOAuthNOdata(int status) {

                    }
                });

            }

        }

    }

    /**
     * Confirm tap from PayDetailFragment. It needs a chosen row and an order number, then maps the
     * row's numeric id to a payment route: 1, 2 and 3 call evpay with different payFrom values, 4
     * starts the FyPay flow, and any other id does nothing.
     */
    @Override
    public void onComfirmClickListener(View view) {

        // deinfo is pre-filled before the id check so that the FyPay request-failure path can
        // forward a record with the amount, order number and time already set.
        deinfo.setNeedPay(info.getTatalprcie());
        deinfo.setOrderNos(orderUnique);
        deinfo.setTime(DateUtil.getCurrentTime());
        deinfo.setPayDesc("未选择支付方式");

        switch (view.getId()) {
            case R.id.btn_confirm_pay:

                // A tap before a method is chosen, or before the order request has returned, is
                // ignored.
                if (postion == -1 || TextUtils.isEmpty(orderUnique)) {
                    return;
                } else {

                    // The method name from the chosen row is kept as the description; the evpay
                    // success branches overwrite it with their own label.
                    deinfo.setDesc(Paylist.get(postion).getPayName());

                    // Integer.parseInt throws NumberFormatException if the id is not numeric, so
                    // the ids from "onlines" must be decimal strings.
                    int id = Integer.parseInt(Paylist.get(postion).getId());
                    switch (id) {

                        // Ids 1, 2 and 3 use the same evpay request and result handling and differ
                        // only in payFrom and the label they set.
                        case 1:

                            // V币支付
                            RequestParams params2 = new RequestParams();
                            params2.addQueryStringParameter("orderUnique", orderUnique);
                            params2.addQueryStringParameter("token", userinfo.getNewToken());
                            // payFrom is sent exactly as written, "25" for this route.
                            params2.addQueryStringParameter("payFrom", "25");
                            xHttpUtils.getInstance().doGet(context, "http://shop.example/home/port/evpay", params2, new IOAuthCallBack() {

                                @Override
                                public void getIOAuthFailed(String result) {

                                }

                                @Override
                                public void getIOAuthCallBack(String result) {

                                    JSONObject js = JSONObject.parseObject(result);
                                    String status = js.getString("status");
                                    String desc = js.getString("desc");
                                    // Only a status of exactly "1" counts as paid. Anything else,
                                    // including a missing status, shows desc in a dialog and
                                    // leaves the user on this screen to try again.
                                    if (TextUtils.isEmpty(status) || !TextUtils.equals("1", status)) {

                                        DialogInfo dinfo = new DialogInfo("操作提示", desc, "取消", "确认");
                                        final CommonDialog mdialog = new CommonDialog(context, dinfo, 1);
                                        mdialog.setOnItemClickLitener(new CommonDialog.OnItemClickListener() {

                                            @Override
                                            public void onItemClick(int postion) {
                                                mdialog.dismiss();
                                            }
                                        });
                                        mdialog.show();

                                    } else {

                                        // The record is rebuilt from the response's "data", so the
                                        // fields pre-filled earlier are lost unless set again
                                        // here.
                                        deinfo = JSONObject.parseObject(js.getString("data"), PayDetail.class);
                                        deinfo.setDesc("V币支付");
                                        deinfo.setOrderNos(orderUnique);
                                        deinfo.setStatus(status);
                                        deinfo.setPayDesc(desc);
                                        // The activity is registered with
                                        // WlApplication.addActivity before the result screen
                                        // opens, then this screen finishes.
                                        Intent it = new Intent(context, SuccessfulTradeActivity.class);
                                        WlApplication.instance.addActivity(context);
                                        it.putExtra("payInfo", deinfo);
                                        context.startActivity(it);
                                        finish();
                                    }
                                }

                                @Override
                                public void getIOAuthNOdata(int status) {

                                }
                            });

                            break;

                        case 2:


                            // E币支付
                            RequestParams params1 = new RequestParams();
                            params1.addQueryStringParameter("orderUnique", orderUnique);
                            params1.addQueryStringParameter("token", userinfo.getNewToken());
                            // payFrom "20" for this route.
                            params1.addQueryStringParameter("payFrom", "20");
                            xHttpUtils.getInstance().doGet(context, "http://shop.example/home/port/evpay", params1, new IOAuthCallBack() {

                                @Override
                                public void getIOAuthFailed(String result) {

                                }

                                @Override
                                public void getIOAuthCallBack(String result) {

                                    JSONObject js = JSONObject.parseObject(result);
                                    String status = js.getString("status");
                                    String desc = js.getString("desc");
                                    if (TextUtils.isEmpty(status) || !TextUtils.equals("1", status)) {

                                        DialogInfo dinfo = new DialogInfo("操作提示", desc, "取消", "确认");
                                        final CommonDialog mdialog = new CommonDialog(context, dinfo, 1);
                                        mdialog.setOnItemClickLitener(new CommonDialog.OnItemClickListener() {

                                            @Override
                                            public void onItemClick(int postion) {
                                                mdialog.dismiss();
                                            }
                                        });
                                        mdialog.show();

                                    } else {

                                        deinfo = JSONObject.parseObject(js.getString("data"), PayDetail.class);
                                        deinfo.setDesc("E币支付");
                                        deinfo.setOrderNos(orderUnique);
                                        deinfo.setStatus(status);
                                        deinfo.setPayDesc(desc);
                                        Intent it = new Intent(context, SuccessfulTradeActivity.class);
                                        WlApplication.instance.addActivity(context);
                                        it.putExtra("payInfo", deinfo);
                                        context.startActivity(it);
                                        finish();
                                    }
                                }

                                @Override
                                public void getIOAuthNOdata(int status) {

                                }
                            });

                            break;

                        case 3:
                            // 双币支付
                            RequestParams params = new RequestParams();
                            params.addQueryStringParameter("orderUnique", orderUnique);
                            // This route sends the token cached in isUser instead of reading it
                            // again from userinfo.
                            params.addQueryStringParameter("token", Token);
                            // payFrom "0" for this route.
                            params.addQueryStringParameter("payFrom", "0");
                            xHttpUtils.getInstance().doGet(context, "http://shop.example/home/port/evpay", params, new IOAuthCallBack() {

                                @Override
                                public void getIOAuthFailed(String result) {

                                }

                                @Override
                                public void getIOAuthCallBack(String result) {

                                    JSONObject js = JSONObject.parseObject(result);
                                    String status = js.getString("status");
                                    String desc = js.getString("desc");
                                    if (TextUtils.isEmpty(status) || !TextUtils.equals("1", status)) {

                                        DialogInfo dinfo = new DialogInfo("操作提示", desc, "取消", "确认");
                                        final CommonDialog mdialog = new CommonDialog(context, dinfo, 1);
                                        mdialog.setOnItemClickLitener(new CommonDialog.OnItemClickListener() {

                                            @Override
                                            public void onItemClick(int postion) {
                                                mdialog.dismiss();
                                            }
                                        });
                                        mdialog.show();

                                    } else {

                                        deinfo = JSONObject.parseObject(js.getString("data"), PayDetail.class);
                                        deinfo.setDesc("双币支付");
                                        deinfo.setOrderNos(orderUnique);
                                        deinfo.setStatus(status);
                                        deinfo.setPayDesc(desc);
                                        Intent it = new Intent(context, SuccessfulTradeActivity.class);
                                        WlApplication.instance.addActivity(context);
                                        it.putExtra("payInfo", deinfo);
                                        context.startActivity(it);
                                        finish();

                                    }
                                }

                                @Override
                                public void getIOAuthNOdata(int status) {

                                }
                            });

                            break;

                        // Online payment runs in two steps: the server issues a payment order id
                        // and key, then the FyPay SDK performs the payment and reports a response
                        // code.
                        case 4:


                            // 在线支付
                            RequestParams params3 = new RequestParams();
                            params3.addQueryStringParameter("orderUnique", orderUnique);
                            // Only orderUnique is sent; the response supplies the values getMac
                            // needs.
                            xHttpUtils.getInstance().doGet(context, "http://shop.example/home/fuyou/Android", params3, new IOAuthCallBack() {

                                // If this request fails, the pre-filled deinfo is sent to the
                                // result screen with status "-1", and this screen closes.
                                @Override
                                public void getIOAuthFailed(String result) {
                                    deinfo.setStatus("-1");
                                    deinfo.setPayDesc("支付失败");
                                    Intent it = new Intent(context, SuccessfulTradeActivity.class);
                                    it.putExtra("payInfo", deinfo);
                                    WlApplication.instance.addActivity(context);
                                    context.startActivity(it);
                                    finish();

                                }

                                @Override
                                public void getIOAuthCallBack(String result) {

                                    JSONObject js = JSONObject.parseObject(result);
                                    // Both fields must be set before getMac runs, because the
                                    // signature is built from them.
                                    ACCOUNT_key = js.getString("mchnt_key");
                                    FyOrderId = js.getString("OrderId");

                                    Bundle bundle = new Bundle();
                                    bundle.putString("orderNo", FyOrderId);
                                    bundle.putString("mobileNo", "");
                                    // The signature is built from the order id and key stored just
                                    // above.
                                    bundle.putString("mac", getMac());

                                    // The SDK reports its result asynchronously through
                                    // onPayComplete on this callback.
                                    FyPay.pay(OrderConfirmActivity.this, bundle, new FyPayCallBack() {

                                        @Override
                                        public void onPayComplete(String rspCode, String rspDesc, Bundle arg2) {
                                            // 支付完成之后，需要发起查询
                                            int status = -1;
                                            Log.e("zls", "rspCode===" + rspCode);
                                            Log.e("zls", "rspDesc===" + rspDesc);
                                            Log.e("zls", "arg2----------:" + arg2);
                                            // Only the response code "0000" counts as success; the
                                            // status reported to the server is 1 in that case and
                                            // -1 otherwise.
                                            if ("0000".equals(rspCode)) {
                                                status = 1;
                                            }
                                            RequestParams params = new RequestParams();
                                            params.addQueryStringParameter("token", userinfo.getNewToken());
                                            params.addQueryStringParameter("orderUnique", orderUnique);
                                            params.addQueryStringParameter("fyorderNo", FyOrderId);
                                            params.addQueryStringParameter("status", status + "");
                                            // Reports the SDK outcome and the payment order id to
                                            // the server. Its response is ignored, and the screen
                                            // moves on without waiting for it.
                                            xHttpUtils.getInstance().doGetdis(context, "http://shop.example/home/port/getPaidOrdersApp", params, new IOAuthCallBack() {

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
                                            // The SDK's description is stored for both outcomes so
                                            // the result screen can show it.
                                            deinfo.setPayDesc(rspDesc);

                                            if (TextUtils.equals(rspCode, "0000")) {

                                                CommonToast.getInstance(context).NotChangeToast(rspDesc);

                                                deinfo.setStatus("1");
                                                // The time is refreshed here, so it marks when the
                                                // payment completed rather than when confirm was
                                                // tapped.
                                                deinfo.setTime(DateUtil.getCurrentTime());
                                                Intent it = new Intent(context, SuccessfulTradeActivity.class);
                                                WlApplication.instance.addActivity(context);
                                                it.putExtra("payInfo", deinfo);
                                                startActivity(it);
                                                finish();

                                            } else {
                                                // A failed SDK payment keeps the user on this screen
                                                // with a dialog and does not open the result screen.
                                                deinfo.setStatus("-1");
                                                DialogInfo dinfo = new DialogInfo("操作提示", rspDesc, "取消", "确认");
                                                final CommonDialog mdialog = new CommonDialog(context, dinfo, 1);
                                                mdialog.setOnItemClickLitener(new CommonDialog.OnItemClickListener() {

                                                    @Override
                                                    public void onItemClick(int postion) {
                                                        mdialog.dismiss();
                                                    }
                                                });
                                                mdialog.show();
                                            }

                                        }
                                    });

                                }

                                @Override
                                public void getIOAuthNOdata(int status) {

                                }
                            });

                            break;

                        default:
                            break;
                    }

                }

                break;

            default:
                break;
        }

    }

    /**
     * Handles results from the two address pages opened with request code 201, updating
     * consigneeId and the address labels.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 201) {
            switch (resultCode) {
                // Result 2001 carries an AddressBean under "address". A null bean hides the card
                // and shows the add-address prompt.
                case 2001:
                    // 获取该界面设置的收货地址

                    AddressBean addressBean = (AddressBean) data.getSerializableExtra("address");
                    // Whether the card is shown follows the bean itself, not the existing
                    // consigneeId.
                    if (addressBean != null) {
                        setHasAddress(true);
                        consigneeId = addressBean.getAddressId();

                        tv_orderitem_consigneeName.setText("收货人: " + addressBean.getAddressUserName());
                        tv_orderitem_consigneePhone.setText(addressBean.getAddressPhone());
                        tv_orderitems_consignessAddress.setText("收货地址: " + addressBean.getAddress());
                    } else {
                        setHasAddress(false);
                    }

                    break;

                case 2002:
                    // 获取我的地址的地址
                    AddressInfo selectaddress = (AddressInfo) data.getSerializableExtra("selectaddress");
                    // Result 2002 carries an AddressInfo under "selectaddress". The area names and
                    // street are joined without separators, the same way as the default address;
                    // visibility is not changed here.
                    consigneeId = selectaddress.getAddressId();
                    tv_orderitem_consigneeName.setText("收货人: " + selectaddress.getUserName());
                    tv_orderitem_consigneePhone.setText(selectaddress.getUserPhone());
                    tv_orderitems_consignessAddress.setText("收货地址: " + selectaddress.getAreaName1()
                            + selectaddress.getAreaName2() + selectaddress.getAreaName3() + selectaddress.getAddress());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 富友支付 生成订单
     */
    private String ACCOUNT_key;
    /**
     * Payment order id from the online-payment response. It is passed to FyPay as orderNo and
     * later reported to getPaidOrdersApp.
     */
    private String FyOrderId;

    /**
     * Builds the FyPay "mac" value: the MD5 digest of "|" + order id + "|" + key, lowercased. For
     * example, order id "123" and key "k" give md5("|123|k") in lowercase hex.
     */
    private String getMac() {
        String macSource = "|" + FyOrderId + "|" + ACCOUNT_key;
        String retVel = EncryptUtils.md5Encrypt(macSource);
        // Lowercasing makes the result the same whatever letter case EncryptUtils returns.
        return retVel.toLowerCase();
    }


    /**
     * Row-selection callback from PayDetailFragment; it only records the index for the later
     * confirm tap.
     */
    @Override
    public void onComfirmClickListener(View view, int postion) {
        this.postion = postion;

    }
}
