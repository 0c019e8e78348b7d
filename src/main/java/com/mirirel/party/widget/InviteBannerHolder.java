/*
 * Supplies the pages of an MZBanner carousel: createView inflates one banner_item page and keeps
 * its ImageView, and onBind loads the banner's image URL into it.
 */
package com.mirirel.party.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.telvivio.rosebar.protobuf.RosebarLogin;
import com.mirirel.party.R;
import com.mirirel.party.photo.ImageLoadManager;
import com.zhouwei.mzbanner.holder.MZViewHolder;

public class InviteBannerHolder implements MZViewHolder<RosebarLogin.BannerInfo> {

    private ImageView bannerImage;
    private Context   context;

    @Override
    public View createView(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
        bannerImage = (ImageView) view.findViewById(R.id.banner_image);
        return view;
    }

    @Override
    public void onBind(Context context, int position, RosebarLogin.BannerInfo data) {
        // createView must already have run on this holder, because bannerImage is only assigned
        // there.
        ImageLoadManager.getInstant().loadBitmap(context, data.getBannerImageUrl(), bannerImage);
    }
}
