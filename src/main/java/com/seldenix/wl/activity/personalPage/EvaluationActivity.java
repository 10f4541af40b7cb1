/*
 * Shows the user's reviews in two tabs: the reviewed tab is an EvaluationFragment placed in a
 * FrameLayout, and the to-review tab is a RecyclerView filled from a paged GET request. getData
 * turns each returned order into one row per item. It keeps goods and goodsOrder as parallel
 * lists, so a clicked row position finds its order when CommentActivity is opened. onCreate
 * injects the views and wires the adapter before showTab(false) runs. A result of 500 for request
 * code 2 reloads both tabs.
 */
package com.seldenix.wl.activity.personalPage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.seldenix.wl.R;
import com.seldenix.wl.activity.bean.BaseActivity;
import com.seldenix.wl.activity.loginRegister.LoginActivity;
import com.seldenix.wl.adapter.NoEvaluationAdapter;
import com.seldenix.wl.api.WlApplication;
import com.seldenix.wl.entity.CommentOrderInfo;
import com.seldenix.wl.entity.MyOrderBean;
import com.seldenix.wl.entity.UserInfo;
import com.seldenix.wl.entity.goodslist;
import com.seldenix.wl.fragment.EvaluationFragment;
import com.seldenix.wl.tools.IOAuthCallBack;
import com.seldenix.wl.tools.xHttpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的评价: 已评价(EvaluationFragment) / 待评价
 */
public class EvaluationActivity extends BaseActivity {
    /**
     * Filled by ViewUtils.inject in onCreate; these fields are null until then.
     */
    @ViewInject(R.id.toolbar)
    private Toolbar mtoolbar;
    @ViewInject(R.id.toolbar_title)
    private TextView mtoolbar_title;
    @ViewInject(R.id.tv_evaluation_have)
    private TextView tv_evaluation_have;
    @ViewInject(R.id.tv_evaluation_no)
    private TextView tv_evaluation_no;
    @ViewInject(R.id.fl_evaluation)
    private FrameLayout fl_evaluation;
    @ViewInject(R.id.rv_noEvaluation)
    private RecyclerView rv_noEvaluation;
    @ViewInject(R.id.tv_noEvaluation_empty)
    private TextView tv_noEvaluation_empty;

