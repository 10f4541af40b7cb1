/*
 * Bottom-sheet dialog for entering a minimum and maximum price. The host builds it with a context,
 * sets the confirm listener and shows it. On confirm, the trimmed texts are stored in lowPrice and
 * highPrice before the listener is called, so the getters already return the new range inside the
 * callback. Reopening the same instance pre-fills the last confirmed values. Any other click
 * dismisses without changing them.
 */
package com.seldenix.wl.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.seldenix.wl.R;
import com.seldenix.wl.api.interFace.OnComfirmClickListener;

/**
 * 筛选: 价格区间, 确认后宿主用 getLowPrice()/getHighPrice() 重新查询
 */
@SuppressLint("ValidFragment")
public class ChoosePriceFragment extends DialogFragment implements View.OnClickListener {
    private Context context;
    private Dialog dialog;
    private EditText et_price_low;
    private EditText et_price_high;
    /**
     * Both prices start as empty strings, so the getters never return null.
     */
    private String lowPrice = "";
    private String highPrice = "";
    private OnComfirmClickListener mComfirmClickListener;

    public ChoosePriceFragment() { // 系统重建时用
    }

    public ChoosePriceFragment(Context context) {
        this.context = context;
    }

    public void setOnComfirmClickListener(OnComfirmClickListener listener) {
        this.mComfirmClickListener = listener;
    }

    public String getLowPrice() {
        return lowPrice;
    }

    public String getHighPrice() {
        return highPrice;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (context == null) { // 重建后没有宿主, 关掉
            dismiss();
            // The base dialog is still returned because the framework needs one even while this
            // one is being dismissed.
            return super.onCreateDialog(savedInstanceState);
        }
        dialog = new Dialog(context, R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_choose_price_dialog);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        et_price_low = (EditText) dialog.findViewById(R.id.et_price_low);
        et_price_high = (EditText) dialog.findViewById(R.id.et_price_high);
        // Shows the last confirmed range, or empty fields on first open.
        et_price_low.setText(lowPrice);
        et_price_high.setText(highPrice);
        dialog.findViewById(R.id.btn_price_confirm).setOnClickListener(this);
        dialog.findViewById(R.id.iv_price_close).setOnClickListener(this);
        return dialog;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_price_confirm:
                // Stored before the listener fires so the host's getLowPrice()/getHighPrice() see
                // the new values.
                lowPrice = et_price_low.getText().toString().trim();
                highPrice = et_price_high.getText().toString().trim();
                if (mComfirmClickListener != null) {
                    mComfirmClickListener.onComfirmClickListener(view);
                }
                dismiss();
                break;
            // Covers the close icon: the stored prices stay as they were.
            default:
                dismiss();
                break;
        }
    }
}
