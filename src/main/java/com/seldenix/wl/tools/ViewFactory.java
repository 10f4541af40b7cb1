/*
 * Loads images from URLs into views through one shared, lazily created BitmapUtils. While fetching
 * it shows a loading placeholder, and on failure it shows an error image. Every getImageView
 * overload just hands its target and URL to that instance.
 */
package com.seldenix.wl.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lidroid.xutils.BitmapUtils;
import com.seldenix.wl.R;

/**
 * 加载图片
 */
public class ViewFactory {

    private static ViewFactory instance;
    private BitmapUtils bitmapUtils;

    private ViewFactory(Context context){
        // Keeping the application context means the singleton holds no Activity. Only the context
        // passed to the first getInstance call is used; contexts passed later are ignored.
        mContext = context.getApplicationContext();
        bitmapUtils =new BitmapUtils(mContext);
        bitmapUtils.configDefaultLoadingImage(R.drawable.ic_loading);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.ic_error);
        // RGB_565 uses two bytes per pixel instead of four and has no alpha channel, so
        // transparent areas are not kept.
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
    }

    public static ViewFactory getInstance(Context context){
        if(instance==null){
            synchronized (ViewFactory.class) {
                // Checked again inside the lock so that two threads that both pass the outer check
                // create only one instance.
                if (instance == null){
                    instance = new ViewFactory(context);
                }
            }
        }
        return instance;
    }

    private Context mContext;

    public ImageView getImageView(ImageView imageView,String url){
        bitmapUtils.display(imageView,url);
        return imageView;
    }
    public void getImageView(View view,String url){
        bitmapUtils.display(view,url);

    }
    public void getImageView(RelativeLayout rl, String url){
        bitmapUtils.display(rl,url);

    }
    /**
     * Creates a fresh ImageView on the application context and starts loading into it; the image
     * may arrive after this returns.
     */
    public ImageView getImageView(String url){
        ImageView imageView=new ImageView(mContext);
        bitmapUtils.display(imageView,url);
        return imageView;
    }
}
