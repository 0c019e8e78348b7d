/*
 * Logs a user in through a third-party platform and then the app's own login endpoint.
 * onThridLogin opens a waiting dialog and asks UMShareAPI for the platform profile; its onComplete
 * maps the returned fields into a UserPlatformInfo and calls sendLogin. sendLogin adds location,
 * device id, IP address and distribution channel, posts to the login endpoint and passes the
 * answer with the same UserPlatformInfo to dealLoginResult. Cancellation, platform errors,
 * exceptions during mapping and network errors all dismiss the dialog and inform the user.
 */
package com.mirirel.party.present.login;

import cn.droidlover.xdroidmvp.net.NetError;

import com.telvivio.rosebar.protobuf.RosebarLogin.LoginAns;
import com.telvivio.rosebar.protobuf.RosebarLogin.LoginReq;
import com.telvivio.rosebar.protobuf.RosebarLogin.UserPlatformInfo;
import com.mirirel.party.base.present.BaseActivityPresent;
import com.mirirel.party.base.view.BaseLoginActivity;
import com.mirirel.party.cache.LocationManager;
import com.mirirel.party.net.StringSubscriber;
import com.mirirel.party.ui.utils.CommonUtils;
import com.mirirel.party.utils.ChannelUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class BaseLoginPresent<T extends BaseLoginActivity> extends BaseActivityPresent<T> {

    /**
     * 第三方登陆
     *
     * @param platform
     */
    public void onThridLogin(SHARE_MEDIA platform) {
        getView().showWaitingDialog();
        // getView() serves as both the context source and the activity argument, so the view must
        // be attached when this runs.
        UMShareAPI.get(getView().context).getPlatformInfo(getView(), platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            /**
             * @desc 授权成功的回调
             * @param platform 平台名称
             * @param action 行为序号
             * @param data 用户资料返回
             */
            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                try {
                    // The id is read from "openid" first and falls back to "uid"; for example a
                    // map holding only "uid" uses that value as loginId.
                    String loginId = data.get("openid");
                    if (loginId == null) {
                        loginId = data.get("uid");
                    }
                    String token = "";
                    // The union id is always read from "uid", whatever the platform.
                    String wxUnionId = data.get("uid");
                    // Stays 0, and the token stays "", if the platform is none of the three
                    // handled below.
                    int platform_type = 0;

                    // 登录类型：4，新浪；3，QQ；2，微信
                    if (platform == SHARE_MEDIA.SINA) {
                        // For Sina, "access_key" is used only when "access_token" is absent.
                        token = data.get("access_token");
                        if (token == null) {
                            token = data.get("access_key");
                        }
                        platform_type = 4;
                    } else if (platform == SHARE_MEDIA.QQ) {
                        token = data.get("access_token");
                        platform_type = 3;
                    } else if (platform == SHARE_MEDIA.WEIXIN) {
                        platform_type = 2;
                        token = data.get("access_token");
                    }


                    // A missing loginId, token or union ID makes a setter throw
                    // NullPointerException. The catch below closes the dialog and reports the
                    // failure, so sendLogin is not called.
                    UserPlatformInfo userPlatformInfo = UserPlatformInfo.newBuilder().setLoginId(loginId)
                            .setLoginType(platform_type)
                            .setLoginPasswdToken(token).setWxUnionId(wxUnionId).build();

                    sendLogin(userPlatformInfo);

                } catch (Exception e) {
                    // Catches the NullPointerException from a missing field as well as anything
                    // else thrown while reading the map or starting sendLogin.
                    e.printStackTrace();
                    getView().dismissDialog();
                    getView().getvDelegate().toastShort("失败：" + e.getMessage());
                }

            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                // If the throwable has no message, string concatenation shows "null" after the
                // prefix.
                getView().dismissDialog();
                getView().getvDelegate().toastShort("失败：" + throwable.getMessage());

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                getView().dismissDialog();
                getView().getvDelegate().toastShort("取消了");

            }
        });
    }

    /**
     * 登陆
     *
     * @param userPlatformInfo 登陆参数
     */
    public void sendLogin(UserPlatformInfo userPlatformInfo) {
        // Longitude and latitude are sent as strings by appending "".
        LoginReq loginReq = LoginReq.newBuilder().setLoginInfo(userPlatformInfo)
                .setLongitude(LocationManager.getInstance(getView()).getLongitude() + "")
                .setLatitude(LocationManager.getInstance(getView()).getLatitude() + "")
                .setDeviceUuid(CommonUtils.getIMEI(getView()))
                .setDeviceCurIp(CommonUtils.getIpAddressString())
                .setDistributionChannelId(ChannelUtil.getChannel(getView())).build();
        sendPacket(loginReq, "api/v1/login/login", new StringSubscriber<String>() {
            @Override
            protected void onNetError(NetError netError) {
                // The dialog opened in onThridLogin is closed here on network failure; on a reply
                // it is left to dealLoginResult.
                getView().dismissDialog();
                getView().showError(netError);
            }

            @Override
            public void onNext(String response) {
                LoginAns loginAns = CommonUtils.converterJson2Pb(response, LoginAns.class);
                // The view gets the platform info used for the request along with the answer,
                // which is not checked here.
                getView().dealLoginResult(loginAns, userPlatformInfo);
            }
        });
    }

}
