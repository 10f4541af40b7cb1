/*
 * Bottom-sheet dialog showing a payment summary from PayInfo above a list of payment types. Amount
 * strings that are null appear as empty text or are left out of the detail line. Two listeners
 * split the work: the position listener gets payment-type taps and is called once with position 0
 * on opening when the list is not empty, and the confirm listener gets the confirm button.
 * Clicking confirm or close dismisses the dialog.
 */
package com.seldenix.wl.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.seldenix.wl.R;
import com.seldenix.wl.adapter.PayStytleRecycleViewAdapter;
import com.seldenix.wl.api.interFace.OnComfirmClickListener;
import com.seldenix.wl.api.interFace.OnComfirmPostionClickListener;
import com.seldenix.wl.entity.PayInfo;
import com.seldenix.wl.entity.PayTypeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付详情: 金额明细 + 支付方式列表, 确认按钮 btn_confirm_pay
 */
@SuppressLint("ValidFragment")
public class PayDetailFragment extends DialogFragment implements View.OnClickListener {
    private Context context;
    private PayInfo info;
    private List<PayTypeInfo> list;
    private Dialog dialog;
    private OnComfirmClickListener mComfirmClickListener;
    private OnComfirmPostionClickListener mPostionClickListener;

    public PayDetailFragment() { // 系统重建时用
    }

    public PayDetailFragment(Context context, PayInfo info) {
        // Uses an empty list, so no payment types are shown and the opening position callback is
        // skipped.
        this(context, info, new ArrayList<PayTypeInfo>());
    }

    public PayDetailFragment(Context context, PayInfo info, List<PayTypeInfo> list) {
        this.context = context;
        this.info = info;
        this.list = list;
    }

    public void setOnComfirmClickListener(OnComfirmClickListener listener) {
        this.mComfirmClickListener = listener;
    }

    public void setOnComfirmPostionClickListener(OnComfirmPostionClickListener listener) {
        this.mPostionClickListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (info == null) { // 重建后没有支付数据, 关掉
            dismiss();
            return super.onCreateDialog(savedInstanceState);
        }
        // Built on the context passed to the constructor.
        dialog = new Dialog(context, R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_pay_detail_dialog);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        ((TextView) dialog.findViewById(R.id.tv_pay_username)).setText("账户: " + text(info.getUsername()));
        ((TextView) dialog.findViewById(R.id.tv_pay_total)).setText("需付款: ￥" + text(info.getTatalprcie()));
        // For example, wlprice "100", shoprice null, vPrice "5" and ePrice null give "商品总额: ￥100
        // 购物币: ￥5".
        StringBuilder detail = new StringBuilder();
        append(detail, "商品总额: ￥", info.getWlprice());
        append(detail, "促销值: ￥", info.getShoprice());
        append(detail, "购物币: ￥", info.getvPrice());
        append(detail, "为了币: ￥", info.getePrice());
        ((TextView) dialog.findViewById(R.id.tv_pay_detail)).setText(detail);

        RecyclerView rv = (RecyclerView) dialog.findViewById(R.id.rv_pay_stytle);
        rv.setLayoutManager(new LinearLayoutManager(context));
        PayStytleRecycleViewAdapter adapter = new PayStytleRecycleViewAdapter(list, context);
        adapter.setOnItemClickLitener(new PayStytleRecycleViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Passes list taps through to the host with the adapter's position.
                if (mPostionClickListener != null) {
                    mPostionClickListener.onComfirmClickListener(view, position);
                }
            }
        });
        rv.setAdapter(adapter);
        // 列表默认勾选第一项, 通知宿主
        if (!list.isEmpty() && mPostionClickListener != null) {
            // No item view was tapped, so the RecyclerView itself is passed as the view.
            mPostionClickListener.onComfirmClickListener(rv, 0);
        }

        dialog.findViewById(R.id.btn_confirm_pay).setOnClickListener(this);
        dialog.findViewById(R.id.iv_pay_close).setOnClickListener(this);
        return dialog;
    }

    /**
     * Turns null into an empty string so labels never show "null".
     */
    private static String text(String s) {
        return s == null ? "" : s;
    }

    /**
     * Skips null amounts and puts two spaces between entries but none before the first.
     */
    private static void append(StringBuilder sb, String label, String value) {
        if (value != null) {
            sb.append(sb.length() > 0 ? "  " : "").append(label).append(value);
        }
    }

    @Override
    public void onClick(View view) {
        // The close icon shares this handler and only dismisses.
        if (view.getId() == R.id.btn_confirm_pay && mComfirmClickListener != null) {
            mComfirmClickListener.onComfirmClickListener(view);
        }
        dismiss();
    }
}
