/*
 * Shows the body of a user's profile: the shared header (UserCommonInfoView) followed by sections
 * chosen per user. initUserDetailInfo picks a locked layout, where only the header and an access
 * request remain, or a full layout. The full layout holds either a male self-description or the
 * female measurements, broadcast entry and detail panel, plus a four-column photo grid that may
 * carry a paid unlock button. Clicks go to UserInfoPresent or start the photo viewer and broadcast
 * activities, while showImage and updateUserFollowStatus apply later results. setUserInfoPresent
 * should run before initUserDetailInfo, and initUserDetailInfo with a real message before
 * showImage.
 */
package com.mirirel.party.widget;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import com.telvivio.rosebar.protobuf.RosebarCommon;
import com.mirirel.party.R;
import com.mirirel.party.adapter.UserImageAdapter;
import com.mirirel.party.present.main.UserInfoPresent;
import com.mirirel.party.ui.main.UserBroadcastActivity;
import com.mirirel.party.ui.photo.ShowUserPhotoActivity;
import com.mirirel.party.ui.utils.CommonUtils;
import com.mirirel.party.widget.radius.RadiusTextView;

import java.util.ArrayList;

/**
 * 用户信息界面的详情信息 男性和女性。等于 男性和女性的显示不一样
 */
public class UserDetailInfoView extends LinearLayout {

    // 用户信息
    @BindView(R.id.user_common_info) UserCommonInfoView mUserCommonInfo;
    // 分享限制 子view
    @BindView(R.id.user_limit_notice) TextView mUserLimitNotice;
    @BindView(R.id.user_limit_apply) RadiusTextView mUserLimitApply;
    @BindView(R.id.user_limit) LinearLayout mUserLimit;
    // 用户 身高 体重罩杯
    @BindView(R.id.user_height) FemaleIconInfoView mUserHeight;
    @BindView(R.id.user_weight) FemaleIconInfoView mUserWeight;
    @BindView(R.id.user_cup) FemaleIconInfoView mUserCup;
    @BindView(R.id.user_female_info) LinearLayout mUserFemaleInfo;
    // 用户相册信息
    @BindView(R.id.user_image) RecyclerView mUserImage;
    @BindView(R.id.user_image_apply) RadiusTextView mUserImageApply;
    @BindView(R.id.user_image_apply_layout) RelativeLayout mImageApplyLayout;
    @BindView(R.id.user_image_layout) RelativeLayout mUserImageLayout;
    // 男性用户的个人介绍
    @BindView(R.id.male_info_des) TextView mMaleInfoDes;
    @BindView(R.id.male_des_layout) LinearLayout mMaleDesLayout;
    // 女神视频
    @BindView(R.id.user_broadcast) RelativeLayout mUserBroadcast;
    // 女神详述
    @BindView(R.id.female_detail) FemaleDetailInfoView mFemaleDetail;
    /**
     * Backs the photo grid; initUserDetailInfo and showImage both replace its contents rather than
     * append to them.
     */
    UserImageAdapter imageAdapter;
    /**
     * Shared with the header view and handed to the female detail panel; the apply and unlock
     * click handlers dereference it.
     */
    UserInfoPresent userInfoPresent;
    private Context mContext;
    /**
     * Latest profile message; the click handlers read it at click time, and showImage swaps in the
     * unlocked album.
     */
    private RosebarCommon.UserDetailInfo userDetailInfo;

    public UserDetailInfoView(Context context) {
        this(context,null);
    }

    public UserDetailInfoView(final Context context, @Nullable AttributeSet attrs) {
        this(context,attrs,0);
    }

