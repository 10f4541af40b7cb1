/*
 * Shows a bottom-anchored payment chooser with Alipay and WeChat Pay radio buttons, back and close
 * icons and a commit button. onCreateDialog builds the dialog and wires the views.
 * onCheckedChanged records the chosen radio id in checkId, and the commit click turns that id into
 * a pay type code for the optional OnDialogClickListener. Back and close only dismiss.
 */
package com.seldenix.wl.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.seldenix.wl.R;

public class StoreServicePayFragment extends DialogFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener{
	private Dialog dialog;
	private RadioButton alipay;
	private RadioButton weChatPay;
	private RadioGroup rg_store;
	private Button commitPay;
	private ImageView back;
	private ImageView close;
	/**
	 * Radio id of the current choice, or -1 while nothing has been picked; written only by
	 * onCheckedChanged.
	 */
	int checkId = -1;
	private OnDialogClickListener mDialogClickLitener;
	
	public void setOnDialogClickListener(OnDialogClickListener DialogClickLitener){
		 this.mDialogClickLitener=DialogClickLitener;
	}
	
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog( getActivity(), R.style.BottomDialog );
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView( R.layout.fragment_store_service_dialog );
        dialog.setCanceledOnTouchOutside( true );
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.AnimBottom); // 添加动画
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM; // 底部
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        // The sheet is four tenths of the display height, e.g. 1920 px gives 1920 * 4 / 10 = 768
        // px; multiplying first keeps integer division from losing the fraction.
        lp.height = getActivity().getWindowManager().getDefaultDisplay().getHeight() * 4 / 10;
        
        window.setAttributes(lp);
        alipay = (RadioButton) dialog.findViewById(R.id.rb_store_alipay);
        weChatPay = (RadioButton) dialog.findViewById(R.id.rb_store_wechatpay);
        rg_store = (RadioGroup) dialog.findViewById(R.id.rg_store);
        commitPay = (Button) dialog.findViewById(R.id.bt_store_commitpay);
        back = (ImageView) dialog.findViewById(R.id.iv_store_back);
        close = (ImageView) dialog.findViewById(R.id.iv_store_close);
        commitPay.setOnClickListener(this);
        back.setOnClickListener(this);
        close.setOnClickListener(this);
        rg_store.setOnCheckedChangeListener(this);
        
        return dialog;
    }

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_store_back:
			dialog.dismiss();
			break;
			
		case R.id.iv_store_close:
			dialog.dismiss();
			break;
		// Pay codes: 1 for Alipay, 2 for WeChat Pay, 3 when nothing is chosen. If checkId matches
		// neither button and is not -1, no callback fires, and the dialog is dismissed either way.
		case R.id.bt_store_commitpay:
			//检验是否选择支付方式
			if(mDialogClickLitener != null){
				if(alipay.getId() == checkId){
					mDialogClickLitener.onItemClick(1);
				}else if(weChatPay.getId() == checkId){
					mDialogClickLitener.onItemClick(2);
				}else if(checkId == -1){
					mDialogClickLitener.onItemClick(3);
				}
			}
			dialog.dismiss();
			break;
			
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup view, int checkId) {
		// The parameter shadows the field, so the field is reached through this.
		this.checkId = checkId;
	}
	
	/**
	 * Told the pay type code (1, 2 or 3) when commit is tapped.
	 */
	public interface OnDialogClickListener{
		void onItemClick(int payType);
	}
}
