/*
 * Singleton that loads images into ImageViews with Glide. It handles avatar thumbnails with a
 * fallback drawable, plain and transformed loads, a raw bitmap load with a failure image, and chat
 * picture messages. For a picture message it prefers a non-empty local file named by an MD5 tag of
 * the URL, and otherwise uses FileUtil.getRealUrl. It first decodes a Bitmap so PicUtil can size
 * the view, then loads again with 10dp rounded corners. The callback is notified only while the
 * view's tag still holds the same URL.
 */
package com.mirirel.party.photo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.telvivio.messagelibs.local.manager.BaseManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.mirirel.party.R;
import com.mirirel.party.event.PicMessageDisplayCallback;
import com.mirirel.party.ui.utils.CommonUtils;
import com.mirirel.party.utils.FileUtil;
import com.mirirel.party.utils.PicUtil;

import java.io.File;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

@SuppressLint("NewApi")
public class ImageLoadManager extends BaseManager {

    /**
     * Created on the first getInstant call, without locking.
     */
    private static ImageLoadManager instance;

    private ImageLoadManager() {
    }

    public static ImageLoadManager getInstant() {
        if (instance == null) {
            instance = new ImageLoadManager();
        }
        return instance;
    }

    public void displayHeadImageView(Context context, ImageView imageView, String headUrl, int errorResId) {
        // A zero resource id means the caller gave none, so default_user is used. For example,
        // displayHeadImageView(ctx, v, url, 0) falls back to default_user both as the placeholder
        // and as the error image.
        if (errorResId == 0) {
            errorResId = R.drawable.default_user;
        }
        // The fallback is shown at once, so the view never keeps a previous avatar while the new
        // one loads or when the URL is empty.
        imageView.setImageResource(errorResId);
        if (TextUtils.isEmpty(headUrl)) {
            imageView.setImageResource(errorResId);
            return;
        }
        // The stored head URL is turned into its thumbnail URL before loading, and Glide's error
        // option restores the fallback on failure.
        String url = CommonUtils.getPhotoThumbUrl(headUrl);
        Glide.with(context).load(url).apply(new RequestOptions().error(errorResId)).into(imageView);
    }


    public void loadBitmap(Context context, String headUrl, int errorResId, ImageView imageView, Transformation transformation) {
        // The caller's transformation runs first, then CenterCrop; errorResId is shown if the load
        // fails.
        Glide.with(context).load(headUrl)
                .apply(new RequestOptions().centerCrop()
                        .transforms(transformation, new CenterCrop())
                        .error(errorResId)).into(imageView);
    }

    public void loadBitmap(Context context, String picUrl, ImageView imageView) {
        // No placeholder or error image is set, so a failed load leaves whatever the view showed
        // before.
        Glide.with(context)
                .load(picUrl).into(imageView);
    }

