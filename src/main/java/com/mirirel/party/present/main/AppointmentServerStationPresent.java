/*
 * Loads the dating station summary for AppointmentServerStationActivity and submits withdrawal
 * requests from that screen. getAppointStation sends an empty request and hands the parsed
 * DatingStationAns to onGetAppointmentServerStation. appointWithDraw shows a waiting dialog, sends
 * the amount, and passes WithdrawDepositAns to appointmentWithDraw. Each callback checks hasV()
 * before it uses the view.
 */
package com.mirirel.party.present.main;

import cn.droidlover.xdroidmvp.net.NetError;

import com.telvivio.rosebar.protobuf.RosebarBroadcast;
import com.mirirel.party.base.present.BaseActivityPresent;
import com.mirirel.party.net.StringSubscriber;
import com.mirirel.party.ui.main.AppointmentServerStationActivity;
import com.mirirel.party.ui.utils.CommonUtils;

public class AppointmentServerStationPresent extends BaseActivityPresent<AppointmentServerStationActivity> {

    public void getAppointStation(){
        // The request carries no fields, so the whole station summary is decided by the server.
        RosebarBroadcast.DatingStationReq req = RosebarBroadcast.DatingStationReq.newBuilder()
                .build();
        sendPacket(req, "api/v1/broadcast/datingStation", new StringSubscriber<String>() {
            @Override
            protected void onNetError(NetError error) {
                if(hasV()){
                    getV().showError(error);
                }
            }

            @Override
            public void onNext(String json) {
                if(hasV()){
                    RosebarBroadcast.DatingStationAns resp = CommonUtils.converterJson2Pb(json, RosebarBroadcast.DatingStationAns.class);
                    getV().onGetAppointmentServerStation(resp);
                }
            }
        });
    }

    /**
     * money is copied straight into the request as an int, without any change.
     */
    public void appointWithDraw(int money){
        getV().showWaitingDialog();
        RosebarBroadcast.WithdrawDepositReq req = RosebarBroadcast.WithdrawDepositReq.newBuilder()
                .setMoney(money)
                .build();
        sendPacket(req, "api/v1/broadcast/withdrawDeposit", new StringSubscriber<String>() {
            @Override
            protected void onNetError(NetError error) {
                if(hasV()){
                    getV().showError(error);
                }
            }

            @Override
            public void onNext(String json) {
                // Like the other callbacks in this class, this one parses and delivers only while
                // the activity is still attached.
                if(hasV()){
                    RosebarBroadcast.WithdrawDepositAns resp = CommonUtils.converterJson2Pb(json, RosebarBroadcast.WithdrawDepositAns.class);
                    getV().appointmentWithDraw(resp);
                }
            }
        });
    }

}
