/*
 * Declares view callbacks for broadcast items, typed by a presenter: showing and hiding comment
 * input, the apply dialog, refreshing one broadcast and handling a delete result.
 */
package com.mirirel.party.base.view;

import cn.droidlover.xdroidmvp.mvp.IView;

import com.telvivio.rosebar.protobuf.RosebarBroadcast;

public interface BaseBroadcastItemView<P> extends IView<P> {
    void showCommentInput(RosebarBroadcast.BroadcastInfo broadcastId, RosebarBroadcast.BroadcastCommentInfo replyUserId);

    void showApplyBroadcastDialog(RosebarBroadcast.BroadcastInfo item);

    void updateBroadcast(RosebarBroadcast.BroadcastInfo item);

    void onDeleteBroadcast(RosebarBroadcast.deleteBroadcastAns ans, RosebarBroadcast.BroadcastInfo item);

    void hidenCommentInput();
}
