/*
 * Renders a user's header card from a protobuf UserDetailInfo: avatar, nickname, VIP badge,
 * auth-label icon and text, a city·age·profession line, the list of date cities, distance with
 * online state, and a follow toggle. initView fills every view from the message and keeps the
 * message in a field. A click on the follow icon asks UserInfoPresent to follow or unfollow, and
 * the caller reports the result back through updateUserFollowStatus, which rebuilds the stored
 * message and swaps the icon. setUserInfoPresent must be called before the icon is clicked, and
 * initView must have received a non-null message before updateUserFollowStatus runs.
 */
package com.mirirel.party.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvivio.rosebar.protobuf.RosebarCommon;
import com.mirirel.party.R;
import com.mirirel.party.cache.CityCache;
import com.mirirel.party.photo.ImageLoadManager;
import com.mirirel.party.present.main.UserInfoPresent;

import io.github.rockerhieu.emojicon.EmojiconTextView;

/**
 * 用户的基本信息
 */
public class UserCommonInfoView  extends LinearLayout {
    /**
     * Receives follow and unfollow requests; it stays null until setUserInfoPresent runs, and the
     * follow click dereferences it.
     */
    private UserInfoPresent userInfoPresent;
    public UserCommonInfoView(Context context) {
        this(context,null);
    }

    public UserCommonInfoView(Context context, @Nullable AttributeSet attrs) {
        this(context,attrs,0);
    }

