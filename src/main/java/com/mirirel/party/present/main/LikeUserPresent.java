/*
 * Backs the liked-users list by loading the users the current user follows and by sending follow
 * operations on one user. Both methods use the getMyFollowedUserInfo endpoint. They differ only in
 * the request fields they set and in the activity callback that receives the parsed answer.
 * Network errors are shown through showError.
 */
package com.mirirel.party.present.main;

import cn.droidlover.xdroidmvp.net.NetError;

import com.telvivio.rosebar.protobuf.RosebarLogin;
import com.mirirel.party.base.present.BaseActivityPresent;
import com.mirirel.party.net.StringSubscriber;
import com.mirirel.party.ui.main.LikeUserActivity;
import com.mirirel.party.ui.utils.CommonUtils;

import java.util.List;

public class LikeUserPresent extends BaseActivityPresent<LikeUserActivity> {

    /**
     * Operate type is fixed at 1 here, and localUids are added with protobuf addAll, which rejects
     * a null list or a null element. is_refresh does not affect the request and is passed to
     * dealLikeUser unchanged.
     */
    public void getUserLike(List<Integer> localUids, boolean is_refresh) {
        RosebarLogin.GetMyFollowedUserInfoReq reqBuilder = RosebarLogin.GetMyFollowedUserInfoReq.newBuilder()
                .setOperateType(0x01)
                .addAllLocalUid(localUids).build();
        sendPacket(reqBuilder, "api/v1/user/getMyFollowedUserInfo", new StringSubscriber<String>() {
            @Override
            protected void onNetError(NetError e) {
                getV().showError(e);
            }

            @Override
            public void onNext(String json) {
                RosebarLogin.GetMyFollowedUserInfoAns ans = CommonUtils.converterJson2Pb(json, RosebarLogin.GetMyFollowedUserInfoAns.class);
                getV().dealLikeUser(ans, is_refresh);
            }
        });
    }

    /**
     * Uses the same request type and endpoint as getUserLike, but sets the caller's operation type
     * and the target uid instead of localUids. uid and operationType are passed to
     * dealOperationUserFollow together with the answer.
     */
    public void operationUserFollow(int uid, int operationType) {
        RosebarLogin.GetMyFollowedUserInfoReq reqBuilder = RosebarLogin.GetMyFollowedUserInfoReq.newBuilder()
                .setOperateType(operationType)
                .setBeOperatedUid(uid)
                .build();
        sendPacket(reqBuilder, "api/v1/user/getMyFollowedUserInfo", new StringSubscriber<String>() {
            @Override
            public void onNext(String json) {
                RosebarLogin.GetMyFollowedUserInfoAns ans = CommonUtils.converterJson2Pb(json, RosebarLogin.GetMyFollowedUserInfoAns.class);
                getV().dealOperationUserFollow(ans, uid, operationType);
            }

            @Override
            protected void onNetError(NetError e) {
                getV().showError(e);
            }
        });
    }
}
