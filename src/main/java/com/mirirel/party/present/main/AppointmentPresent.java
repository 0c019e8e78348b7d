/*
 * Fetches pages of the user's appointments and acts on a single appointment for
 * AppointmentActivity. getAppointmentInfo sends the caller's minimum update time and hands the
 * parsed GetMoremyAppointAns to onGetAppointment. operationAppointment shows a waiting dialog,
 * sends an appointment id with an action type to confirmTheDate, and reports through
 * onOperationAppointment. Every callback checks hasV() first, so replies that arrive after the
 * activity detaches are dropped.
 */
package com.mirirel.party.present.main;

import cn.droidlover.xdroidmvp.net.NetError;

import com.telvivio.rosebar.protobuf.RosebarBroadcast;
import com.mirirel.party.base.present.BaseActivityPresent;
import com.mirirel.party.net.StringSubscriber;
import com.mirirel.party.ui.main.AppointmentActivity;
import com.mirirel.party.ui.utils.CommonUtils;

public class AppointmentPresent extends BaseActivityPresent<AppointmentActivity> {

    /**
     * update_time is sent as the minimum update time; choosing it for the first and later pages is
     * up to the caller.
     */
    public void getAppointmentInfo(long update_time){
        RosebarBroadcast.GetMoremyAppointReq req = RosebarBroadcast.GetMoremyAppointReq.newBuilder()
                .setMinUpdateTime(update_time)
                .build();
        sendPacket(req, "api/v1/broadcast/getMoremyAppoint", new StringSubscriber<String>() {
            @Override
            protected void onNetError(NetError error) {
                if(hasV()){
                    getV().showError(error);
                }
            }

            @Override
            public void onNext(String json) {
                if(hasV()){
                    RosebarBroadcast.GetMoremyAppointAns resp = CommonUtils.converterJson2Pb(json, RosebarBroadcast.GetMoremyAppointAns.class);
                    getV().onGetAppointment(resp);
                }
            }
        });
    }

    /**
     * The type value is passed through unchanged, and this class gives no meaning to particular
     * values.
     */
    public void operationAppointment(String appoint_id, int type){
        getV().showWaitingDialog();
        RosebarBroadcast.ConfirmTheDateReq req = RosebarBroadcast.ConfirmTheDateReq.newBuilder()
                .setAppointId(appoint_id)
                .setType(type)
                .build();
        sendPacket(req, "api/v1/broadcast/confirmTheDate", new StringSubscriber<String>() {
            @Override
            protected void onNetError(NetError error) {
                if(hasV()){
                    getV().showError(error);
                }
            }

            @Override
            public void onNext(String json) {
                // The reply is converted only while the view is attached, so a late reply is never
                // parsed.
                if(hasV()){
                    RosebarBroadcast.ConfirmTheDateAns resp = CommonUtils.converterJson2Pb(json, RosebarBroadcast.ConfirmTheDateAns.class);
                    getV().onOperationAppointment(resp);
                }
            }
        });
    }
}
