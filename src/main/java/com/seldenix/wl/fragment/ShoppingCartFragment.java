/*
 * Shows the logged-in user's shopping cart as an expandable list, with stores as groups and their
 * products as children. The data lives in the groups list and the children map, which is keyed by
 * store id. The adapter calls back into this fragment for checkbox changes, quantity changes,
 * single deletes, item taps and spec changes. Each callback updates that shared model, refreshes
 * the adapter and calls calculate, which recomputes the totals and rebuilds the two request lists
 * used by checkout and batch delete. Quantity edits are applied on screen first and rolled back
 * when the server call fails or no network is present. Data is fetched again from onResume, and
 * from onHiddenChanged when the fragment is shown.
 */
package com.seldenix.wl.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.udesk.UdeskSDKManager;
import cn.udesk.config.UdeskConfig;
import cn.udesk.messagemanager.UdeskMessageManager;
import cn.udesk.model.MsgNotice;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.seldenix.wl.R;
import com.seldenix.wl.activity.MainActivity;
import com.seldenix.wl.activity.OrderConfirmActivity;
import com.seldenix.wl.activity.ProductDetailActivity;
import com.seldenix.wl.adapter.ShopcartAdapter;
import com.seldenix.wl.api.WlApplication;
import com.seldenix.wl.dialog.CommonToast;
import com.seldenix.wl.dialog.LoadingDialog;
import com.seldenix.wl.dialog.ProductTypeSelectFragment;
import com.seldenix.wl.entity.AddProductInfo;
import com.seldenix.wl.entity.Attributes;
import com.seldenix.wl.entity.ProductDetailInfo;
import com.seldenix.wl.entity.SendShopCartInfo;
import com.seldenix.wl.entity.StoreInfo;
import com.seldenix.wl.entity.UserInfo;
import com.seldenix.wl.entity.group;
import com.seldenix.wl.fragment.bean.BaseFragment;
import com.seldenix.wl.tools.IOAuthCallBack;
import com.seldenix.wl.tools.NetManager;
import com.seldenix.wl.tools.StringUtils;
import com.seldenix.wl.tools.Utils;
import com.seldenix.wl.tools.xHttpUtils;
import com.seldenix.wl.widget.BadgeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the listener for all five adapter callback interfaces; initEvents registers this
 * instance for each of them on every newly built adapter.
 */
