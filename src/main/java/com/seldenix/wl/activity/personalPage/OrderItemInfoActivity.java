/*
 * Shows the details of one order passed in by Intent and offers actions that depend on its status
 * code. onCreate checks for a logged-in user and then runs InitData. InitData fills the header,
 * the address (fetched from the server), the goods list and the money lines, and picks which three
 * actions the buttons carry. onClick sends each button press to that action, usually through a
 * confirm dialog and then a GET request. Paying goes through several steps. getPayStytle loads the
 * payment types and opens PayDetailFragment. The fragment reports the chosen row through
 * onComfirmClickListener(View, int), and then the confirm button through
 * onComfirmClickListener(View), which charges the order by type and opens SuccessfulTradeActivity
 * with the PayDetail result.
 */
package com.seldenix.wl.activity.personalPage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.udesk.UdeskSDKManager;
import cn.udesk.config.UdeskConfig;

import com.alibaba.fastjson.JSONObject;
import com.talvatia.pay.FyPay;
import com.talvatia.pay.FyPayCallBack;
import com.talvatia.pay.util.EncryptUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.seldenix.wl.R;
import com.seldenix.wl.activity.ProductDetailActivity;
import com.seldenix.wl.activity.WebViewStaticActivity;
import com.seldenix.wl.activity.bean.BaseActivity;
import com.seldenix.wl.activity.loginRegister.LoginActivity;
import com.seldenix.wl.adapter.MyOrderItemsRecycleViewAdapter;
import com.seldenix.wl.api.WlApplication;
import com.seldenix.wl.api.interFace.OnComfirmClickListener;
import com.seldenix.wl.api.interFace.OnComfirmPostionClickListener;
import com.seldenix.wl.dialog.CommonDialog;
import com.seldenix.wl.dialog.CommonToast;
import com.seldenix.wl.dialog.PayDetailFragment;
import com.seldenix.wl.dialog.bean.DialogInfo;
import com.seldenix.wl.entity.MyOrderBean;
import com.seldenix.wl.entity.PayDetail;
import com.seldenix.wl.entity.PayInfo;
import com.seldenix.wl.entity.PayTypeInfo;
import com.seldenix.wl.entity.UserInfo;
import com.seldenix.wl.tools.DateUtil;
import com.seldenix.wl.tools.IOAuthCallBack;
import com.seldenix.wl.tools.Utils;
import com.seldenix.wl.tools.xHttpUtils;

import java.util.List;

/**
 * Implements both fragment listener interfaces so the PayDetailFragment opened by getPayStytle can
 * report the chosen payment row and the confirm press back to this activity.
 */
