/*
 * Shows a photo for cropping by stacking a zoomable image view under a border overlay, both
 * filling this layout. setPhotModel loads the photo asynchronously through Glide into the bitmap
 * field, which rotationBitmap then rotates and redisplays. getBitmap returns either the zoom
 * view's clip or that stored bitmap, depending on the flag that setClipViewVisibility sets.
 * rotationBitmap does nothing until a load has succeeded.
 */
package com.mirirel.party.widget.clip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mirirel.party.R;
import com.mirirel.party.ui.photoselector.model.PhotoModel;
import com.mirirel.party.ui.utils.ZoomTransform;

public class ClipImageLayout extends RelativeLayout {

    private Bitmap bitmap;
    private ClipZoomImageView zoomImageView;
    private ClipImageBorderView borderView;
    /**
     * Reused for every rotation; setRotate replaces its contents each call, so rotation angles
     * never pile up inside the matrix itself.
     */
    private Matrix rotateMatrix = new Matrix();
    /**
     * Shared by both children and by every recreated zoom view, so each one fills the layout.
     */
    private ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT);
    private Context context;
    /**
     * 边框的宽度 dp
     */
    private int horizontalPadding = 0;
    /**
     * Defaults to false, so getBitmap returns the unclipped bitmap until the border is shown.
     */
    private boolean clipViewVisible;

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        zoomImageView = new ClipZoomImageView(context);
        borderView = new ClipImageBorderView(context);

        addView(zoomImageView, layoutParams);
        addView(borderView, layoutParams);

        // The field is still 0 here, so this yields 0 px; a real padding only arrives through
        // setHorizontalPadding.
        horizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                horizontalPadding, getResources().getDisplayMetrics());
        zoomImageView.setHorizontalPadding(horizontalPadding);
        borderView.setHorizontalPadding(horizontalPadding);
    }

    /**
     * Takes dp and stores px, e.g. 20 dp at density 2 becomes 40 px; later recreated zoom views
     * reuse this px value.
     */
    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                horizontalPadding, getResources().getDisplayMetrics());
        zoomImageView.setHorizontalPadding(this.horizontalPadding);
        borderView.setHorizontalPadding(this.horizontalPadding);
    }

    /**
     * 设置图片缩放倍数
     */
    public void setImageScale(float maxScale) {
        zoomImageView.setImageScale(maxScale);
        borderView.setImageScale(maxScale);
    }

    public void setPhotModel(PhotoModel model) {
        // A fresh zoom view replaces the old one, so nothing from the previous image's view
        // carries over.
        removeView(zoomImageView);
        zoomImageView = new ClipZoomImageView(context);
        // Index 0 keeps the zoom view beneath the border view, which was added second.
        addView(zoomImageView, 0, layoutParams);
        zoomImageView.setHorizontalPadding(horizontalPadding);

        Glide.with(context)
                .asBitmap()
                .load(model.getOriginalPath())
                .apply(new RequestOptions().transform(new ZoomTransform(context)))
                .into(new SimpleTarget<Bitmap>(){
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // Only a successful load sets the field that getBitmap and rotationBitmap
                        // read.
                        bitmap = resource;
                        zoomImageView.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // The bitmap field is left as it was, so getBitmap may still return an
                        // earlier image.
                        zoomImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_picture_loadfailed));
                    }
                });
    }

    /**
     * 获取图片，显示裁剪框时返回裁剪后的图片
     */
    public Bitmap getBitmap() {
        if (clipViewVisible) {
            return zoomImageView.clip();
        } else {
            return bitmap;
        }
    }

    public void setClipViewVisibility(boolean visibus) {
        clipViewVisible = visibus;
        if (visibus) {
            borderView.setVisibility(VISIBLE);
        } else {
            borderView.setVisibility(GONE);
        }
    }

    public void rotationBitmap(int rotation) {
        if (bitmap == null) {
            return;
        }
        rotateMatrix.setRotate(rotation);
        // Each call rotates the already rotated bitmap, so angles accumulate; a 400x300 image
        // turned by 90 becomes 300x400, and filtering smooths the result.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth() , bitmap.getHeight(), rotateMatrix, true);

        removeView(zoomImageView);
        // The zoom view is rebuilt exactly as in setPhotModel, at index 0 with the stored padding.
        zoomImageView = new ClipZoomImageView(context);
        addView(zoomImageView, 0, layoutParams);
        zoomImageView.setHorizontalPadding(horizontalPadding);

        zoomImageView.setImageBitmap(bitmap);
    }

    public void reycle() {
        if (bitmap != null) {
            // Nulling the field afterwards makes rotationBitmap return early and getBitmap return
            // null when the clip is hidden.
            bitmap.recycle();
            bitmap = null;
        }
    }
}
