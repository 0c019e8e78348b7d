/*
 * Backs the personal-info fragment with several independent server calls. These reload user
 * details, reset the album read status, operate on an album photo, fetch the user's evaluations,
 * fetch share data and apply for an invite code. Except for the detail reload, each method builds
 * a protobuf request and sends it with sendPacket to its own path. On reply it parses the JSON
 * into the answer type and passes it to a deal method on PersonInfoFragment, and every network
 * error goes to showError. No state is held between calls, so the methods may be called in any
 * order.
 */
package com.mirirel.party.present.main;

import cn.droidlover.xdroidmvp.net.NetError;

import com.telvivio.rosebar.protobuf.RosebarCommon;
import com.telvivio.rosebar.protobuf.RosebarLogin;
import com.mirirel.party.base.present.BaseFragmentPresent;
import com.mirirel.party.cache.UserCache;
import com.mirirel.party.net.StringSubscriber;
import com.mirirel.party.ui.main.fragment.PersonInfoFragment;
import com.mirirel.party.ui.utils.CommonUtils;

public class PersonInfoPresent extends BaseFragmentPresent<PersonInfoFragment> {

    /**
     * Delegates to the base presenter's loadUserDetailInfo with a null subscriber, so this
     * presenter supplies no reply callback of its own.
     */
    public void loadUserInfo() {
        loadUserDetailInfo(null);
    }

    public void resetAlbumReadedStatus() {
        // The request has no fields; the fragment learns the result through
        // dealResetAlbumReadedStatus.
        RosebarLogin.UserResetAlbumReadedStatusReq reqBuilder = RosebarLogin.UserResetAlbumReadedStatusReq.newBuilder()
                .build();
        sendPacket(reqBuilder, "api/v1/user/resetAlbumReadedStatus", new StringSubscriber<String>() {
            @Override
            protected void onNetError(NetError e) {
                getV().showError(e);
            }

            @Override
            public void onNext(String json) {
                RosebarLogin.UserResetAlbumReadedStatusAns ans = CommonUtils.converterJson2Pb(json, RosebarLogin.UserResetAlbumReadedStatusAns.class);
                getV().dealResetAlbumReadedStatus(ans);
            }
        });
    }

    /**
     * photoInfo and operationType are not checked here, and protobuf's setPhotoInfo throws
     * NullPointerException if photoInfo is null.
     */
    public void operationUserPhotoInfo(RosebarCommon.PhotoInfo photoInfo, int operationType) {
        RosebarLogin.UserOperateAlbumPhotoReq reqBuilder = RosebarLogin.UserOperateAlbumPhotoReq.newBuilder()
                .setOperateType(operationType)
                .setPhotoInfo(photoInfo)
                .build();
        sendPacket(reqBuilder, "api/v1/user/operateAlbumPhoto", new StringSubscriber<String>() {
            @Override
            protected void onNetError(NetError e) {
                getV().showError(e);
            }

            @Override
            public void onNext(String json) {
                RosebarLogin.UserOperateAlbumPhotoAns ans = CommonUtils.converterJson2Pb(json, RosebarLogin.UserOperateAlbumPhotoAns.class);
                getV().dealOperationPhotoInfo(ans);
            }
        });
    }

    public void getUserEvaluation() {
        // Evaluations are requested for the logged-in user id, read from UserCache at the moment
        // this method is called.
        RosebarLogin.UserGetEvaluationInfoReq req = RosebarLogin.UserGetEvaluationInfoReq.newBuilder()
                .setUid(UserCache.getInstance().getLoginUserId())
                .build();
        sendPacket(req, "api/v1/user/getEvaluationInfo", new StringSubscriber<String>() {
            @Override
            protected void onNetError(NetError e) {
                getV().showError(e);
            }

            @Override
            public void onNext(String json) {
                RosebarLogin.UserGetEvaluationInfoAns ans = CommonUtils.converterJson2Pb(json, RosebarLogin.UserGetEvaluationInfoAns.class);
                getV().dealUserEvaluation(ans);
            }
        });
    }

    /**
     * Share type is fixed at 1 here, not the 2 used in InviteFriendPresent and SettingPresent. The
     * object info is the logged-in user id as a string, and type is the share channel, which is
     * also passed back to dealGetShareInfo.
     */
    public void getShareInfo(int type) {
        RosebarLogin.UserShareInfoReq req = RosebarLogin.UserShareInfoReq.newBuilder()
                .setShareType(1)
                .setObjectInfo(UserCache.getInstance().getLoginUserId() + "")
                .setShareChannel(type).build();
        sendPacket(req, "api/v1/user/shareInfo", new StringSubscriber<String>() {
            @Override
            protected void onNetError(NetError e) {
                getV().showError(e);
            }

            @Override
            public void onNext(String json) {
                RosebarLogin.UserShareInfoAns ans = CommonUtils.converterJson2Pb(json, RosebarLogin.UserShareInfoAns.class);
                getV().dealGetShareInfo(ans, type);
            }
        });
    }

    public void applyInviteCode() {
        // The waiting dialog opens before the request is built, and this presenter never dismisses
        // it itself.
        getV().showWaitingDialog();
        RosebarLogin.UserApplyInviteCodeReq req = RosebarLogin.UserApplyInviteCodeReq.newBuilder().build();
        // Unlike the other calls in this presenter, this one uses a login path rather than a user
        // path.
        sendPacket(req, "api/v1/login/applyInviteCode", new StringSubscriber<String>() {
            @Override
            protected void onNetError(NetError e) {
                getV().showError(e);
            }

            @Override
            public void onNext(String json) {
                RosebarLogin.UserApplyInviteCodeAns ans = CommonUtils.converterJson2Pb(json, RosebarLogin.UserApplyInviteCodeAns.class);
                getV().dealInviteCode(ans);
            }
        });
    }
}
