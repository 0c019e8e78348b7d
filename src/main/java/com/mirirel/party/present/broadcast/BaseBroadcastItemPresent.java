/*
 * Base presenter for actions on one broadcast item: toggling the appraise state, commenting,
 * applying, closing and deleting. Each action builds a protobuf request, posts it with sendPacket
 * to a broadcast endpoint, converts the JSON reply into the matching answer type and reports back
 * to the view T. In most callbacks the waiting dialog is dismissed first; result code 0 then hands
 * the answer's BroadcastInfo to updateBroadcast, and any other code toasts the answer's result
 * string. showCommentInputDialog and showApplyDialog only ask the view to open its input and send
 * nothing.
 */
package com.mirirel.party.present.broadcast;

import cn.droidlover.xdroidmvp.net.NetError;

import com.telvivio.rosebar.protobuf.RosebarBroadcast.BroadcastCommentInfo;
import com.telvivio.rosebar.protobuf.RosebarBroadcast.BroadcastInfo;
import com.telvivio.rosebar.protobuf.RosebarBroadcast.UserApplyBroadcastAns;
import com.telvivio.rosebar.protobuf.RosebarBroadcast.UserApplyBroadcastReq;
import com.telvivio.rosebar.protobuf.RosebarBroadcast.UserOperateAppraiseBroadcastInfoAns;
import com.telvivio.rosebar.protobuf.RosebarBroadcast.UserOperateAppraiseBroadcastInfoReq;
import com.telvivio.rosebar.protobuf.RosebarBroadcast.UserOperateBroadcastCommentInfoAns;
import com.telvivio.rosebar.protobuf.RosebarBroadcast.UserOperateBroadcastCommentInfoReq;
import com.telvivio.rosebar.protobuf.RosebarBroadcast.UserPublishNewBroadcastAns;
import com.telvivio.rosebar.protobuf.RosebarBroadcast.UserPublishNewBroadcastReq;
import com.telvivio.rosebar.protobuf.RosebarBroadcast.deleteBroadcastAns;
import com.telvivio.rosebar.protobuf.RosebarBroadcast.deleteBroadcastReq;
import com.mirirel.party.base.present.BasePresent;
import com.mirirel.party.base.view.BaseBroadcastItemView;
import com.mirirel.party.net.StringSubscriber;
import com.mirirel.party.ui.utils.CommonUtils;

/**
 * 关注房间，评论房间，报名房间，关闭房间，删除房间
 */
public abstract class BaseBroadcastItemPresent<T extends BaseBroadcastItemView> extends BasePresent<T> {

    /**
     * 关注广播
     *
     * @param broadcastInfo
     */
    public void operationFollowBroadcast(BroadcastInfo broadcastInfo) {
        // Toggles the current state: isAppraised 1 gives operateType 2 (cancel), and any other
        // value, such as 0, gives 1 (appraise).
        int operateType = broadcastInfo.getIsAppraised() == 1 ? 2 : 1;//操作类型：1，赞；2，取消赞
        UserOperateAppraiseBroadcastInfoReq req = UserOperateAppraiseBroadcastInfoReq.newBuilder()
                .setBroadcastId(broadcastInfo.getBroadcastId()).setOperateType(operateType).build();
        sendPacket(req, "api/v1/broadcast/operateAppraiseBroadcastInfo", new StringSubscriber<String>() {
            @Override
            protected void onNetError(NetError netError) {
                getView().dismissDialog();
                getView().showError(netError);
            }

            @Override
            public void onNext(String response) {
                UserOperateAppraiseBroadcastInfoAns ans = CommonUtils.converterJson2Pb(response,
                        UserOperateAppraiseBroadcastInfoAns.class);
                // The dialog is dismissed before the null check, so it also closes when the reply
                // cannot be converted; a null answer then ends silently.
                getView().dismissDialog();
                if (ans == null) {
                    return;
                }
                // On success the server's BroadcastInfo replaces the item, so the view shows the
                // server's appraise state rather than a locally flipped flag.
                if (ans.getResultCode() == 0) {
                    getView().updateBroadcast(ans.getBroadcastInfo());
                } else
                    getView().getvDelegate().toastShort(ans.getResultString());
            }
        });


    }

    /**
     * Only delegates to the view; no request is made here.
     */
    public void showCommentInputDialog(BroadcastInfo broadcastInfo, BroadcastCommentInfo commentInfo) {
        getView().showCommentInput(broadcastInfo, commentInfo);
    }

