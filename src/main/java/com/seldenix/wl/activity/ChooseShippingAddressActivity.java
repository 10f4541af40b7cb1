/*
 * Shows the signed-in user's saved shipping addresses and hands the tapped one back to the calling
 * order screen. onCreate sets up the toolbar and list, then isUser either stores the token or
 * opens the login screen; initAddressData fetches the list only when a token was stored. Tapping a
 * row returns that address with result code 2002 under "selectaddress". Adding a new address goes
 * through AddAddressActivity with request code 2001, and its result is passed straight back.
 */
package com.seldenix.wl.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.seldenix.wl.R;
import com.seldenix.wl.activity.bean.BaseActivity;
import com.seldenix.wl.activity.loginRegister.LoginActivity;
import com.seldenix.wl.activity.personalPage.AddAddressActivity;
import com.seldenix.wl.adapter.ManagerAddressRecycleViewAdapter;
import com.seldenix.wl.api.WlApplication;
import com.seldenix.wl.entity.AddressInfo;
import com.seldenix.wl.entity.UserInfo;
import com.seldenix.wl.tools.IOAuthCallBack;
import com.seldenix.wl.tools.xHttpUtils;

import java.util.List;

/**
 * 选择收货地址(确认订单页)
 */
public class ChooseShippingAddressActivity extends BaseActivity {
    @ViewInject(R.id.toolbar)
    private Toolbar mtoolbar;
    @ViewInject(R.id.toolbar_title)
    private TextView mtoolbar_title;
    @ViewInject(R.id.rcv_choose_address)
    private RecyclerView rcv_choose_address;
    @ViewInject(R.id.tv_choose_address_none)
    private TextView tv_choose_address_none;

    private Activity context;
    private String token;
    /**
     * Filled by the address request and read by the row click listener, so adapter positions index
     * into this same list.
     */
    private List<AddressInfo> addressList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_shipping_address);
        ViewUtils.inject(this);
        context = this;
        mtoolbar.setNavigationIcon(R.drawable.ic_back_black);
        mtoolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mtoolbar_title.setText("选择收货地址");
        rcv_choose_address.setLayoutManager(new LinearLayoutManager(context));
        // With no logged-in user no request is made and the list stays empty; the login screen
        // opens instead.
        if (isUser()) {
            initAddressData();
        }
    }

    /**
     * On success it also caches the token that initAddressData sends, so it must run before that
     * request.
     */
    private boolean isUser() {
        UserInfo userinfo = WlApplication.instance.getUserInfo();
        if (userinfo != null) {
            token = userinfo.getNewToken();
            return true;
        } else {
            context.startActivity(new Intent(context, LoginActivity.class));
            WlApplication.instance.addActivity(this);
            return false;
        }
    }

    private void initAddressData() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", token);
        xHttpUtils.getInstance().doNewGet(context, "http://shop.example/home/port/queryByList2", params, new IOAuthCallBack() {
            @Override
            public void getIOAuthFailed(String result) {

            }

            @Override
            public void getIOAuthCallBack(String result) {
                // The response's "userAddress" field holds the address array as a JSON string,
                // which is parsed into AddressInfo objects.
                addressList = JSON.parseArray(JSONObject.parseObject(result).getString("userAddress"), AddressInfo.class);
                ManagerAddressRecycleViewAdapter adapter = new ManagerAddressRecycleViewAdapter(addressList, context);
                adapter.setOnItemClickLitener(new ManagerAddressRecycleViewAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Intent intent = new Intent();
                        intent.putExtra("selectaddress", addressList.get(position));
                        // 2002 tells the caller that an existing address was picked, as opposed to
                        // 2001 for a newly added one.
                        setResult(2002, intent);
                        finish();
                    }
                });
                rcv_choose_address.setAdapter(adapter);
            }

            @Override
            public void getIOAuthNOdata(int status) {
                // A status of -1 swaps the list for the empty-state label; any other status shows
                // the list and hides the label.
                tv_choose_address_none.setVisibility(status == -1 ? View.VISIBLE : View.GONE);
                rcv_choose_address.setVisibility(status == -1 ? View.GONE : View.VISIBLE);
            }
        });
    }

    @OnClick({R.id.btu_choose_address_add})
    public void onclick(View v) {
        WlApplication.instance.addActivity(context);
        startActivityForResult(new Intent(context, AddAddressActivity.class), 2001);
    }

    // 新添加的地址原样交回确认订单页(2001, "address")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 2001; any other result, such as backing out of the add screen, leaves
        // this screen open.
        if (requestCode == 2001 && resultCode == 2001) {
            setResult(2001, data);
            finish();
        }
    }
}