public class ShoppingCartFragment extends BaseFragment implements
		ShopcartAdapter.CheckInterface, ShopcartAdapter.ModifyCountInterface, ShopcartAdapter.GroupEdtorListener,
		ShopcartAdapter.OnItemClickListener, ShopcartAdapter.OnSetTypeListener {
    @ViewInject(R.id.all_chekbox)
    private CheckBox allChekbox;
    @ViewInject(R.id.tv_total_price)
    private TextView tvTotalPrice;
    @ViewInject(R.id.tv_go_to_pay)
    private TextView tvGoToPay;
    @ViewInject(R.id.tv_delete)
    private TextView tvDelete;
    @ViewInject(R.id.tv_save_price)
    private TextView  tv_save_price;
    @ViewInject(R.id.bt_shopcart_edit)
    private TextView bt_shopcart_edit;
    @ViewInject(R.id.ib_shopcart_msg)
    private ImageButton ib_shopcart_msg;
    @ViewInject(R.id.tv_evPrice)
    private TextView evPrice;
    @ViewInject(R.id.exListView)
    private ExpandableListView exListView;
    @ViewInject(R.id.ll_shopping_none)
    private LinearLayout ll_shopping_none;
    @ViewInject(R.id.ll_cart)
    private LinearLayout llCart;
    @ViewInject(R.id.ll_shar)
    private LinearLayout llShar;
    @ViewInject(R.id.ll_info)
    private LinearLayout llInfo;

    private Dialog mdialog;
    /**
     * Badge for the unread chat count, created in initEvents and attached to the message button by
     * mhandler.
     */
    private BadgeView msgView;
	/**
	 * Host activity captured in onCreateView; used for every toast, dialog, request and intent
	 * below.
	 */
	private Activity context;
	/**
	 * Running totals that calculate resets to zero and rebuilds from the selected products only.
	 * totalCount counts selected cart lines, not units: two selected lines holding 3 and 1 units
	 * give 2.
	 */
	private double totalPrice = 0.00;
	private int totalCount = 0;
	private double save_price = 0.00;
	private double ePrice = 0.00;
	private double vPrice = 0.00;

    /**
     * Filled by isUser from the stored user info and sent with every cart request. It stays null
     * until a user is found, and the chat button checks for that.
     */
    private String token;
	private ShopcartAdapter cartAdapter;
	/**
	 * One StoreInfo per store, in the order the server returned them.
	 */
	private List<StoreInfo> groups = new ArrayList<>();
	/**
	 * Product lists keyed by StoreInfo id. The loops below call children.get(id).size() without a
	 * null check, so every store in groups needs an entry here.
	 */
	private Map<String, List<ProductDetailInfo>> children = new HashMap<String, List<ProductDetailInfo>>();
	/**
	 * 0 means normal mode and 1 means edit mode; the edit button flips it.
	 */
	private int flag = 0;
    /**
     * Rebuilt by calculate with one entry per product in every store, selected or not, with ischk
     * set to 1 or 0. Checkout serializes the whole list.
     */
    private List<SendShopCartInfo> CartInfos=null;
    /**
     * Parallel to CartInfos: the entry is null for an unselected product and carries goodsId and
     * attribute id for a selected one. Batch delete serializes it.
     */
    private List<SendShopCartInfo> cartDeleteInfos=null;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_swipe_recycle, container, false);
        // Annotation injection must run before any @ViewInject field or @OnClick handler is used.
        ViewUtils.inject(this, view);
        context = getActivity();
        return view;
    }

    /**
     * Returns whether user info exists and, as a side effect, copies its new token into token.
     * When no user is found, token keeps whatever value it had.
     */
    private boolean isUser() {
        boolean loggedIn=false;
        UserInfo userinfo = WlApplication.instance.getUserInfo();
        if (userinfo != null) {
            loggedIn=true;
            token = userinfo.getNewToken();
        }
        return loggedIn;
    }

    /**
     * Left empty; loading is driven by onResume and onHiddenChanged instead.
     */
    @Override
	protected void lazyLoad() {

	}


	/**
	 * Called after each successful fetch. It builds a fresh adapter over the shared groups and
	 * children, registers this fragment for every callback, and expands all groups so their
	 * products show without a tap. It then recomputes the totals and the empty state, and binds
	 * the new-message event again.
	 */
	private void initEvents() {
        cartAdapter = new ShopcartAdapter(groups, children, context);
        cartAdapter.setCheckInterface(this);
        cartAdapter.setModifyCountInterface(this);
        cartAdapter.setmListener(this);
        cartAdapter.setOnItemClickListener(this);
        cartAdapter.setTypeListener(this);
        exListView.setAdapter(cartAdapter);
		for (int i = 0; i < cartAdapter.getGroupCount(); i++) {
			exListView.expandGroup(i);
		}
		calculate();
        setCartNum();
        msgView=new BadgeView(context);
        // The event is bound to a method by its name string, so renaming OnNewMsgNotice would stop
        // badge updates without any compile error.
        UdeskMessageManager.getInstance().event_OnNewMsgNotice.bind(this,"OnNewMsgNotice");
	}


	/**
	 * Target of the new-message event bound in initEvents. It reads the current unread count and
	 * sends it to mhandler in Message.what, so the badge change runs on the handler's thread.
	 */
	public void OnNewMsgNotice(MsgNotice msgNotice) {
		if (msgNotice != null) {
			msgNotice.getContent();

			int msgCount = UdeskSDKManager.getInstance()
					.getCurrentConnectUnReadMsgCount();

			Message msg=new Message();
			msg.what=msgCount;
			mhandler.sendMessage(msg);

		}

	}
    @SuppressLint("HandlerLeak")
    Handler mhandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            int count=msg.what;
            if(count!=0) {
                initMsgNumber(msgView, count, ib_shopcart_msg);
            }else{
                msgView.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Counts the products across all stores and switches between the cart layout and the
     * empty-cart layout. It also copies the all-checkbox state onto every store's chosen flag,
     * though not onto the products.
     */
    private void setCartNum() {
        int count=0;
        for (int i = 0; i < groups.size(); i++) {
            groups.get(i).setChoosed(allChekbox.isChecked());
            StoreInfo group = groups.get(i);
            List<ProductDetailInfo> childs = children.get(group.getId());
            for (ProductDetailInfo childe:childs){
                count++;
            }
        }
        if(count==0){
            clearCart();
        }else{
            llCart.setVisibility(View.VISIBLE);
            ll_shopping_none.setVisibility(View.GONE);
        }
    }
    /**
     * Changes only visibility; the cart data is left untouched.
     */
    private void clearCart() {
        llCart.setVisibility(View.GONE);
        ll_shopping_none.setVisibility(View.VISIBLE);
    }
    /**
     * Unit count of a duplicate entry that setType merges away. It is held from the spec dialog
     * until the change request succeeds, then reset to 0.
     */
    int SameNum=0;
    /**
     * Fetches the cart only when a user is logged in. On success the stores and products replace
     * groups and children entirely, then initEvents rebuilds the list.
     */
    private void initDatas() {
        if(isUser()) {
            RequestParams params = new RequestParams();
            params.addQueryStringParameter("token", token);
            xHttpUtils.getInstance().doNewGet(getActivity(), "https://api.example/home/Cart/getCartInfo2", params, new IOAuthCallBack() {
                @Override
                public void getIOAuthCallBack(String result) {
                    JSONObject jobject = JSONObject.parseObject(result);
                    JSONArray cartGoods = jobject.getJSONArray("cartGoods");
                    if (cartGoods != null) {
                        // Both collections are cleared before refilling, so groups.get(i) below is
                        // always the store added in the same iteration.
                        children.clear();
                        groups.clear();
                        for (int i = 0; i < cartGoods.size(); i++) {
                            // Each element is turned back into a string and parsed again into a
                            // JSONObject before its fields are read.
                            JSONObject jsObject = JSONObject.parseObject(cartGoods.get(i).toString());
                            String id = jsObject.getString("shopId");
                            String name = jsObject.getString("shopName");
                            String deliveryMoney = jsObject.getString("deliveryMoney");
                            String deliveryFreeMoney = jsObject.getString("deliveryFreeMoney");
                            groups.add(new StoreInfo(id, name,deliveryMoney,deliveryFreeMoney));
                            List<ProductDetailInfo> products = new ArrayList<>();
                            JSONArray shopGoods = jsObject.getJSONArray("shopGoods");
                            for (int j = 0; j < shopGoods.size(); j++) {
                                JSONObject goodsItemObject = JSONObject.parseObject(shopGoods.get(j).toString());
                                String mgoodsId = goodsItemObject.getString("goodsId");
                                String mgoodsName = goodsItemObject.getString("goodsName");
                                String mgoodsThums = goodsItemObject.getString("goodsThums");
                                String mgoodsStock = goodsItemObject.getString("goodsStock");
                                String msales = goodsItemObject.getString("sales");
                                String mvPrice = goodsItemObject.getString("vMoney");
                                String mePrice = goodsItemObject.getString("eMoney");
                                String attrVal = goodsItemObject.getString("attrVal");
                                String mshopPrice = goodsItemObject.getString("shopPrice");
                                String groupId = goodsItemObject.getString("groupId");
                                List<group> mgroup = JSONArray.parseArray(goodsItemObject.getString("group"), group.class);
                                List<Attributes> mattributes = JSONArray.parseArray(goodsItemObject.getString("attributes"), Attributes.class);
                                // defaults is optional; without it mdefaults stays null rather
                                // than an empty array.
                                JSONArray deArray = goodsItemObject.getJSONArray("defaults");
                                String[] mdefaults = null;
                                if (deArray != null) {
                                    mdefaults = new String[deArray.size()];
                                    for (int k = 0; k < deArray.size(); k++) {
                                        mdefaults[k] = deArray.getString(k);
                                    }
                                }
                                // getInteger returns an Integer that is unboxed into int, so a
                                // missing cnt field throws NullPointerException here.
                                int number=goodsItemObject.getInteger("cnt");
                                products.add(new ProductDetailInfo(mgoodsId, mgoodsName, mgoodsThums, mgoodsStock, msales, mshopPrice, number, mgroup, attrVal, mattributes, groupId, mdefaults, mePrice, mvPrice));
                            }
                            children.put(groups.get(i).getId(), products);
                        }
                    }else{
                        groups.clear();
                        children.clear();
                    }
                    initEvents();
                }

                @Override
                public void getIOAuthNOdata(int status) {

                }

                @Override
                public void getIOAuthFailed(String failed) {

                }

            });
        }

	}

	/**
	 * Runs only after the server confirms a batch delete. It drops the chosen products from every
	 * store, then the chosen stores from groups; map entries of removed stores stay in children.
	 * Example: store A is chosen with both its products chosen, and store B has 1 of 3 chosen. A
	 * leaves groups, B keeps 2 products. Afterwards the totals and the empty state are recomputed.
	 */
	protected void doDelete() {
		List<StoreInfo> toBeDeleteGroups = new ArrayList<StoreInfo>();
		for (int i = 0; i < groups.size(); i++) {
			StoreInfo group = groups.get(i);

			if (group.isChoosed()) {
				toBeDeleteGroups.add(group);
			}
			List<ProductDetailInfo> toBeDeleteProducts = new ArrayList<ProductDetailInfo>();
			List<ProductDetailInfo> childs = children.get(group.getId());
			for (int j = 0; j < childs.size(); j++) {
				if (childs.get(j).isChoosed()) {
					toBeDeleteProducts.add(childs.get(j));
				}
			}
			childs.removeAll(toBeDeleteProducts);

		}
		groups.removeAll(toBeDeleteGroups);
		setCartNum();
		calculate();
		cartAdapter.notifyDataSetChanged();
	}

	/**
	 * Pushes the all-checkbox state onto every store and every product, then refreshes the list
	 * and the totals.
	 */
	private void doCheckAll() {

        for (int i = 0; i < groups.size(); i++) {
            groups.get(i).setChoosed(allChekbox.isChecked());
            StoreInfo group = groups.get(i);
            List<ProductDetailInfo> childs = children.get(group.getId());
            for (int j = 0; j < childs.size(); j++) {
                childs.get(j).setChoosed(allChekbox.isChecked());
            }
        }
		cartAdapter.notifyDataSetChanged();
		calculate();
	}


	/**
	 * Applies the new quantity on screen first and sends the server the absolute count, not a step
	 * of one. Example: 2 becomes 3 and num=3 is sent. On status -1, on failure or with no network,
	 * one is subtracted from the product's count as it stands at that moment, giving 2, and a
	 * toast is shown. Other no-data statuses keep the new count.
	 */
	@Override
	public void doIncrease(final int groupPosition, final int childPosition,
						   final View showCountView, boolean isChecked) {
        final ProductDetailInfo product = (ProductDetailInfo) cartAdapter.getChild(groupPosition, childPosition);
        int currentCount = product.getNumber();
        currentCount++;
        product.setNumber(currentCount);
        ((TextView) showCountView).setText(currentCount+"");
        cartAdapter.notifyDataSetChanged();
		calculate();
        if (NetManager.isNetworkConnected(context)) {
            RequestParams params = new RequestParams();
            params.addQueryStringParameter("goodsId", product.getGoodsId());
            params.addQueryStringParameter("goodsAttrId", product.getGroupId());
            params.addQueryStringParameter("num", currentCount+"");
            params.addQueryStringParameter("token", token);
            xHttpUtils.getInstance().doNewGetDis(context, "https://api.example/home/cart/changeCartGoodsNum", params, new IOAuthCallBack() {
                @Override
                public void getIOAuthCallBack(String result) {

                }
                @Override
                public void getIOAuthNOdata(int status) {
                    switch (status){
                        case -1:
                            int backNumber=product.getNumber();
                            -- backNumber;
                            product.setNumber(backNumber);
                            ((TextView) showCountView).setText(backNumber+"");
                            cartAdapter.notifyDataSetChanged();
                            calculate();
                            CommonToast.getInstance(context).NotChangeToast("修改失败");
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void getIOAuthFailed(String failed) {
                    int backNumber=product.getNumber();
                    -- backNumber;
                    product.setNumber(backNumber);
                    ((TextView) showCountView).setText(backNumber+"");
                    cartAdapter.notifyDataSetChanged();
                    calculate();
                    CommonToast.getInstance(context).NotChangeToast("网络请求失败");
                }
            });
        }else{
            int backNumber=product.getNumber();
            -- backNumber;
            product.setNumber(backNumber);
            ((TextView) showCountView).setText(backNumber+"");
            cartAdapter.notifyDataSetChanged();
            calculate();
            CommonToast.getInstance(context).NotChangeToast("请保持网络畅通");
        }
	}

	/**
	 * Mirror of doIncrease: the count drops by one right away and the new absolute count is sent.
	 * Example: 3 becomes 2 with num=2; on status -1, failure or no network it goes back up by one
	 * to 3.
	 */
	@Override
	public void doDecrease(final int groupPosition, final int childPosition,
						   final View showCountView, boolean isChecked) {
        final ProductDetailInfo product = (ProductDetailInfo) cartAdapter.getChild(groupPosition, childPosition);
        int currentCount = product.getNumber();
        currentCount--;
        product.setNumber(currentCount);
        ((TextView) showCountView).setText(currentCount+"");
        cartAdapter.notifyDataSetChanged();
        calculate();
        if (NetManager.isNetworkConnected(context)) {
            RequestParams params = new RequestParams();
            params.addQueryStringParameter("goodsId", product.getGoodsId());
            params.addQueryStringParameter("goodsAttrId", product.getGroupId());
            params.addQueryStringParameter("num", currentCount+"");
            params.addQueryStringParameter("token", token);
            xHttpUtils.getInstance().doNewGetDis(context, "https://api.example/home/cart/changeCartGoodsNum", params, new IOAuthCallBack() {
                @Override
                public void getIOAuthCallBack(String result) {

                }
                @Override
                public void getIOAuthNOdata(int status) {
                    switch (status){
                        case -1:
                            int backNumber=product.getNumber();
                            ++ backNumber;
                            product.setNumber(backNumber);
                            ((TextView) showCountView).setText(backNumber+"");
                            cartAdapter.notifyDataSetChanged();
                            calculate();
                            CommonToast.getInstance(context).NotChangeToast("修改失败");
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void getIOAuthFailed(String failed) {
                    int backNumber=product.getNumber();
                    ++ backNumber;
                    product.setNumber(backNumber);
                    ((TextView) showCountView).setText(backNumber+"");
                    cartAdapter.notifyDataSetChanged();
                    calculate();
                    CommonToast.getInstance(context).NotChangeToast("网络请求失败");
                }
            });
        }else{
            int backNumber=product.getNumber();
            ++ backNumber;
            product.setNumber(backNumber);
            ((TextView) showCountView).setText(backNumber+"");
            cartAdapter.notifyDataSetChanged();
            calculate();
            CommonToast.getInstance(context).NotChangeToast("请保持网络畅通");
        }
	}

	/**
	 * Asks the server to delete one product by goodsId and attribute id. Local removal happens
	 * only in the success callback, using the positions captured when the delete was triggered. A
	 * store left with no products is removed from groups.
	 */
	@Override
	public void childDelete(final int groupPosition, final int childPosition) {
        final ProductDetailInfo product = (ProductDetailInfo) cartAdapter.getChild(groupPosition, childPosition);
        RequestParams params=new RequestParams();
        params.addQueryStringParameter("goodsId", product.getGoodsId());
        params.addQueryStringParameter("token", token);
        params.addQueryStringParameter("goodsAttrId", product.getGroupId());
        xHttpUtils.getInstance().doNewGet(context, "https://api.example/home/Cart/delCartGoods", params, new IOAuthCallBack() {
            @Override
            public void getIOAuthCallBack(String result) {
                List<ProductDetailInfo> products = children.get(groups.get(groupPosition).getId());

                products.remove(childPosition);
                StoreInfo group = groups.get(groupPosition);
                List<ProductDetailInfo> childs = children.get(group.getId());
                if (childs.size() == 0) {
                    groups.remove(groupPosition);
                }
                cartAdapter.notifyDataSetChanged();
                calculate();
            }

            @Override
            public void getIOAuthNOdata(int status) {

            }

            @Override
            public void getIOAuthFailed(String failed) {

            }

        });
		// These run right away, before the delete response arrives, so they only redraw the
		// current state.
		cartAdapter.notifyDataSetChanged();
		calculate();

	}

	/**
	 * Sets every product of the store to isChecked, then syncs the all-checkbox. isAllCheck reads
	 * the stores' own flags, so the result relies on this store's flag already holding isChecked.
	 */
	@Override
	public void checkGroup(int groupPosition, boolean isChecked) {
		StoreInfo group = groups.get(groupPosition);
		List<ProductDetailInfo> childs = children.get(group.getId());

		for (int i = 0; i < childs.size(); i++) {
			childs.get(i).setChoosed(isChecked);

		}
		if (isAllCheck()){
			// setChecked does not raise the click handler, so syncing the box here does not start
			// doCheckAll.
			allChekbox.setChecked(true);
		}else
			allChekbox.setChecked(false);
		cartAdapter.notifyDataSetChanged();
		calculate();
	}

	/**
	 * Marks the store chosen only when all of its products now match isChecked; otherwise it is
	 * cleared. This relies on the tapped product's flag already being set. Example: three
	 * products, two checked, and the third just checked gives a chosen store; unchecking any one
	 * clears it.
	 */
	@Override
	public void checkChild(int groupPosition, int childPosiTion,
						   boolean isChecked) {
		boolean allChildSameState = true;
		StoreInfo group = groups.get(groupPosition);

		List<ProductDetailInfo> childs = children.get(group.getId());
		for (int i = 0; i < childs.size(); i++) {
			if (childs.get(i).isChoosed() != isChecked) {
				allChildSameState = false;
				break;
			}
		}
		if (allChildSameState) {
			group.setChoosed(isChecked);

		} else {
			group.setChoosed(false);
		}

		if (isAllCheck())
			allChekbox.setChecked(true);
		else
			allChekbox.setChecked(false);
		cartAdapter.notifyDataSetChanged();
		calculate();
	}

	/**
	 * Returns true for an empty groups list as well.
	 */
	private boolean isAllCheck() {

		for (StoreInfo group : groups) {
			if (!group.isChoosed())
				return false;
		}
		return true;
	}

	/**
	 * Resets every total, then walks every product in every store. Each product adds one CartInfos
	 * entry and one cartDeleteInfos entry, so both lists keep the same order. Only selected
	 * products add to the sums, as unit value times count. Example: a selected line with shopPrice
	 * "12.5" and count 2 adds 25.0 to totalPrice and 1 to totalCount.
	 */
	private void calculate() {
		totalCount = 0;
		totalPrice = 0.00;
        save_price=0.00;
        ePrice = 0.00;
        vPrice = 0.00;
        save_price=0.00;
        CartInfos=null;
        cartDeleteInfos=null;
        boolean isSelected = false;
        CartInfos=new ArrayList<>();
        cartDeleteInfos =new ArrayList<>();
		for (int i = 0; i < groups.size(); i++) {
			StoreInfo group = groups.get(i);
			List<ProductDetailInfo> childs = children.get(group.getId());
			for (int j = 0; j < childs.size(); j++) {
				ProductDetailInfo product = childs.get(j);
                SendShopCartInfo itemdelete= null;
                SendShopCartInfo itemInfo = new SendShopCartInfo(product.getGoodsId(), product.getGroupId(), product.getNumber());
				if (product.isChoosed()) {
                    itemdelete=new SendShopCartInfo();
					isSelected = true;
					totalCount++;
					// Double.valueOf throws on a null or non-numeric string, so each of these four
					// price fields must hold a number for a selected product.
					totalPrice += (Double.valueOf(product.getShopPrice().toString()) * product.getNumber());
                    save_price+=(Double.valueOf(product.getSales())*product.getNumber());
                    ePrice+=(Double.valueOf(product.getePrice())*product.getNumber());
                    vPrice+=(Double.valueOf(product.getvPrice())*product.getNumber());
                    itemInfo.setIschk(1);
                    itemdelete.setGoodsAttrId(product.getGroupId());
                    itemdelete.setGoodsId(product.getGoodsId());
				}else
                    itemInfo.setIschk(0);
                CartInfos.add(itemInfo);
                cartDeleteInfos.add(itemdelete);
			}
			if (isSelected) {
				isSelected = false;
			}

		}

        tv_save_price.setText(Utils.formatDouble(save_price));
		tvTotalPrice.setText("￥" + Utils.formatDouble(totalPrice));
		tvGoToPay.setText("去结算(" + Utils.formatDouble(totalCount) + ")");
        evPrice.setText("(含购物币:￥" + Utils.formatDouble(vPrice)+"为了币:￥"+Utils.formatDouble(ePrice)+ ")");
        // With nothing selected, setCartNum checks again whether any products remain, and also
        // copies the all-checkbox state onto the stores.
        if(totalCount==0){
            setCartNum();
        }
	}

    /**
     * One handler for the chat, edit, select-all, checkout, delete and go-home controls bound in
     * the annotation.
     */
    @OnClick({R.id.ib_shopcart_msg, R.id.bt_shopcart_edit, R.id.all_chekbox, R.id.tv_go_to_pay, R.id.tv_delete, R.id.tv_go_home})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_shopcart_msg:
                // Chat opens only after isUser has supplied a token.
                if (token != null) {
                    UdeskConfig.udeskTitlebarBgResId = R.color.main_red_color;
                    UdeskSDKManager.getInstance().showRobotOrConversation(context);
                }
                break;
            case R.id.bt_shopcart_edit:
                // Edit mode hides the price info and the checkout button and shows the delete bar.
                // The adapter switches its layout on every press, and flag cycles 0, 1, 0.
                if (flag == 0) {
                    llInfo.setVisibility(View.GONE);
                    tvGoToPay.setVisibility(View.GONE);
                    llShar.setVisibility(View.VISIBLE);
                    bt_shopcart_edit.setText("完成");
                } else if (flag == 1) {
                    llInfo.setVisibility(View.VISIBLE);
                    tvGoToPay.setVisibility(View.VISIBLE);
                    llShar.setVisibility(View.GONE);
                    bt_shopcart_edit.setText("编辑");
                }
                cartAdapter.changeLayout();
                flag = (flag + 1) % 2;
                break;
            case R.id.all_chekbox:
                doCheckAll();
                break;
            case R.id.tv_go_to_pay:
                // Checkout needs at least one selected line.
                if (totalCount == 0||CartInfos==null) {
                    Toast.makeText(context, "请选择要支付的商品", Toast.LENGTH_LONG).show();
                    return;
                } else {
                    AlertDialog alert = new AlertDialog.Builder(context).create();
                    alert.setTitle("操作提示");
                    alert.setMessage("总计:\n" + totalCount + "种商品\n" + Utils.formatDouble(totalPrice) + "元");
                    alert.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    alert.setButton(AlertDialog.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
							// Sends the whole CartInfos list, unselected lines with ischk 0
							// included, so the server receives the selection state of every line.
							// The order confirmation screen opens only after that call succeeds.
							Object js = JSON.toJSON(CartInfos);
                            if (NetManager.isNetworkConnected(context)) {
                                RequestParams params = new RequestParams();
                                params.addQueryStringParameter("list", js.toString());
                                params.addQueryStringParameter("token", token);
                                xHttpUtils.getInstance().doNewGet(context, "https://api.example/home/Cart/changeCartGoodsNum2", params, new IOAuthCallBack() {
                                    @Override
                                    public void getIOAuthCallBack(String result) {
										Intent it = new Intent(context, OrderConfirmActivity.class);
										WlApplication.instance.addActivity(getActivity());
										context.startActivity(it);
                                    }

                                    @Override
                                    public void getIOAuthNOdata(int status) {
										if(status == -1){
											CommonToast.getInstance(context).NotChangeToast("下单失败,稍后再试");
										}
                                    }

                                    @Override
                                    public void getIOAuthFailed(String failed) {

                                    }
                                });
                            }else{
                                // With no network no request is made; only the dialog is
                                // cancelled.
                                LoadingDialog.cancelDialog(mdialog);
                            }

                        }
                    });
                    alert.show();
                }
                break;
            case R.id.tv_delete:
                // The server gets cartDeleteInfos, and the local removal in doDelete waits for its
                // success callback.
                if (totalCount == 0) {
                    Toast.makeText(context, "请选择要移除的商品", Toast.LENGTH_LONG).show();
                    return;
                } else {
                    AlertDialog alert = new AlertDialog.Builder(context).create();
                    alert.setTitle("操作提示");
                    alert.setMessage("您确定要将这些商品从购物车中移除吗？");
                    alert.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alert.setButton(AlertDialog.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Object js = JSON.toJSON(cartDeleteInfos);
                            RequestParams params = new RequestParams();
                            params.addQueryStringParameter("list", js.toString());
                            params.addQueryStringParameter("token", token);
                            xHttpUtils.getInstance().doNewGet(context, "https://api.example/home/Cart/delCartGoods2", params, new IOAuthCallBack() {
                                @Override
                                public void getIOAuthCallBack(String result) {
                                    doDelete();
                                }

                                @Override
                                public void getIOAuthNOdata(int status) {
                                    if(status == -1){
                                        CommonToast.getInstance(context).NotChangeToast("删除失败，请稍后再试");
                                    }
                                }

                                @Override
                                public void getIOAuthFailed(String failed) {

                                }
                            });
                        }
                    });
                    alert.show();
                }
                break;
            case R.id.tv_go_home:
                Intent it = new Intent(context, MainActivity.class);
                WlApplication.instance.addActivity(context);
                context.startActivity(it);
                break;
        }
    }

