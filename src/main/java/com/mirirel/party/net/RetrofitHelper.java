/*
 * Turns a protobuf message into JSON, posts it through MessageService to a relative path, and
 * passes the reply string or a NetError to a caller's StringSubscriber. getCouponTips uses this
 * path with an empty coupon-flag request and stores the returned tip in MessageCache on success.
 */
package com.mirirel.party.net;

import cn.droidlover.xdroidmvp.net.NetError;

import com.telvivio.rosebar.protobuf.RosebarLogin;
import com.mirirel.party.cache.MessageCache;
import com.mirirel.party.ui.utils.CommonUtils;
import com.google.protobuf.Message;
import com.googlecode.protobuf.format.JsonFormat;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 请求数据小助手
 */
public class RetrofitHelper {

    /**
     * 发送数据到服务器（以JSON形式提交，结果回调给callback）
     */
    public static void sendPacketWithoutLift(Message mesage, String url, final StringSubscriber<String> callback) {

        // JsonFormat.printToString renders the protobuf fields as JSON text, sent with a UTF-8
        // JSON media type.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), JsonFormat.printToString(mesage));
        // The two Api transformers are applied in this order before subscribing. The inner
        // subscriber only forwards, so a null callback is allowed and simply drops the result.
        Api.getMsgService().postMessage(url, requestBody)
                .compose(Api.getApiTransformer())
                .compose(Api.getScheduler())
                .subscribe(new StringSubscriber<String>() {
                    @Override
                    protected void onNetError(NetError netError) {
                        if (callback != null) {
                            // The error has already passed this wrapper's global check. Calling
                            // callback.onError sends the same NetError through the callback's own
                            // StringSubscriber.onError, which consults the global handler again
                            // before reaching the callback's onNetError.
                            callback.onError(netError);
                        }
                    }

                    @Override
                    public void onNext(String s) {
                        if (callback != null) {
                            callback.onNext(s);
                        }
                    }
                });
    }

    /**
     * 获取新优惠券提示
     */
    public static void getCouponTips() {
        Message message = RosebarLogin.UserGetNewCouponFlagReq.newBuilder().build();
        // Failures are ignored here: the empty onNetError leaves the cached coupon tip as it was.
        sendPacketWithoutLift(message, "api/v1/user/userGetNewCouponFlag", new StringSubscriber<String>() {
            @Override
            protected void onNetError(NetError netError) {

            }

            @Override
            public void onNext(String s) {
                RosebarLogin.UserGetNewCouponFlagAns ans = CommonUtils.converterJson2Pb(s, RosebarLogin.UserGetNewCouponFlagAns.class);
                // The tip is stored only when the conversion yields an answer and its result code
                // is 0; any other code leaves the cache untouched.
                if (ans != null && ans.getResultCode() == 0) {
                    MessageCache.getInstant().setCouponTips(ans.getNewCouponTip());
                }
            }
        });
    }

}
