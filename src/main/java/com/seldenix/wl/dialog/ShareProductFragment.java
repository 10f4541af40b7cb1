/*
 * Shows a bottom-anchored, full-width share sheet with five share options, a close icon and a
 * cancel button. onCreateDialog builds the dialog and makes this fragment the click handler for
 * all seven views. onClick then either just dismisses (close, cancel) or passes the tapped view to
 * the optional confirm listener before dismissing. The listener must be set before a share tap to
 * be told of it, and it tells the options apart by the view's id.
 */
package com.seldenix.wl.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldenix.wl.R;
import com.seldenix.wl.api.interFace.OnComfirmClickListener;

public class ShareProductFragment extends DialogFragment implements View.OnClickListener{
	
	private Dialog dialog;
	private TextView tv_share01;
	private TextView tv_share02;
	private TextView tv_share03;
	private TextView tv_share04;
	private TextView tv_share05;
	private Button cancelBt;
	private ImageView ic_share_close;
	/**
	 * Null until setOnComfirmClickListener is called; onClick checks for null, so a share tap with
	 * no listener only closes the sheet.
	 */
	private OnComfirmClickListener onComfirmClickListener = null;
	
	public void setOnComfirmClickListener(OnComfirmClickListener onComfirmClickListener) {
		this.onComfirmClickListener = onComfirmClickListener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Context context = getActivity();
        dialog = new Dialog(context, R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView( R.layout.fragment_product_share_dialog );
        // Closing by an outside tap does not go through onClick, so the listener hears nothing.
        dialog.setCanceledOnTouchOutside( true );
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.AnimBottom); // 添加动画
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM; // 底部
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        
        window.setAttributes(lp);
        ic_share_close = (ImageView) dialog.findViewById(R.id.ic_share_close);
        tv_share01 = (TextView) dialog.findViewById(R.id.tv_share01);
        tv_share02 = (TextView) dialog.findViewById(R.id.tv_share02);
        tv_share03 = (TextView) dialog.findViewById(R.id.tv_share03);
        tv_share04 = (TextView) dialog.findViewById(R.id.tv_share04);
        tv_share05 = (TextView) dialog.findViewById(R.id.tv_share05);
        cancelBt = (Button) dialog.findViewById(R.id.bt_share_cacel);
        
        // All seven views share this one handler, so onClick tells them apart by view id.
        ic_share_close.setOnClickListener(this);
        tv_share01.setOnClickListener(this);
        tv_share02.setOnClickListener(this);
        tv_share03.setOnClickListener(this);
        tv_share04.setOnClickListener(this);
        tv_share05.setOnClickListener(this);
        cancelBt.setOnClickListener(this);
        
		return dialog;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ic_share_close:
			dialog.dismiss();
			break;
			
		case R.id.bt_share_cacel:
			dialog.dismiss();
			break;

		// Reached by the five share views, the only other views given this handler.
		default:
			if(onComfirmClickListener != null){
				onComfirmClickListener.onComfirmClickListener(view);
			}
			// Dismisses after the callback, so the listener runs while the sheet is still showing.
			dialog.dismiss();
			break;
		}
	}

}
