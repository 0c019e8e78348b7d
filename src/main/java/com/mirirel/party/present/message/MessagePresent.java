/*
 * Loads a red packet's details for the message screen through the shared message manager and hands
 * the typed answer to the view on the UI thread.
 */
package com.mirirel.party.present.message;

import com.telvivio.aoelailiao.protobuf.AoelailiaoEnvelope;
import com.telvivio.messagelibs.MessageApi;
import com.telvivio.messagelibs.model.SendPacketCallBack;
import com.mirirel.party.base.present.BaseActivityPresent;
import com.mirirel.party.ui.message.MessageActivity;
import com.google.protobuf.GeneratedMessageLite;

public class MessagePresent extends BaseActivityPresent<MessageActivity> {

    public void getEnvelopeDetail(int envelope_id) {
        // The wait dialog opens here and closes inside the posted runnable, on both the success
        // and the error path.
        getV().showWaitingDialog();

        MessageApi.getInstance().getActivityService().getMessageInfoManager().getRedPacketDetail(envelope_id, new SendPacketCallBack() {
            @Override
            public void onSendPacketCallBack(final int code, final String msg, final GeneratedMessageLite ans) {

                try {
                    getV().runOnUiThread(new Runnable() {
                        public void run() {
                            getV().dismissDialog();
                            // A code of 0 means success, and only then is ans cast to the detail
                            // answer; any other code shows the server's msg instead.
                            if (code == 0) {
                                getV().dealGetEnvelopeDetail((AoelailiaoEnvelope.UserGetEnvelopeDetailInfoAns) ans);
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
