/*
 * Builds a bottom-styled prompt dialog from a DialogInfo's title, content and button labels. Taps
 * on either button are reported to a single OnItemClickListener as a numeric code. The cancel
 * button and its divider are hidden when type is 1 or when no cancel label is given.
 */
package com.seldenix.wl.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.seldenix.wl.R;
import com.seldenix.wl.dialog.bean.DialogInfo;

//通用提示框: 确认回调 1, 取消回调 2; type 为 1 时只有确认键
public class CommonDialog extends Dialog implements View.OnClickListener {

    public interface OnItemClickListener {
        void onItemClick(int postion);
    }

    private OnItemClickListener listener;

    public CommonDialog(Context context, DialogInfo info) {
        this(context, info, 0);
    }

    public CommonDialog(Context context, DialogInfo info, int type) {
        super(context, R.style.BottomDialog);
        setContentView(R.layout.dialog_common);
        TextView title = findViewById(R.id.tv_dialog_title);
        TextView content = findViewById(R.id.tv_dialog_content);
        TextView cancel = findViewById(R.id.tv_dialog_cancel);
        TextView confirm = findViewById(R.id.tv_dialog_confirm);
        title.setText(info.getTitle());
        content.setText(info.getContent());
        confirm.setText(info.getConfirmbt());
        confirm.setOnClickListener(this);
        // Either condition is enough on its own. With type 0 but a null cancel label, only confirm
        // is shown, so the listener then only ever receives 1.
        if (type == 1 || info.getCancelbt() == null) {
            cancel.setVisibility(View.GONE);
            findViewById(R.id.v_dialog_line).setVisibility(View.GONE);
        } else {
            cancel.setText(info.getCancelbt());
            cancel.setOnClickListener(this);
        }
    }

    public void setOnItemClickLitener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons register this handler, so any id other than the confirm button's
        // means cancel.
        listener.onItemClick(v.getId() == R.id.tv_dialog_confirm ? 1 : 2);
    }
}