    private Activity context;
    /**
     * Set by isUser just before each request, from the logged-in user's new token.
     */
    private String token;
    private NoEvaluationAdapter adapter;
    /**
     * The adapter shares this list. It is cleared and refilled in place, never reassigned, so
     * notifyDataSetChanged makes the adapter show the new rows.
     */
    private List<CommentOrderInfo> goods = new ArrayList<>();
    /**
     * Parallel to goods: index i in both lists is the same row, so an order with three items is
     * added three times.
     */
    private List<MyOrderBean> goodsOrder = new ArrayList<>();// 每行商品所属的订单

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation);
        // Must run before any injected view field is used below.
        ViewUtils.inject(this);
        context = this;
        mtoolbar.setNavigationIcon(R.drawable.ic_back_black);
        mtoolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });
        mtoolbar_title.setText("我的评价");

        adapter = new NoEvaluationAdapter(goods, context);
        adapter.setOnItemClickListener(new NoEvaluationAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only the go-to-review button in a row opens CommentActivity; clicks on other
                // views in the row do nothing here.
                if (view.getId() == R.id.tv_goToEvaluation) {
                    Intent intent = new Intent(context, CommentActivity.class);
                    // Works because goodsOrder is index-aligned with the adapter's goods rows.
                    intent.putExtra("order", goodsOrder.get(position));
                    WlApplication.instance.addActivity(context);
                    // Request code 2 is checked in onActivityResult to refresh both lists.
                    startActivityForResult(intent, 2);
                }
            }
        });
        rv_noEvaluation.setLayoutManager(new LinearLayoutManager(context));
        rv_noEvaluation.setAdapter(adapter);
        // Starts on the reviewed tab; showTab(false) does not call getData, so the pending list is
        // only fetched when its tab is opened.
        showEvaluation();
        showTab(false);
    }

    private void showEvaluation() {
        // replace puts in a new fragment on each call, which is how the reviewed list gets
        // reloaded after a review is submitted.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_evaluation, new EvaluationFragment()).commit();
    }

    @OnClick({R.id.tv_evaluation_have, R.id.tv_evaluation_no})
    public void onClick(View view) {
        // Both tab labels share this handler; the argument is true only when the to-review label
        // was tapped.
        showTab(view.getId() == R.id.tv_evaluation_no);
    }

    /**
     * no == true selects the to-review tab. The selected label turns orange and the other grey,
     * and the matching container is shown. The empty hint is hidden on each switch and is shown
     * again only by the -1 callback.
     */
    private void showTab(boolean no) {
        tv_evaluation_have.setTextColor(Color.parseColor(no ? "#333333" : "#f3592d"));
        tv_evaluation_no.setTextColor(Color.parseColor(no ? "#f3592d" : "#333333"));
        fl_evaluation.setVisibility(no ? View.GONE : View.VISIBLE);
        rv_noEvaluation.setVisibility(no ? View.VISIBLE : View.GONE);
        tv_noEvaluation_empty.setVisibility(View.GONE);
        // Refetches every time the to-review tab is selected; nothing is cached between switches.
        if (no) {
            getData();
        }
    }

    /**
     * Returns true and stores the token when a user is logged in. Otherwise it opens LoginActivity
     * and returns false, so the caller stops before sending a request.
     */
    private boolean isUser() {
        UserInfo userinfo = WlApplication.instance.getUserInfo();
        if (userinfo != null) {
            token = userinfo.getNewToken();
            return true;
        }
        context.startActivity(new Intent(context, LoginActivity.class));
        WlApplication.instance.addActivity(this);
        return false;
    }

    /** 待评价: 已确认收货(状态4)的订单, 逐件商品列出 */
    private void getData() {
        if (!isUser()) {
            return;
        }
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", token);
        // Only the first page is requested; later pages are never fetched.
        params.addQueryStringParameter("page", "1");
        xHttpUtils.getInstance().doNewGet(context, "http://shop.example/home/port/queryAppraiseByPage", params, new IOAuthCallBack() {
            @Override
            public void getIOAuthFailed(String result) {

            }

            @Override
            public void getIOAuthCallBack(String result) {
                // Both lists are cleared together before the refill, so repeated fetches do not
                // duplicate rows and the lists stay aligned.
                goods.clear();
                goodsOrder.clear();
                JSONArray ja = JSONObject.parseObject(result).getJSONArray("root");
                for (int i = 0; i < ja.size(); i++) {
                    JSONObject jo = ja.getJSONObject(i);
                    MyOrderBean order = jo.toJavaObject(MyOrderBean.class);
                    // Example: order A with two items and order B with one item give goods [A1,
                    // A2, B1] and goodsOrder [A, A, B].
                    for (goodslist g : order.getGoodslist()) {
                        CommentOrderInfo info = new CommentOrderInfo();
                        info.setGoodsId(g.getGoodsId());
                        info.setOrderNo(order.getOrderNo());
                        info.setGoodsThums(g.getGoodsThums());
                        info.setGoodsName(g.getGoodsName());
                        // The order time is read from the raw JSON field createTime, not from the
                        // converted bean.
                        info.setOrderTime(jo.getString("createTime"));
                        info.setGoodsAttrName(g.getGoodsAttrName());
                        info.setShopPrice(g.getGoodsPrice());
                        info.setGoodsNums(g.getGoodsNums());
                        info.setSales(g.getSales());
                        goods.add(info);
                        goodsOrder.add(order);
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void getIOAuthNOdata(int status) {
                // Status -1 means there are no orders to review: the rows are emptied and the
                // empty hint is shown. Any other status leaves the current rows as they are.
                if (status == -1) {
                    goods.clear();
                    goodsOrder.clear();
                    adapter.notifyDataSetChanged();
                    tv_noEvaluation_empty.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request or result code leaves both lists untouched.
        if (requestCode == 2 && resultCode == 500) {// 评价成功: 两个列表都刷新
            getData();
            showEvaluation();
        }
    }
}
