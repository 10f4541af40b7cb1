/*
 * Bottom-sheet dialog offering two radio choices for a return or exchange. mode picks a row of
 * OPTIONS for the title and labels, and checked pre-selects a button. Tapping an option reports it
 * to the listener with position 1 or 2 and then dismisses. The close icon only dismisses.
 */
package com.seldenix.wl.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.TextView;

import com.seldenix.wl.R;

/**
 * 退换货: mode 2 选服务类型(1 换货 / 2 退货), mode 1 选原因(1 商品质量问题 / 2 其他原因).
 * 选中后回调 onItemClick(选项, 位置), 选项的 tag 为文字.
 */
@SuppressLint("ValidFragment")
public class ExchangeGoodsFragment extends DialogFragment implements View.OnClickListener {
    /**
     * In each row the first entry is the title and the next two are the labels of the two buttons.
     */
    private static final String[][] OPTIONS = {{"退换货原因", "商品质量问题", "其他原因"}, {"服务类型", "换货", "退货"}};
    /**
     * A value of 1 or 2 pre-checks that button; any other value leaves both unchecked.
     */
    private int checked;
    /**
     * 2 selects the service-type row and any other non-zero value the reason row; 0 means the
     * no-argument constructor was used.
     */
    private int mode;
    private Dialog dialog;
    private OnDialogClickListener mDialogClickLitener;

    public ExchangeGoodsFragment() { // 系统重建时用
    }

    public ExchangeGoodsFragment(int checked, int mode) {
        this.checked = checked;
        this.mode = mode;
    }

    public void setOnDialogClickListener(OnDialogClickListener DialogClickLitener) {
        this.mDialogClickLitener = DialogClickLitener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (mode == 0) { // 重建后没有 mode, 关掉
            dismiss();
            return super.onCreateDialog(savedInstanceState);
        }
        dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_exchange_goods_dialog);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        // For example, mode 2 gives the title "服务类型" with buttons "换货" and "退货".
        String[] texts = OPTIONS[mode == 2 ? 1 : 0];
        ((TextView) dialog.findViewById(R.id.tv_exchange_title)).setText(texts[0]);
        RadioButton[] rbs = {(RadioButton) dialog.findViewById(R.id.rb_exchange_one), (RadioButton) dialog.findViewById(R.id.rb_exchange_two)};
        for (int i = 0; i < rbs.length; i++) {
            rbs[i].setText(texts[i + 1]);
            rbs[i].setTag(texts[i + 1]);
            // For example, checked 2 ticks only the second button.
            rbs[i].setChecked(checked == i + 1);
            rbs[i].setOnClickListener(this);
        }
        dialog.findViewById(R.id.iv_exchange_close).setOnClickListener(this);
        return dialog;
    }

    @Override
    public void onClick(View view) {
        // Only the two buttons and the close icon use this listener, so any view other than close
        // is an option: the first button reports 1 and the second reports 2.
        if (view.getId() != R.id.iv_exchange_close && mDialogClickLitener != null) {
            mDialogClickLitener.onItemClick(view, view.getId() == R.id.rb_exchange_one ? 1 : 2);
        }
        dismiss();
    }

    /**
     * Receives the tapped button, whose tag holds its label, and its 1-based position.
     */
    public interface OnDialogClickListener {
        void onItemClick(View view, int postion);
    }
}
