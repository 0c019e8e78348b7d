/*
 * Loads the home-page user list for SearchUserActivity and changes the follow state of a user.
 * getHomePageUser sends filter infos, the uids already shown, and the current longitude and
 * latitude. It then passes the parsed answer and the refresh flag back to dealHomePageInfo.
 * operationUserFollow sends an operate type and a target uid, and passes both back to
 * dealOperationUserFollow together with the answer.
 */
package com.mirirel.party.present.login;

import cn.droidlover.xdroidmvp.net.NetError;

import com.telvivio.rosebar.protobuf.RosebarLogin;
import com.mirirel.party.base.present.BaseActivityPresent;
import com.mirirel.party.cache.LocationManager;
import com.mirirel.party.net.StringSubscriber;
import com.mirirel.party.ui.main.SearchUserActivity;
import com.mirirel.party.ui.utils.CommonUtils;

import java.util.List;

public class SearchUserPresent extends BaseActivityPresent<SearchUserActivity> {

    public void getHomePageUser(List<RosebarLogin.UserFilterInfo> datas, List<Integer> exceptUids, boolean isRefresh) {
        // exceptUids go into the localUid field, so the server receives the ids the view already
        // holds.
        RosebarLogin.GetHomePageUserListReq req = RosebarLogin.GetHomePageUserListReq.newBuilder()
                .addAllLocalUid(exceptUids)
                .setLongitude(LocationManager.getInstance(getV()).getLongitude() + "")
                .setLatitude(LocationManager.getInstance(getV()).getLatitude() + "")
                .addAllUserFilterInfos(datas)
                .build();
        sendPacket(req, "api/v1/user/getHomePageUserList", new StringSubscriber<String>() {
            @Override
            protected void onNetError(NetError error) {
                // Errors thrown by showError are caught and printed, so they do not propagate out
                // of the subscriber.
                try {
                    getV().showError(error);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNext(String json) {
                RosebarLogin.GetHomePageUserListAns resp;
                // Both the JSON conversion and the view callback sit inside the try, so a failure
                // in either is printed and the list is left as the view last had it.
                try {
                    resp = CommonUtils.converterJson2Pb(json, RosebarLogin.GetHomePageUserListAns.class);
                    getV().dealHomePageInfo(resp, isRefresh);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }
    /**
     * uid and type are captured by the anonymous subscriber and returned with the answer, so the
     * view can match the reply to the user it acted on.
     */
    public void operationUserFollow(final int uid, final int type) {
        RosebarLogin.GetMyFollowedUserInfoReq req = RosebarLogin.GetMyFollowedUserInfoReq.newBuilder()
                .setOperateType(type)
                .setBeOperatedUid(uid)
                .build();
        sendPacket(req, "api/v1/user/getMyFollowedUserInfo", new StringSubscriber<String>() {
            @Override
            public void onNext(String json) {
                RosebarLogin.GetMyFollowedUserInfoAns resp = CommonUtils.converterJson2Pb(json, RosebarLogin.GetMyFollowedUserInfoAns.class);
                getV().dealOperationUserFollow(resp, uid, type);
            }

            @Override
            protected void onNetError(NetError error) {
                getV().showError(error);
            }
        });
    }
}
