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
import com.mirirel.party.cache.UserCache;
import com.mirirel.party.model.RecentContact;
import com.mirirel.party.photo.ImageLoadManager;
import com.mirirel.party.present.main.RecentContactPresent;
import com.mirirel.party.utils.DateUtil;

import io.github.rockerhieu.emojicon.EmojiconTextView;

/**
 * Recent chats list: avatar, name, last message, time and unread badge. Delete and open are told
 * apart by click kind.
 */
public class RecentContactAdapter extends
        SimpleRecAdapter<RecentContact, RecentContactAdapter.RecentContactHolder> {

    /**
     * Must be set through setPresent before a row whose user is not cached gets bound, because
     * binding then calls it.
     */
    private RecentContactPresent mPresent;


    public void setPresent(RecentContactPresent mPresent) {
        this.mPresent = mPresent;
    }

    public RecentContactAdapter(Context context) {
        super(context);
    }

    @Override
    public RecentContactHolder newViewHolder(View view) {
        return new RecentContactHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecentContactHolder holder, final int position) {
        final RecentContact recentContact = data.get(position);
        // contact type 5 is customer service
        if (recentContact.getRecentContactType() == 5) {
            holder.mUserIcon.setImageResource(R.drawable.customer_user_icon);
            holder.mUserName.setText("客服");
        } else {
            // Names and icons come from the user cache. On a miss the presenter is asked to fetch,
            // and icon and name are left untouched until updateUserIcon rebinds the row.
            UserCache instance = UserCache.getInstance();
            RosebarCommon.UserInfo userInfo = instance.getUserInfo(recentContact.getContactId());
            if (userInfo != null) {
                ImageLoadManager.getInstant()
                        .displayHeadImageView(context, holder.mUserIcon, userInfo.getIcon(),
                                R.drawable.default_user);
                holder.mUserName.setText(userInfo.getNickname());
            } else {
                mPresent.getUserInfo(recentContact.getContactId());
            }
        }

        holder.mMessageTime.setText(DateUtil.getMsgNoticeDisplay(recentContact.getLastMessageTime()));
        holder.mRecentContact.setText(recentContact.getLastMessageContent());
        // Visibility is set both ways because holders are reused. Without that, a zero-count row
        // could show an old badge.
        if (recentContact.getUnreadCnt() == 0) {
            holder.mMessageUnreadCount.setVisibility(View.GONE);
        } else {
            holder.mMessageUnreadCount.setVisibility(View.VISIBLE);
            int unReadCnt = recentContact.getUnreadCnt();
            // Counts above 99 are capped: 150 shows "99+", while 99 shows "99".
            String unreadStr = unReadCnt > 99 ? "99+" : Integer.toString(unReadCnt);
            holder.mMessageUnreadCount.setText(unreadStr);
        }
        holder.mDeleteContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getRecItemClick() != null) {

                    // Kind 1 comes from the delete icon and kind 2 from the whole row, so the
                    // listener can tell the two apart.
                    getRecItemClick().onItemClick(position, recentContact, 1, holder);
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getRecItemClick() != null) {
                    getRecItemClick().onItemClick(position, recentContact, 2, holder);
                }
            }
        });

    }

    /**
     * Rebinds every row with this contact id, so a user fetched after a cache miss gets its icon
     * and name shown. The whole row is redrawn, not only the icon.
     */
    public void updateUserIcon(int uid) {
        for (int i = 0; i < data.size(); i++) {
            RecentContact recentContact = data.get(i);
            if (uid == recentContact.getContactId()) {
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_recent_contact;
    }

    public static class RecentContactHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.user_icon) ImageView mUserIcon;
        @BindView(R.id.user_icon_bg) ImageView mUserIconBg;
        @BindView(R.id.user_name) EmojiconTextView mUserName;
        @BindView(R.id.delete_contact) ImageView mDeleteContact;
        @BindView(R.id.message_time) TextView mMessageTime;
        @BindView(R.id.recent_contact) EmojiconTextView mRecentContact;
        @BindView(R.id.message_unread_count) TextView mMessageUnreadCount;

        RecentContactHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }
}
