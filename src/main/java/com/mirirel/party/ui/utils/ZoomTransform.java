/*
 * A Glide bitmap transformation that scales an image uniformly so it fits inside the screen,
 * whether it gets larger or smaller. The requested output size is ignored. equals, hashCode and
 * the disk cache key depend only on the class identity, so Glide treats all instances as the same
 * transformation and shares cached results between them.
 */
package com.mirirel.party.ui.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class ZoomTransform extends BitmapTransformation {
    private static final String cacheKeyId = "com.mirirel.party.ui.utils.ZoomTransform";
    /**
     * CHARSET is the charset constant Glide's Key interface provides for building cache keys.
     */
    private static final byte[] cacheKeyBytes = cacheKeyId.getBytes(CHARSET);
    private Context context;

    public ZoomTransform(Context context) {
        this.context = context;
    }
    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        if (toTransform == null) {
            return null;
        }
        int w = toTransform.getWidth();
        int h = toTransform.getHeight();

        Matrix matrix = new Matrix();
        // With a 1080x1920 screen and a 540x1200 bitmap, scale1 is 2.0 and scale2 is 1.6. The
        // smaller value, 1.6, is used, giving an 864x1920 result.
        float scale1 = CommonUtils.getScreenWidth(context) / (float) w;
        float scale2 = CommonUtils.getScreenHeight(context) / (float) h;
        //这里取宽和高较小的是为了防止出现横向撑满而上下的内容看不到了， 若取宽和高较大的放大后虽然能撑满屏幕了，但上下的内容有一部分看不见了
        float scale = scale2 > scale1 ? scale1 : scale2;
        matrix.postScale(scale, scale);//保持原图的高宽比

        // The true flag turns on bilinear filtering while the matrix is applied.
        Bitmap bitmap = Bitmap.createBitmap(toTransform, 0, 0, w, h, matrix, true);
        return bitmap;
    }

    @Override
    public boolean equals(Object o) {
        // Any ZoomTransform equals any other, matching hashCode and the cache key below. Glide
        // needs these three to agree to look up cached results correctly.
        return o instanceof ZoomTransform;
    }

    @Override
    public int hashCode() {
        return cacheKeyId.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(cacheKeyBytes);
    }
}
