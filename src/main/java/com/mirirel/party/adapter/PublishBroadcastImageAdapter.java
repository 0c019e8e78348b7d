/*
 * Shows the images picked for a broadcast in a RecyclerView, where an entry whose original path is
 * empty acts as an "add image" tile with no delete button. Clicking any tile reports it through
 * the adapter's item click listener. The delete button removes that entry and appends a fresh
 * empty PhotoModel if the new last entry is a real image. getBroadcastImage hands out only the
 * entries that have a path, so the tile is left out.
 */
package com.mirirel.party.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.droidlover.xdroidmvp.base.SimpleRecAdapter;

import com.mirirel.party.R;
import com.mirirel.party.photo.ImageLoadManager;
import com.mirirel.party.ui.photoselector.model.PhotoModel;
import com.mirirel.party.ui.utils.CommonUtils;
import com.mirirel.party.widget.ScaleImageView;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class PublishBroadcastImageAdapter extends
        SimpleRecAdapter<PhotoModel, PublishBroadcastImageAdapter.BroadcastImageHolder> {

    public PublishBroadcastImageAdapter(Context ctx) {
        super(ctx);
    }


    @Override
    public int getLayoutId() {
        return R.layout.item_publish_broadcast_image;
    }

    @Override
    public BroadcastImageHolder newViewHolder(View view) {
        return new BroadcastImageHolder(view);
    }

    @Override
    public void onBindViewHolder(final BroadcastImageHolder holder, final int position) {
        final PhotoModel model = data.get(position);
        // An empty or null path marks the add tile, so it gets a static icon instead of a loaded
        // picture.
        if (TextUtils.isEmpty(model.getOriginalPath())) {
            holder.mBroadcastImage.setImageResource(R.drawable.icon_broadcast_add_image);
            holder.mBroadcastImageDelete.setVisibility(View.GONE);
        } else {
            // Real images load from their path with rounded corners; the radius is
            // CommonUtils.dip2px(5.0F, context) and the margin is zero.
            ImageLoadManager.getInstant().loadBitmap(context, model.getOriginalPath(), 0,
                    holder.mBroadcastImage,
                    new RoundedCornersTransformation(CommonUtils.dip2px(5.0F, context), 0));
            holder.mBroadcastImageDelete.setVisibility(View.VISIBLE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getRecItemClick() != null) {
                    // Fires for add tiles and real images alike, so the listener has to tell them
                    // apart by the model's path itself.
                    getRecItemClick().onItemClick(position, model, 2, holder);
                }
            }
        });
        holder.mBroadcastImageDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: deleting A from [A, B, add] leaves [B, add], whose last entry is
                // already empty, so nothing is appended; deleting A from [A, B, C] gives [B, C],
                // and an empty entry is then added.
                removeElement(position);
                // keep an empty "add image" slot at the end of the list
                if (!TextUtils.isEmpty(data.get(data.size() - 1).getOriginalPath())) {
                    addElement(new PhotoModel());
                }
            }
        });
    }

    /**
     * Returns a new list holding the same PhotoModel objects in display order, skipping every
     * entry whose path is empty.
     */
    public ArrayList<PhotoModel> getBroadcastImage() {
        ArrayList<PhotoModel> broadcastImages = new ArrayList<>();
        for (PhotoModel model : data) {
            if (!TextUtils.isEmpty(model.getOriginalPath())) {

                broadcastImages.add(model);
            }
        }
        return broadcastImages;
    }

    public static class BroadcastImageHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.broadcast_image) ScaleImageView mBroadcastImage;
        @BindView(R.id.broadcast_image_delete) ImageView mBroadcastImageDelete;


        BroadcastImageHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }
}
