/*
 * Sends system-message requests for the list screen. Each method builds a protobuf request, posts
 * it to a fixed API path through sendPacket, and converts the JSON string reply into the matching
 * answer type before handing it to the view. Every network error goes to the view's showError.
 * Values the view needs to place a result, such as the refresh flag or the local message id, are
 * captured by the subscriber and returned alongside the answer.
 */
package com.mirirel.party.present.message;

import cn.droidlover.xdroidmvp.net.NetError;

import com.telvivio.rosebar.protobuf.RosebarLogin;
import com.telvivio.rosebar.protobuf.RosebarSysMsg;
import com.mirirel.party.base.present.BaseActivityPresent;
import com.mirirel.party.net.StringSubscriber;
import com.mirirel.party.ui.message.SystemMessageListActivity;
import com.mirirel.party.ui.utils.CommonUtils;

public class SystemMessageListPresent extends BaseActivityPresent<SystemMessageListActivity> {
    public SystemMessageListPresent() {

    }

    /**
     * minLocalId fills the request's minimum local message id. refresh is never sent to the
     * server; it is only echoed back with the answer.
     */
    public void getNoticeMessageContent(int msgClassId, String minLocalId,
                                        final boolean refresh) {

        RosebarSysMsg.SWGetNoticeMsgContentReq mReq = RosebarSysMsg.SWGetNoticeMsgContentReq.newBuilder()
                .setLocalMsgIdMin(minLocalId).setMsgClassId(msgClassId)
                .build();

        sendPacket(mReq, "api/v1/msg/getNoticeMsgContent", new StringSubscriber<String>() {
            @Override
            protected void onNetError(NetError e) {
                getV().showError(e);
            }

            @Override
            public void onNext(String s) {
                getV().getNoticeMessageContent(
                        (RosebarSysMsg.SWGetNoticeMsgContentAns) CommonUtils
                                .converterJson2Pb(s,RosebarSysMsg.SWGetNoticeMsgContentAns.class),
                        refresh);
            }

        });
    }

    /**
     * localMsgId and operateType are returned with the answer so the view can tell which message
     * and which operation it belongs to; objectUid is only sent.
     */
    public void userApplyAccessInfo(final int operateType, int objectUid, final String localMsgId) {
        RosebarLogin.UserOperateApplyAccessUserInfoReq mReq = RosebarLogin.UserOperateApplyAccessUserInfoReq.newBuilder()
                .setOperateType(operateType).setObjectUid(objectUid).setMsgId(localMsgId).build();

       sendPacket(mReq, "api/v1/user/operateApplyAccessUserInfo", new StringSubscriber<String>() {
           @Override
           protected void onNetError(NetError e) {
               getV().showError(e);
           }

           @Override
           public void onNext(String s) {
                getV().userApplyAccessInfo(
                        (RosebarLogin.UserOperateApplyAccessUserInfoAns) CommonUtils
                                .converterJson2Pb(s,RosebarLogin.UserOperateApplyAccessUserInfoAns.class),
                        localMsgId, operateType);
           }
       });
    }

    /**
     * Only the message id is sent, and the same id is handed back with the parsed answer.
     */
    public void appealEvaluate(final String localMsgId) {
        RosebarLogin.UserAppealEvaluationReq mReq = RosebarLogin.UserAppealEvaluationReq.newBuilder()
                .setMsgId(localMsgId).build();

        sendPacket(mReq, "api/v1/user/appealEvaluation", new StringSubscriber<String>() {
            @Override
            protected void onNetError(NetError e) {
                getV().showError(e);
            }

            @Override
            public void onNext(String s) {
                getV().userAppealEvaluate(
                        (RosebarLogin.UserAppealEvaluationAns) CommonUtils
                                .converterJson2Pb(s,RosebarLogin.UserAppealEvaluationAns.class),
                        localMsgId);
            }
        });
    }

}
