/*
 * Shows a list of photos as image tiles in a RecyclerView. For each photo it picks either a fixed
 * placeholder drawable or a thumbnail loaded from the photo's URL. Taps go to the adapter's
 * item-click listener with action code 0. Rows come from the inherited data list, and each
 * holder's image view is filled by its binding class when the holder is built.
 */
package com.mirirel.party.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.droidlover.xdroidmvp.base.SimpleRecAdapter;

import com.telvivio.rosebar.protobuf.RosebarCommon;
import com.bumptech.glide.Glide;
import com.mirirel.party.R;
import com.mirirel.party.base.view.BaseRecyclerViewHolder;
import com.mirirel.party.photo.ImageLoadManager;
import com.mirirel.party.ui.utils.CommonUtils;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class UserImageAdapter extends SimpleRecAdapter<RosebarCommon.PhotoInfo, UserImageAdapter.ImageHolder> {
    public UserImageAdapter(Context context) {
        super(context);
    }

    @Override
    public ImageHolder newViewHolder(View view) {
        return new ImageHolder(view);
    }

    /**
     * The checks run in order. Photo type 2 looks first at the destroyed flag and then at the red
     * packet flag. Any other type looks at the red packet flag and then at whether the URL is
     * empty. For example, type 2 with both flags set to 1 shows image_burned, because the
     * destroyed check comes first.
     */
    @Override
    public void onBindViewHolder(final ImageHolder holder, final int position) {
        final RosebarCommon.PhotoInfo photo = data.get(position);
        if (photo.getPhotoType() == 2) {
            if (photo.getPhotoIsDestoryed() == 1) {
                Glide.with(context).load(R.drawable.image_burned).into(holder.mUserImage);
            } else if (photo.getPhotoNeedRedpacket() == 1) {
                Glide.with(context).load(R.drawable.image_red_packet_and_burn).into(holder.mUserImage);
            } else {
                Glide.with(context).load(R.drawable.image_burn_after_read).into(holder.mUserImage);
            }
        } else {
            if (photo.getPhotoNeedRedpacket() == 1) {
                Glide.with(context).load(R.drawable.image_red_packet).into(holder.mUserImage);
            } else {
                // An empty or null URL shows the add-image drawable instead of starting a network
                // load.
                if (TextUtils.isEmpty(photo.getPhotoUrl())) {
                    Glide.with(context).load(R.drawable.icon_add_image).into(holder.mUserImage);
                } else {
                    ImageLoadManager.getInstant().loadBitmap(context, CommonUtils.getPhotoThumbUrl(photo.getPhotoUrl()
                            ), 0, holder.mUserImage, new RoundedCornersTransformation(CommonUtils.dip2px(0.0F, context)
                            , 0));
                }
            }
        }

        // 点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener may be unset, in which case the tap is ignored instead of throwing.
                if (getRecItemClick() != null) {
                    getRecItemClick().onItemClick(position, photo, 0, holder);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_user_image;
    }

    public static class ImageHolder extends BaseRecyclerViewHolder {
        @BindView(R.id.user_image)
        ImageView mUserImage;

        ImageHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