    public void loadBitmapIntoScaleView(Context context, String picUrl, ImageView imageView) {
        // Decodes to a Bitmap into a SimpleTarget, which by default asks for the original size,
        // and sets it on the view directly. No Glide transformation is applied.
        Glide.with(context)
                .asBitmap()
                .load(picUrl)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        imageView.setImageBitmap(resource);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDRawable) {
                        super.onLoadFailed(errorDRawable);
                        // On failure the view shows the failed-picture drawable instead.
                        imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_picture_loadfailed));
                    }
                });
    }

    public void displayPictureMessageImageView(final Context context, ImageView imageView, String picUrl, int pictureLoadErrorImageResId, final PicMessageDisplayCallback callback) {
        // The error image doubles as the placeholder during loading. An empty URL reports null to
        // the callback at once, so callback must be non-null.
        imageView.setImageResource(pictureLoadErrorImageResId);
        if (TextUtils.isEmpty(picUrl)) {
            callback.onDisplayComplete(null);
            return;
        }
        final String tagMd5 = FileUtil.getTagMd5(picUrl);
        // The cache directory comes from the manager's own context field, not the context
        // argument, and the file name is the MD5 tag of the URL.
        final String filepath = FileUtil.getPicFilePath(this.context) + tagMd5;
        // The tag records which URL this view currently expects. If the view is rebound to another
        // URL before a load finishes, the listeners see a different tag and skip the callback.
        imageView.setTag(R.id.imageloader_uri, picUrl);
        final String tag = picUrl;

        final File file = new File(filepath);
        // Only a non-empty file counts as cached; a zero-length file falls through to the network
        // branch.
        if (file.exists() && file.length() > 0) {

            // This first pass decodes the bitmap only to measure it, so PicUtil can set the view's
            // layout size before the visible load.
            Glide.with(context)
                    .asBitmap()
                    .load(file)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull final Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            PicUtil.setImageLayoutParam(context, imageView, resource);
                            // The second load of the same file draws into the view with corners of
                            // 10dp converted to pixels and zero margin.
                            Glide.with(context)
                                    .load(file)
                                    .apply(new RequestOptions().transforms(new RoundedCornersTransformation(CommonUtils.dip2px(10f, context), 0)))
                                    .addListener(new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                            if (imageView.getTag(R.id.imageloader_uri) != null && tag.equals(imageView.getTag(R.id.imageloader_uri))) {
                                                callback.onDisplayComplete(null);
                                            }
                                            // Returning false lets Glide continue its normal
                                            // failure handling on the target.
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            if (imageView.getTag(R.id.imageloader_uri) != null && tag.equals(imageView.getTag(R.id.imageloader_uri))) {
                                                // On success the callback fires twice: first with
                                                // null, then with null for a GIF or with the bitmap
                                                // for a BitmapDrawable. For example, a JPEG gives
                                                // onDisplayComplete(null) and then
                                                // onDisplayComplete(bitmap).
                                                callback.onDisplayComplete(null);
                                                if (resource instanceof GifDrawable) {
                                                    callback.onDisplayComplete(null);
                                                } else if (resource instanceof BitmapDrawable) {
                                                    Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                                                    callback.onDisplayComplete(bitmap);
                                                }
                                            }
                                            return false;
                                        }
                                    })
                                    .into(imageView);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            // If the measuring load fails, only the base handler runs and the
                            // callback is not called in this branch.
                            super.onLoadFailed(errorDrawable);
                        }
                    });
        } else {//本地没有缓存
            // The uncached path loads from the URL FileUtil.getRealUrl derives and repeats the
            // same measure-then-display sequence. It has no failure override on the measuring
            // target, so that failure also never reaches the callback.
            final String realUrl = FileUtil.getRealUrl(picUrl);
            Glide.with(context)
                    .asBitmap()
                    .load(realUrl)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull final Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            PicUtil.setImageLayoutParam(context, imageView, resource);
                            Glide.with(context)
                                    .load(realUrl)
                                    .apply(new RequestOptions().transforms(new RoundedCornersTransformation(CommonUtils.dip2px(10f, context), 0)))
                                    .addListener(new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                            if (imageView.getTag(R.id.imageloader_uri) != null && tag.equals(imageView.getTag(R.id.imageloader_uri))) {
                                                callback.onDisplayComplete(null);
                                            }
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            if (imageView.getTag(R.id.imageloader_uri) != null && tag.equals(imageView.getTag(R.id.imageloader_uri))) {
                                                // Same double notification as the cached branch:
                                                // null first, then null or the decoded bitmap.
                                                callback.onDisplayComplete(null);
                                                if (resource instanceof GifDrawable) {
                                                    callback.onDisplayComplete(null);
                                                } else if (resource instanceof BitmapDrawable) {
                                                    Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                                                    callback.onDisplayComplete(bitmap);
                                                }
                                            }
                                            return false;
                                        }
                                    })
                                    .into(imageView);
                        }
                    });
        }
    }

    /**
     * The manager keeps no per-session state beyond the singleton, so reset has nothing to clear.
     */
    @Override
    public void reset() {

    }


}
