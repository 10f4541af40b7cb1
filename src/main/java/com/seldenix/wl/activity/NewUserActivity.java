/*
 * Shows a new-user promotion page for a single product. On creation it injects views, sets up the
 * toolbar and fetches the promoted product, whose JSON fills two images, the price label and two
 * order objects. The commit button needs a logged-in user and sends a second request with the
 * user's token to check eligibility. A successful reply opens OrderConfirmActivity with both
 * objects, and a status of -1 shows a dialog instead. The close icon hides the rules panel. The
 * order objects are shared state: the first request's callback writes them and the click handler
 * reads them.
 */
package com.seldenix.wl.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.seldenix.wl.R;
import com.seldenix.wl.activity.bean.BaseActivity;
import com.seldenix.wl.activity.loginRegister.LoginActivity;
import com.seldenix.wl.api.WlApplication;
import com.seldenix.wl.dialog.CommonDialog;
import com.seldenix.wl.dialog.bean.DialogInfo;
import com.seldenix.wl.entity.CartGoods;
import com.seldenix.wl.entity.UserInfo;
import com.seldenix.wl.entity.shopgoods;
import com.seldenix.wl.tools.IOAuthCallBack;
import com.seldenix.wl.tools.ViewFactory;
import com.seldenix.wl.tools.xHttpUtils;

