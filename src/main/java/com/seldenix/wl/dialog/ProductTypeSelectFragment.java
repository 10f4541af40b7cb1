/*
 * Shows a bottom-anchored product option dialog where the user picks one value for each product
 * attribute and a quantity, then passes the choice to a registered listener. onCreateDialog builds
 * one FlowRadioGroup per attribute. Each group's view id is the attribute id and each radio
 * button's id is the value id. onCheckedChanged uses those ids to fill the parallel checkId and
 * sizeStr arrays. When every attribute has a value, it looks up the matching group, which updates
 * the shown price, sales and stock. The plus and minus buttons keep the quantity between 1 and
 * stock, and either confirm button builds an AddProductInfo for the listener before closing.
 */
package com.seldenix.wl.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.seldenix.wl.R;
import com.seldenix.wl.entity.AddProductInfo;
import com.seldenix.wl.entity.Attributes;
import com.seldenix.wl.entity.ProductDetailInfo;
import com.seldenix.wl.entity.goodsAttributes;
import com.seldenix.wl.entity.group;
import com.seldenix.wl.tools.ViewFactory;
import com.seldenix.wl.widget.FlowRadioGroup;

import java.util.List;

/**
 * The lint check is silenced for the two-argument constructor; its data is not saved, so a
 * recreated instance has a null info and closes itself in onCreateDialog.
 */
@SuppressLint("ValidFragment")
public class ProductTypeSelectFragment extends DialogFragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener{
	
	/**
	 * Receives the confirm button that was clicked and the AddProductInfo built in initOnclick, so
	 * one listener can tell the two buttons apart by view id.
	 */
	public interface OnDialogClickListener{
		void onItemClick(View view, Object item);
	}
	
	/**
	 * Values for type, which initView uses to choose which confirm buttons are shown and what they
	 * say.
	 */
	public static final int SHOPPINGCART = 1;
	public static final int BUYNOW = 2;
	public static final int TYPE_SELECTED = 3;
	private Dialog dialog;
	private OnDialogClickListener mDialogClickLitener;
	/**
	 * Parallel to mAttributes: index i holds the chosen value id, as a string, and that value's
	 * text for attribute i; entries stay null until that attribute is chosen.
	 */
	private String[] checkId = null;
	private String[] sizeStr = null;
	private TextView tv_product_title;
	private TextView tv_product_price;
	private TextView tv_product_disprice;
	private Button bt_product_confirm_left;
	private Button bt_product_confirm_right;
	private LinearLayout ll_dialog_type;
	private TextView tv_reduce, tv_number, tv_plus;
	private ImageView iv_product, iv_product_close;
	private int number = 1;
	private int type;
	private ProductDetailInfo info;//商品详情
	/**
	 * The last group whose attribute ids matched every current choice; null until a full match,
	 * and passed to the listener as it is.
	 */
	private group selectedGroup;
	/**
	 * Upper bound for the plus button, taken first from the goods stock and then from each matched
	 * group's stock.
	 */
	private int stock = 1;
	private List<Attributes> mAttributes = null;
	private List<group> mgroup = null;
	
	public ProductTypeSelectFragment(){// 系统重建时用
	}
	
	public ProductTypeSelectFragment(ProductDetailInfo info, int type){
		this.type = type;
		this.info = info;
	}
	
	public void setOnDialogClickListener(OnDialogClickListener DialogClickLitener){
		 this.mDialogClickLitener=DialogClickLitener;
	}
	
	@Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if(info == null){// 重建后没有商品数据, 关掉
        	dismiss();
        	return super.onCreateDialog(savedInstanceState);
        }
        Context context =  getActivity();
        dialog = new Dialog(context, R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView( R.layout.fragment_product_type_selected_dialog );
        dialog.setCanceledOnTouchOutside( true );
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.AnimBottom); // 添加动画
        // Anchors the window to the bottom edge, full width, as tall as its content.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM; // 底部
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        
        ll_dialog_type = (LinearLayout) dialog.findViewById(R.id.ll_dialog_type);
        bt_product_confirm_left = (Button) dialog.findViewById(R.id.bt_product_confirm_left);
        bt_product_confirm_right = (Button) dialog.findViewById(R.id.bt_product_confirm_right);
        tv_product_title = (TextView) dialog.findViewById(R.id.tv_product_title);
        tv_product_price = (TextView) dialog.findViewById(R.id.tv_product_price);
        tv_product_disprice = (TextView) dialog.findViewById(R.id.tv_product_disprice);
        tv_reduce = (TextView) dialog.findViewById(R.id.tv_reduce);
        tv_number = (TextView) dialog.findViewById(R.id.tv_number);
        tv_plus = (TextView) dialog.findViewById(R.id.tv_plus);
        iv_product = (ImageView) dialog.findViewById(R.id.iv_product);
        iv_product_close = (ImageView) dialog.findViewById(R.id.iv_product_close);
        bt_product_confirm_left.setOnClickListener(this);
        bt_product_confirm_right.setOnClickListener(this);
        iv_product_close.setOnClickListener(this);
        tv_reduce.setOnClickListener(this);
        tv_plus.setOnClickListener(this);
        
