/*
 * Builds and sends two profile requests for ShowUserInfoActivity: one that saves an edited detail
 * record and one that fetches the list of extended info items. editUserInfo parses caller-supplied
 * JSON into a UserDetailInfo, forces the logged-in uid and the chosen sex onto its nested user
 * info, wraps the result in an update request and hands it with an endpoint path to the inherited
 * sendPacket. In both requests, onNetError dismisses the view's dialog and shows the error, while
 * onNext passes the reply string on to the view.
 */
package com.mirirel.party.present.main;

import cn.droidlover.xdroidmvp.net.NetError;

import com.telvivio.rosebar.protobuf.RosebarCommon.UserDetailInfo;
import com.telvivio.rosebar.protobuf.RosebarLogin.UserAddUserInfoAns;
import com.telvivio.rosebar.protobuf.RosebarLogin.UserGetExtentInfoItemListReq;
import com.telvivio.rosebar.protobuf.RosebarLogin.UserUpdateMyUserInfoReq;
import com.mirirel.party.base.present.BaseActivityPresent;
import com.mirirel.party.cache.UserCache;
import com.mirirel.party.net.StringSubscriber;
import com.mirirel.party.ui.main.ShowUserInfoActivity;
import com.mirirel.party.ui.utils.CommonUtils;
import com.googlecode.protobuf.format.JsonFormat;

public class ShowUserInfoPresent extends BaseActivityPresent<ShowUserInfoActivity> {


    /**
     * 编辑用户信息
     * @param json  用户详细信息的 JSON
     * @param sex   用户性别
     */
    public void editUserInfo(String json,final int sex){
        try {
            UserDetailInfo.Builder builder = UserDetailInfo.newBuilder();
            // JsonFormat.merge copies the JSON fields into the builder, and malformed input
            // throws, which is handled by the catch below.
            JsonFormat.merge(json, builder);
            UserDetailInfo userDetailInfo = builder.build();
            // The uid and sex read from the JSON are overwritten, so the request always carries
            // the logged-in user's id and the sex argument; every other field passes through as
            // parsed.
            UserDetailInfo userDetailInfo2 = userDetailInfo.toBuilder().setUserInfo(userDetailInfo.getUserInfo().toBuilder().setUid(UserCache.getInstance().getLoginUserId())
                    .setSex(sex)).build();

            UserUpdateMyUserInfoReq userUpdateMyUserInfoReq = UserUpdateMyUserInfoReq.newBuilder()
                    .setUserDetailInfo(userDetailInfo2).build();
            sendPacket(userUpdateMyUserInfoReq, "api/v1/user/updateMyUserDetailInfo", new StringSubscriber<String>() {
                @Override
                protected void onNetError(NetError error) {
                    getV().dismissDialog();
                    getV().showError(error);
                }

                @Override
                public void onNext(String s) {
                    // The reply string is parsed into UserAddUserInfoAns before it reaches the
                    // view's addBasicInfo.
                    UserAddUserInfoAns userAddUserInfoAns = CommonUtils.converterJson2Pb(s,UserAddUserInfoAns.class);
                    getV().addBasicInfo(userAddUserInfoAns);
                }
            });

        } catch (Exception e) {
            // Any exception while building the request is printed and shown to the view, and no
            // request is sent.
            e.printStackTrace();
            getV().dismissDialog();
            // Wrapping the exception as a ParseError NetError lets the view handle it through the
            // same showError path as a failed request.
            getV().showError(new NetError(e, NetError.ParseError));
        }

    }


    /**
     * The request has no fields set, and the reply string goes to dealExtentInfoItem unparsed,
     * unlike the edit path, which converts it first.
     */
    public void getEditFilterInfo(){
        UserGetExtentInfoItemListReq getExtentInfoItemListReq = UserGetExtentInfoItemListReq.newBuilder().build();
        sendPacket(getExtentInfoItemListReq, "api/v1/login/getExtentInfoItemList", new StringSubscriber<String>() {
            @Override
            protected void onNetError(NetError error) {
                getV().dismissDialog();
                getV().showError(error);
            }

            @Override
            public void onNext(String s) {
                getV().dealExtentInfoItem(s);
            }
        });
    }
}
