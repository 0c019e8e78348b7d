/*
 * Lists applications to a broadcast, one BroadcastApplyInfo per row. Each bind shows the
 * applicant's icon and nickname and makes the detail text open that applicant's user page. It also
 * shows a rounded thumbnail of the applied photo, which opens the full photo in
 * PicListShowActivity when tapped. The apply time is shown as the record carries it.
 */
package com.mirirel.party.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.droidlover.xdroidmvp.base.SimpleRecAdapter;

import com.telvivio.rosebar.protobuf.RosebarBroadcast;
import com.telvivio.rosebar.protobuf.RosebarCommon;
import com.mirirel.party.R;
import com.mirirel.party.photo.ImageLoadManager;
import com.mirirel.party.ui.main.PicListShowActivity;
import com.mirirel.party.ui.utils.CommonUtils;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 申请列表样式适配器
 */


public class AttendBroadcastAdapter extends SimpleRecAdapter<RosebarBroadcast.BroadcastApplyInfo, AttendBroadcastAdapter.AttendInfoHolder> {

    public AttendBroadcastAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_attend_info;
    }

    static class AttendInfoHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.user_info_icon)
        ImageView mUserInfoIcon;
        @BindView(R.id.user_info_icon_bg)
        ImageView mUserInfoIconBg;
        @BindView(R.id.user_info_name)
        EmojiconTextView mUserInfoName;
        @BindView(R.id.user_detail_info)
        TextView mUserDetailInfo;
        @BindView(R.id.apply_image)
        ImageView mApplyImage;
        @BindView(R.id.apply_info_time)
        TextView mApplyInfoTime;

        AttendInfoHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public AttendInfoHolder newViewHolder(View view) {
        return new AttendInfoHolder(view);
    }

    @Override
    public void onBindViewHolder(AttendInfoHolder holder, int position) {
        // position must be a valid index into data. info and userInfo are final so the click
        // listeners below can use them.
        final RosebarBroadcast.BroadcastApplyInfo info = data.get(position);
        final RosebarCommon.UserInfo userInfo = info.getUserInfo();
        ImageLoadManager.getInstant().displayHeadImageView(context, holder.mUserInfoIcon, userInfo.getIcon(), R.drawable.default_user);
        holder.mUserInfoName.setText(userInfo.getNickname());

        // Each bind replaces this listener, so a recycled holder opens the user of its current
        // row.
        holder.mUserDetailInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.jumpToUser(context, userInfo);
            }
        });

        // The thumbnail URL is derived from the apply photo URL, and the corner radius is 10dp
        // converted to pixels by CommonUtils.dip2px.
        ImageLoadManager.getInstant().loadBitmap(context, CommonUtils.getPhotoThumbUrl(info.getApplyPhotoUrl()),
                0, holder.mApplyImage, new RoundedCornersTransformation(CommonUtils.dip2px(10.0F, context), 0));
        holder.mApplyImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The viewer gets a one-item list holding the full photo URL, not the thumbnail,
                // under the extra key pic_md5.
                ArrayList<String> picList = new ArrayList<>();
                picList.add(info.getApplyPhotoUrl());
                Intent intent = new Intent(context, PicListShowActivity.class);
                intent.putStringArrayListExtra("pic_md5", picList);
                // Index 0 selects the only entry in the list.
                intent.putExtra("position", 0);
                context.startActivity(intent);
            }
        });

        // The apply time is set as text directly, without date formatting.
        holder.mApplyInfoTime.setText(info.getApplyTime());

    }


}
