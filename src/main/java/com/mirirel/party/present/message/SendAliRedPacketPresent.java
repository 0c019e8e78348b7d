/*
 * Drives the red packet payment flow on the send screen with three requests through the shared
 * message manager: granting an envelope, fetching its payment order, and querying the payment
 * result. Each call opens the wait dialog. Its callback posts back to the UI thread to close the
 * dialog and route the typed answer to its own view handler, or toasts the message when the code
 * is not 0. The class keeps no fields, so the caller must pass the envelope id and trade number
 * that link the steps.
 */
package com.mirirel.party.present.message;

import com.telvivio.aoelailiao.protobuf.AoelailiaoCommon;
import com.telvivio.aoelailiao.protobuf.AoelailiaoEnvelope;
import com.telvivio.messagelibs.MessageApi;
import com.telvivio.messagelibs.model.SendPacketCallBack;
import com.mirirel.party.base.present.BaseActivityPresent;
import com.mirirel.party.cache.UserCache;
import com.mirirel.party.ui.message.SendAliRedPacketActivity;
import com.google.protobuf.GeneratedMessageLite;

/**
 * 发送红包的逻辑处理 P层
 *
 */

public class SendAliRedPacketPresent extends BaseActivityPresent<SendAliRedPacketActivity> {

    public SendAliRedPacketPresent() {
    }


    /**
     * money goes in unchanged as the total amount and receiverUid as the receiver; the owner is
     * always the logged-in user read from UserCache, not a parameter.
     */
    public void sendRedPacket(final int money, final int receiverUid, final String desc) {
        getV().showWaitingDialog();

        // The inner info carries the owner and the description; it is nested inside the detail
        // message built next, which adds the amount, type and receiver.
        AoelailiaoCommon.EnvelopeInfo envelopeInfo = AoelailiaoCommon.EnvelopeInfo.newBuilder()
                .setEnvelopeOwnerUid(UserCache.getInstance().getLoginUserId())
                .setEnvelopeDesc(desc)
                .build();

        AoelailiaoCommon.EnvelopeDetailInfo info = AoelailiaoCommon.EnvelopeDetailInfo.newBuilder()
                .setEnvelopeInfo(envelopeInfo)
                .setEnvelopeTotalAmount(money)
                .setEnvelopeType(1)
                .setEnvelopeReceiver(receiverUid)
                .build();

        MessageApi.getInstance().getActivityService().getMessageInfoManager().sendRedPacket(info, new SendPacketCallBack() {
            @Override
            public void onSendPacketCallBack(final int code, final String msg, final GeneratedMessageLite ans) {

                try {
                    getV().runOnUiThread(new Runnable() {
                        public void run() {
                            getV().dismissDialog();
                            if (code == 0) {
                                // Only an answer with code 0 is cast to the grant answer type; on
                                // failure ans is not touched.
                                getV().dealSendRedPacket((AoelailiaoEnvelope.UserGrantEnvelopeInfoAns) ans);
                            } else {
                                getV().getvDelegate().toastShort(msg);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Here the envelope id is a String, and payType is passed through unchanged; a successful
     * answer goes to onGetPayInfo.
     */
    public void getPayInfo(String envelopeId, int payType) {
        getV().showWaitingDialog();

        MessageApi.getInstance().getActivityService().getMessageInfoManager().getRedPacketPayInfo(envelopeId, payType, new SendPacketCallBack() {
            @Override
            public void onSendPacketCallBack(final int code, final String msg, final GeneratedMessageLite ans) {

                try {
                    getV().runOnUiThread(new Runnable() {
                        public void run() {
                            getV().dismissDialog();
                            if (code == 0) {
                                getV().onGetPayInfo((AoelailiaoEnvelope.UserGetEnvelopePayOrderInfoAns) ans);
                            } else {
                                getV().getvDelegate().toastShort(msg);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Asks the server for the outcome of the payment identified by trade_no; the answer goes to
     * dealPayResult and errors go to a toast.
     */
    public void queryEnvelopePayResult(String trade_no) {
        getV().showWaitingDialog();

        MessageApi.getInstance().getActivityService().getMessageInfoManager().queryPayResult( trade_no, new SendPacketCallBack() {
            @Override
            public void onSendPacketCallBack(final int code, final String msg, final GeneratedMessageLite ans) {

                try {
                    getV().runOnUiThread(new Runnable() {
                        public void run() {
                            getV().dismissDialog();
                            if (code == 0) {
                                getV().dealPayResult((AoelailiaoEnvelope.UserQueryEnvelopePayResultAns) ans);
                            } else {
                                getV().getvDelegate().toastShort(msg);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
