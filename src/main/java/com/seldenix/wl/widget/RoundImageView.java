/*
 * An image view that draws its drawable center-cropped into a circle fitting the padded content
 * area. Bitmap drawables are used directly, and other drawables are first rendered into a new
 * bitmap on each draw. A bitmap shader with a scale-and-translate matrix maps the picture into the
 * circle.
 */
package com.seldenix.wl.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片（头像），图片居中裁剪后画成圆
 */
public class RoundImageView extends ImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable d = getDrawable();
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        // With nothing to draw or no room, normal ImageView drawing is used.
        if (d == null || w <= 0 || h <= 0) {
            super.onDraw(canvas);
            return;
        }
        Bitmap bmp;
        if (d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null) {
            bmp = ((BitmapDrawable) d).getBitmap();
        } else {
            // Drawables with no intrinsic size are rendered at the content size.
            int bw = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : w;
            int bh = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : h;
            bmp = Bitmap.createBitmap(bw, bh, Bitmap.Config.ARGB_8888);
            // Bounds are saved and restored so the temporary draw leaves the drawable's own bounds
            // unchanged.
            Rect old = d.copyBounds();
            d.setBounds(0, 0, bw, bh);
            d.draw(new Canvas(bmp));
            d.setBounds(old);
        }
        // Takes the larger ratio so the image covers both sides: a 200x100 bitmap in a 100x100
        // area scales by 1 and shifts left 50 px to center.
        float scale = Math.max((float) w / bmp.getWidth(), (float) h / bmp.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate(getPaddingLeft() + (w - bmp.getWidth() * scale) / 2,
                getPaddingTop() + (h - bmp.getHeight() * scale) / 2);
        BitmapShader shader = new BitmapShader(bmp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        // The radius is half the shorter side, so a non-square area gets a centered circle.
        canvas.drawCircle(getPaddingLeft() + w / 2f, getPaddingTop() + h / 2f, Math.min(w, h) / 2f, paint);
    }
}
