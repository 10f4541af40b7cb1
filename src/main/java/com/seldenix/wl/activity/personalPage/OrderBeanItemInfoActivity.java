/*
 * Shows one order's details and lets the user act on it according to its status. onCreate first
 * checks for a logged-in user. Only then does InitData read the status code and serialized order
 * from the launching intent, fill the summary views and goods list from that order, and fetch the
 * receiver's name, phone and address over the network. The status chosen there also drives
 * onClick, which maps the second and third buttons to cancelling, paying, confirming receipt or
 * commenting. Each server request carries the token from the global user info plus the order id or
 * number taken from the order.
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

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.seldenix.wl.R;
import com.seldenix.wl.activity.ProductDetailActivity;
import com.seldenix.wl.activity.bean.BaseActivity;
import com.seldenix.wl.activity.loginRegister.LoginActivity;
import com.seldenix.wl.adapter.MyOrderItemsRecycleViewAdapter;
import com.seldenix.wl.api.WlApplication;
import com.seldenix.wl.dialog.CommonDialog;
import com.seldenix.wl.dialog.CommonToast;
import com.seldenix.wl.dialog.PayDetailFragment;
import com.seldenix.wl.dialog.bean.DialogInfo;
import com.seldenix.wl.entity.MyOrderBean;
import com.seldenix.wl.entity.PayInfo;
import com.seldenix.wl.entity.UserInfo;
import com.seldenix.wl.entity.goodslist;
import com.seldenix.wl.tools.IOAuthCallBack;
import com.seldenix.wl.tools.NetManager;
import com.seldenix.wl.tools.Utils;
import com.seldenix.wl.tools.xHttpUtils;

import java.util.List;

/**
 * 订单详情
 */
public class OrderBeanItemInfoActivity extends BaseActivity {
    @ViewInject(R.id.rcy_orderbeanItem_info)
    private RecyclerView rcy_orderItem_info;
    @ViewInject(R.id.tv_order_name)
    private TextView tv_order_name;
    @ViewInject(R.id.tv_order_number)
    private TextView tv_order_number;
    @ViewInject(R.id.tv_order_count)
    private TextView tv_order_count;
    @ViewInject(R.id.tv_order_postage)
    private TextView tv_order_postage;
    @ViewInject(R.id.tv_order_wlb)
    private TextView tv_order_wlb;
    @ViewInject(R.id.tv_order_totalPrice)
    private TextView tv_order_totalPrice;

    @ViewInject(R.id.toolbar)
    private Toolbar mtoolbar;
    @ViewInject(R.id.toolbar_title)
    private TextView mtoolbar_title;
    @ViewInject(R.id.tv_orderbeanitem_userName)
    private TextView tv_orderbeanitem_userName;
    @ViewInject(R.id.tv_orderbeanitem_phone)
    private TextView tv_orderbeanitem_phone;
    @ViewInject(R.id.tv_orderbeanitem_address)
    private TextView tv_orderbeanitem_address;
    @ViewInject(R.id.tv_orderbeanitem_title)
    private TextView tv_orderitem_title;
    @ViewInject(R.id.bt_order1)
    private Button bt_order1;
    @ViewInject(R.id.bt_order2)
    private Button bt_order2;
    @ViewInject(R.id.bt_order3)
    private Button bt_order3;
    @ViewInject(R.id.ll_three_button)
    private LinearLayout ll_three_button;
    @ViewInject(R.id.rl_order_location)
    private RelativeLayout rl_order_location;

