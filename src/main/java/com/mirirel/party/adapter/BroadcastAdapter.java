/*
 * Renders a feed of broadcast posts in a RecyclerView that can also hold header rows, one card per
 * BroadcastInfo. bindItemViewHolder maps each post's publisher, like state, comments, liking
 * users, images and operation bar onto a BroadcastHolder, and routes taps on like, comment and
 * delete to the presenter given through setPresent. The update and remove methods walk every
 * adapter position, skip rows whose view type is not 1001, turn each remaining position into a
 * data index with getRealPosition, and replace or drop the post whose id matches before notifying
 * the list.
 */
package com.mirirel.party.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import com.telvivio.rosebar.protobuf.RosebarBroadcast;
import com.telvivio.rosebar.protobuf.RosebarCommon;
import com.mirirel.party.R;
import com.mirirel.party.base.adapter.WithHeaderViewRecyclerViewAdapter;
import com.mirirel.party.base.view.BaseRecyclerViewHolder;
import com.mirirel.party.cache.CityCache;
import com.mirirel.party.cache.UserCache;
import com.mirirel.party.photo.ImageLoadManager;
import com.mirirel.party.present.broadcast.BaseBroadcastItemPresent;
import com.mirirel.party.ui.main.PicListShowActivity;
import com.mirirel.party.ui.utils.CommonUtils;
import com.mirirel.party.utils.DateUtil;
import com.mirirel.party.widget.BroadcastCommentView;
import com.mirirel.party.widget.BroadcastFollowView;
import com.mirirel.party.widget.BroadcastOperationView;

import java.util.ArrayList;

public class BroadcastAdapter extends WithHeaderViewRecyclerViewAdapter<RosebarBroadcast.BroadcastInfo> {

    /**
     * When true, the user's own posts show a delete control, and the flag is also passed to each
     * card's operation bar; it is read at bind time.
     */
    private boolean isUser = false;
    /**
     * Receives like, comment and delete actions from every card; it is null until setPresent is
     * called, so those taps need it set first.
     */
    private BaseBroadcastItemPresent mPresent;
    private boolean isFragment = false;

    public BroadcastAdapter(RecyclerView mRecyclerView, Context context) {
        super(mRecyclerView, context);
    }

    @Override
    public RecyclerView.ViewHolder initItemViewHolder(ViewGroup parent, int viewType) {
        // The context is passed on so the holder can build its nested image grid; attachToRoot is
        // false because the RecyclerView adds the row itself.
        return new BroadcastHolder(LayoutInflater.from(mContext).inflate(R.layout.item_broadcast_info, parent, false), mContext);
    }

