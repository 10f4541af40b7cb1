// Stand-in for Umeng share's UMImage: the image of a share (nothing is sent anywhere).
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public UMImage(Context context, String url) {
    }

    public UMImage(Context context, int resId) {
    }
}