    /**
     * 广播评论, 整体评论
     *
     * @param broadcastCommentInfo 简单评论内容
     * @param broadBroadcastId     哪个广播的
     */
    public void operationBroadcastComment(BroadcastCommentInfo broadcastCommentInfo, int broadBroadcastId) {
        getView().showWaitingDialog();
        // The operate type is fixed at 1 (comment); the broadcast id is sent separately from the
        // comment body.
        UserOperateBroadcastCommentInfoReq req = UserOperateBroadcastCommentInfoReq.newBuilder()
                .setBroadcastCommentInfo(broadcastCommentInfo)
                .setBroadcastId(broadBroadcastId).setOperateType(1).build();//操作类型：1，评论
        sendPacket(req, "api/v1/broadcast/operateBroadcastCommentInfo", new StringSubscriber<String>() {
            @Override
            protected void onNetError(NetError netError) {
                getView().dismissDialog();
                getView().showError(netError);
            }

            @Override
            public void onNext(String response) {
                UserOperateBroadcastCommentInfoAns ans = CommonUtils.converterJson2Pb(response,
                        UserOperateBroadcastCommentInfoAns.class);
                getView().dismissDialog();
                if (ans == null) {
                    return;
                }
                // The comment input is hidden only on success, so on a failure code the input
                // stays open and the toast shows the server's reason.
                if (ans.getResultCode() == 0) {
                    getView().getvDelegate().toastShort("评论成功");
                    getView().hidenCommentInput();
                    getView().updateBroadcast(ans.getBroadcastInfo());
                } else
                    getView().getvDelegate().toastShort(ans.getResultString());
            }
        });
    }

    /**
     * Only delegates to the view; the request itself is sent by applyBroadcast.
     */
    public void showApplyDialog(BroadcastInfo broadcastInfo) {
        getView().showApplyBroadcastDialog(broadcastInfo);
    }

    /**
     * 报名
     *
     * @param broadcastId 房间ID
     * @param photoUrl    头像地址
     */
    public void applyBroadcast(int broadcastId, String photoUrl) {
        getView().showWaitingDialog();
        // Protobuf string setters throw NullPointerException on null, so photoUrl must be non-null
        // before the waiting dialog shown above can be dismissed by a callback.
        UserApplyBroadcastReq req = UserApplyBroadcastReq.newBuilder().setBroadcastId(broadcastId).setUserPhotoUrl(photoUrl).build();
        sendPacket(req, "api/v1/broadcast/applyBroadcast", new StringSubscriber<String>() {
            @Override
            protected void onNetError(NetError netError) {
                getView().dismissDialog();
                getView().showError(netError);
            }

            @Override
            public void onNext(String response) {
                UserApplyBroadcastAns ans = CommonUtils.converterJson2Pb(response, UserApplyBroadcastAns.class);
                getView().dismissDialog();
                if (ans == null) {
                    return;
                }
                // On success a fixed toast is shown and the item is refreshed from the answer's
                // BroadcastInfo.
                if (ans.getResultCode() == 0) {
                    getView().getvDelegate().toastShort("报名成功");
                    getView().updateBroadcast(ans.getBroadcastInfo());
                } else
                    getView().getvDelegate().toastShort(ans.getResultString());
            }
        });
    }

    /**
     * 关闭广播
     */
    public void closeBroadcast(BroadcastInfo broadcastInfo) {
        getView().showWaitingDialog();
        // Closing reuses the publishNewBroadcast endpoint and sends the whole BroadcastInfo, not
        // just its id.
        UserPublishNewBroadcastReq req = UserPublishNewBroadcastReq.newBuilder()
                .setOperateType(2)//操作类型：2，关闭
                .setBroadcastInfo(broadcastInfo).build();
        sendPacket(req, "api/v1/broadcast/publishNewBroadcast", new StringSubscriber<String>() {
            @Override
            protected void onNetError(NetError netError) {
                getView().showError(netError);
            }

            @Override
            public void onNext(String response) {
                UserPublishNewBroadcastAns ans = CommonUtils.converterJson2Pb(response, UserPublishNewBroadcastAns.class);
                // As in the other item actions, the dialog closes before the null check so an
                // unconvertible reply still clears it.
                getView().dismissDialog();
                if (ans == null) {
                    return;
                }
                // On result code 0 the answer's BroadcastInfo replaces the item in the view.
                if (ans.getResultCode() == 0) {
                    getView().updateBroadcast(ans.getBroadcastInfo());
                } else
                    getView().getvDelegate().toastShort(ans.getResultString());
            }
        });
    }

    /**
     * 删除广播
     *
     * @param broadcastInfo 广播内容
     */
    public void deleteBroadcast(BroadcastInfo broadcastInfo) {
        getView().showWaitingDialog();
        // Only the broadcast id from broadcastInfo goes into the request.
        deleteBroadcastReq req = deleteBroadcastReq.newBuilder().setBroadcastId(broadcastInfo.getBroadcastId()).build();
        sendPacket(req, "api/v1/broadcast/deleteBroadcast", new StringSubscriber<String>() {
            @Override
            protected void onNetError(NetError netError) {
                getView().showError(netError);
            }

            @Override
            public void onNext(String response) {
                deleteBroadcastAns ans = CommonUtils.converterJson2Pb(response, deleteBroadcastAns.class);
                // The original broadcastInfo is passed along with the answer, which is not checked
                // here, so the view decides both how to read the result and which item it
                // concerns.
                getView().onDeleteBroadcast(ans, broadcastInfo);
            }
        });
    }
}