        mAttributes = info.getAttributes();
        mgroup = info.getMgroup();//商品组合
        
        // The arrays exist only when there are attributes; with null attributes the loop below is
        // skipped.
        if(mAttributes != null){
        	checkId = new String[mAttributes.size()];
        	sizeStr = new String[mAttributes.size()];
        }
        
        for(int i = 0; mAttributes != null && i < mAttributes.size(); i ++){
        	View viewItem = LayoutInflater.from(context).inflate(R.layout.item_type_layout, ll_dialog_type, false);
        	TextView typeName = (TextView) viewItem.findViewById(R.id.tv_dilog_type);
        	FlowRadioGroup product_flowlayout = (FlowRadioGroup) viewItem.findViewById(R.id.product_flowlayout);
        	
        	product_flowlayout.setOnCheckedChangeListener(this);
        	// Using the numeric attribute id as the group's view id lets onCheckedChanged map a
        	// group back to its attribute index; a non-numeric id throws NumberFormatException.
        	product_flowlayout.setId(Integer.parseInt(mAttributes.get(i).getAttrId()));
        	typeName.setText(mAttributes.get(i).getAttrName());
        	
        	List<goodsAttributes> goodsAttributes1 = mAttributes.get(i).getGoodsAttributes();
        	if(goodsAttributes1 != null){
        		for(goodsAttributes goodsAttribute:goodsAttributes1){
	        		RadioButton bt = (RadioButton) LayoutInflater.from(context).inflate(R.layout.item_product_type_selected, product_flowlayout, false);
	        		bt.setText(goodsAttribute.getAttrVal());
	        		
	        		//检查此属性是否在默认选中
	        		if(info.getDefaults() != null && info.getDefaults()[i].equals(goodsAttribute.getId())){
	        			bt.setChecked( true );
	        		}
	        		
	        		// Giving the button the value id means checkedId in onCheckedChanged is that
	        		// value id.
	        		bt.setId(Integer.parseInt(goodsAttribute.getId()));
	        		product_flowlayout.addView(bt);
        		}
        	}
        	ll_dialog_type.addView(viewItem);
        }
        stock = Integer.parseInt(info.getGoodsStock());
        initView();
        
        // Zero means no preset quantity, so the default of 1 is kept.
        if(info.getNumber() != 0){
        	number = info.getNumber();
        }
    	tv_number.setText(number+"");
        
        // Limit 1 or 3 disables both stepper buttons, fixing the quantity at the preset; other
        // values leave them enabled.
        switch (info.getLimit()) {
		case 1:
			tv_reduce.setEnabled(false);
			tv_plus.setEnabled(false);
			break;

		case 3:
			tv_reduce.setEnabled(false);
			tv_plus.setEnabled(false);
			break;
		}
         
