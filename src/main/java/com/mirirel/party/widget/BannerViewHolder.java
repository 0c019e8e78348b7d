/*
 * Supplies banner pages for the mzbanner carousel. createView inflates the item layout and keeps
 * its ImageView in a field, and onBind loads the banner's image URL into that ImageView. Each
 * holder therefore serves only the view it created, and createView must run before onBind.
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

public class BannerViewHolder implements MZViewHolder<RosebarLogin.BannerInfo> {

    private Context context;
    private ImageView bannerImage;

    @Override
    public View createView(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.banner_item_padding, null);
        bannerImage = (ImageView) view.findViewById(R.id.banner_image);
        return view;
    }

    @Override
    public void onBind(Context context, int position, RosebarLogin.BannerInfo banner) {
        ImageLoadManager.getInstant().loadBitmap(context, banner.getBannerImageUrl(), bannerImage);
    }
}