    /**
     * Set once in InitData from the intent and read again in onClick, so the labels and the
     * actions follow the same value. The codes handled are -2 awaiting payment, 0 awaiting
     * shipment, 3 shipped, 4 completed and 6 reviewed.
     */
    private int status; //订单状态
    private String orderNo;//订单编号
    private String orderId;//订单Id
    private Activity context;
    /**
     * Only isUser assigns this. When no user is stored it stays null, InitData never runs and
     * status stays 0, so no request is ever sent with it.
     */
    private String token;
    private UserInfo userinfo;
    private MyOrderBean order;
    List<goodslist> listc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderbeanitem_info);
        ViewUtils.inject(this);
        // Must be assigned before isUser, which uses context to launch the login screen when no
        // user is stored.
        context = this;
        // Without a stored user nothing is bound, and the views keep their layout defaults while
        // the login screen opens.
        if (isUser()) {
            InitData();
        }
    }

    /**
     * Reads the application-wide user. When one exists it caches the user and its token and
     * returns true. Otherwise it starts LoginActivity, passes this activity to addActivity and
     * returns false.
     */
    private boolean isUser() {
        boolean loggedIn = false;
        // 先获取全局的用户信息
        userinfo = WlApplication.instance.getUserInfo();
        if (null != userinfo) {
            token = userinfo.getNewToken();
            loggedIn = true;
        } else {
            context.startActivity(new Intent(context, LoginActivity.class));
            WlApplication.instance.addActivity(this);
            loggedIn = false;
        }
        return loggedIn;
    }

    @OnClick({R.id.bt_order2, R.id.bt_order3, R.id.bt_order1, R.id.rl_order_location})
    public void onClick(View view) {
        // Only the second and third buttons do anything, and each checks status first. With status
        // 0, 6 or any unlisted code, clicks on them have no effect.
        switch (view.getId()) {
            case R.id.bt_order1:
                break;
            case R.id.bt_order2:
                // 等待买家付款时可取消订单
                if (status == -2) {
                    DialogInfo info = new DialogInfo("确认取消订单", "是否取消", "取消", "确认");
                    final CommonDialog dialog = new CommonDialog(this, info); // 需要显示内容
                    dialog.setOnItemClickLitener(new CommonDialog.OnItemClickListener() {
                        @Override
                        public void onItemClick(int postion) {
                            // Position 2 only closes the dialog. Position 1 sends the cancel
                            // request with the token and order id, without the connectivity check
                            // that the receipt flow makes.
                            if (postion == 2) {//取消
                                dialog.dismiss();
                            } else if (postion == 1) { //确认
                                RequestParams params = new RequestParams();
                                params.addQueryStringParameter("token", token);
                                params.addQueryStringParameter("orderId", orderId);
                                xHttpUtils.getInstance().doNewGet(context, "https://api.example/home/port/orderCancel", params, new IOAuthCallBack() {
                                    @Override
                                    public void getIOAuthFailed(String result) {
                                        // On failure the dialog closes with no message and the
                                        // order screen stays open.
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void getIOAuthCallBack(String result) {
                                        CommonToast.getInstance(context).CustomShortToast("取消订单");
                                        // On success a toast is shown and the activity finishes
                                        // before the dialog is dismissed.
                                        finish();
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void getIOAuthNOdata(int status) {
                                        // This parameter shadows the order status field. Only -1
                                        // closes the dialog with a failure toast; any other value
                                        // leaves the dialog open.
                                        if (status == -1) {
                                            dialog.dismiss();
                                            CommonToast.getInstance(context).CustomShortToastPic(
                                                    "取消订单失败", R.drawable.ic_failed);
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
                // Status 4 opens the comment screen with the whole serialized order under the key
                // order, after registering this activity through addActivity.
                if (status == 4){
                    Intent commentIntent=new Intent(context,CommentActivity.class);
                    WlApplication.instance.addActivity(context);
                    commentIntent.putExtra("order",order);
                    startActivity(commentIntent);
                }else if (status == -2) {// 等待买家付款
                    // 弹出支付详情
                    PayInfo payInfo = new PayInfo();//支付信息
                    payInfo.setUsername("123456789");
                    payInfo.setShoprice("157");
                    payInfo.setTatalprcie("125");
                    payInfo.setWlprice("120");
                    // The pay sheet gets the PayInfo built just above and is shown through the
                    // support fragment manager under the tag payDetailFragment.
                    PayDetailFragment payDetailFragment = new PayDetailFragment(context, payInfo);
                    payDetailFragment.show(getSupportFragmentManager(), "payDetailFragment");
                } else if (status == 3) { // 卖家已发货
                    //提示对话框
                    DialogInfo info = new DialogInfo("亲~您收到宝贝了吗", "确认收到后记得去评价商品", "没有收到", "确认收到");
                    final CommonDialog dialog = new CommonDialog(context, info); // 需要显示内容
                    dialog.setOnItemClickLitener(new CommonDialog.OnItemClickListener() {
                        @Override
                        public void onItemClick(int postion) {
                            // Same position convention as the cancel dialog: 2 only dismisses, 1
                            // asks the server to confirm receipt.
                            if (postion == 2) {  //表示按的是取消按钮
                                dialog.dismiss();
                            } else if (postion == 1) {  //表示按的是确认按钮,发送方法请求到服务器
                                // Connectivity is checked before sending. Without a network a
                                // toast is shown and the dialog closes with no request made.
                                if (NetManager.isNetworkConnected(context)) {//有网络
                                    RequestParams params = new RequestParams();
                                    params.addQueryStringParameter("token", token);
                                    params.addQueryStringParameter("orderId", orderId);
                                    xHttpUtils.getInstance().doNewGet(context, "https://api.example/home/port/orderConfirm", params, new IOAuthCallBack() {
                                        @Override
                                        public void getIOAuthFailed(String result) {
                                            CommonToast.getInstance(context).NotChangeToast("请求操作失败");
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void getIOAuthCallBack(String result) {
                                            CommonToast.getInstance(context).CustomShortToast("确认收货成功");
                                            finish();
                                            dialog.dismiss();
                                        }

                                        // An empty-data result does nothing here, so the dialog
                                        // stays open and the screen remains.
                                        @Override
                                        public void getIOAuthNOdata(int status) {

                                        }
                                    });

                                } else { //无网络
                                    CommonToast.getInstance(context).NotChangeToast("网络异常");
                                    dialog.dismiss();
                                }

                            }
                        }
                    });
                    dialog.show();
                }
                break;
            case R.id.rl_order_location:
                break;
        }
    }

    private void InitData() {
        mtoolbar.setNavigationIcon(R.drawable.ic_back_black);
        mtoolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mtoolbar_title.setText("订单详情");
        // getStringExtra returns null when the extra is absent, and Integer.parseInt then throws,
        // as it also does for any non-numeric text. The caller must pass the status as a decimal
        // string such as "-2".
        status = Integer.parseInt(getIntent().getStringExtra("orderStatus"));
        // The order must be a serialized MyOrderBean under the key order. If the extra is missing
        // this yields null and the next line throws.
        order = (MyOrderBean) getIntent().getSerializableExtra("order");
        orderNo = order.getOrderNo();
        orderId=order.getOrderId();

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", token);
        params.addQueryStringParameter("orderNo", orderNo);
        // The receiver's details arrive asynchronously, while everything below is filled at once
        // from the intent's order. The name, phone and address stay empty until this callback
        // runs, and they stay empty on failure or no data.
        xHttpUtils.getInstance().doNewGet(context, "https://api.example/home/port/orderAdd", params, new IOAuthCallBack() {
            @Override
            public void getIOAuthFailed(String result) {

            }

            @Override
            public void getIOAuthCallBack(String result) {
                JSONObject jsonObject = JSONObject.parseObject(result);
                tv_orderbeanitem_userName.setText(jsonObject.getString("userName"));
                tv_orderbeanitem_phone.setText(jsonObject.getString("userPhone"));
                // fastjson's getString returns null for a missing key. Here concatenation turns
                // that into the text null after the label, while the two lines above pass null to
                // setText and show nothing.
                tv_orderbeanitem_address.setText("收货地址" + jsonObject.getString("userAddress"));

            }

            @Override
            public void getIOAuthNOdata(int status) {

            }
        });
        //商城订单商品信息的适配器
        MyOrderItemsRecycleViewAdapter itemsAdapter = new MyOrderItemsRecycleViewAdapter(
                order.getGoodslist(), this);
        // 设置布局管理器
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,
                false);
        rcy_orderItem_info.setLayoutManager(manager);
        // The adapter and the click handler below share the goods list from the same order, so an
        // adapter position indexes the same item in both.
        rcy_orderItem_info.setAdapter(itemsAdapter);
        itemsAdapter.setOnItemClickLitener(new MyOrderItemsRecycleViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                Intent intent = new Intent(context, ProductDetailActivity.class);
                // postion indexes order.getGoodslist(), the list handed to the adapter, so it
                // picks the goods id of the tapped row.
                intent.putExtra("goodsId", order.getGoodslist().get(postion).getGoodsId());
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
        tv_order_name.setText(order.getShopName());
        tv_order_number.setText("订单编号: " + order.getOrderNo());
        tv_order_count.setText("共" + order.getCnt() + "件商品 ");
        // Only the exact string 0.00 shows the free-shipping text. Any other value, for example
        // "10.00" or "0", is shown as given.
        if (TextUtils.equals(order.getDeliverMoney(), "0.00")) {
            tv_order_postage.setText("免邮");
        } else {
            tv_order_postage.setText(order.getDeliverMoney());
        }
        if (TextUtils.equals(order.geteMoney(), null)) {
            tv_order_wlb.setText("含购物币:¥0" + "  为了币:¥" + order.getvMoney());
        } else {
            tv_order_wlb.setText("含购物币:¥" + order.geteMoney() + "  为了币:¥" + order.getvMoney());
        }
        if (TextUtils.equals(order.getvMoney(), null)) {
            tv_order_wlb.setText("含购物币:¥" + order.geteMoney() + "  为了币:¥0");
        } else {
            tv_order_wlb.setText("含购物币:¥" + order.geteMoney() + "  为了币:¥" + order.getvMoney());
        }
        // The three if/else pairs all write the same view, so only this last one decides what is
        // shown, and a null amount prints as 0. For example, eMoney null and vMoney "5" give
        // 含购物币:¥0  为了币:¥5.
        if (TextUtils.equals(order.geteMoney(), null) && TextUtils.equals(order.getvMoney(), null)) {
            tv_order_wlb.setText("含购物币:¥0" + "  为了币:¥0");
        } else {
            tv_order_wlb.setText("含购物币:¥" + (order.geteMoney() == null ? "0" : order.geteMoney()) + "  为了币:¥" + (order.getvMoney() == null ? "0" : order.getvMoney()));
        }
        tv_order_totalPrice.setText(Utils.getText("合计: ¥", order.getTotalMoney(), context, R.style.order_total_style, R.style.order_total_style2));
        // 根据订单状态设置标题和按钮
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

}
