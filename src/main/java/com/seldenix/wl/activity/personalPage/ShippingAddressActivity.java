/*
 * Shows the signed-in user's shipping addresses in a RecyclerView and lets them set a default,
 * delete, edit or add one. onCreate binds the views, sets up the toolbar, then checks for a user
 * with isUser; only when one exists does initAddressData fetch the list and build a
 * ShippingAddressAdapter whose row clicks go to switchpage. switchpage sends set-default and
 * delete requests using the token cached by isUser, or opens EditorAddressActivity, while the add
 * buttons open AddAddressActivity. When those screens return with a matching request and result
 * code, onActivityResult calls initAddressData again to reload the list.
 */
package com.seldenix.wl.activity.personalPage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.seldenix.wl.adapter.ShippingAddressAdapter;
import com.seldenix.wl.api.WlApplication;
import com.seldenix.wl.dialog.CommonDialog;
import com.seldenix.wl.dialog.CommonToast;
import com.seldenix.wl.dialog.bean.DialogInfo;
import com.seldenix.wl.entity.AddressInfo;
import com.seldenix.wl.entity.UserInfo;
import com.seldenix.wl.tools.IOAuthCallBack;
import com.seldenix.wl.tools.NetManager;
import com.seldenix.wl.tools.xHttpUtils;

import java.util.List;

/**
 * 管理收货地址
 */
public class ShippingAddressActivity extends BaseActivity{
    private Activity context;

    @ViewInject(R.id.toolbar)
    private Toolbar mtoolbar;
    @ViewInject(R.id.toolbar_title)
    private TextView mtoolbar_title;
    @ViewInject(R.id.Address_RecyclerView)
    private RecyclerView AddressRecyclerView;
    /**
     * Both stay null until the first successful response in initAddressData; switchpage uses both,
     * and it is reached only through the adapter's click listener, which is set after they are
     * assigned.
     */
    private ShippingAddressAdapter Aadapter;
    private List<AddressInfo> AddressList;

    @ViewInject(R.id.cb_defaultAddressImage)
    private CheckBox cb_defaultAddressImage;
    @ViewInject(R.id.rl_AddressList)
    private RelativeLayout rl_AddressList;
    @ViewInject(R.id.ll_noShippingAddress)
    private LinearLayout noShippingAddress;
    @ViewInject(R.id.btu_go_add)
    private Button GoAddBtu;
    @ViewInject(R.id.btu_addAddress)
    private Button AddAddressBtu;

