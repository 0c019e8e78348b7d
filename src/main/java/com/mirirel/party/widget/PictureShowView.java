/*
 * A picture viewer pane that pairs a zoomable TouchImageView with a progress bar. The bar spins
 * from creation until a load started by setImageView ends. Every load path has the same callbacks:
 * on success the decoded bitmap is stored in the public mBitmap field and displayed, and on
 * failure a fallback drawable is shown. The progress bar is hidden on every outcome, including a
 * null entity.
 */
package com.mirirel.party.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mirirel.party.R;
import com.mirirel.party.model.BitmapUploadEntity;
import com.mirirel.party.ui.utils.ZoomTransform;

import java.io.File;

public class PictureShowView extends LinearLayout {
    private Context context;
    /**
     * The last loaded bitmap, set by the success callbacks; it stays null until a load succeeds.
     */
    public  Bitmap  mBitmap;

    public MGProgressbar mProgressbar;

    public TouchImageView mImageView;


    public PictureShowView(Context context) {
        this(context, null);
    }

    public PictureShowView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PictureShowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.item_pic_detail, this);
        mProgressbar = (MGProgressbar) findViewById(R.id.big_image_progress);
        mImageView = (TouchImageView) findViewById(R.id.detail_portrait);
        // Shown right after inflation, so the spinner runs until setImageView ends a load.
        mProgressbar.showProgress();
    }

    /**
     * A null entity only hides the progress. Every branch loads a bitmap through ZoomTransform:
     * the local file when locationPath names an existing file, otherwise uploadUrl.
     */
    public void setImageView(BitmapUploadEntity bitmapUploadEntity) {
        if (bitmapUploadEntity == null) {
            mProgressbar.hideProgress();
            return;
        }
        // A null or empty path skips the file check and loads straight from uploadUrl.
        if (!TextUtils.isEmpty(bitmapUploadEntity.locationPath)) {
            File file = new File(bitmapUploadEntity.locationPath);
            // A path that names no existing file also falls back to uploadUrl below.
            if (file.exists()) {
                // Glide.with(context) ties the request to that context's lifecycle. ZoomTransform
                // is applied to the decoded bitmap before onResourceReady, and Glide calls both
                // callbacks on the main thread, so they may touch views directly.
                Glide.with(context).asBitmap().load(file)
                        .apply(new RequestOptions().transform(new ZoomTransform(context))).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        mProgressbar.hideProgress();
                        mBitmap = bitmap;
                        mImageView.setImageBitmap(mBitmap);

                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // A failure still hides the progress so it does not spin forever, and the
                        // fallback image replaces what was shown.
                        super.onLoadFailed(errorDrawable);
                        mProgressbar.hideProgress();
                        mImageView.setImageDrawable(getResources().getDrawable(R.drawable.tt_load_false_mine));
                    }
                });
            } else {
                // Same target as in the file branch; only the source differs.
                Glide.with(context).asBitmap().load(bitmapUploadEntity.uploadUrl)
                        .apply(new RequestOptions().transform(new ZoomTransform(context))).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        mProgressbar.hideProgress();
                        mBitmap = bitmap;
                        mImageView.setImageBitmap(mBitmap);

                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        mProgressbar.hideProgress();
                        mImageView.setImageDrawable(getResources().getDrawable(R.drawable.tt_load_false_mine));
                    }
                });
            }
        } else {
            // Same success and failure handling as the two branches above, loading from uploadUrl.
            Glide.with(context).asBitmap().load(bitmapUploadEntity.uploadUrl).apply(new RequestOptions().transform(new ZoomTransform(context))).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                    mProgressbar.hideProgress();
                    mBitmap = bitmap;
                    mImageView.setImageBitmap(mBitmap);

                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    mProgressbar.hideProgress();
                    mImageView.setImageDrawable(getResources().getDrawable(R.drawable.tt_load_false_mine));
                }
            });
        }

    }
}
