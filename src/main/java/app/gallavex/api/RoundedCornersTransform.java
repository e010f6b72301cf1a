/*
 * Glide transformation that cuts a centred crop from the source bitmap, with the crop matching the
 * target's aspect ratio. It paints that crop into a pooled ARGB_8888 bitmap as an antialiased
 * rounded rectangle. The radius is scaled from target pixels to crop pixels. setCorners picks
 * corners to paint square again after the rounding. The radius and the four corner flags also feed
 * updateDiskCacheKey, so changing any of them yields a separate cache entry.
 */
package app.gallavex.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.security.MessageDigest;

public class RoundedCornersTransform implements Transformation<Bitmap> {

    public BitmapPool bitmapPool;
    public float radius;
    public boolean topLeft, topRight, bottomLeft, bottomRight;

    /**
     * Takes the bitmap pool from the app's Glide instance, so output bitmaps are reused from and
     * returned to that pool. All four corner flags start false, so every corner is rounded.
     */
    public RoundedCornersTransform(Context context, float radius) {//接收属性：上下文和圆角半径
        this.bitmapPool = Glide.get(context).getBitmapPool();
        this.radius = radius;//默认圆角
    }

    @NonNull
    @Override
    public Resource<Bitmap> transform(@NonNull Context context,
                                      @NonNull Resource<Bitmap> resource,
                                      int outWidth,
                                      int outHeight) {
        Bitmap sourceBitmap = resource.get();
        int width;
        int height;
        // Keeps the source's full width and derives the height from the target ratio. With a
        // 1000x800 source and a 400x200 target, the height is 1000*0.5 = 500. If the source is
        // only 300 tall, the derived height would overflow it, so the height becomes 300 and the
        // width 300*2 = 600.
        if (outWidth > outHeight) {
            width = sourceBitmap.getWidth();
            height = (int)(sourceBitmap.getWidth() * (outHeight / (float)     outWidth));
            if (height > sourceBitmap.getHeight()) {
                height = sourceBitmap.getHeight();
                width = (int)(sourceBitmap.getHeight() * (outWidth / (float) outHeight));
            }
        } else if (outWidth < outHeight) {
            height = sourceBitmap.getHeight();
            width = (int)(sourceBitmap.getHeight() * (outWidth / (float) outHeight));
            if (width > sourceBitmap.getWidth()) {
                width = sourceBitmap.getWidth();
                height = (int)(sourceBitmap.getWidth() * (outHeight / (float) outWidth));
            }
        } else {
            // A square target takes the source's shorter side, so the crop fits inside the source.
            height = Math.min(sourceBitmap.getWidth(), sourceBitmap.getHeight());
            width = height;
        }
        // Converts the radius from target pixels to crop pixels. A radius of 10 with crop height
        // 500 and outHeight 200 becomes 25. The result is kept for this image only; the field stays.
        float radius = this.radius * ((float) height / (float) outHeight);
        Bitmap bitmap = bitmapPool.get(width, height, Bitmap.Config.ARGB_8888);//尝试从缓存池里获取Bitmap
        if (bitmap == null) {//缓存池里没有，则创建一个
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        Paint dstPaint = new Paint();
        BitmapShader shader = new BitmapShader(sourceBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Centres the crop in the source. With width 1000 and crop width 600, left is 200 and the
        // shader is shifted by -200, so the middle strip is drawn.
        int left = (sourceBitmap.getWidth() - width) / 2;
        int top = (sourceBitmap.getHeight() - height) / 2;
        // A crop equal to the source needs no shift, so the shader keeps its identity matrix.
        if (left != 0 || top != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-left, -top);
            shader.setLocalMatrix(matrix);
        }
        dstPaint.setShader(shader);
        dstPaint.setAntiAlias(true);
        // The rectangle spans the whole output bitmap, which is exactly width by height.
        RectF rectF=new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, dstPaint);
        // Each true flag paints a radius-sized square over that corner with the same shader,
        // covering the rounding and leaving the corner sharp.
        if (topLeft) {
            canvas.drawRect(0, 0, radius, radius, dstPaint);
        }
        if (topRight) {
            canvas.drawRect(canvas.getWidth() - radius, 0, canvas.getWidth(), radius, dstPaint);
        }
        if (bottomLeft) {
            canvas.drawRect(0, canvas.getHeight() - radius, radius, canvas.getHeight(), dstPaint);
        }
        if (bottomRight) {
            canvas.drawRect(canvas.getWidth() - radius, canvas.getHeight() - radius, canvas.getWidth(), canvas.getHeight(), dstPaint);
        }
        // Wraps the bitmap so Glide returns it to the same pool once it is released.
        return BitmapResource.obtain(bitmap, bitmapPool);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key uses the radius field, not the per-image scaled radius. Two transforms with
        // equal radius and flags therefore share cached results.
        messageDigest.update((getClass().getName() + radius + topLeft + topRight + bottomLeft + bottomRight).getBytes());
    }

    /**
     * A true argument makes that corner square. A false argument leaves it rounded.
     */
    public void setCorners(boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight) {
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomLeft = bottomLeft;
        this.bottomRight = bottomRight;
    }
}
