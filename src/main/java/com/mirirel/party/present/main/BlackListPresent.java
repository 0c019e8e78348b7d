/*
 * Lists the user's blacklisted users and changes one user's blacklist entry for BlackListActivity.
 * Both methods post a GetMyBlackListUserInfoReq to the same endpoint and tell the cases apart by
 * operate type. getBlackList sends 1 with the ids already shown, while operationBlackUser sends
 * the caller's type with the target uid. The parsed answer goes either to dealBlackList with the
 * refresh flag or to dealOperationBlackList with the original UserInfo.
 */
package com.mirirel.party.present.main;

import cn.droidlover.xdroidmvp.net.NetError;

import com.telvivio.rosebar.protobuf.RosebarCommon;
import com.telvivio.rosebar.protobuf.RosebarLogin;
import com.mirirel.party.base.present.BaseActivityPresent;
import com.mirirel.party.net.StringSubscriber;
import com.mirirel.party.ui.main.BlackListActivity;
import com.mirirel.party.ui.utils.CommonUtils;

import java.util.List;

public class BlackListPresent extends BaseActivityPresent<BlackListActivity> {

    /**
     * exist_ids are the uids the view already holds, sent as localUid. isRefresh is not sent to
     * the server; it is only handed back to the view.
     */
    public void getBlackList(List<Integer> exist_ids, boolean isRefresh){
        RosebarLogin.GetMyBlackListUserInfoReq req = RosebarLogin.GetMyBlackListUserInfoReq.newBuilder()
                .setOperateType(1)
                .addAllLocalUid(exist_ids)
                .build();
        sendPacket(req, "api/v1/user/getMyBlackListUserInfo", new StringSubscriber<String>() {
            @Override
            protected void onNetError(NetError error) {
                getV().showError(error);
            }

            @Override
            public void onNext(String json) {
                RosebarLogin.GetMyBlackListUserInfoAns resp = CommonUtils.converterJson2Pb(json, RosebarLogin.GetMyBlackListUserInfoAns.class);
                getV().dealBlackList(resp, isRefresh);
            }
        });
    }

    /**
     * The request uses only data's uid; the whole UserInfo is handed back unchanged with the
     * answer. data must not be null, because its uid is read after the waiting dialog has been
     * shown.
     */
    public void operationBlackUser(int operate_type, RosebarCommon.UserInfo data){
        getV().showWaitingDialog();
        RosebarLogin.GetMyBlackListUserInfoReq req = RosebarLogin.GetMyBlackListUserInfoReq.newBuilder()
                .setOperateType(operate_type)
                .setBeOperatedUid(data.getUid())
                .build();
        sendPacket(req, "api/v1/user/getMyBlackListUserInfo", new StringSubscriber<String>() {
            @Override
            protected void onNetError(NetError error) {
                getV().showError(error);
            }

            @Override
            public void onNext(String json) {
                RosebarLogin.GetMyBlackListUserInfoAns resp = CommonUtils.converterJson2Pb(json, RosebarLogin.GetMyBlackListUserInfoAns.class);
                getV().dealOperationBlackList(resp, data);
            }
        });
    }

}
