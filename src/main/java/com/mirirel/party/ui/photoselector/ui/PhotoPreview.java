/*
 * A preview page for one photo, made of a zoomable image and a loading spinner. loadImage fetches
 * the original file as a bitmap through Glide with a ZoomTransform and sets it on the image. The
 * spinner is hidden whether the load succeeds or fails. Taps on the image are passed on to the
 * listener stored by setOnClickListener.
 */
package com.mirirel.party.ui.photoselector.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mirirel.party.R;
import com.mirirel.party.ui.photoselector.model.PhotoModel;
import com.mirirel.party.ui.utils.ZoomTransform;
import com.mirirel.party.widget.TouchImageView;

public class PhotoPreview extends LinearLayout implements View.OnClickListener {

    public TouchImageView ivContent;
    private Context context;
    private View.OnClickListener clickListener;
    private ProgressBar progressBar;
    /**
     * When true, a failed load leaves the image as it is instead of showing the failure picture.
     * loadImage resets it to false each time.
     */
    boolean hideFailImage = false;

    public PhotoPreview(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_photopreview, this, true);

        this.context = context;
        progressBar = (ProgressBar) findViewById(R.id.pb_loading_vpp);

        ivContent = (TouchImageView) findViewById(R.id.iv_content_vpp);
        // Clicks on the image come to this class first, and onClick then relays them.
        ivContent.setOnClickListener(this);
    }

    public void loadImage(PhotoModel model) {
        hideFailImage = false;

        // A SimpleTarget receives the bitmap, so it is set on the image by hand, and the spinner
        // is hidden in the same callback.
        Glide.with(context).asBitmap().load(model.getOriginalPath()).apply(new RequestOptions().transform(new ZoomTransform(context))).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull final Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                ivContent.setImageBitmap(resource);
                progressBar.setVisibility(GONE);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                if (!hideFailImage) {
                    ivContent.setImageDrawable(getResources().getDrawable(R.drawable.ic_picture_loadfailed));
                }
                progressBar.setVisibility(GONE);
            }
        });
    }

    /**
     * This replaces View.setOnClickListener. The listener is only stored, not attached to this
     * layout, so only taps on the image reach it.
     */
    public void setOnClickListener(View.OnClickListener l) {
        this.clickListener = l;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_content_vpp) {
            // The image view, not this layout, is passed as the clicked view.
            if (clickListener != null) clickListener.onClick(ivContent);
        }
    }
}
