// Stand-in for xUtils 2 (com.lidroid.xutils.BitmapUtils): loads an image URL into a view on a worker thread.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

public class BitmapUtils {
    private final Context context;
    private int loadingImage, failedImage;
    private Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;
    // latest uri asked for each view (main thread only), so a late answer never overwrites a newer one
    private final Map<View, String> pending = new WeakHashMap<>();

    public BitmapUtils(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void configDefaultLoadingImage(int resId) {
        loadingImage = resId;
    }

    public void configDefaultLoadFailedImage(int resId) {
        failedImage = resId;
    }

    public void configDefaultBitmapConfig(Bitmap.Config config) {
        bitmapConfig = config;
    }

    /**
     * Each call downloads and decodes the image again with no memory or disk cache, unlike xUtils
     * BitmapUtils, which caches loaded bitmaps.
     */
    public <T extends View> void display(final T view, final String uri) {
        pending.put(view, uri);
        showResource(view, loadingImage);
        final Bitmap.Config config = bitmapConfig;
        HttpUtils.EXECUTOR.execute(new Runnable() {
            public void run() {
                Bitmap bm = null;
                try {
                    URLConnection conn = new URL(uri).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inPreferredConfig = config;
                    try (InputStream in = conn.getInputStream()) {
                        bm = BitmapFactory.decodeStream(in, null, opts);
                    }
                } catch (Exception e) {
                    // shown as the failed image below
                }
                final Bitmap bitmap = bm;
                HttpUtils.runOnMain(new Runnable() {
                    public void run() {
                        if (uri != pending.get(view)) return;
                        pending.remove(view);
                        if (bitmap == null) {
                            showResource(view, failedImage);
                        } else if (view instanceof ImageView) {
                            ((ImageView) view).setImageBitmap(bitmap);
                        } else {
                            view.setBackground(new BitmapDrawable(context.getResources(), bitmap));
                        }
                    }
                });
            }
        });
    }

    private static void showResource(View view, int resId) {
        if (resId == 0) return;
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(resId);
        } else {
            view.setBackgroundResource(resId);
        }
    }
}
