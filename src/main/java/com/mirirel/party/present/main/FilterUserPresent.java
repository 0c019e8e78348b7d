/*
 * Fetches data from the server for the user-filter screen: the list of extended-info filter items
 * and a page of home-page users that match the chosen filters. Each method builds a protobuf
 * request and passes it to sendPacket with an endpoint path and a StringSubscriber. The subscriber
 * parses the JSON reply into the matching answer type and calls back into FilterUserActivity.
 * Network errors go to the activity's showError.
 */
package com.mirirel.party.present.main;

import cn.droidlover.xdroidmvp.net.NetError;

import com.telvivio.rosebar.protobuf.RosebarLogin;
import com.mirirel.party.base.present.BaseActivityPresent;
import com.mirirel.party.cache.LocationManager;
import com.mirirel.party.net.StringSubscriber;
import com.mirirel.party.ui.main.FilterUserActivity;
import com.mirirel.party.ui.utils.CommonUtils;

import java.util.List;

public class FilterUserPresent extends BaseActivityPresent<FilterUserActivity> {

    /**
     * Sends a request with no fields set; the activity receives the parsed answer through
     * dealExtendInfo.
     */
    public void getExtendInfo() {
        RosebarLogin.UserGetExtentInfoItemListReq reqBuilder = RosebarLogin.UserGetExtentInfoItemListReq.newBuilder().build();
        sendPacket(reqBuilder, "api/v1/login/getExtentInfoItemList", new StringSubscriber<String>() {

            @Override
            protected void onNetError(NetError e) {
                getV().showError(e);
            }

            @Override
            public void onNext(String json) {
                RosebarLogin.UserGetExtentInfoItemListAns ans = CommonUtils.converterJson2Pb(json, RosebarLogin.UserGetExtentInfoItemListAns.class);
                getV().dealExtendInfo(ans);
            }
        });
    }

    /**
     * localUids and userFilterInfos are added with protobuf addAll, which throws
     * NullPointerException on a null list or a null element, so pass empty lists rather than null.
     * is_refresh does not change the request; it is only handed back to dealHomePageInfo.
     */
    public void getHomePageUser(List<RosebarLogin.UserFilterInfo> userFilterInfos, List<Integer> localUids, boolean is_refresh) {
        // Both coordinates are turned into strings by concatenation, using the activity itself as
        // LocationManager's context.
        RosebarLogin.GetHomePageUserListReq reqBuilder = RosebarLogin.GetHomePageUserListReq.newBuilder()
                .addAllLocalUid(localUids)
                .setLongitude(LocationManager.getInstance(getV()).getLongitude() + "")
                .setLatitude(LocationManager.getInstance(getV()).getLatitude() + "")
                .addAllUserFilterInfos(userFilterInfos)
                .build();
        sendPacket(reqBuilder, "api/v1/user/getHomePageUserList", new StringSubscriber<String>() {
            @Override
            protected void onNetError(NetError e) {
                // Unlike getExtendInfo's callback, this one catches any exception thrown from
                // showError and only logs it.
                try {
                    getV().showError(e);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onNext(String json) {
                // If parsing or dealHomePageInfo throws, the exception is only printed, and the
                // activity gets no further call for this reply.
                try {
                    RosebarLogin.GetHomePageUserListAns ans = CommonUtils.converterJson2Pb(json, RosebarLogin.GetHomePageUserListAns.class);
                    getV().dealHomePageInfo(ans, is_refresh);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
