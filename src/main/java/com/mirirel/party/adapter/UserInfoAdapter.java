/*
 * Renders a list of user summaries as rows. Each row gets an avatar, a name, a city-age-profession
 * line, a photo count, distance and online text, an album access badge, a verification badge and a
 * follow icon, all taken from one list entry. Taps on the follow icon go to the item-click
 * listener with action code 1 and taps on the row with code 2, while an avatar tap opens that user
 * directly. updateUserFollowStatus swaps in a rebuilt entry and rebinds only its row, which is how
 * the follow icon changes after a follow request.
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
import com.mirirel.party.cache.CityCache;
import com.mirirel.party.photo.ImageLoadManager;
import com.mirirel.party.ui.utils.CommonUtils;

import io.github.rockerhieu.emojicon.EmojiconTextView;

public class UserInfoAdapter extends SimpleRecAdapter<RosebarCommon.UserListInfo, UserInfoAdapter.UserInfoHolder> {
    public UserInfoAdapter(Context context) {
        super(context);
    }

    @Override
    public UserInfoHolder newViewHolder(View view) {
        return new UserInfoHolder(view);
    }

    @Override
    public void onBindViewHolder(final UserInfoHolder holder, final int position) {
        final RosebarCommon.UserListInfo listInfo = data.get(position);
        final RosebarCommon.UserDetailInfo userDetailInfo = listInfo.getUserDetailInfo();
        final RosebarCommon.UserInfo userInfo = userDetailInfo.getUserInfo();
        RosebarCommon.UserExtentInfo userExtentInfo = userDetailInfo.getUserExtentInfo();
        if (userInfo != null) {
            ImageLoadManager.getInstant().displayHeadImageView(context, holder.mUserIcon, userInfo.getIcon(), R
                    .drawable.default_user);
            holder.mUserName.setText(userInfo.getNickname());
        }
        // Builds the city name, a dot, the age followed by the age suffix, a dot, then the
        // profession; city Lyon, age 25 and profession Designer give Lyon·25岁·Designer.
        holder.mUserInfoDes.setText(CityCache.getInstance().getCityName(userDetailInfo.getCity()) + "·" +
                userExtentInfo.getAge() + "岁·" + userExtentInfo.getProfession());

        // Both branches set visibility because holders are reused, so a row with zero photos must
        // hide a count that an earlier row made visible.
        if (listInfo.getAlbumPhotoNum() == 0) {
            holder.mUserImageCount.setVisibility(View.GONE);
        } else {
            holder.mUserImageCount.setVisibility(View.VISIBLE);
            holder.mUserImageCount.setText(listInfo.getAlbumPhotoNum() + "");
        }

        holder.mUserInfoPosition.setText(userDetailInfo.getDistance() + "·" + userDetailInfo
                .getOnlineStateDesc());

        // Access privilege 1 shows the pay icon with its label and 2 shows the lock icon with its
        // label; 0 or any other value hides both views.
        if (userDetailInfo.getAccessPrivilege() == 0) {
            holder.mStatusIcon.setVisibility(View.GONE);
            holder.mStatusDes.setVisibility(View.GONE);
        } else if (userDetailInfo.getAccessPrivilege() == 1) {
            holder.mStatusIcon.setVisibility(View.VISIBLE);
            holder.mStatusDes.setVisibility(View.VISIBLE);
            holder.mStatusIcon.setImageResource(R.drawable.icon_status_pay);
            holder.mStatusDes.setText("付费相册");
        } else if (userDetailInfo.getAccessPrivilege() == 2) {
            holder.mStatusIcon.setVisibility(View.VISIBLE);
            holder.mStatusDes.setVisibility(View.VISIBLE);
            holder.mStatusIcon.setImageResource(R.drawable.icon_status_lock);
            holder.mStatusDes.setText("申请浏览");
        } else {
            holder.mStatusIcon.setVisibility(View.GONE);
            holder.mStatusDes.setVisibility(View.GONE);
        }

        // Set to visible first so that a reused holder hidden by an earlier row appears again.
        // Auth state 0, or any value outside 1 to 3, hides the badge, and 1, 2 and 3 each pick a
        // badge drawable.
        holder.mUserStatus.setVisibility(View.VISIBLE);
        if (listInfo.getAuthState() == 0) {
            holder.mUserStatus.setVisibility(View.GONE);
        } else if (listInfo.getAuthState() == 1) {
            holder.mUserStatus.setImageResource(R.drawable.user_status_none);
        } else if (listInfo.getAuthState() == 2) {
            holder.mUserStatus.setImageResource(R.drawable.user_status_real);
        } else if (listInfo.getAuthState() == 3) {
            holder.mUserStatus.setImageResource(R.drawable.icon_vip); // VIP
        } else {
            holder.mUserStatus.setVisibility(View.GONE);
        }
        // Only a followed flag of exactly 1 shows the liked icon; every other value shows the
        // normal icon.
        holder.mUserLikeStatus.setImageResource(userDetailInfo.getIsMyFollowedUser() == 1 ? R.drawable
                .icon_like_like : R.drawable.icon_like_normal);

        // 添加关注
        holder.mUserLikeStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getRecItemClick() != null) {
                    getRecItemClick().onItemClick(position, listInfo, 1, holder);
                }
            }
        });
        // 点击item
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getRecItemClick() != null) {
                    getRecItemClick().onItemClick(position, listInfo, 2, holder);
                }
            }
        });
        // 跳转到用户
        holder.mUserIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.jumpToUser(context, userInfo);
            }
        });
    }

    // 更改用户关注状态
    public void updateUserFollowStatus(int uid, int status) {
        // Walks the list for the first entry whose uid matches, and changes nothing if none does.
        // Status 2 stores a followed flag of 1, and any other status stores 0. For example, uid 42
        // at index 3 with status 2 rebuilds entry 3 with the flag set to 1.
        for (int i = 0; i < data.size(); i++) {
            RosebarCommon.UserListInfo listInfo = data.get(i);
            if (uid == listInfo.getUserDetailInfo().getUserInfo().getUid()) {
                // The protobuf messages are immutable, so a copy with only the followed flag
                // changed is built through toBuilder and put back at the same index to keep the
                // row order.
                RosebarCommon.UserListInfo newInfo = listInfo.toBuilder().setUserDetailInfo(listInfo
                        .getUserDetailInfo().toBuilder().setIsMyFollowedUser(status == 2 ? 1 : 0)).build();
                data.remove(i);
                data.add(i, newInfo);
                // Only row i is rebound, and the early return leaves any later entries with the
                // same uid unchanged.
                notifyItemChanged(i);
                return;
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_like_user_info;
    }

    public static class UserInfoHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.user_icon)
        ImageView mUserIcon;

        @BindView(R.id.user_icon_bg)
        ImageView mUserIconBg;

        @BindView(R.id.user_name)
        EmojiconTextView mUserName;

        @BindView(R.id.user_image_icon)
        ImageView mUserImageIcon;

        @BindView(R.id.user_image_count)
        TextView mUserImageCount;

        @BindView(R.id.user_info_des)
        EmojiconTextView mUserInfoDes;

        @BindView(R.id.user_info_position)
        TextView mUserInfoPosition;

        @BindView(R.id.status_icon)
        ImageView mStatusIcon;

        @BindView(R.id.status_des)
        TextView mStatusDes;

        @BindView(R.id.user_like_status)
        ImageView mUserLikeStatus;

        @BindView(R.id.user_info_status)
        ImageView mUserStatus;

        UserInfoHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
