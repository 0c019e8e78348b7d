/*
 * Serves the home-page detail fragment by loading pages of home-page users by filter and by
 * sending follow operations on one user. Both methods build a protobuf request and pass it to
 * sendPacket with a path. On reply they parse the JSON into the answer type and call a deal method
 * on HomePageDetailFragment, and network errors go to showError. The user-list request is built
 * the same way as FilterUserPresent's, but LocationManager gets the fragment's getContext()
 * instead of an activity.
 */
package com.mirirel.party.present.main;

import cn.droidlover.xdroidmvp.net.NetError;

import com.telvivio.rosebar.protobuf.RosebarLogin;
import com.mirirel.party.base.present.BaseFragmentPresent;
import com.mirirel.party.cache.LocationManager;
import com.mirirel.party.net.StringSubscriber;
import com.mirirel.party.ui.main.fragment.HomePageDetailFragment;
import com.mirirel.party.ui.utils.CommonUtils;

import java.util.List;

public class HomePageDetailPresent extends BaseFragmentPresent<HomePageDetailFragment> {

    /**
     * is_refresh does not change the request and only travels to dealHomePageInfo. A null list, or
     * a null element in one, makes protobuf addAll throw.
     */
    public void getHomePageUser(List<RosebarLogin.UserFilterInfo> userFilterInfos, List<Integer> localUids, boolean is_refresh) {
        // LocationManager is looked up twice, once for longitude and once for latitude, and each
        // value is turned into a string by concatenation.
        RosebarLogin.GetHomePageUserListReq reqBuilder = RosebarLogin.GetHomePageUserListReq.newBuilder()
                .addAllLocalUid(localUids)
                .setLongitude(LocationManager.getInstance(getV().getContext()).getLongitude() + "")
                .setLatitude(LocationManager.getInstance(getV().getContext()).getLatitude() + "")
                .addAllUserFilterInfos(userFilterInfos)
                .build();
        sendPacket(reqBuilder, "api/v1/user/getHomePageUserList", new StringSubscriber<String>() {
            @Override
            protected void onNetError(NetError e) {
                // Any exception thrown from showError is caught and logged instead of leaving the
                // callback.
                try {
                    getV().showError(e);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onNext(String json) {
                // If parsing or dealHomePageInfo throws, the exception is only printed, and the
                // fragment gets no further call for this reply.
                try {
                    RosebarLogin.GetHomePageUserListAns ans = CommonUtils.converterJson2Pb(json, RosebarLogin.GetHomePageUserListAns.class);
                    getV().dealHomePageInfo(ans, is_refresh);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Uses the same getMyFollowedUserInfo endpoint as LikeUserPresent, with the caller's
     * operationType and the target uid. Both values are passed back to dealOperationUserFollow
     * together with the answer.
     */
    public void operationUserFollow(int uid, int operationType) {
        RosebarLogin.GetMyFollowedUserInfoReq reqBuilder = RosebarLogin.GetMyFollowedUserInfoReq.newBuilder()
                .setOperateType(operationType)
                .setBeOperatedUid(uid)
                .build();
        sendPacket(reqBuilder, "api/v1/user/getMyFollowedUserInfo", new StringSubscriber<String>() {
            @Override
            public void onNext(String json) {
                // There is no try/catch here, so an exception from parsing or from the view leaves
                // onNext.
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
