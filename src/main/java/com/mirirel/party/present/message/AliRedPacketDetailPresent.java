/*
 * Fetches the details of one red packet for its detail screen. The request goes out through the
 * shared message manager. The answer is brought back to the UI thread, where the wait dialog
 * closes and either the details or the error text reach the view.
 */
package com.mirirel.party.present.message;

import com.telvivio.aoelailiao.protobuf.AoelailiaoEnvelope;
import com.telvivio.messagelibs.MessageApi;
import com.telvivio.messagelibs.model.SendPacketCallBack;
import com.mirirel.party.base.present.BaseActivityPresent;
import com.mirirel.party.ui.message.AliRedPacketDetailActivity;
import com.google.protobuf.GeneratedMessageLite;

/**
 * 阿里支付时的红包详情界面逻辑处理
 */

public class AliRedPacketDetailPresent extends BaseActivityPresent<AliRedPacketDetailActivity> {

    public AliRedPacketDetailPresent() {
    }


    public void getEnvelopeDetail(int envelope_id) {
        getV().showWaitingDialog();

        MessageApi.getInstance().getActivityService().getMessageInfoManager().getRedPacketDetail(envelope_id, new SendPacketCallBack() {
            @Override
            public void onSendPacketCallBack(final int code, final String msg, final GeneratedMessageLite ans) {
                try {
                    // Dialog and toast calls must run on the UI thread, so they are posted there.
                    // The catch covers only failures while posting, such as a missing view, not
                    // errors thrown later inside run.
                    getV().runOnUiThread(new Runnable() {
                        public void run() {
                            getV().dismissDialog();
                            if (code == 0) {
                                getV().dealGetRedPacket((AoelailiaoEnvelope.UserGetEnvelopeDetailInfoAns) ans);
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
