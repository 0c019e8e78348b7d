/*
 * Shows blocked users in a RecyclerView, one row per user record, through a row holder whose views
 * are bound by ButterKnife. The base adapter inflates the layout from getLayoutId and builds
 * holders with newViewHolder; onBindViewHolder then fills each row's avatar and nickname and sets
 * its tap handlers. Tapping the cancel button forwards the row's position, user and holder to the
 * registered item-click callback with tag 1, while tapping the avatar opens that user's page by
 * uid.
 */
package com.mirirel.party.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.droidlover.xdroidmvp.base.SimpleRecAdapter;

import com.telvivio.rosebar.protobuf.RosebarCommon;
import com.mirirel.party.R;
import com.mirirel.party.photo.ImageLoadManager;
import com.mirirel.party.ui.utils.CommonUtils;

import io.github.rockerhieu.emojicon.EmojiconTextView;

public class BlackListAdapter extends SimpleRecAdapter<RosebarCommon.UserInfo, BlackListAdapter.BlackInfoHolder> {

    public BlackListAdapter(Context context) {
        super(context);
    }

    @Override
    public BlackInfoHolder newViewHolder(View view) {
        return new BlackInfoHolder(view);
    }

    @Override
    public void onBindViewHolder(final BlackInfoHolder holder, final int position) {
        final RosebarCommon.UserInfo userInfo = data.get(position);

        // Loads the avatar from the user's icon reference, with the default_user drawable used as
        // the placeholder.
        ImageLoadManager.getInstant().displayHeadImageView(context, holder.mUserInfoIcon, userInfo.getIcon(), R.drawable.default_user);

        holder.mUserInfoName.setText(userInfo.getNickname());

        // A new listener is set on every bind because holders are recycled, and each listener must
        // capture the user of the row now shown.
        holder.mCancelBlack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item-click callback is optional; with none registered, the tap does nothing.
                // The tag 1 is the only tag this adapter sends.
                if (getRecItemClick() != null){
                    getRecItemClick().onItemClick(position, userInfo, 1, holder);
                }
            }
        });

        holder.mUserInfoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.jumpToUser(context, userInfo.getUid());
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_black_user_info;
    }

    public static class BlackInfoHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.user_info_icon)
        ImageView                      mUserInfoIcon;
        @BindView(R.id.user_info_icon_bg)
        ImageView                      mUserInfoIconBg;
        @BindView(R.id.user_info_name)
        EmojiconTextView               mUserInfoName;
        @BindView(R.id.cancel_black)
        TextView                       mCancelBlack;

        BlackInfoHolder(View itemView) {
            super(itemView);
            // Binding runs once per holder in the constructor, so later binds only change view
            // contents, not the field lookups.
            ButterKnife.bind(this, itemView);

        }
    }
}