/**
 * Only flags the store as being edited and redraws the list.
 */
@Override
public void groupEdit(int groupPosition) {
        groups.get(groupPosition).setIsEdtor(true);
        cartAdapter.notifyDataSetChanged();
        }

    /**
     * Clears any selection on the cached data before fetching fresh data; initDatas then replaces
     * groups when a user is logged in. groups is filled only in the fetch callback, which also
     * builds the adapter, so doCheckAll always has an adapter when groups is non-empty.
     */
    @Override
    public void onResume () {
        super.onResume();
        setCartNum();
        calculate();
        if(!groups.isEmpty()){
            allChekbox.setChecked(false);
            doCheckAll();
        }
        initDatas();
    }

    @Override
    public void onItemClickListener(int type, int groupPosition, final int childPosition) {
        // Only type 1 opens the product detail screen; other types are ignored.
        if (type == 1) {
            ProductDetailInfo product = (ProductDetailInfo) cartAdapter.getChild(groupPosition, childPosition);
            if (product == null) {
                return;
            } else {
                Intent it = new Intent(context, ProductDetailActivity.class);
                WlApplication.instance.addActivity(getActivity());
                it.putExtra("goodsId", product.getGoodsId());
                context.startActivity(it);
            }
        }

    }

    /**
     * Opens the spec picker only when the first attribute has options, so the attributes list must
     * hold at least one element. Otherwise a toast says the product has only its default spec.
     */
    @Override
    public void setType(View hideView, View showView, int groupPosition, int childPosition) {
        ProductDetailInfo info = children.get(groups.get(groupPosition).getId()).get(childPosition);
        boolean isEmpty = info.getAttributes().get(0).getGoodsAttributes().isEmpty();
        if (!isEmpty) {
            ProductTypeSelectFragment fragment = new ProductTypeSelectFragment(info, 2);
            fragment.show(getChildFragmentManager(), null);
            fragment.setOnDialogClickListener(new ProductTypeSelectFragment.OnDialogClickListener() {
                @Override
                public void onItemClick(View view, Object obj) {
                    // Another entry with the chosen spec is removed right away, before the
                    // request, and its units are kept in SameNum. Example: the edited line is spec
                    // A, another line is spec B with 2 units, and the user picks B with 1 unit.
                    // The B line is removed, SameNum becomes 2, and on success the edited line
                    // becomes spec B with 3 units.
                    ProductDetailInfo product = (ProductDetailInfo) cartAdapter.getChild(groupPosition, childPosition);
                    final AddProductInfo addinfo = (AddProductInfo) obj;
                    List<ProductDetailInfo> products = children.get(groups.get(groupPosition).getId());
                    // another entry already holding the chosen spec is merged into this one
                    ProductDetailInfo removeItem=null;
                    for(ProductDetailInfo item:products){
                        if(product!=item){
                            if(item.getGroupId().equals(addinfo.getGroupid().getGroupId())){
                                removeItem=item;
                                SameNum=item.getNumber();
                            }
                        }
                    }
                    if(removeItem!=null){
                        products.remove(removeItem);
                    }
                    if (NetManager.isNetworkConnected(context)) {
                        RequestParams params = new RequestParams();
                        params.addQueryStringParameter("goodsId", addinfo.getGoodsId());
                        params.addQueryStringParameter("goodsCnt", addinfo.getGcount() + "");
                        params.addQueryStringParameter("oldGoodsAttrId", product.getGroupId());
                        params.addQueryStringParameter("newGoodsAttrId", addinfo.getGroupid().getGroupId());
                        params.addQueryStringParameter("token", token);
                        xHttpUtils.getInstance().doNewGet(context, "https://api.example/home/port/changeCartGoods",params, new IOAuthCallBack() {
                            @Override
                            public void getIOAuthCallBack(String result) {
                                ((TextView) hideView).setText(StringUtils.arrayToString(addinfo.getDesc()));
                                ((TextView) showView).setText(StringUtils.arrayToString(addinfo.getDesc()));
                                product.setAttrVal(StringUtils.arrayToString(addinfo.getDesc()));
                                // Adds the merged units, then resets SameNum so a later edit
                                // without a merge adds nothing.
                                product.setNumber(addinfo.getGcount()+SameNum);
                                SameNum=0;
                                product.setGroupId(addinfo.getGroupid().getGroupId());
                                product.setSales(addinfo.getGroupid().getSales());
                                product.setShopPrice(addinfo.getGroupid().getGroupPrice());
                                product.setDefaults(addinfo.getCheckId());
                                product.setePrice(addinfo.getGroupid().geteMoney());
                                product.setvPrice(addinfo.getGroupid().getvMoney());
                                cartAdapter.notifyDataSetChanged();
                                calculate();
                            }

                            @Override
                            public void getIOAuthNOdata(int status) {
                                if(status == -1){
                                    CommonToast.getInstance(context).NotChangeToast("修改失败");
                                }
                            }

                            @Override
                            public void getIOAuthFailed(String failed) {
                                CommonToast.getInstance(context).NotChangeToast("网络问题,请稍后再试");
                            }

                        });
                    }else{
                        CommonToast.getInstance(context).NotChangeToast("亲,请保持网络畅通");
                    }


                }
            });
        } else {
            CommonToast.getInstance(context).NotChangeToast("该商品只有默认规格");
        }

    }

    /**
     * Sets the count and background, then attaches the badge to the given view.
     */
    private void initMsgNumber(BadgeView view, int number, View iv) {
        view.setBadgeCount(number);
        view.setBackgroundResource(R.drawable.ic_psl_number);
        view.setTargetView(iv);
    }

    /**
     * isfirst makes each show after a hide reload the cart. The first show after a hide refreshes
     * the token, resets the selection and fetches, then sets isfirst. A second show without a hide
     * only clears isfirst, and hiding clears it too.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if(!isfirst) {
                isUser();
                isfirst=true;
                setCartNum();
                calculate();
                if (!groups.isEmpty()) {
                    allChekbox.setChecked(false);
                    doCheckAll();
                }
                initDatas();
            }else{
                isfirst=false;
            }
        } else {
            isfirst=false;
        }
    }
    /**
     * Starts false, so the first time the fragment is shown it loads.
     */
    private boolean isfirst=false;
}
