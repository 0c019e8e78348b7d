/*
 * Sends profile data to the server for the editing screen. editUserInfo, used at registration,
 * copies the given UserDetailInfo with the logged-in uid and the chosen sex and posts it to
 * addUserExtentInfo. updateUserInfo posts the given detail info unchanged to
 * updateMyUserDetailInfo. getEditFilterInfo fetches the list of extent info items and hands the
 * raw JSON to the view. None of the three opens a waiting dialog, but the first two dismiss one on
 * network error.
 */
package com.mirirel.party.present.login;

import cn.droidlover.xdroidmvp.net.NetError;

import com.telvivio.rosebar.protobuf.RosebarCommon.UserDetailInfo;
import com.telvivio.rosebar.protobuf.RosebarLogin.UserAddUserExtentInfoReq;
import com.telvivio.rosebar.protobuf.RosebarLogin.UserAddUserInfoAns;
import com.telvivio.rosebar.protobuf.RosebarLogin.UserGetExtentInfoItemListReq;
import com.telvivio.rosebar.protobuf.RosebarLogin.UserUpdateMyUserInfoAns;
import com.telvivio.rosebar.protobuf.RosebarLogin.UserUpdateMyUserInfoReq;
import com.mirirel.party.base.present.BaseActivityPresent;
import com.mirirel.party.cache.UserCache;
import com.mirirel.party.net.StringSubscriber;
import com.mirirel.party.ui.login.EditUserInfoActivity;
import com.mirirel.party.ui.utils.CommonUtils;

/**
 * 编辑个人资料Present
 */

public class EditUserInfoPresent extends BaseActivityPresent<EditUserInfoActivity> {


    /**
     * 新建用户注册时上传用户资料和性别
     *
     * @param userDetailInfo
     * @param sex
     */

    public void editUserInfo(UserDetailInfo userDetailInfo, int sex) {
        // Any exception while building or sending is only printed, and the view then gets no
        // callback.
        try {
            // Protobuf messages are immutable, so toBuilder makes a modified copy and the caller's
            // userDetailInfo is left unchanged; the uid is always replaced by the logged-in user's
            // id.
            UserDetailInfo userDetailInfo1 = userDetailInfo.toBuilder().setUserInfo(
                    userDetailInfo.getUserInfo().toBuilder()
                            .setUid(UserCache.getInstance().getLoginUserId())
                            .setSex(sex)
            ).build();
            UserAddUserExtentInfoReq userAddUserInfoReq = UserAddUserExtentInfoReq.newBuilder().setUserDetailInfo(userDetailInfo1).build();

            sendPacket(userAddUserInfoReq, "api/v1/login/addUserExtentInfo", new StringSubscriber<String>() {
                @Override
                protected void onNetError(NetError netError) {
                    getView().dismissDialog();
                    getView().showError(netError);
                }

                @Override
                public void onNext(String response) {
                    UserAddUserInfoAns ans = CommonUtils.converterJson2Pb(response, UserAddUserInfoAns.class);
                    getView().dealAddBasicInfoResult(ans);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新用户信息
     * @param userDetailInfo
     */
    public void updateUserInfo(UserDetailInfo userDetailInfo) {
        try {
            // Unlike editUserInfo, the uid and sex are sent exactly as the caller set them.
            UserUpdateMyUserInfoReq userUpdateMyUserInfoReq = UserUpdateMyUserInfoReq.newBuilder().setUserDetailInfo(userDetailInfo).build();

            sendPacket(userUpdateMyUserInfoReq, "api/v1/user/updateMyUserDetailInfo", new StringSubscriber<String>() {
                @Override
                protected void onNetError(NetError netError) {
                    getView().dismissDialog();
                    getView().showError(netError);
                }

                @Override
                public void onNext(String response) {
                    UserUpdateMyUserInfoAns ans = CommonUtils.converterJson2Pb(response, UserUpdateMyUserInfoAns.class);
                    getView().updateUserInfo(ans);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 修改时候获取条件数据
     */
    public void getEditFilterInfo(){
        // The request carries no fields.
        UserGetExtentInfoItemListReq userGetExtentInfoItemListReq =
                UserGetExtentInfoItemListReq.newBuilder().build();
        sendPacket(userGetExtentInfoItemListReq, "api/v1/login/getExtentInfoItemList", new StringSubscriber<String>() {
            @Override
            protected void onNetError(NetError netError) {
                getView().showError(netError);
            }

            @Override
            public void onNext(String response) {
               // The reply is not converted here; dealExtentInfoItem receives the raw JSON string.
               getView().dealExtentInfoItem(response);
            }
        });
    }
}
