/*
 * A compound view that shows followed users' icons in a grid. The constructor inflates the layout
 * into itself, binds the grid through ButterKnife and attaches one BroadcastFollowIconAdapter.
 * setFollowInfo swaps that adapter's items, so the grid shows only the latest list.
 */
package com.mirirel.party.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvivio.rosebar.protobuf.RosebarCommon;
import com.mirirel.party.R;
import com.mirirel.party.adapter.BroadcastFollowIconAdapter;

import java.util.List;

/**
 * 该类负责绘制关注用户列表
 */
public class BroadcastFollowView extends LinearLayout {

    @BindView(R.id.broadcast_follow_icon)
    NoScrollGridView mBroadcastFollowIcon;

    private BroadcastFollowIconAdapter followIconAdapter;

    public BroadcastFollowView(Context context) {
        this(context, null);
    }

    public BroadcastFollowView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BroadcastFollowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_broadcast_follow_user_icon, this);
        // Binding has to come after inflation so that broadcast_follow_icon exists to be found.
        ButterKnife.bind(this);
        followIconAdapter = new BroadcastFollowIconAdapter(context);
        mBroadcastFollowIcon.setAdapter(followIconAdapter);
    }

    /**
     * 设置关注的用户信息
     */
    public void setFollowInfo(List<RosebarCommon.UserInfo> userInfoList) {
        // Clearing before adding makes each call a replacement, not an append.
        followIconAdapter.clearItem();
        followIconAdapter.addItems(userInfoList);
    }
}
