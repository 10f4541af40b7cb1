/*
 * Shows short toasts through one shared instance bound to the application context. A toast is
 * either plain text or a centred custom layout with an icon. Each new toast cancels the previous
 * one, so rapid calls replace messages instead of queuing them.
 */
package com.seldenix.wl.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.seldenix.wl.R;

//通用Toast(单例)
public class CommonToast {
    private static CommonToast instance;
    private final Context context;
    private Toast toast;

    private CommonToast(Context context) {
        this.context = context;
    }

    public static CommonToast getInstance(Context context) {
        Context app = context.getApplicationContext();
        // The instance is rebuilt only when the stored context differs from the application
        // context, which keeps one instance per application.
        if (instance == null || instance.context != app) {
            instance = new CommonToast(app);
        }
        return instance;
    }

    //纯文字
    public void NotChangeToast(String text) {
        show(text, 0);
    }

    //默认成功图标
    public void CustomShortToast(String text) {
        show(text, R.drawable.ic_toast_success);
    }

    public void CustomShortToastPic(String text, int drawableRes) {
        show(text, drawableRes);
    }

    private void show(String text, int icon) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        // An icon of 0 means no drawable, so the default text toast is shown at its default
        // position.
        if (icon != 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.toast_common, null);
            ((ImageView) view.findViewById(R.id.iv_toast_icon)).setImageResource(icon);
            ((TextView) view.findViewById(R.id.tv_toast_text)).setText(text);
            toast.setView(view);
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }
}
