package com.mirirel.party.base.present;

import cn.droidlover.xdroidmvp.event.BusProvider;
import cn.droidlover.xdroidmvp.event.CommonEvent;
import cn.droidlover.xdroidmvp.mvp.IView;
import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.droidlover.xdroidmvp.net.NetError;

import com.google.protobuf.Message;
import com.googlecode.protobuf.format.JsonFormat;
import com.mirirel.party.cache.MessageCache;
import com.mirirel.party.cache.UserCache;
import com.mirirel.party.net.Api;
import com.mirirel.party.net.RetrofitHelper;
import com.mirirel.party.net.StringSubscriber;
import com.mirirel.party.ui.utils.CommonUtils;
import com.telvivio.rosebar.protobuf.RosebarCommon;
import com.telvivio.rosebar.protobuf.RosebarLogin;
import com.telvivio.rosebar.protobuf.RosebarSysMsg;
import com.trello.rxlifecycle2.LifecycleTransformer;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Presenter base: sends requests to the HTTP API and holds the requests every screen may make
 * (own details, pay result, system message classes, another user's info), which answer through
 * events. A token error reaches the view's showError as an auth error, which logs out.
 */
public abstract class BasePresent<V extends IView> extends XPresent<V> {

    public V getView() {
        return getV();
    }

    /**
     * Ends the answer stream with the view, so no answer reaches a destroyed view.
     */
    public abstract LifecycleTransformer<String> getLifecycle();

    /**
     * Posts message as JSON to url (relative to the API host); the answer text or the error goes
     * to callback on the main thread while the view lives.
     */
    public void sendPacket(Message message, String url, StringSubscriber<String> callback) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), JsonFormat.printToString(message));
        Api.getMsgService().postMessage(url, requestBody)
                .compose(Api.getApiTransformer())
                .compose(Api.getScheduler())
                .compose(getLifecycle())
                .subscribe(callback);
    }

    /**
     * Like sendPacket, but the answer is delivered even after the view is gone.
     */
    public void sendPacketWithoutLift(Message message, String url, StringSubscriber<String> callback) {
        RetrofitHelper.sendPacketWithoutLift(message, url, callback);
    }

    /**
     * Fetches the logged-in user's details; on success they are cached in UserCache and event 1001
     * is posted before callback (may be null) gets the answer. Screens call it as they close, so
     * the answer outlives the view.
     */
    public void loadUserDetailInfo(final StringSubscriber<String> callback) {
        RosebarLogin.UserGetMyUserDetailInfoReq req = RosebarLogin.UserGetMyUserDetailInfoReq.newBuilder().build();
        sendPacketWithoutLift(req, "api/v1/user/getMyUserDetailInfo", new StringSubscriber<String>() {
            @Override
            protected void onNetError(NetError error) {
                if (callback != null) {
                    callback.onError(error);
                } else if (getView() != null) {
                    getView().showError(error);
                }
            }

            @Override
            public void onNext(String json) {
                RosebarLogin.UserGetMyUserDetailInfoAns ans = CommonUtils.converterJson2Pb(json, RosebarLogin.UserGetMyUserDetailInfoAns.class);
                if (ans != null && ans.getResultCode() == 0) {
                    UserCache.getInstance().setLoginUserInfo(ans.getUserDetailInfo());
                    BusProvider.getBus().post(new CommonEvent(1001));
                }
                if (callback != null) {
                    callback.onNext(json);
                }
            }
        });
    }

    /**
     * Asks the server whether the order is paid and posts event 1010 with "result_code"
     * (Integer, 0 = paid), "result_string" and "pay_order_no". Nothing happens without an order.
     */
    public void queryPayResult(final RosebarCommon.PayOrderInfo info) {
        if (info == null) {
            return;
        }
        RosebarLogin.UserQueryPayResultReq req = RosebarLogin.UserQueryPayResultReq.newBuilder()
                .setPayOrderNo(info.getPayOrderNo()).build();
        sendPacket(req, "api/v1/pay/queryPayResult", new StringSubscriber<String>() {
            @Override
            protected void onNetError(NetError error) {
                getView().showError(error);
            }

            @Override
            public void onNext(String json) {
                RosebarLogin.UserQueryPayResultAns ans = CommonUtils.converterJson2Pb(json, RosebarLogin.UserQueryPayResultAns.class);
                if (ans == null) {
                    return;
                }
                CommonEvent event = new CommonEvent(1010);
                event.put("result_code", ans.getResultCode());
                event.put("result_string", ans.getResultString());
                event.put("pay_order_no", info.getPayOrderNo());
                BusProvider.getBus().post(event);
            }
        });
    }

    /**
     * Fetches the system message classes (classId 0: all of them, which replace the cached list;
     * otherwise that class, which moves to the front) into MessageCache and posts event 1013.
     */
    public void getNoticeClassMsgList(final int classId) {
        RosebarSysMsg.SWGetNoticeClassMsgListReq req = RosebarSysMsg.SWGetNoticeClassMsgListReq.newBuilder()
                .setMsgClassId(classId).build();
        sendPacket(req, "api/v1/msg/getNoticeClassMsgList", new StringSubscriber<String>() {
            @Override
            protected void onNetError(NetError error) {
                getView().showError(error);
            }

            @Override
            public void onNext(String json) {
                RosebarSysMsg.SWGetNoticeClassMsgListAns ans = CommonUtils.converterJson2Pb(json, RosebarSysMsg.SWGetNoticeClassMsgListAns.class);
                if (ans == null || ans.getResultCode() != 0) {
                    return;
                }
                if (classId == 0) {
                    MessageCache.getInstant().setNotifyClassMsgListInfos(ans.getNotifyClassMsgListInfosList());
                } else {
                    for (RosebarSysMsg.NotifyClassMsgListInfo info : ans.getNotifyClassMsgListInfosList()) {
                        MessageCache.getInstant().updateSystemMsg(info);
                    }
                }
                BusProvider.getBus().post(new CommonEvent(1013));
            }
        });
    }

    /**
     * Fetches another user's info into UserCache and posts event 1005 with it under "user_info".
     */
    public void getUserInfo(int uid) {
        RosebarLogin.UserGetUserDetailInfoReq req = RosebarLogin.UserGetUserDetailInfoReq.newBuilder().setUid(uid).build();
        sendPacket(req, "api/v1/user/getUserDetailInfo", new StringSubscriber<String>() {
            @Override
            protected void onNetError(NetError error) {
                // Only the token error goes on, which logs out: this runs once per unknown
                // contact row.
                if (error.getType() == NetError.AuthError) {
                    getView().showError(error);
                }
            }

            @Override
            public void onNext(String json) {
                RosebarLogin.UserGetUserDetailInfoAns ans = CommonUtils.converterJson2Pb(json, RosebarLogin.UserGetUserDetailInfoAns.class);
                if (ans == null || !ans.getUserDetailInfo().hasUserInfo()) {
                    return;
                }
                UserCache.getInstance().addUserInfo(ans.getUserDetailInfo().getUserInfo());
                CommonEvent event = new CommonEvent(1005);
                event.put("user_info", ans.getUserDetailInfo().getUserInfo());
                BusProvider.getBus().post(event);
            }
        });
    }
}
