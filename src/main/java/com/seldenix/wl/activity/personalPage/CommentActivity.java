/*
 * Lets the user rate each item of an order, write one review and submit both. The order arrives as
 * the "order" intent extra and feeds the adapter. Rating changes come back through the item click
 * listener, which replaces the scores map. On submit the text is checked, login is confirmed, and
 * the ratings are joined into one comma string in goods order and sent with the text. Success
 * returns result code 500 and closes the screen.
 */
package com.seldenix.wl.activity.personalPage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.seldenix.wl.R;
import com.seldenix.wl.activity.bean.BaseActivity;
import com.seldenix.wl.activity.loginRegister.LoginActivity;
import com.seldenix.wl.adapter.MyCommentRecycleViewAdapter;
import com.seldenix.wl.api.WlApplication;
import com.seldenix.wl.dialog.CommonToast;
import com.seldenix.wl.entity.MyOrderBean;
import com.seldenix.wl.entity.UserInfo;
import com.seldenix.wl.tools.IOAuthCallBack;
import com.seldenix.wl.tools.xHttpUtils;

/**
 * 去评价: 为订单中的商品打分并填写评价
 */
public class CommentActivity extends BaseActivity {
    @ViewInject(R.id.toolbar)
    private Toolbar mtoolbar;
    @ViewInject(R.id.toolbar_title)
    private TextView mtoolbar_title;
    @ViewInject(R.id.rv_comment)
    private RecyclerView rv_comment;
    @ViewInject(R.id.et_comment_content)
    private EditText et_comment_content;

    private Activity context;
    private String token;
    private MyOrderBean order;
    /**
     * Maps each goods position to its star rating as a string; it stays empty until the adapter
     * reports a rating change.
     */
    private SparseArray<String> scores = new SparseArray<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        ViewUtils.inject(this);
        context = this;
        mtoolbar.setNavigationIcon(R.drawable.ic_back_black);
        mtoolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });
        mtoolbar_title.setText("发表评价");

        // The extra must be present, because its goods list is read right away to build the
        // adapter.
        order = (MyOrderBean) getIntent().getSerializableExtra("order");
        MyCommentRecycleViewAdapter adapter = new MyCommentRecycleViewAdapter(order.getGoodslist(), context);
        adapter.setOnItemClickLitener(new MyCommentRecycleViewAdapter.OnItemClickListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onItemClick(View view, int position) {
                if (view.getTag() instanceof SparseArray) {// 评分改变, tag 为 位置 -> 星数
                    // The map from the tag replaces the field instead of being merged, so it is
                    // taken as the full current set of ratings.
                    scores = (SparseArray<String>) view.getTag();
                }
            }
        });
        rv_comment.setLayoutManager(new LinearLayoutManager(context));
        rv_comment.setAdapter(adapter);
    }

    /**
     * On success it caches the token for the submit request; otherwise it opens the login screen
     * and returns false.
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

    @OnClick(R.id.btu_comment_submit)
    public void onClick(View view) {
        String content = et_comment_content.getText().toString().trim();
        // Empty text stops the submit before the login check, so an empty review never opens the
        // login screen.
        if (TextUtils.isEmpty(content)) {
            CommonToast.getInstance(context).NotChangeToast("请填写评价内容");
            return;
        }
        if (!isUser()) {
            return;
        }
        // 各商品星数, 按订单商品顺序, 未打分的留空(服务端按五星)
        StringBuilder sb = new StringBuilder();
        // Writes one slot per goods item, separated by commas even when a slot is empty. With
        // three items and scores {0:"4", 2:"0"}, the loop appends "4", then ",", then "," with
        // nothing for the zero rating, giving "4,,".
        for (int i = 0; i < order.getGoodslist().size(); i++) {
            String s = scores.get(i);
            if (i > 0) sb.append(',');
            if (s != null && Float.parseFloat(s) > 0) sb.append(s);
        }
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", token);
        params.addQueryStringParameter("orderId", order.getOrderId());
        params.addQueryStringParameter("scores", sb.toString());
        params.addQueryStringParameter("content", content);
        xHttpUtils.getInstance().doNewGetDis(context, "http://shop.example/home/port/appraises", params, new IOAuthCallBack() {
            @Override
            public void getIOAuthFailed(String result) {
                CommonToast.getInstance(context).NotChangeToast("网络请求失败,稍后再试");
            }

            @Override
            public void getIOAuthCallBack(String result) {
                CommonToast.getInstance(context).CustomShortToast("评价成功");
                // Result code 500 tells the caller that the review was posted.
                setResult(500);
                finish();
            }

            @Override
            public void getIOAuthNOdata(int status) {
                // Only status -1 shows the failure toast; any other status leaves the screen as it
                // is without a message.
                if (status == -1) {
                    CommonToast.getInstance(context).CustomShortToastPic("评价失败", R.drawable.ic_failed);
                }
            }
        });
    }
}
