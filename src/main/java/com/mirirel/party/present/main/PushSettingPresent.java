/*
 * Reads and updates the user's message push switches. getPushSetting fetches the on/off state
 * list, and changePushSetting sends a single state. Both parse the JSON reply into the matching
 * RosebarSysMsg answer and call PushSettingActivity, and network errors go to showError.
 */
package com.mirirel.party.present.main;

import cn.droidlover.xdroidmvp.net.NetError;

import com.telvivio.rosebar.protobuf.RosebarSysMsg;
import com.mirirel.party.base.present.BaseActivityPresent;
import com.mirirel.party.net.StringSubscriber;
import com.mirirel.party.ui.main.PushSettingActivity;
import com.mirirel.party.ui.utils.CommonUtils;

public class PushSettingPresent extends BaseActivityPresent<PushSettingActivity> {

    public void getPushSetting() {
        // The request has no fields; the activity receives the state list through dealGetPush.
        RosebarSysMsg.GetMsgOnOffStateListReq reqBuilder = RosebarSysMsg.GetMsgOnOffStateListReq.newBuilder()
                .build();
        sendPacket(reqBuilder, "api/v1/msg/getMsgOnOffStateList", new StringSubscriber<String>() {
            @Override
            protected void onNetError(NetError e) {
                getV().showError(e);
            }

            @Override
            public void onNext(String json) {
                RosebarSysMsg.GetMsgOnOffStateListAns ans = CommonUtils.converterJson2Pb(json, RosebarSysMsg.GetMsgOnOffStateListAns.class);
                getV().dealGetPush(ans);
            }
        });
    }

    /**
     * Shows the waiting dialog first and does not dismiss it here. The state that was sent is
     * passed back to dealChangePushSetting along with the answer. As with any protobuf setter,
     * setOnOffStateInfo throws NullPointerException on null.
     */
    public void changePushSetting(RosebarSysMsg.MsgOnOffStateInfo msgOnOffStateInfo) {
        getV().showWaitingDialog();
        RosebarSysMsg.UpdateMsgOnOffStateReq reqBuilder = RosebarSysMsg.UpdateMsgOnOffStateReq.newBuilder()
                .setOnOffStateInfo(msgOnOffStateInfo)
                .build();
        sendPacket(reqBuilder, "api/v1/msg/updateMsgOnOffState", new StringSubscriber<String>() {
            @Override
            protected void onNetError(NetError e) {
                getV().showError(e);
            }

            @Override
            public void onNext(String json) {
                RosebarSysMsg.UpdateMsgOnOffStateAns ans = CommonUtils.converterJson2Pb(json, RosebarSysMsg.UpdateMsgOnOffStateAns.class);
                getV().dealChangePushSetting(ans, msgOnOffStateInfo);
            }
        });
    }
}
