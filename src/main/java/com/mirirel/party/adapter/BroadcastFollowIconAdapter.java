/*
 * Shows a row of 25dp square icons. Slot 0 always holds a fixed praise drawable, and each later
 * slot shows the avatar of one user from adapterItems. getCount, getItem and getView share a
 * one-slot offset, so position p maps to adapterItems index p - 1. For example, 3 users give 4
 * cells. Tapping a user cell opens that user through CommonUtils.jumpToUser, while the praise cell
 * takes no taps.
 */
package com.mirirel.party.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.telvivio.rosebar.protobuf.RosebarCommon;
import com.mirirel.party.R;
import com.mirirel.party.base.adapter.CommonBaseAdapter;
import com.mirirel.party.photo.ImageLoadManager;
import com.mirirel.party.ui.utils.CommonUtils;

public class BroadcastFollowIconAdapter extends CommonBaseAdapter<RosebarCommon.UserInfo> {

    /**
     * A single LayoutParams instance is built once in the constructor and reused for every cell.
     */
    private AbsListView.LayoutParams itemLayoutParams;

    public BroadcastFollowIconAdapter(Context context) {
        super(context);
        itemLayoutParams = new AbsListView.LayoutParams(CommonUtils.dip2px(25, this.context), CommonUtils.dip2px(25, context));
    }


    @Override
    public int getCount() {
        // Adds one for the praise icon, so a null or empty user list still yields exactly one
        // cell.
        return adapterItems != null ? adapterItems.size() + 1 : 1;
    }


    @Override
    public RosebarCommon.UserInfo getItem(int position) {
        // position 0 is the praise icon, users start at position 1
        if (adapterItems != null && position > 0 && position <= adapterItems.size()) {
            return adapterItems.get(position - 1);
        }
        return null;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ImageView imageView;
        if (convertView == null) {
            imageView = new ImageView(this.context);
            convertView = imageView;
        } else {
            imageView = (ImageView) convertView;
        }
        // Applied on every call, because a recycled view may be reused at any position.
        imageView.setLayoutParams(itemLayoutParams);

        if (position == 0) {
            imageView.setImageResource(R.drawable.icon_praise);
            // A recycled view may still carry a user's click listener from an earlier binding, so
            // it is removed here.
            imageView.setOnClickListener(null);
            imageView.setClickable(false);
        } else {
            // Uses default_user as the placeholder drawable while the user's icon loads.
            ImageLoadManager.getInstant().displayHeadImageView(this.context, imageView,
                    adapterItems.get(position - 1).getIcon(), R.drawable.default_user);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is captured at bind time, and the user is looked up in
                    // adapterItems again only when the icon is tapped.
                    CommonUtils.jumpToUser(context, adapterItems.get(position - 1));
                }
            });
        }

        return convertView;
    }
}
