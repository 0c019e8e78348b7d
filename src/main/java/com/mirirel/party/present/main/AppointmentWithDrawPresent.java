/*
 * Pages through the withdrawal money log for AppointmentWithDrawActivity. getWithDrawList sends
 * the caller's minimum update time to getMoreMoneyLog. While the view is attached, it converts the
 * JSON reply to GetMoreMoneyLogAns and hands it to dealGetWithDrawList; errors go to showError
 * under the same hasV() check.
 */
package com.mirirel.party.present.main;

import cn.droidlover.xdroidmvp.net.NetError;

import com.telvivio.rosebar.protobuf.RosebarBroadcast;
import com.mirirel.party.base.present.BaseActivityPresent;
import com.mirirel.party.net.StringSubscriber;
import com.mirirel.party.ui.main.AppointmentWithDrawActivity;
import com.mirirel.party.ui.utils.CommonUtils;

public class AppointmentWithDrawPresent extends BaseActivityPresent<AppointmentWithDrawActivity> {
    /**
     * Unlike the withdraw call in AppointmentServerStationPresent, this load shows no waiting
     * dialog.
     */
    public void getWithDrawList(long update_time){
        RosebarBroadcast.GetMoreMoneyLogReq req = RosebarBroadcast.GetMoreMoneyLogReq.newBuilder()
                .setMinUpdateTime(update_time)
                .build();
        sendPacket(req, "api/v1/broadcast/getMoreMoneyLog", new StringSubscriber<String>() {
            @Override
            protected void onNetError(NetError error) {
                if(hasV()){
                    getV().showError(error);
                }
            }

            @Override
            public void onNext(String json) {
                if(hasV()){
                    RosebarBroadcast.GetMoreMoneyLogAns resp = CommonUtils.converterJson2Pb(json, RosebarBroadcast.GetMoreMoneyLogAns.class);
                    getV().dealGetWithDrawList(resp);
                }
            }
        });
    }
}