    @Override
    public int getItemType(int position) {
        // Every data row reports type 1001; the update and remove methods compare against this
        // value to skip other row types.
        return 1001;
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int realPosition, int viewType) {
        final RosebarBroadcast.BroadcastInfo info = adapterItems.get(realPosition);
        BroadcastHolder broadcastHolder = (BroadcastHolder) holder;
        RosebarCommon.UserDetailInfo detailUserInfo = info.getPublishUserInfo();
        if (detailUserInfo == null) {
            return;
        }
        final RosebarCommon.UserInfo userInfo = detailUserInfo.getUserInfo();
        if (userInfo != null) {
            ImageLoadManager.getInstant().displayHeadImageView(mContext, broadcastHolder.mUserIcon, userInfo.getIcon(), R.drawable.default_user);

            broadcastHolder.mUserName.setText(userInfo.getNickname());

            //sex
            if (userInfo.getSex() == 1) {
                broadcastHolder.mUserSex.setImageResource(R.drawable.icon_sex_male);
            } else {
                broadcastHolder.mUserSex.setImageResource(R.drawable.icon_sex_female);
            }

            broadcastHolder.mUserIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The whole UserInfo is passed on, rather than only the uid as the blacklist
                    // adapter does.
                    CommonUtils.jumpToUser(mContext, userInfo);
                }
            });
        }
        // The badge is made visible first because a recycled row may have been hidden by the last
        // branch below.
        broadcastHolder.mUserStatus.setVisibility(View.VISIBLE);
        // VIP status wins over the auth label; labels 1 to 5 each pick a badge, and anything else
        // hides it. For example, isVip 0 with label 3 shows the video badge, and label 0 hides the
        // badge.
        if (detailUserInfo.getUserAuthLabelInfo().getIsVip() == 1) {
            broadcastHolder.mUserStatus.setImageResource(R.drawable.icon_vip);
        } else if (detailUserInfo.getUserAuthLabelInfo().getAuthLabel() == 1) {
            broadcastHolder.mUserStatus.setImageResource(R.drawable.user_status_none);
        } else if (detailUserInfo.getUserAuthLabelInfo().getAuthLabel() == 2) {
            broadcastHolder.mUserStatus.setImageResource(R.drawable.user_status_normal);
        } else if (detailUserInfo.getUserAuthLabelInfo().getAuthLabel() == 3) {
            broadcastHolder.mUserStatus.setImageResource(R.drawable.user_status_video);
        } else if (detailUserInfo.getUserAuthLabelInfo().getAuthLabel() == 4) {
            broadcastHolder.mUserStatus.setImageResource(R.drawable.user_status_vip);
        } else if (detailUserInfo.getUserAuthLabelInfo().getAuthLabel() == 5) {
            broadcastHolder.mUserStatus.setImageResource(R.drawable.user_status_real);
        } else {
            broadcastHolder.mUserStatus.setVisibility(View.GONE);
        }

        // Prefixes the formatted publish time with the Chinese label for "published at".
        broadcastHolder.mBroadcastPublicTime.setText("发布于 " + DateUtil.getTime4Broadcast(info.getPublishTime()));

        // isAppraised 0 means the viewer has not liked the post; any other value shows the pressed
        // icon.
        if (info.getIsAppraised() == 0) {
            broadcastHolder.mBroadcastFollow.setImageResource(R.drawable.icon_broadcast_follow_normal);
        } else {
            broadcastHolder.mBroadcastFollow.setImageResource(R.drawable.icon_broadcast_follow_press);
        }
        // A zero like count hides the label; a count of 3 shows the text "3".
        if (info.getTotalAppraisedUserNum() == 0) {
            broadcastHolder.mBroadcastFollowCount.setVisibility(View.GONE);
        } else {
            broadcastHolder.mBroadcastFollowCount.setVisibility(View.VISIBLE);
            // Appending "" turns the int into a String, since setText with an int would be read as
            // a string resource id.
            broadcastHolder.mBroadcastFollowCount.setText(info.getTotalAppraisedUserNum() + "");
        }
        // Listeners are set again on every bind because the holder is recycled and each one must
        // capture the post now shown.
        broadcastHolder.mBroadcastFollowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresent.operationFollowBroadcast(info);
            }
        });

        broadcastHolder.mBroadcastComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null second argument marks a comment on the post itself; the comment list
                // below passes the tapped comment instead.
                mPresent.showCommentInputDialog(info, null);
            }
        });

        // Delete is shown only when the publisher is the logged-in user and isUser is set; both
        // branches set visibility so recycled rows never keep a stale state.
        if (userInfo.getUid() == UserCache.getInstance().getLoginUserId() && isUser) {
            //Show Delete From User Layout
            broadcastHolder.mUserBroadcastDeleteSplit.setVisibility(View.VISIBLE);
            broadcastHolder.mBroadcastDelete.setVisibility(View.VISIBLE);
        } else {
            broadcastHolder.mUserBroadcastDeleteSplit.setVisibility(View.GONE);
            broadcastHolder.mBroadcastDelete.setVisibility(View.GONE);
        }

        // The listener is attached even when the button is hidden; a GONE view receives no taps.
        broadcastHolder.mBroadcastDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresent.deleteBroadcast(info);
            }
        });

        //Broadcast Content
        broadcastHolder.mBroadcastTime.setText("约会时间:" + info.getBroadcastContentInfo().getBroadcastTime() + ","
                + CityCache.getInstance().getCityName(info.getBroadcastContentInfo().getBroadcastCity()));
        broadcastHolder.mBroadcastContent.setText(info.getBroadcastContentInfo().getBroadcastDesc());
        // The grid's adapter belongs to the holder and is reused across posts, so it is cleared
        // before the new image list is set.
        if (info.getBroadcastContentInfo().getBroadcastImageUrlCount() != 0) {
            broadcastHolder.mBroadcastImage.setVisibility(View.VISIBLE);
            broadcastHolder.mAdapter.clearData();
            broadcastHolder.mAdapter.setData(info.getBroadcastContentInfo().getBroadcastImageUrlList());
            broadcastHolder.mAdapter.setRecItemClick(new RecyclerItemCallback<String, BroadcastImageAdapter.BroadcastHolder>() {
                @Override
                public void onItemClick(int position, String model, int tag, BroadcastImageAdapter.BroadcastHolder holder) {
                    Intent intent = new Intent(mContext, PicListShowActivity.class);
                    // putExtra has no overload for a plain List, so the image list is copied into
                    // an ArrayList, which is Serializable.
                    intent.putExtra("pic_md5", new ArrayList<String>(info.getBroadcastContentInfo().getBroadcastImageUrlList()));
                    // The tapped image's index in the grid lets the viewer open on that picture.
                    intent.putExtra("position", position);
                    mContext.startActivity(intent);
                }
            });
        } else {
            broadcastHolder.mBroadcastImage.setVisibility(View.GONE);
        }
        // With nested scrolling off, scroll gestures over the image grid move the outer feed
        // instead.
        broadcastHolder.mBroadcastImage.setNestedScrollingEnabled(false);


        if (info.getBroadcastCommentInfosCount() > 0) {
            broadcastHolder.mBroadcastCommentLayout.setVisibility(View.VISIBLE);
            broadcastHolder.mBroadcastCommentLayout.setCommentData(info.getBroadcastCommentInfosList());
        } else {
            broadcastHolder.mBroadcastCommentLayout.setVisibility(View.GONE);
        }
        // Tapping an existing comment passes that comment as the second argument to the
        // presenter's input dialog.
        broadcastHolder.mBroadcastCommentLayout.setCommentClick(new RecyclerItemCallback<RosebarBroadcast.BroadcastCommentInfo, CommentInfoAdapter.CommentInfoHolder>() {
            @Override
            public void onItemClick(int position, RosebarBroadcast.BroadcastCommentInfo model, int tag, CommentInfoAdapter.CommentInfoHolder holder) {
                mPresent.showCommentInputDialog(info, model);
            }
        });
        // The row of users who liked the post appears only when there is at least one.
        if (info.getAppraisedUserInfosCount() > 0) {
            broadcastHolder.mBroadcastAttend.setVisibility(View.VISIBLE);
            broadcastHolder.mBroadcastAttend.setFollowInfo(info.getAppraisedUserInfosList());
        } else {
            broadcastHolder.mBroadcastAttend.setVisibility(View.GONE);
        }

        //Operation
        broadcastHolder.mBroadcastOperation.initBroadcastInfo(info, isUser);
        // mListener comes from the base adapter, so every card's operation bar reports to the same
        // listener.
        broadcastHolder.mBroadcastOperation.setListener(mListener);
    }

    public void setPresent(BaseBroadcastItemPresent present) {
        this.mPresent = present;
    }

    /**
     * Protobuf messages are immutable, so the matching post is rebuilt with the new isAppraised
     * value and put back at the same data index. If the post sits at adapter position 5, only row
     * 5 is refreshed. Every post with that id is updated, and the like count is left unchanged.
     */
    public void updateBroadcastFollowStatus(int broadcastId, int isAppraised) {
        int num = getItemCount();
        for (int j = 0; j < num; j++) {
            if (getItemViewType(j) != 1001) {
                continue;
            }
            // getRealPosition maps an adapter position, which counts header rows, to an index in
            // adapterItems.
            int position = getRealPosition(j);
            RosebarBroadcast.BroadcastInfo broadcastInfo = adapterItems.get(position);
            if (broadcastInfo.getBroadcastId() == broadcastId) {
                broadcastInfo = broadcastInfo.toBuilder().setIsAppraised(isAppraised).build();
                // Removing and then inserting at the same index keeps the other posts in their
                // order.
                adapterItems.remove(position);
                adapterItems.add(position, broadcastInfo);
                notifyItemChanged(j);
            }
        }
    }

    /**
     * Swaps in the whole new message for each post with the same id and refreshes only those rows.
     */
    public void updateBroadcast(RosebarBroadcast.BroadcastInfo broadcastInfo) {
        int num = getItemCount();
        for (int j = 0; j < num; j++) {
            if (getItemViewType(j) != 1001) {
                continue;
            }
            int position = getRealPosition(j);
            RosebarBroadcast.BroadcastInfo curInfo = adapterItems.get(position);
            if (broadcastInfo.getBroadcastId() == curInfo.getBroadcastId()) {
                adapterItems.remove(position);
                adapterItems.add(position, broadcastInfo);
                notifyItemChanged(j);
            }
        }
    }

    /**
     * getItemCount is read again on each pass because a removal shrinks the list; the whole list
     * is then redrawn, since a single-row refresh would not reflect the shift.
     */
    public void remove(RosebarBroadcast.BroadcastInfo broadcastInfo) {
        for (int j = 0; j < getItemCount(); j++) {
            if (getItemViewType(j) != 1001) {
                continue;
            }
            int position = getRealPosition(j);
            RosebarBroadcast.BroadcastInfo curInfo = adapterItems.get(position);
            if (broadcastInfo.getBroadcastId() == curInfo.getBroadcastId()) {
                adapterItems.remove(position);
                this.notifyDataSetChanged();
            }
        }
    }

    public void setFragment(boolean fragment) {
        isFragment = fragment;
    }

    /**
     * Takes effect on the next bind; rows already on screen keep their delete visibility until
     * they are rebound.
     */
    public void setUser(boolean user) {
        isUser = user;
    }

    /**
     * Marks each post with this id as applied (isApplied 1) and refreshes only its row.
     */
    public void updateApplyBroadcast(int broadcastId) {
        int num = getItemCount();
        for (int j = 0; j < num; j++) {
            if (getItemViewType(j) != 1001) {
                continue;
            }
            int position = getRealPosition(j);
            RosebarBroadcast.BroadcastInfo broadcastInfo = adapterItems.get(position);
            if (broadcastInfo.getBroadcastId() == broadcastId) {
                broadcastInfo = broadcastInfo.toBuilder().setIsApplied(1).build();
                adapterItems.remove(position);
                adapterItems.add(position, broadcastInfo);
                notifyItemChanged(j);
            }
        }
    }

    /**
     * Sets the same isApplied flag as updateApplyBroadcast, but redraws the whole list after each
     * match.
     */
    public void updateBroadcastStatus(int broadcastId) {
        int num = getItemCount();
        for (int j = 0; j < num; j++) {
            if (getItemViewType(j) != 1001) {
                continue;
            }
            int position = getRealPosition(j);
            RosebarBroadcast.BroadcastInfo broadcastInfo = adapterItems.get(position);
            if (broadcastInfo.getBroadcastId() == broadcastId) {
                broadcastInfo = broadcastInfo.toBuilder().setIsApplied(1).build();
                adapterItems.remove(position);
                adapterItems.add(position, broadcastInfo);
                this.notifyDataSetChanged();
            }
        }
    }

    /**
     * Broadcast Holder
     */
    static class BroadcastHolder extends BaseRecyclerViewHolder {

        @BindView(R.id.user_icon)
        ImageView                      mUserIcon;
        @BindView(R.id.user_icon_bg)
        ImageView                      mUserIconBg;
        @BindView(R.id.user_name)
        TextView                       mUserName;
        @BindView(R.id.user_sex)
        ImageView                      mUserSex;
        @BindView(R.id.user_status)
        ImageView                      mUserStatus;

        @BindView(R.id.user_name_layout)
        LinearLayout                   mUserNameLayout;
        @BindView(R.id.broadcast_public_time)
        TextView                       mBroadcastPublicTime;
        @BindView(R.id.broadcast_follow)
        ImageView                      mBroadcastFollow;
        @BindView(R.id.broadcast_follow_count)
        TextView                       mBroadcastFollowCount;
        @BindView(R.id.broadcast_follow_layout)
        LinearLayout                   mBroadcastFollowLayout;
        @BindView(R.id.broadcast_comment)
        ImageView                      mBroadcastComment;
        @BindView(R.id.user_broadcast_delete_split)
        View                           mUserBroadcastDeleteSplit;
        @BindView(R.id.broadcast_delete)
        ImageView                      mBroadcastDelete;
        @BindView(R.id.broadcast_time)
        TextView                       mBroadcastTime;
        @BindView(R.id.broadcast_content)
        TextView                       mBroadcastContent;
        @BindView(R.id.broadcast_image)
        RecyclerView                   mBroadcastImage;
        @BindView(R.id.broadcast_operation)
        BroadcastOperationView         mBroadcastOperation;
        @BindView(R.id.broadcast_attend)
        BroadcastFollowView            mBroadcastAttend;
        @BindView(R.id.broadcast_comment_layout)
        BroadcastCommentView           mBroadcastCommentLayout;

        /**
         * A single image adapter per holder; bindItemViewHolder clears and refills it for each
         * post the holder shows.
         */
        BroadcastImageAdapter mAdapter;

        /**
         * ButterKnife.bind must run first so that mBroadcastImage is set before the four-column
         * grid and its adapter are attached.
         */
        BroadcastHolder(View itemView, Context mContext) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            mBroadcastImage.setLayoutManager(new GridLayoutManager(mContext, 4));
            mAdapter = new BroadcastImageAdapter(mContext);
            mBroadcastImage.setAdapter(mAdapter);
        }
    }


}