public class NewUserActivity extends BaseActivity{
    private Activity context;
    @ViewInject(R.id.toolbar)
    private Toolbar mtoolbar;
    @ViewInject(R.id.toolbar_title)
    private TextView mtoolbar_title;
    @ViewInject(R.id.rl_newbg)
    private RelativeLayout rl_newbg;
    @ViewInject(R.id.iv_baobao)
    private ImageView iv_baobao;
    @ViewInject(R.id.tv_newuser_money)
    private TextView tv_newuser_money;
    @ViewInject(R.id.ll_new_rule)
    private LinearLayout ll_rule;
    /**
     * Stays null until the product fetch succeeds; the commit branch checks both objects, so
     * tapping before then does nothing.
     */
    private shopgoods shopgood=null;
    private CartGoods mcartGoods=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_user);
        // Injection must come before InitEvent, which dereferences mtoolbar and mtoolbar_title;
        // those fields are only assigned by this call.
        ViewUtils.inject(this);
        context=this;
        InitEvent();
        getData();
    }

    private void getData() {
        xHttpUtils.getInstance().doNewGet(this, "http://shop.example/home/port2/getNew", null, new IOAuthCallBack() {
            @Override
            public void getIOAuthCallBack(String result) {
                // Every field is read as a string and copied unchanged into the display and the
                // order objects, so prices keep the server's formatting.
                JSONObject js=JSONObject.parseObject(result);
                String goodsThums=js.getString("goodsThums");
                String backgroundImg=js.getString("backgroundImg");
                ViewFactory.getInstance(context).getImageView(iv_baobao, goodsThums);
                ViewFactory.getInstance(context).getImageView(rl_newbg, backgroundImg);
                String goodsPrice=js.getString("goodsPrice");
                String goodsName=js.getString("goodsName");
                String sales=js.getString("sales");
                String eMoney=js.getString("eMoney");
                String vMoney=js.getString("vMoney");
                String attrName=js.getString("attrName");
                String attrId=js.getString("attrId");
                String deliveryMoney=js.getString("deliveryMoney");
                String goodsId=js.getString("goodsId");
                // The single attribute name is wrapped in a one-element array because setAttrVal
                // takes an array.
                String attrNames[]={attrName};
                JSONObject jsshop=js.getJSONObject("shopInfo");
                String shopName=jsshop.getString("shopName");
                shopgood=new shopgoods();
                shopgood.setShopName(shopName);
                shopgood.setGoodsName(goodsName);
                shopgood.seteMoney(eMoney);
                shopgood.setDeliveryMoney(deliveryMoney);
                shopgood.setvMoney(vMoney);
                shopgood.setSales(sales);
                shopgood.setShopPrice(goodsPrice);
                shopgood.setGoodsThums(goodsThums);
                shopgood.setAttrCatId(attrId);
                shopgood.setGoodsId(goodsId);
                // The quantity is fixed at one, which is why totalCnt is also "1" and both totals
                // below are simply the unit price.
                shopgood.setCnt("1");
                shopgood.setAttrVal(attrNames);
                shopgood.setIsNew("1");
                mcartGoods=new CartGoods();
                // The price is shown with a yuan prefix, so a goodsPrice of "9.90" displays as
                // "￥9.90".
                tv_newuser_money.setText("￥"+goodsPrice);
                mcartGoods.setDeliveryMoney(deliveryMoney);
                mcartGoods.setSales(sales);
                mcartGoods.setTotalCnt("1");
                mcartGoods.setTotalMoney(goodsPrice);
                // Delivery money is stored separately and is not added to either total here.
                mcartGoods.setBuyNowToatlMoney(goodsPrice);
            }

            // On failure or no data nothing is built, so shopgood and mcartGoods stay null and the
            // commit button stays inert.
            @Override
            public void getIOAuthFailed(String result) {

            }

            @Override
            public void getIOAuthNOdata(int status) {

            }
        });
    }

    private void InitEvent() {
        mtoolbar.setNavigationIcon(R.drawable.ic_back_black);
        mtoolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });
        mtoolbar_title.setText("新人专区");
    }

    @OnClick({R.id.bt_newuser_commit,R.id.iv_newUser_close})
    public void Onclick(View v){
        switch (v.getId()){
            case R.id.iv_newUser_close:
                // INVISIBLE hides the rules panel but keeps its space in the layout, unlike GONE.
                ll_rule.setVisibility(View.INVISIBLE);
                break;
            case R.id.bt_newuser_commit:
                // When no user is logged in, isUser opens the login screen and returns false, so
                // this tap ends there and the user must tap again after logging in.
                if(isUser()){
                    if(shopgood!=null&&mcartGoods!=null){
                        RequestParams params=new RequestParams();
                        // getUserInfo is non-null here because isUser has just checked it.
                        params.addQueryStringParameter("token", WlApplication.instance.getUserInfo().getNewToken());
                        xHttpUtils.getInstance().doNewGet(context, "http://shop.example/home/port2/isNew", params, new IOAuthCallBack() {
                            @Override
                            public void getIOAuthCallBack(String result) {
                                Intent newIntent=new Intent(context, OrderConfirmActivity.class);
                                newIntent.putExtra("buynow",2);
                                // Both objects travel as intent extras, so their classes must be
                                // Serializable or Parcelable for putExtra to accept them.
                                newIntent.putExtra("shopgood",shopgood);
                                newIntent.putExtra("mcartGoods",mcartGoods);
                                WlApplication.instance.addActivity(context);
                                startActivity(newIntent);
                            }

                            @Override
                            public void getIOAuthFailed(String result) {

                            }

                            @Override
                            public void getIOAuthNOdata(int status) {
                                // Only status -1 produces the already-purchased dialog; any other
                                // no-data status is ignored without feedback.
                                if(status==-1){
                                    DialogInfo dinfo=new DialogInfo("操作提示","此为新人专享商品，您已购买过","取消","确认");
                                    final CommonDialog mdialog=new CommonDialog(context,dinfo,1);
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
                }
                break;
        }
    }

    /**
     * Returns whether application-level user info exists; when it is missing, this method starts
     * LoginActivity itself and registers this activity with the application.
     */
    private boolean isUser() {
        UserInfo userinfo= WlApplication.instance.getUserInfo();
        if (userinfo==null){
            //action 授权登录
            context.startActivity(new Intent(context, LoginActivity.class));
            WlApplication.instance.addActivity(NewUserActivity.this);
            return false;
        }else{
            return true;
        }
    }
}
