/*
 * Loads pages of the broadcast list for BroadcastFragment and ties the subscription to the
 * fragment's lifecycle. getBroadcast sends filter infos and the broadcast ids already shown, then
 * hands the parsed answer and the refresh flag to onLoadBroadcast. getLifecycle overrides the hook
 * in the base presenter so that it returns the fragment's bindToLifecycle transformer.
 */
package com.mirirel.party.present.main;

import cn.droidlover.xdroidmvp.net.NetError;

import com.telvivio.rosebar.protobuf.RosebarBroadcast;
import com.mirirel.party.net.StringSubscriber;
import com.mirirel.party.present.broadcast.BaseBroadcastItemPresent;
import com.mirirel.party.ui.main.fragment.BroadcastFragment;
import com.mirirel.party.ui.utils.CommonUtils;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

public class BroadcastPresent extends BaseBroadcastItemPresent<BroadcastFragment> {

    public void getBroadcast(List<RosebarBroadcast.BroadcastFilterInfo> filterLists,
                             List<Integer> exceptUids, boolean isRefresh) {
        // exceptUids holds the broadcast ids already shown locally and is sent in
        // localBroadcastIds, not as user ids.
        RosebarBroadcast.GetBroadcastListInfoReq req = RosebarBroadcast.GetBroadcastListInfoReq.newBuilder()
                .addAllBroadcastFilterInfos(filterLists)
                .addAllLocalBroadcastIds(exceptUids)
                .build();
        sendPacket(req, "api/v1/broadcast/getBroadcastListInfo", new StringSubscriber<String>() {
            @Override
            protected void onNetError(NetError error) {
                getV().showError(error);
            }

            @Override
            public void onNext(String json) {
                RosebarBroadcast.GetBroadcastListInfoAns resp = CommonUtils.converterJson2Pb(json, RosebarBroadcast.GetBroadcastListInfoAns.class);
                getV().onLoadBroadcast(resp, isRefresh);
            }
        });

    }

    /**
     * Supplies the fragment's bindToLifecycle transformer through the base presenter's
     * getLifecycle hook. It reads getV(), so it relies on the view being attached when it is
     * called.
     */
    @Override
    public LifecycleTransformer<String> getLifecycle() {
        return getV().bindToLifecycle();
    }
}
