/*
 * Shows the signed-in user's after-sales and refund records in a RecyclerView. onCreate binds the
 * views, sets up the toolbar, creates one ShouhouRecycleViewAdapter over the field list, and then
 * getData requests the records with the user's token. The response callback refills that same list
 * in place and calls notifyDataSetChanged instead of building a new adapter. A click on a row's
 * bt_order2 button opens SilmilarGoodsActivity for a goods item of that record.
 */
package com.seldenix.wl.activity.personalPage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.seldenix.wl.R;
import com.seldenix.wl.activity.bean.BaseActivity;
import com.seldenix.wl.activity.loginRegister.LoginActivity;
import com.seldenix.wl.adapter.ShouhouRecycleViewAdapter;
import com.seldenix.wl.api.WlApplication;
import com.seldenix.wl.entity.ServiceInfo;
import com.seldenix.wl.entity.UserInfo;
import com.seldenix.wl.tools.IOAuthCallBack;
import com.seldenix.wl.tools.xHttpUtils;

import java.util.ArrayList;
import java.util.List;

public class ShouHouActivity extends BaseActivity {
    @ViewInject(R.id.toolbar_title)
    private TextView mtoolbar_title;
    @ViewInject(R.id.ll_no_order)
    LinearLayout ll_no_order;
    Activity context;

    @ViewInject(R.id.toolbar)
    private Toolbar mtoolbar;
    @ViewInject(R.id.rcy_base_order)
    RecyclerView rcy_base_order;
    private ShouhouRecycleViewAdapter adapter;
    private String token;
    private UserInfo userinfo;

    /**
     * Created at declaration and never reassigned, so it is non-null when the adapter is built and
     * when the response clears it.
     */
    List<ServiceInfo> list=new ArrayList<ServiceInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shouhou_layout);
        ViewUtils.inject(this);
        context=ShouHouActivity.this;
        InitData();
        // The adapter has to exist before getData, because the response callback calls
        // adapter.notifyDataSetChanged.
        initRecycleView();
        getData();

    }

    /**
     * Returns true and caches userinfo and token when the application holds a user; otherwise it
     * opens LoginActivity, registers this activity and returns false.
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
    private void InitData(){
        mtoolbar.setNavigationIcon(R.drawable.ic_back_black);
        mtoolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mtoolbar_title.setText("售后/退款");
    }
    private void initRecycleView() {
        adapter = new ShouhouRecycleViewAdapter(list,context);

        LinearLayoutManager manager=new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false);
        adapter.setOnItemClickLitener(new ShouhouRecycleViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view,int postion) {
                switchId(view,postion);
            }
        });
        rcy_base_order.setLayoutManager(manager);
        rcy_base_order.setAdapter(adapter);
    }

    /**
     * Only bt_order2 is handled; it passes the goodsId of the first entry in that record's goods
     * list under the key "goodsId".
     */
    protected void switchId(View view, int postion) {
        switch (view.getId()){
            case R.id.bt_order2:
                Intent intent=new Intent(context,SilmilarGoodsActivity.class);
                intent.putExtra("goodsId",list.get(postion).getGoodsInfo().get(0).getGoodsId());
                WlApplication.instance.addActivity(context);
                startActivity(intent);
                break;
        }
    }

    private void getData(){
        // With no user, isUser has started LoginActivity and no request is sent, so the list stays
        // empty.
        if (isUser()){
            RequestParams params=new RequestParams();
            params.addQueryStringParameter("token",token);
            xHttpUtils.getInstance().doNewGet(context, "http://shop.example/home/port2/myService", params, new IOAuthCallBack() {
                @Override
                public void getIOAuthFailed(String result) {  }

                @Override
                public void getIOAuthCallBack(String result) {
                    JSONObject js=JSONObject.parseObject(result);
                    // Clearing before addAll makes a repeated response replace the rows instead of
                    // appending to them.
                    if (list!=null){
                        list.clear();
                    }
                    JSONArray serviceInfo =js.getJSONArray("serviceInfo");
                    List<ServiceInfo> serviceList = JSON.parseArray(serviceInfo.toString(),ServiceInfo.class);
                    list.addAll(serviceList);
                    adapter.notifyDataSetChanged();

                }

                @Override
                public void getIOAuthNOdata(int status) {
                    // Status -1 shows ll_no_order and hides the list, status 1 does the reverse,
                    // and any other status changes nothing.
                    switch (status){
                        case -1:
                            ll_no_order.setVisibility(View.VISIBLE);
                            rcy_base_order.setVisibility(View.GONE);
                            break;
                        case 1:
                            ll_no_order.setVisibility(View.GONE);
                            rcy_base_order.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            });
        }
    }
}