    public UserCommonInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_user_info,this);
        // Binding runs after inflation so that the ids from layout_user_info exist when
        // UserCommonInfoView_ViewBinding looks them up.
        ButterKnife.bind(this);
    }

    @BindView(R.id.user_icon) ImageView mUserIcon;
    @BindView(R.id.user_info_name) EmojiconTextView mUserInfoName;
    @BindView(R.id.user_vip_status) ImageView mUserVipStatus;
    @BindView(R.id.user_info_name_layout) LinearLayout mUserInfoNameLayout;
    @BindView(R.id.user_info_des) EmojiconTextView mUserInfoDes;
    @BindView(R.id.user_info_date_position) TextView mUserInfoDatePosition;
    @BindView(R.id.status_des) TextView mStatusDes;
    @BindView(R.id.user_like_status) ImageView mUserLikeStatus;
    @BindView(R.id.user_info_status) ImageView mUserInfoStatus;
    @BindView(R.id.user_info_status_des) TextView mUserInfoStatusDes;
    /**
     * Holds the last message passed to initView; the click listener and updateUserFollowStatus
     * read this field rather than the argument, so they see the rebuilt copy after a follow
     * change.
     */
    private RosebarCommon.UserDetailInfo userDetailInfo;

    public void initView(RosebarCommon.UserDetailInfo userDetailInfo){
        // Stored before the null check, so a null argument also clears the field while the views
        // keep showing the previous user.
        this.userDetailInfo = userDetailInfo;
        if(userDetailInfo == null)
            return;
        RosebarCommon.UserInfo userInfo = userDetailInfo.getUserInfo();
        if(userInfo == null)
            return;
        ImageLoadManager.getInstant().displayHeadImageView(getContext(),mUserIcon, userInfo.getIcon(), R.drawable.default_user);
        mUserInfoName.setText(userInfo.getNickname());
        if(userDetailInfo.getUserAuthLabelInfo() != null){
            // 尝试使用userDetailInfo.getUserAuthLabelInfo().getIsVip() 判断状态
            if(userDetailInfo.getUserAuthLabelInfo().getIsVip() == 1){
                mUserVipStatus.setVisibility(VISIBLE);
            }else{
                mUserVipStatus.setVisibility(GONE);
            }
            mUserInfoStatus.setVisibility(VISIBLE);
            mUserInfoStatusDes.setVisibility(VISIBLE);
            // Auth labels 1 to 4 each pick their own icon; any other value hides the icon, but the
            // label description set below is still shown.
            if(userDetailInfo.getUserAuthLabelInfo().getAuthLabel() == 1){
                mUserInfoStatus.setImageResource(R.drawable.user_status_none);
            }else if(userDetailInfo.getUserAuthLabelInfo().getAuthLabel() == 2){
                mUserInfoStatus.setImageResource(R.drawable.user_status_normal);
            }else if(userDetailInfo.getUserAuthLabelInfo().getAuthLabel() == 3){
                mUserInfoStatus.setImageResource(R.drawable.user_status_video);
            }else if(userDetailInfo.getUserAuthLabelInfo().getAuthLabel() == 4){
                mUserInfoStatus.setImageResource(R.drawable.user_status_vip);
            }else {
                mUserInfoStatus.setVisibility(GONE);
            }
            // 重新判断VIP的装扮信息
            if(userDetailInfo.getUserAuthLabelInfo().getIsVip() == 1){
                // When isVip is 1, the icon chosen above is replaced by icon_vip without changing
                // its visibility: label 3 with isVip 1 shows icon_vip, while label 7 with isVip 1
                // leaves the icon hidden.
                mUserVipStatus.setVisibility(VISIBLE);
                mUserInfoStatus.setImageResource(R.drawable.icon_vip);
            }else {
                mUserVipStatus.setVisibility(GONE);
            }
            mUserInfoStatusDes.setText(userDetailInfo.getUserAuthLabelInfo().getAuthLabelDesc());
        }else{
            // With no auth label info, the badge, the icon and the description are hidden
            // together.
            mUserVipStatus.setVisibility(GONE);
            mUserInfoStatus.setVisibility(GONE);
            mUserInfoStatusDes.setVisibility(GONE);
        }
        // Builds "city·age岁·profession", turning the city code into a name through CityCache; an
        // age of 25 reads "…·25岁·…".
        mUserInfoDes.setText(CityCache.getInstance().getCityName(userDetailInfo.getCity()) + "·" + userDetailInfo.getUserExtentInfo().getAge() + "岁·" +userDetailInfo.getUserExtentInfo().getProfession());
        String partyText = "约会范围:";
        // Every date city gets a trailing space, so two cities give "约会范围:A B " and an empty list
        // leaves just the prefix.
        for(String city : userDetailInfo.getUserExtentInfo().getPartyCitysList()){
            partyText += CityCache.getInstance().getCityName(city) + " ";
        }
        mUserInfoDatePosition.setText(partyText);
        mStatusDes.setText(userDetailInfo.getDistance() + "·" + userDetailInfo.getOnlineStateDesc());
        // isMyFollowedUser 1 shows the liked icon, and any other value shows the plain one.
        mUserLikeStatus.setImageResource(userDetailInfo.getIsMyFollowedUser() == 1 ? R.drawable.icon_like : R.drawable.icon_normal);
        // 关注用户
        mUserLikeStatus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends operation 2 when the user is not followed (0) and 3 otherwise; the field
                // is read at click time, so a follow applied through updateUserFollowStatus
                // changes the next request.
                userInfoPresent.operationUserFollow(UserCommonInfoView.this.userDetailInfo.getUserInfo().getUid(),UserCommonInfoView.this.userDetailInfo.getIsMyFollowedUser() == 0 ? 2 : 3);
            }
        });
    }

    public void setUserInfoPresent(UserInfoPresent userInfoPresent) {
        this.userInfoPresent = userInfoPresent;
    }

    // 更新关注状态
    public void updateUserFollowStatus(int uid,int type){
        // Type 2 marks the user as followed and any other type as not followed; the immutable
        // protobuf message is rebuilt. Trace: not followed, a click sends 2, the callback with 2
        // sets the flag to 1, and icon_like appears.
        userDetailInfo = userDetailInfo.toBuilder().setIsMyFollowedUser(type == 2 ? 1 : 0).build();
        mUserLikeStatus.setImageResource(userDetailInfo.getIsMyFollowedUser() == 1 ? R.drawable.icon_like : R.drawable.icon_normal);
    }
}