public class OrderItemInfoActivity extends BaseActivity implements OnComfirmPostionClickListener, OnComfirmClickListener {
    /**
     * Always this activity, assigned in onCreate; used as the Context for dialogs, toasts,
     * requests and started activities.
     */
    private Activity context;
    private UserInfo userinfo;
    /**
     * Taken from the user's new token in isUser and sent with most order requests; the V-coin and
     * E-coin payments read the token from userinfo again instead.
     */
    private String token;
    @ViewInject(R.id.toolbar)
    private Toolbar mtoolbar;
    @ViewInject(R.id.toolbar_title)
    private TextView mtoolbar_title;
    @ViewInject(R.id.ll_three_button)
    private LinearLayout ll_three_button;
    @ViewInject(R.id.rcy_orderItem_info)
    private RecyclerView rcy_orderItem_info;
    /**
     * Order status code read from the Intent. Judging by the titles InitData sets: -2 awaits
     * payment, 0 awaits shipment, 3 is shipped, 4 is completed and 6 is reviewed; any other value
     * leaves the title and buttons as the layout defines them.
     */
    private int status;
    private MyOrderBean order;
    @ViewInject(R.id.tv_order_count)
    private TextView tv_order_count;
    @ViewInject(R.id.tv_order_name)
    private TextView tv_order_name;
    @ViewInject(R.id.tv_order_wlb)
    private TextView tv_order_wlb;
    @ViewInject(R.id.tv_order_totalPrice)
    private TextView tv_order_totalPrice;
    @ViewInject(R.id.tv_order_postage)
    private TextView tv_order_postage;
    @ViewInject(R.id.bt_order1)
    private Button bt_order1;
    @ViewInject(R.id.bt_order2)
    private Button bt_order2;
    @ViewInject(R.id.bt_order3)
    private Button bt_order3;
    @ViewInject(R.id.rl_order_location)
    private RelativeLayout rl_order_location;
    @ViewInject(R.id.tv_order_number)
    private TextView tv_order_number;
    @ViewInject(R.id.tv_orderitem_userName)
    private TextView tv_orderitem_userName;
    @ViewInject(R.id.tv_orderitem_phone)
    private TextView tv_orderitem_phone;
    @ViewInject(R.id.tv_orderitem_address)
    private TextView tv_orderitem_address;
    @ViewInject(R.id.tv_orderitem_title)
    private TextView tv_orderitem_title;
    /**
     * The courier code and the tracking number, both copied from the order; they become the type
     * and postid query values of the tracking page.
     */
    private String expressNo;
    private String expressCode;
    private String orderNo;
    private String orderId;
    /**
     * Index into Paylist of the payment type picked in PayDetailFragment; -1 means nothing has
     * been picked yet, and confirm does nothing in that state.
     */
    private int postion = -1;
    /**
     * Payment types parsed from the "onlines" array by getPayStytle; it stays null until that
     * request succeeds.
     */
    private List<PayTypeInfo> Paylist;
    private PayInfo info;
    /**
     * Merchant key and FyPay order id, both returned by the FyPay order request; getMac reads both
     * fields, so they must be set before it runs.
     */
    private String ACCOUNT_key;
    private String FyOrderId;
    /**
     * Payment result that is passed to SuccessfulTradeActivity. onComfirmClickListener prefills
     * it, and a successful coin payment replaces it with the parsed server data.
     */
    PayDetail deinfo = new PayDetail();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ViewUtils.inject must run after setContentView, because the annotated view fields are
        // looked up in the inflated layout; without it every @ViewInject field stays null and
        // InitData fails.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderitem_info);
        ViewUtils.inject(this);
        context = this;
        // Without a logged-in user, isUser has already started LoginActivity; InitData and
        // FyPay.init are then skipped and the screen stays empty.
        if (isUser()) {
            InitData();
            FyPay.init(context);
        }

    }

    /**
     * Returns true and caches userinfo and token when the application holds a user. Otherwise it
     * starts LoginActivity, registers this activity with the application, and returns false.
     */
    private boolean isUser() {
        userinfo = WlApplication.instance.getUserInfo();
        if (userinfo != null) {
            token = userinfo.getNewToken();
            return true;
        } else {
            context.startActivity(new Intent(context, LoginActivity.class));
            WlApplication.instance.addActivity(this);
            return false;
        }
    }

    /**
     * The button meanings depend on status, and they match the labels InitData gave them. When a
     * status has no branch, the press does nothing.
     */
    @OnClick({R.id.bt_order1, R.id.bt_order2, R.id.bt_order3, R.id.toolbar_title})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_order1:
                // For status 4 (completed), the first button opens the return/exchange screen with
                // the order id and its payFrom value.
                if (status == 4) {
                    Intent it = new Intent(context, ExchangeGoodsActivity.class);
                    WlApplication.instance.addActivity(this);
                    it.putExtra("orderId", orderId);
                    it.putExtra("payFrom", order.getPayFrom());
                    context.startActivity(it);
                } else if (status == -2) {
                    //udesk联系客服
                    UdeskConfig.udeskTitlebarBgResId = R.color.main_red_color;
                    // For status -2 (awaiting payment), the first button opens customer service
                    // through the Udesk SDK, with the title bar colour set first so the SDK screen
                    // picks it up.
                    UdeskSDKManager.getInstance().showRobotOrConversation(context);
                } else if (status == 3) {
                    String titleName = "物流查询";
                    // For status 3 (shipped), the first button opens the courier tracking page in
                    // WebViewStaticActivity, built from expressCode and expressNo; a null value is
                    // inserted as the text null.
                    String url = "http://m.kuaidi100.com/index_all.html?type=" + expressCode + "&postid=" + expressNo;
                    Intent it = new Intent(context, WebViewStaticActivity.class);
                    WlApplication.instance.addActivity(this);
                    it.putExtra("webUrl", url);
                    it.putExtra("titleName", titleName);
                    context.startActivity(it);
                }
                break;
            case R.id.bt_order2:
                if (status == -2) {
                    // For status -2, the second button asks before it cancels. Dialog position 1
                    // sends the cancel request with orderId and position 2 only closes the dialog.
                    DialogInfo dinfo = new DialogInfo("确认取消订单", "是否取消", "取消", "确认");
                    final CommonDialog dialog = new CommonDialog(context, dinfo);
                    dialog.setOnItemClickLitener(new CommonDialog.OnItemClickListener() {
                        @Override
                        public void onItemClick(int postion) {
                            if (postion == 2) {
                                dialog.dismiss();
                            } else if (postion == 1) {
                                RequestParams params = new RequestParams();
                                params.addQueryStringParameter("token", token);
                                params.addQueryStringParameter("orderId", orderId);
                                xHttpUtils.getInstance().doNewGet(context, "https://api.example/home/port/orderCancel", params, new IOAuthCallBack() {
                                    @Override
                                    public void getIOAuthFailed(String result) {
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void getIOAuthCallBack(String result) {
                                        // When the cancel succeeds, this screen is finished so the
                                        // user returns to the previous one.
                                        CommonToast.getInstance(context).CustomShortToast("取消订单");
                                        dialog.dismiss();
                                        finish();
                                    }

                                    @Override
                                    public void getIOAuthNOdata(int status) {
                                        // The status here is the callback parameter, not the order
                                        // status field. Only -1 shows a failure toast and closes
                                        // the dialog; other codes leave the dialog open.
                                        if (status == -1) {
                                            dialog.dismiss();
                                            CommonToast.getInstance(context).CustomShortToastPic("取消订单失败", R.drawable.ic_failed);
                                        }
                                    }
                                });
                            }
                        }
                    });
                    dialog.show();
                } else if (status == 3) {
                    // For status 3, the second button asks the server to extend the receipt
                    // deadline. Unlike the cancel and confirm requests, this one sends the order
                    // number as orderno, not orderId.
                    DialogInfo dinfo = new DialogInfo("确认延长订单", "是否延长", "取消", "确认");
                    final CommonDialog dialog = new CommonDialog(context, dinfo);
                    dialog.setOnItemClickLitener(new CommonDialog.OnItemClickListener() {
                        @Override
                        public void onItemClick(int postion) {
                            if (postion == 2) {
                                dialog.dismiss();
                            } else if (postion == 1) {
                                RequestParams params = new RequestParams();
                                params.addQueryStringParameter("token", token);
                                params.addQueryStringParameter("orderno", orderNo);
                                xHttpUtils.getInstance().doNewGet(context, "https://api.example/home/port/orderDelay", params, new IOAuthCallBack() {
                                    @Override
                                    public void getIOAuthFailed(String result) {

                                    }

                                    @Override
                                    public void getIOAuthCallBack(String result) {
                                        CommonToast.getInstance(context).CustomShortToast("延长成功");
                                    }

                                    @Override
                                    public void getIOAuthNOdata(int status) {
                                        // A no-data status of -1 is reported as a failed
                                        // extension; other codes are ignored.
                                        switch (status) {
                                            case -1:
                                                CommonToast.getInstance(context).CustomShortToastPic("延长失败", R.drawable.ic_failed);
                                                break;
                                        }

                                    }
                                });

                            }
                        }
                    });
                    dialog.show();
                } else if (status == 4) {//跳出webview界面
                    String titleName = "物流查询";
                    String url = "http://m.kuaidi100.com/index_all.html?type=" + expressCode + "&postid=" + expressNo;
                    Intent it = new Intent(context, WebViewStaticActivity.class);
                    WlApplication.instance.addActivity(this);
                    it.putExtra("webUrl", url);
                    it.putExtra("titleName", titleName);
                    context.startActivity(it);
                }
                break;
            case R.id.bt_order3:
                // For status 4, the third button opens CommentActivity with the whole serialized
                // order.
                if (status == 4) {
                    Intent it = new Intent(context, CommentActivity.class);
                    WlApplication.instance.addActivity(context);
                    it.putExtra("order", order);
                    startActivity(it);
                } else if (status == -2) {//立即支付
                    // For status -2, the third button starts payment. getPayStytle first loads the
                    // payment types, and the rest runs through the two fragment callbacks.
                    getPayStytle();
                } else if (status == 3) {
                    // For status 3, the third button confirms receipt. Position 1 sends
                    // orderConfirm with orderId, finishes on success and closes the dialog.
                    DialogInfo dinfo = new DialogInfo("亲~您收到宝贝了吗", "确认收到后记得去评价商品", "没有收到", "确认收到");
                    final CommonDialog dialog = new CommonDialog(context, dinfo);
                    dialog.setOnItemClickLitener(new CommonDialog.OnItemClickListener() {
                        @Override
                        public void onItemClick(int postion) {
                            if (postion == 2) {
                                dialog.dismiss();
                            } else if (postion == 1) {
                                RequestParams params = new RequestParams();
                                params.addQueryStringParameter("token", token);
                                params.addQueryStringParameter("orderId", orderId);
                                xHttpUtils.getInstance().doNewGet(context, "https://api.example/home/port/orderConfirm", params, new IOAuthCallBack() {
                                    @Override
                                    public void getIOAuthFailed(String result) {
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void getIOAuthCallBack(String result) {
                                        CommonToast.getInstance(context).CustomShortToast("确认收货成功");
                                        finish();
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void getIOAuthNOdata(int status) {

                                    }
                                });
                            }
                        }
                    });
                    dialog.show();
                }
                break;
        }
    }

    /**
     * Needs the Intent extras "orderStatus", a numeric string, and "order", a serializable
     * MyOrderBean. If either is missing, the parse or the getters below throw.
     */
    private void InitData() {
        mtoolbar.setNavigationIcon(R.drawable.ic_back_black);
        mtoolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });
        mtoolbar_title.setText("订单详情");
        // The status arrives as a string and Integer.parseInt throws NumberFormatException on null
        // or non-numeric text. For example, "3" gives status 3.
        status = Integer.parseInt(getIntent().getStringExtra("orderStatus"));
        order = (MyOrderBean) getIntent().getSerializableExtra("order");
        orderNo = order.getOrderNo();
        orderId = order.getOrderId();
        expressCode = order.getExpressCode();
        expressNo = order.getExpressNo();
        // PayInfo is built here so the payment dialog can later show the order's real total and
        // its coin amounts without another request.
        info = new PayInfo(userinfo.getUserName(), order.getRealTotalMoney(), order.geteMoney(), order.getvMoney());
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", token);
        params.addQueryStringParameter("orderNo", orderNo);
        // The shipping name, phone and address are not in MyOrderBean and are fetched by order
        // number. On failure or no data the fields stay as the layout sets them.
        xHttpUtils.getInstance().doNewGetDis(context, "https://api.example/home/port/orderAdd", params, new IOAuthCallBack() {
            @Override
            public void getIOAuthFailed(String result) {

            }

            @Override
            public void getIOAuthCallBack(String result) {
                // Reads userName, userPhone and userAddress from the top-level JSON object; a
                // missing key gives null.
                JSONObject jsonObject = JSONObject.parseObject(result);
                tv_orderitem_userName.setText(jsonObject.getString("userName"));
                tv_orderitem_phone.setText(jsonObject.getString("userPhone"));
                tv_orderitem_address.setText("收货地址" + jsonObject.getString("userAddress"));
            }

            @Override
            public void getIOAuthNOdata(int status) {

            }
        });
        // Lists the order's goods vertically. Tapping a row opens that product's detail page by
        // goodsId, with a fade transition.
        MyOrderItemsRecycleViewAdapter itemsAdapter = new MyOrderItemsRecycleViewAdapter(order.getGoodslist(), this);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rcy_orderItem_info.setLayoutManager(manager);
        rcy_orderItem_info.setAdapter(itemsAdapter);
        itemsAdapter.setOnItemClickLitener(new MyOrderItemsRecycleViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                Intent it = new Intent(context, ProductDetailActivity.class);
                it.putExtra("goodsId", order.getGoodslist().get(postion).getGoodsId());
                context.startActivity(it);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

        tv_order_name.setText(order.getShopName());
        tv_order_number.setText("订单编号: " + order.getOrderNo());
        tv_order_count.setText("共" + order.getCnt() + "件商品 ");
        // Free shipping is shown only when the delivery money is exactly the string "0.00". For
        // example, "0" or "0.0" would show " ￥0" and " ￥0.0".
        if (TextUtils.equals(order.getDeliverMoney(), "0.00")) {
            tv_order_postage.setText("包邮");
        } else {
            tv_order_postage.setText(" ￥" + order.getDeliverMoney());

        }
        if (TextUtils.equals(order.geteMoney(), null)) {
            tv_order_wlb.setText("含购物币:￥0  为了币:￥" + order.getvMoney());
        } else {
            tv_order_wlb.setText("含购物币:￥" + order.geteMoney() + "  为了币:￥" + order.getvMoney());
        }
        if (TextUtils.equals(order.getvMoney(), null)) {
            tv_order_wlb.setText("含购物币:￥" + order.geteMoney() + "  为了币:￥0");
        } else {
            tv_order_wlb.setText("含购物币:￥" + order.geteMoney() + "  为了币:￥" + order.getvMoney());
        }
        // Each null coin amount is replaced by 0 in the shown text. For example, eMoney null and
        // vMoney "5.00" give 含购物币:￥0  为了币:￥5.00.
        if (TextUtils.equals(order.geteMoney(), null) && TextUtils.equals(order.getvMoney(), null)) {
            tv_order_wlb.setText("含购物币:￥0  为了币:￥0");
        } else {
            tv_order_wlb.setText("含购物币:￥" + (order.geteMoney() == null ? "0" : order.geteMoney()) + "  为了币:￥" + (order.getvMoney() == null ? "0" : order.getvMoney()));
        }
        // The total is built by Utils.getText from the label and the amount, with one style
        // resource for each.
        tv_order_totalPrice.setText(Utils.getText("合计: ￥", order.getTotalMoney(), this, R.style.order_total_style, R.style.order_total_style2));
        // Sets the heading and the three button labels for each status. Statuses 0 and 6 hide the
        // button row, so onClick cannot be reached for them.
        switch (status) {
            case -2:
                ll_three_button.setVisibility(View.VISIBLE);
                tv_orderitem_title.setText("等待买家付款");
                bt_order1.setText("联系客服");
                bt_order2.setText("取消订单");
                bt_order3.setText("付款");
                break;
            case 0:
                tv_orderitem_title.setText("等待卖家发货");
                ll_three_button.setVisibility(View.GONE);
                break;
            case 3:
                ll_three_button.setVisibility(View.VISIBLE);
                tv_orderitem_title.setText("卖家已发货");
                bt_order1.setText("查看物流");
                bt_order2.setText("延长收货");
                bt_order3.setText("确认收货");
                break;
            case 4:
                ll_three_button.setVisibility(View.VISIBLE);
                tv_orderitem_title.setText("交易成功");
                bt_order1.setText("退/换货");
                bt_order2.setText("查看物流");
                bt_order3.setText("去评价");
                break;
            case 6:
                tv_orderitem_title.setText("已评价");
                ll_three_button.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Loads the payment types, sending no parameters. On success it opens PayDetailFragment with
     * info and that list. A network failure shows a toast, and no data does nothing.
     */
    private void getPayStytle() {
        RequestParams params = new RequestParams();
        xHttpUtils.getInstance().doNewGet(context, "https://api.example/home/port/paymentsList", params, new IOAuthCallBack() {
            @Override
            public void getIOAuthFailed(String result) {
                CommonToast.getInstance(context).NotChangeToast("网络请求失败,稍后再试");
            }

            @Override
            public void getIOAuthCallBack(String result) {
                JSONObject js = JSONObject.parseObject(result);
                // The indexes of this list are the postion values that the fragment reports back,
                // so the list must stay the same until confirm is handled.
                Paylist = JSONObject.parseArray(js.getString("onlines"), PayTypeInfo.class);
                PayDetailFragment p = new PayDetailFragment(OrderItemInfoActivity.this, info, Paylist);
                p.show(getSupportFragmentManager(), null);
                // The listeners are registered after show; both callbacks come from user actions
                // inside the fragment.
                p.setOnComfirmClickListener(OrderItemInfoActivity.this);
                p.setOnComfirmPostionClickListener(OrderItemInfoActivity.this);
            }

            @Override
            public void getIOAuthNOdata(int status) {

            }
        });
    }

    /**
     * Prefills deinfo with the amount due, the order number, the time and a "no payment method
     * chosen" note, so any later result carries these fields. Only the confirm-pay button goes
     * further.
     */
    @Override
    public void onComfirmClickListener(View view) {
        deinfo.setNeedPay(info.getTatalprcie());
        deinfo.setOrderNos(orderNo);
        deinfo.setTime(DateUtil.getCurrentTime());
        deinfo.setPayDesc("未选择支付方式");
        switch (view.getId()) {
            case R.id.btn_confirm_pay:
                // Needs a picked row and an order number. Without them the prefill stays and no
                // request is made.
                if (postion != -1 && !TextUtils.isEmpty(orderNo)) {
                    deinfo.setDesc(Paylist.get(postion).getPayName());
                    // The payment type id is a string. 1 is V-coin, 2 is E-coin, 3 is both coins
                    // and 4 is FyPay; any other id sends nothing.
                    int id = Integer.parseInt(Paylist.get(postion).getId());
                    switch (id) {
                        case 1://v币支付
                            RequestParams params3 = new RequestParams();
                            params3.addQueryStringParameter("orderNo", orderNo);
                            params3.addQueryStringParameter("token", userinfo.getNewToken());
                            // The coin payments call the same endpoint and differ only in payFrom:
                            // 25 for V-coin, 20 for E-coin and 0 for both.
                            params3.addQueryStringParameter("payFrom", "25");
                            xHttpUtils.getInstance().doGet(context, "https://api.example/home/port/evpay", params3, new IOAuthCallBack() {
                                @Override
                                public void getIOAuthFailed(String result) {

                                }

                                @Override
                                public void getIOAuthCallBack(String result) {
                                    JSONObject js = JSONObject.parseObject(result);
                                    // This local status shadows the order status field and holds
                                    // the server's result code. Only the text "1" counts as paid.
                                    String status = js.getString("status");
                                    String desc = js.getString("desc");
                                    if (!TextUtils.isEmpty(status) && TextUtils.equals("1", status)) {
                                        // On success the prefilled deinfo is replaced by the
                                        // server's data, so the method name, order number, status
                                        // and message are set again before SuccessfulTradeActivity
                                        // opens and this screen finishes.
                                        deinfo = JSONObject.parseObject(js.getString("data"), PayDetail.class);
                                        deinfo.setDesc("V币支付");
                                        deinfo.setOrderNos(orderNo);
                                        deinfo.setStatus(status);
                                        deinfo.setPayDesc(desc);
                                        Intent it = new Intent(context, SuccessfulTradeActivity.class);
                                        it.putExtra("payInfo", deinfo);
                                        WlApplication.instance.addActivity(context);
                                        context.startActivity(it);
                                        finish();
                                    } else {
                                        // On refusal the server's desc is shown in a one-button
                                        // dialog (mode 1), and any press closes it. The user stays
                                        // on this screen and can pick again.
                                        DialogInfo dinfo = new DialogInfo("操作提示", desc, "取消", "确认");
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

                                @Override
                                public void getIOAuthNOdata(int status) {

                                }
                            });
                            break;
                        case 2://e币支付
                            RequestParams params2 = new RequestParams();
                            params2.addQueryStringParameter("orderNo", orderNo);
                            params2.addQueryStringParameter("token", userinfo.getNewToken());
                            params2.addQueryStringParameter("payFrom", "20");
                            xHttpUtils.getInstance().doGet(context, "https://api.example/home/port/evpay", params2, new IOAuthCallBack() {
                                @Override
                                public void getIOAuthFailed(String result) {

                                }

                                @Override
                                public void getIOAuthCallBack(String result) {
                                    JSONObject js = JSONObject.parseObject(result);
                                    String status = js.getString("status");
                                    String desc = js.getString("desc");
                                    if (!TextUtils.isEmpty(status) && TextUtils.equals("1", status)) {
                                        deinfo = JSONObject.parseObject(js.getString("data"), PayDetail.class);
                                        deinfo.setDesc("E币支付");
                                        deinfo.setOrderNos(orderNo);
                                        deinfo.setStatus(status);
                                        deinfo.setPayDesc(desc);
                                        Intent it = new Intent(context, SuccessfulTradeActivity.class);
                                        it.putExtra("payInfo", deinfo);
                                        WlApplication.instance.addActivity(context);
                                        context.startActivity(it);
                                        finish();
                                    } else {
                                        DialogInfo dinfo = new DialogInfo("操作提示", desc, "取消", "确认");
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

                                @Override
                                public void getIOAuthNOdata(int status) {

                                }
                            });
                            break;
                        case 3://双币支付
                            RequestParams params1 = new RequestParams();
                            params1.addQueryStringParameter("orderNo", orderNo);
                            params1.addQueryStringParameter("token", token);
                            params1.addQueryStringParameter("payFrom", "0");
                            xHttpUtils.getInstance().doGet(context, "https://api.example/home/port/evpay", params1, new IOAuthCallBack() {
                                @Override
                                public void getIOAuthFailed(String result) {

                                }

                                @Override
                                public void getIOAuthCallBack(String result) {
                                    JSONObject js = JSONObject.parseObject(result);
                                    String status = js.getString("status");
                                    String desc = js.getString("desc");
                                    if (!TextUtils.isEmpty(status) && TextUtils.equals("1", status)) {
                                        deinfo = JSONObject.parseObject(js.getString("data"), PayDetail.class);
                                        deinfo.setDesc("双币支付");
                                        deinfo.setOrderNos(orderNo);
                                        deinfo.setStatus(status);
                                        deinfo.setPayDesc(desc);
                                        Intent it = new Intent(context, SuccessfulTradeActivity.class);
                                        it.putExtra("payInfo", deinfo);
                                        WlApplication.instance.addActivity(context);
                                        context.startActivity(it);
                                        finish();
                                    } else {
                                        DialogInfo dinfo = new DialogInfo("操作提示", desc, "取消", "确认");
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

                                @Override
                                public void getIOAuthNOdata(int status) {

                                }
                            });
                            break;
                        case 4://富有支付
                            // FyPay orders are first registered with the server by order number.
                            // The reply carries the merchant key and the FyPay order id that the
                            // SDK call needs.
                            RequestParams params = new RequestParams();
                            params.addQueryStringParameter("orderNo", orderNo);
                            xHttpUtils.getInstance().doGet(context, "https://api.example/home/fuyou/Android", params, new IOAuthCallBack() {
                                @Override
                                public void getIOAuthFailed(String result) {
                                    // A failed registration still opens SuccessfulTradeActivity,
                                    // with status -1 and a failure message. deinfo keeps the
                                    // fields set when confirm was pressed.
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
                                    // Both values are stored in fields before getMac runs, because
                                    // getMac reads them from there.
                                    ACCOUNT_key = js.getString("mchnt_key");
                                    FyOrderId = js.getString("OrderId");
                                    Bundle bundle = new Bundle();
                                    bundle.putString("orderNo", FyOrderId);
                                    bundle.putString("mobileNo", "");
                                    // The mac signs the FyPay order id with the merchant key. The
                                    // mobile number is sent as an empty string.
                                    bundle.putString("mac", getMac());
                                    FyPay.pay(OrderItemInfoActivity.this, bundle, new FyPayCallBack() {
                                        @Override
                                        public void onPayComplete(String rspCode, String rspDesc, Bundle extras) {
                                            // Only the SDK code "0000" maps to 1; any other code
                                            // is reported as -1.
                                            int status = -1;
                                            if ("0000".equals(rspCode)) {
                                                status = 1;
                                            }
                                            // Reports the SDK result to the server with both order
                                            // numbers. The reply is ignored, and the screen below
                                            // is chosen from rspCode alone.
                                            RequestParams params = new RequestParams();
                                            params.addQueryStringParameter("token", userinfo.getNewToken());
                                            params.addQueryStringParameter("orderNo", orderNo);
                                            params.addQueryStringParameter("fyorderNo", FyOrderId);
                                            params.addQueryStringParameter("status", status + "");
                                            xHttpUtils.getInstance().doGetdis(context, "https://api.example/home/port/getPaidOrdersApp", params, new IOAuthCallBack() {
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
                                            // Unlike the coin payments, deinfo is not replaced
                                            // here, so it keeps the prefilled amount, order number
                                            // and the method name from Paylist.
                                            deinfo.setPayDesc(rspDesc);
                                            if (TextUtils.equals(rspCode, "0000")) {
                                                CommonToast.getInstance(context).NotChangeToast(rspDesc);
                                                deinfo.setStatus("1");
                                                deinfo.setTime(DateUtil.getCurrentTime());
                                                Intent it = new Intent(context, SuccessfulTradeActivity.class);
                                                it.putExtra("payInfo", deinfo);
                                                WlApplication.instance.addActivity(context);
                                                startActivity(it);
                                                finish();
                                            } else {
                                                // On an SDK failure the status is marked -1 and the
                                                // SDK message is shown in a one-button dialog,
                                                // leaving the user on this screen.
                                                deinfo.setStatus("-1");
                                                {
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

                                        }
                                    });
                                }

                                @Override
                                public void getIOAuthNOdata(int status) {

                                }
                            });
                            break;
                    }
                }
                break;
        }
    }

    /**
     * Builds the FyPay signature: "|" + FyOrderId + "|" + ACCOUNT_key, MD5-hashed and lowercased.
     * For example, order id A1 and key k hash the text |A1|k. A null part is joined as the text
     * null.
     */
    private String getMac() {
        String signSrc = "|" + FyOrderId + "|" + ACCOUNT_key;
        return EncryptUtils.md5Encrypt(signSrc).toLowerCase();
    }

    /**
     * Called by PayDetailFragment when a payment row is picked. It only stores the index, and the
     * next confirm press reads it.
     */
    @Override
    public void onComfirmClickListener(View view, int postion) {
        this.postion = postion;
    }
}
