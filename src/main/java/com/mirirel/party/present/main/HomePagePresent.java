/*
 * Backs the home-page fragment with two server calls: reloading the logged-in user's details and
 * fetching banner data. User details go through the inherited loadUserDetailInfo with a subscriber
 * defined here, while banners use sendPacket directly. Both report network errors through
 * showError.
 */
package com.mirirel.party.present.main;

import cn.droidlover.xdroidmvp.net.NetError;

import com.telvivio.rosebar.protobuf.RosebarLogin;
import com.mirirel.party.base.present.BaseFragmentPresent;
import com.mirirel.party.cache.UserCache;
import com.mirirel.party.net.StringSubscriber;
import com.mirirel.party.ui.main.fragment.HomePageFragment;
import com.mirirel.party.ui.utils.CommonUtils;

public class HomePagePresent extends BaseFragmentPresent<HomePageFragment> {

    public void loadUserInfo() {
        // loadUserDetailInfo comes from the base presenter; this subscriber decides what the
        // fragment is told once the reply arrives.
        loadUserDetailInfo(new StringSubscriber<String>() {
            @Override
            protected void onNetError(NetError e) {
                getV().showError(e);
            }

            @Override
            public void onNext(String json) {
                // The dialog is dismissed before parsing, so it closes even if the reply then
                // fails to parse.
                getV().dismissDialog();
                RosebarLogin.UserGetMyUserDetailInfoAns ans = CommonUtils.converterJson2Pb(json, RosebarLogin.UserGetMyUserDetailInfoAns.class);
                if (ans.getUserDetailInfo() != null) {
                    // The fragment receives the cached login user from UserCache, not the parsed
                    // answer; the answer only decides whether this call happens.
                    getV().getUserInfo(UserCache.getInstance().getLoginUserInfo());
                }
            }
        });
    }

    public void getBanner() {
        RosebarLogin.UserGetBannerInfosReq req = RosebarLogin.UserGetBannerInfosReq.newBuilder().build();
        sendPacket(req, "api/v1/user/getBannerInfos", new StringSubscriber<String>() {
            @Override
            protected void onNetError(NetError e) {
                getV().showError(e);
            }

            @Override
            public void onNext(String json) {
                RosebarLogin.UserGetBannerInfosAns ans = CommonUtils.converterJson2Pb(json, RosebarLogin.UserGetBannerInfosAns.class);
                // The parsed banner answer is forwarded to the fragment unchanged.
                getV().onGetBanner(ans);
            }
        });
    }
}