         return dialog;
    }
	
	private void initView() {
		// SHOPPINGCART shows only the left button, BUYNOW only the right, and TYPE_SELECTED both;
		// any other value keeps the layout's defaults.
		switch (type) {
		case SHOPPINGCART:
			bt_product_confirm_right.setVisibility(View.GONE);
			bt_product_confirm_left.setText("加入购物车");
			bt_product_confirm_left.setBackgroundColor(Color.parseColor("#f3592d"));
			break;
		case BUYNOW:
			bt_product_confirm_left.setVisibility(View.GONE);
			bt_product_confirm_right.setText("确定");
			break;
		case TYPE_SELECTED:
			bt_product_confirm_left.setText("加入购物车");
			bt_product_confirm_right.setText("立即购买");
			break;
		}
		
		tv_product_title.setText(info.getGoodsName());
		tv_product_price.setText(info.getShopPrice());
		tv_product_disprice.setText(info.getSales());
		
		if(!TextUtils.isEmpty(info.getGoodsThums())){
			ViewFactory.getInstance(getActivity()).getImageView(iv_product, info.getGoodsThums());
		}
		dialog.dismiss();
	}

	@Override
	public void onCheckedChanged(RadioGroup view, int checkedId) {
		if(mAttributes != null){
			// Finds the attribute whose group changed, stores the new value id, and copies the
			// matching value's text into sizeStr.
			for(int i = 0; i < mAttributes.size(); i++){
				if(view.getId() == Integer.parseInt(mAttributes.get(i).getAttrId())){
					checkId[i] = String.valueOf(checkedId);
					List<goodsAttributes> mgoodsAttributes = mAttributes.get(i).getGoodsAttributes();
					for(int j = 0; j < mgoodsAttributes.size(); j++){
						if(checkedId == Integer.parseInt(mgoodsAttributes.get(j).getId())){
							sizeStr[i] = mgoodsAttributes.get(j).getAttrVal();
						}
					}
				}
			}
			// Every group is checked; if more than one matches, the last one sets price, sales and
			// stock. For example, with two attributes, picking value 12 gives checkId ["12",
			// null], so nothing matches; then picking 30 gives ["12","30"], which matches a group
			// whose ids are {"30","12"}.
			for(int j = 0; j < mgroup.size(); j++){
				if(isSame(checkId, mgroup.get(j).getAttrId())){
					selectedGroup = mgroup.get(j);
					tv_product_price.setText(selectedGroup.getGroupPrice());
					tv_product_disprice.setText(selectedGroup.getSales());
					
					stock = Integer.parseInt(selectedGroup.getGroupStock());
				}
			}
		}
	}
	
	/**
	 * For each entry of a, counts the equal entries in b, and returns true only when both arrays
	 * are fully filled and the count equals a's length, so order does not matter.
	 */
	private boolean isSame(String[] a, String[] b){
		boolean same = false;
		int num = 0;
		int aNum = a.length;
		if(isAllFilled(a) && isAllFilled(b)){
			for(int i = 0; i < aNum; i++){
				for(int j = 0; j < b.length; j++){
					if(a[i].equals(b[j])){
						num ++;
					}
				}
			}
			if(num == aNum){
				same = true;
			}else{
				same = false;
			}
		}else{
			same = false;
		}
		return same;
	}
	
	/**
	 * An empty array counts as filled because the loop never runs; any null or empty string makes
	 * it false.
	 */
	public boolean isAllFilled(String[] strs){
		boolean filled = true;
		for(String string:strs){
			if(TextUtils.isEmpty(string)){
				filled = false;
				break;
			}else{
				filled  =true;
			}
		}
		return filled;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_product_close:
			dialog.dismiss();
			break;
			
		case R.id.tv_reduce:
			// The quantity never goes below 1.
			if(number == 1){
				CommonToast.getInstance(getActivity()).NotChangeToast("不能再减了");
			}else{
				tv_number.setText(--number + "");
			}
			break;
			
		case R.id.tv_plus:
			if(info.getLimit() == 1){
				
			}else if(info.getLimit() == 2){
				
			}
			// With stock 3, taps take the quantity 1, 2, 3, and any further tap only shows the
			// toast.
			if (number < stock) {
				tv_number.setText(++number + "");
			}else{
				CommonToast.getInstance(getActivity()).NotChangeToast("没有足够的货哦");
			}
			break;
			
		case R.id.bt_product_confirm_left:
			// Reports the choice before closing, so the listener gets the current quantity and
			// selection.
			initOnclick(view);
			dialog.dismiss();
			break;
			
		case R.id.bt_product_confirm_right:
			initOnclick(view);
			dialog.dismiss();
			break;
		}
	}

	private void initOnclick(View view) {
		if(mDialogClickLitener != null){
			// If the user did not choose every attribute, this may contain null entries and a null
			// selectedGroup.
			AddProductInfo addinfo = new AddProductInfo(info.getGoodsId(), sizeStr, checkId, number,selectedGroup);
			mDialogClickLitener.onItemClick(view, addinfo);
		}
	}
}
