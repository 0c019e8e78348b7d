/*
 * Shows a list of image URLs as rounded-corner thumbnails in item_broadcast_image rows. Each bound
 * row loads the thumbnail form of its URL, from CommonUtils.getPhotoThumbUrl, into the holder's
 * ImageView. Taps on the row go to the registered item-click callback.
 */
package com.mirirel.party.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.droidlover.xdroidmvp.base.SimpleRecAdapter;

import com.mirirel.party.R;
import com.mirirel.party.photo.ImageLoadManager;
import com.mirirel.party.ui.utils.CommonUtils;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class BroadcastImageAdapter extends SimpleRecAdapter<String, BroadcastImageAdapter.BroadcastHolder> {

    public BroadcastImageAdapter(Context context) {
        super(context);
    }

    @Override
    public BroadcastHolder newViewHolder(View view) {
        return new BroadcastHolder(view);
    }

    @Override
    public void onBindViewHolder(final BroadcastHolder holder, final int position) {
        final String url = data.get(position);
        // The corner radius is 10dp converted to pixels for the current screen density.
        ImageLoadManager.getInstant().loadBitmap(context, CommonUtils.getPhotoThumbUrl(url),
                0, holder.mBroadcastImage, new RoundedCornersTransformation(CommonUtils.dip2px(10, context), 0));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When no callback is registered, taps are ignored. Otherwise the callback gets
                // the row position, its URL, the type value 4 and the holder.
                if (getRecItemClick() != null) {
                    getRecItemClick().onItemClick(position, url, 4, holder);

                }
            }
        });
    }


    @Override
    public int getLayoutId() {
        return R.layout.item_broadcast_image;
    }

    static class BroadcastHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.broadcast_image)
        ImageView mBroadcastImage;

        BroadcastHolder(View view) {
            super(view);
            // Binding happens in the constructor, so mBroadcastImage is set before
            // onBindViewHolder reads it.
            ButterKnife.bind(this, view);
        }

    }
}