    /**
     * Set by isUser; token is the value sent with the set-default and delete requests in
     * switchpage.
     */
    private UserInfo userinfo;
    private String token;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipping_address);
        // ViewUtils.inject fills the @ViewInject fields and wires BtuOnclick, so it must run
        // before initData touches mtoolbar.
        ViewUtils.inject(this);
        context=ShippingAddressActivity.this;
        initData();
        // Without a user, isUser has already started LoginActivity, and this instance never
        // requests the list.
        if(isUser()){
            initAddressData();
        }
    }

    /**
     * Returns true and caches userinfo and token when the application holds a user; otherwise it
     * opens LoginActivity, registers this activity with WlApplication and returns false.
     */
    private boolean isUser(){
        userinfo= WlApplication.instance.getUserInfo();
        if(userinfo!=null){
             token=userinfo.getNewToken();
            return true;
        }else{
            context.startActivity(new Intent(context, LoginActivity.class));
            WlApplication.instance.addActivity(this);
            return false;
        }

    }
    /**
     * Row last made default by a successful request, starting at 0; when a later set-default
     * request reports status -1, the adapter's layout position is reset to this value so the
     * previous default shows again.
     */
    private int oldPostion=0;
    /**
     * Dispatches a click on a child view of the row at position by view id; addressId is read
     * first for the set-default and delete branches.
     */
    protected void switchpage(View view, final int position) {
        final String addressId = AddressList.get(position).getAddressId();
        switch (view.getId()){
            case R.id.cb_defaultAddressImage://设置默认的地址
                RequestParams params=new RequestParams();
                params.addQueryStringParameter("token",token);
                params.addQueryStringParameter("addressId",addressId);
                xHttpUtils.getInstance().doNewGet(context, "http://shop.example/home/port2/setDefaultAddress", params, new IOAuthCallBack() {
                    @Override
                    public void getIOAuthFailed(String result) {

                    }

                    @Override
                    public void getIOAuthCallBack(String result) {
                        // On success the clicked row becomes oldPostion and the adapter marks it
                        // default; for example, setting row 2 and then failing on row 3 puts the
                        // mark back on row 2.
                        oldPostion=position;
                        Aadapter.setDefalut(position);
                        CommonToast.getInstance(context).CustomShortToast("设置默认地址成功");
                    }

                    @Override
                    public void getIOAuthNOdata(int status) {
                        switch (status){
                            case -1:
                                Aadapter.setLayPostion(oldPostion);
                                Aadapter.notifyDataSetChanged();
                                break;
                        }
                    }
                });
                break;
            case R.id.tv_AddressDelete://删除地址

                DialogInfo DI=new DialogInfo("温馨提示","确定要删除该地址吗","取消","确定");
                final CommonDialog dialog=new CommonDialog(context,DI);
                // The listener only dismisses on position 2 and deletes on position 1; any other
                // value does nothing.
                dialog.setOnItemClickLitener(new CommonDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int postion) {
                        if(postion==2){
                                    dialog.dismiss();

                        }else if(postion==1){
                            // With no network the request is skipped, but the dialog is still
                            // dismissed below.
                            if (NetManager.isNetworkConnected(context)) {
                                RequestParams params=new RequestParams();
                                params.addQueryStringParameter("token",token);
                                params.addQueryStringParameter("addressId",addressId);

                                xHttpUtils.getInstance().doNewGetDis(context, "http://shop.example/home/port2/delAddress", params, new IOAuthCallBack() {
                                    @Override
                                    public void getIOAuthFailed(String result) {

                                    }

                                    @Override
                                    public void getIOAuthCallBack(String result) {
                                        // initAddressData refetches the list and replaces
                                        // AddressList and Aadapter when its response arrives; in
                                        // the meantime the row is removed from AddressList and the
                                        // layout position cleared with -1 so the shown adapter
                                        // updates at once.
                                        initAddressData();
                                        AddressList.remove(position);
                                        Aadapter.setLayPostion(-1);
                                        Aadapter.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void getIOAuthNOdata(int status) {
                                        switch (status){
                                            case -1:
                                                CommonToast.getInstance(context).NotChangeToast("删除失败");
                                                break;
                                        }
                                    }
                                });

                            }
                            dialog.dismiss();
                        }
                    }
                });
                dialog.show();
                break;
            case R.id.tv_AddressEditor://编辑地址
                // The selected AddressInfo goes in the extra "bean" with request code 100, so a
                // result code of 2001 or 1 reloads the list.
                Intent intent=new Intent(context,EditorAddressActivity.class);
                AddressInfo bean = AddressList.get(position);

                intent.putExtra("bean",bean);
                WlApplication.instance.addActivity(context);
                startActivityForResult(intent,100);
                break;
        }
    }


    private void initData(){
        mtoolbar.setNavigationIcon(R.drawable.ic_back_black);
        mtoolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mtoolbar_title.setText("管理收货地址");

    }

    private void initAddressData() {
        // Reads the token directly from WlApplication rather than the cached field, so a user must
        // be present when this runs.
        String token=WlApplication.instance.getUserInfo().getNewToken();
        RequestParams params=new RequestParams();
        params.addQueryStringParameter("token",token);
        xHttpUtils.getInstance().doNewGet(context, "http://shop.example/home/port/queryByList2", params, new IOAuthCallBack() {
            @Override
            public void getIOAuthFailed(String result) {

            }

            @Override
            public void getIOAuthCallBack(String result) {
                // Each success parses the userAddress array and builds a new adapter and listener,
                // replacing the previous list.
                JSONObject jsonObject = JSONObject.parseObject(result);//解析的到的json
                 AddressList=JSON.parseArray(jsonObject.getString("userAddress"),AddressInfo.class);
                AddressRecyclerView.setLayoutManager(new LinearLayoutManager(context));

                Aadapter=new ShippingAddressAdapter(AddressList,context);
                Aadapter.setOnItemClickListener(new ShippingAddressAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        switchpage(view,position);
                    }
                });
                AddressRecyclerView.setHasFixedSize(true);
                AddressRecyclerView.setAdapter(Aadapter);
            }

            @Override
            public void getIOAuthNOdata(int status) {
                // Status -1 shows the empty-state layout and hides the list, status 1 does the
                // reverse, and any other status leaves visibility unchanged.
                switch (status){
                    case -1:
                        noShippingAddress.setVisibility(View.VISIBLE);
                        rl_AddressList.setVisibility(View.GONE);
                        break;
                    case 1:
                        noShippingAddress.setVisibility(View.GONE);
                        rl_AddressList.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
    }

    /**
     * Both buttons open AddAddressActivity; the first-address button uses request code 101 and the
     * other uses 100, which lets onActivityResult tell them apart.
     */
    @OnClick({R.id.btu_go_add,R.id.btu_addAddress})
    public void BtuOnclick(View v){
        switch (v.getId()){
            case R.id.btu_go_add://第一次添加地址
                Intent intent=new Intent(context,AddAddressActivity.class);
                startActivityForResult(intent, 101);
                WlApplication.instance.addActivity(context);
                overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
                break;
            case R.id.btu_addAddress://添加地址
                Intent intent1=new Intent(context,AddAddressActivity.class);
                startActivityForResult(intent1,100);
                WlApplication.instance.addActivity(context);
                overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list is reloaded only for the pairs (100, 2001), (100, 1) and (101, 2001); any other
        // pair, such as a cancelled result, leaves the list as it is.
        if(requestCode==100&&resultCode==2001){
            initAddressData();
        }
        if(requestCode==100&&resultCode==1){
            initAddressData();
        }
        if(requestCode==101&&resultCode==2001){
            initAddressData();
        }
    }
}