    public UserDetailInfoView(final Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.layout_detail_user_info,this);
        ButterKnife.bind(this);
        imageAdapter = new UserImageAdapter(context);
        // The grid reports that it cannot scroll vertically, so it does not handle vertical drags
        // itself.
        mUserImage.setLayoutManager(new GridLayoutManager(context, 4){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // 调整左右间距
        mUserImage.setAdapter(imageAdapter);
        // Splits the width left after four 82dp tiles into five equal gaps, two at the edges and
        // three between tiles. On a 1080px screen at density 3 each tile is 246px, 1080 - 984 =
        // 96, and integer division gives 19px.
        int spacing = (CommonUtils.getScreenWidth(context) - CommonUtils.dip2px(82, context) * 4 )/5;
        mUserImage.addItemDecoration(new SpacesItemDecoration(spacing, spacing, spacing, 0,0, 4));
        imageAdapter.setRecItemClick(new RecyclerItemCallback<RosebarCommon.PhotoInfo, UserImageAdapter.ImageHolder>() {
            @Override
            public void onItemClick(int position, RosebarCommon.PhotoInfo model, int tag, UserImageAdapter.ImageHolder holder) {
                // The viewer gets the whole album as an ArrayList, the tapped position as its
                // start index and the owner's uid; the album list comes from the field at click
                // time.
                Intent intent = new Intent(context, ShowUserPhotoActivity.class);
                intent.putExtra("user_photo",new ArrayList(userDetailInfo.getAlbumInfo().getAlbumPhotoInfosList()));
                intent.putExtra("current_index", position);
                intent.putExtra("uid",userDetailInfo.getUserInfo().getUid());
                context.startActivity(intent);
            }
        });
        // 调整 显示
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mImageApplyLayout.getLayoutParams();
        params.leftMargin = spacing;
        params.rightMargin = spacing;
    }

    public void initUserDetailInfo(RosebarCommon.UserDetailInfo userDetailInfo){
        // A null message returns early and leaves both the field and the views untouched.
        if(userDetailInfo == null)
            return;
        this.userDetailInfo = userDetailInfo;
        mUserCommonInfo.initView(userDetailInfo);
        // Access privilege 2 is the locked case: every section except the header and the limit
        // notice is hidden, and the apply button asks the presenter for access.
        if(userDetailInfo.getAccessPrivilege() == 2){
            mUserLimit.setVisibility(VISIBLE);
            mMaleDesLayout.setVisibility(GONE);
            mUserFemaleInfo.setVisibility(GONE);
            mUserBroadcast.setVisibility(GONE);
            mUserImageLayout.setVisibility(GONE);
            mFemaleDetail.setVisibility(GONE);
            // 申请权限
            mUserLimitApply.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    userInfoPresent.applyAccessPrivilege();
                }
            });
        }else{
            mUserLimit.setVisibility(GONE);
            // 个人介绍
            if(userDetailInfo.getUserInfo().getSex() == 1){
                // TextUtils.isEmpty treats both null and "" as empty, and either one hides the
                // block.
                if(TextUtils.isEmpty(userDetailInfo.getPersonalDesc())){
                    mMaleDesLayout.setVisibility(GONE);
                }else{
                    mMaleDesLayout.setVisibility(VISIBLE);
                    mMaleInfoDes.setText(userDetailInfo.getPersonalDesc());
                }
            }else{
                mUserFemaleInfo.setVisibility(VISIBLE);
                // Height and weight get their units appended, so a height of 165 reads "165CM".
                mUserHeight.initData(R.drawable.icon_female_height,userDetailInfo.getUserExtentInfo().getHeight() + "CM");
                mUserWeight.initData(R.drawable.icon_female_weight,userDetailInfo.getUserExtentInfo().getWeight() + "KG");
                mUserCup.initData(R.drawable.icon_female_cup,userDetailInfo.getUserExtentInfo().getBustNumber() + userDetailInfo.getUserExtentInfo().getBustCup());
                // 如果是女性是 显示女神介绍和女神视频
                // 女神独白
                mUserBroadcast.setVisibility(VISIBLE);
                mUserBroadcast.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, UserBroadcastActivity.class);
                        // The uid is read from the field when the broadcast entry is tapped.
                        intent.putExtra("uid",UserDetailInfoView.this.userDetailInfo.getUserInfo().getUid());
                        mContext.startActivity(intent);
                    }
                });
                // 女神详述
                mFemaleDetail.setVisibility(VISIBLE);
                mFemaleDetail.initDetailInfo(userDetailInfo);
                // The panel receives whatever presenter is set at this moment; a later
                // setUserInfoPresent call does not reach it.
                mFemaleDetail.setPresent(userInfoPresent);
            }
            // An empty album hides the whole photo section.
            if(this.userDetailInfo.getAlbumInfo().getAlbumPhotoInfosCount() !=0 ){
                mUserImageLayout.setVisibility(VISIBLE);
                // 直接显示 用户的相册照片
                imageAdapter.clearData();
                imageAdapter.addData(this.userDetailInfo.getAlbumInfo().getAlbumPhotoInfosList());
                // 如果是 接口的权限未查看显示相册的按钮
                if(userDetailInfo.getAccessPrivilege() == 1 && this.userDetailInfo.getAlbumInfo().getAlbumPhotoInfosCount() != 0){
                    // 显示单独的 解锁相册入口
                   mImageApplyLayout.setVisibility(VISIBLE);
                    mImageApplyLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    // Combines the label with the price from CommonUtils.getPrice in parentheses,
                    // passing 11 as the size argument of getDiffTextSize.
                    mUserImageApply.setText(CommonUtils.getDiffTextSize("解锁相册","(" + CommonUtils.getPrice(userDetailInfo.getAlbumInfo().getPayAmount()) + "元)",11));
                    mUserImageApply.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The uid comes from the field at click time.
                            userInfoPresent.unlockImage(UserDetailInfoView.this.userDetailInfo.getUserInfo().getUid(), 0);
                        }
                    });
                }
            }else{
                mUserImageLayout.setVisibility(GONE);
            }
        }
    }

    public void updateUserFollowStatus(int uid,int type){
         // Forwards to the header, which owns the follow icon and the stored follow flag.
         mUserCommonInfo.updateUserFollowStatus(uid,type);
    }

    public void setUserInfoPresent(UserInfoPresent userInfoPresent) {
        this.userInfoPresent = userInfoPresent;
        // Also hands the presenter to the header so that its follow click has one.
        mUserCommonInfo.setUserInfoPresent(this.userInfoPresent);
    }

    /**
     * Takes the album returned after an unlock. It replaces the grid, stores the album in a
     * rebuilt copy of the message so the photo viewer opens the new list, and hides the unlock
     * entry. It must follow initUserDetailInfo, because it builds on the stored message.
     */
    public void showImage(RosebarCommon.AlbumInfo albumInfo) {
        imageAdapter.clearData();
        imageAdapter.addData(albumInfo.getAlbumPhotoInfosList());
        this.userDetailInfo = userDetailInfo.toBuilder().setAlbumInfo(albumInfo).build();
        mImageApplyLayout.setVisibility(GONE);
    }
}
