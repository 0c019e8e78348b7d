/*
 * Drives UserInfoActivity, the screen for viewing another user. It fetches detail, album,
 * chat-entry, contact, evaluation, broadcast and pay-order data, and sends follow, blacklist,
 * access-application, evaluation, share and appointment requests. Each network method builds one
 * protobuf request and passes it with an endpoint path to the inherited sendPacket. Its
 * StringSubscriber parses the reply string with CommonUtils.converterJson2Pb into the matching
 * answer type and forwards it to a deal or on method of the view, or shows the NetError. The class
 * has no fields of its own, so calls share no state here and may run in any order.
 */
package com.mirirel.party.present.main;

import cn.droidlover.xdroidmvp.net.NetError;

import com.telvivio.rosebar.protobuf.RosebarBroadcast.GetIndividualBroadcastListInfoAns;
import com.telvivio.rosebar.protobuf.RosebarBroadcast.GetIndividualBroadcastListInfoReq;
import com.telvivio.rosebar.protobuf.RosebarBroadcast.LaunchAppointAns;
import com.telvivio.rosebar.protobuf.RosebarBroadcast.LaunchAppointReq;
import com.telvivio.rosebar.protobuf.RosebarCommon.EvaluationInfo;
import com.telvivio.rosebar.protobuf.RosebarLogin.GetMyBlackListUserInfoAns;
import com.telvivio.rosebar.protobuf.RosebarLogin.GetMyBlackListUserInfoReq;
import com.telvivio.rosebar.protobuf.RosebarLogin.GetMyFollowedUserInfoAns;
import com.telvivio.rosebar.protobuf.RosebarLogin.GetMyFollowedUserInfoReq;
import com.telvivio.rosebar.protobuf.RosebarLogin.UserApplyAccessUserInfoAns;
import com.telvivio.rosebar.protobuf.RosebarLogin.UserApplyAccessUserInfoReq;
import com.telvivio.rosebar.protobuf.RosebarLogin.UserEvaluateUserAns;
import com.telvivio.rosebar.protobuf.RosebarLogin.UserEvaluateUserReq;
import com.telvivio.rosebar.protobuf.RosebarLogin.UserGetEvaluationEntryAns;
import com.telvivio.rosebar.protobuf.RosebarLogin.UserGetEvaluationEntryReq;
import com.telvivio.rosebar.protobuf.RosebarLogin.UserGetEvaluationInfoAns;
import com.telvivio.rosebar.protobuf.RosebarLogin.UserGetEvaluationInfoReq;
import com.telvivio.rosebar.protobuf.RosebarLogin.UserGetPayOrderInfoAns;
import com.telvivio.rosebar.protobuf.RosebarLogin.UserGetPayOrderInfoReq;
import com.telvivio.rosebar.protobuf.RosebarLogin.UserGetUserAlbumInfoAns;
import com.telvivio.rosebar.protobuf.RosebarLogin.UserGetUserAlbumInfoReq;
import com.telvivio.rosebar.protobuf.RosebarLogin.UserGetUserContactInfoAns;
import com.telvivio.rosebar.protobuf.RosebarLogin.UserGetUserContactInfoReq;
import com.telvivio.rosebar.protobuf.RosebarLogin.UserGetUserDetailInfoAns;
import com.telvivio.rosebar.protobuf.RosebarLogin.UserGetUserDetailInfoReq;
import com.telvivio.rosebar.protobuf.RosebarLogin.UserGetUserIMEnteryAns;
import com.telvivio.rosebar.protobuf.RosebarLogin.UserGetUserIMEnteryReq;
import com.telvivio.rosebar.protobuf.RosebarLogin.UserShareInfoAns;
import com.telvivio.rosebar.protobuf.RosebarLogin.UserShareInfoReq;
import com.mirirel.party.cache.UserCache;
import com.mirirel.party.net.StringSubscriber;
import com.mirirel.party.present.broadcast.BaseBroadcastItemPresent;
import com.mirirel.party.ui.main.UserInfoActivity;
import com.mirirel.party.ui.utils.CommonUtils;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

public class UserInfoPresent extends BaseBroadcastItemPresent<UserInfoActivity> {


    /**
     * Fetches the full profile of uid. No waiting dialog is shown first, unlike the follow,
     * unlock, contact and pay calls below.
     */
    public void getUserDetailInfo(int uid) {
        UserGetUserDetailInfoReq userGetUserDetailInfoReq = UserGetUserDetailInfoReq.newBuilder()
                .setUid(uid)
                .build();
        sendPacket(userGetUserDetailInfoReq, "api/v1/user/getUserDetailInfo", new StringSubscriber<String>() {
            @Override
            protected void onNetError(NetError error) {
                getV().showError(error);
            }

            @Override
            public void onNext(String s) {
                UserGetUserDetailInfoAns userGetUserDetailInfoAns = CommonUtils.converterJson2Pb(s, UserGetUserDetailInfoAns.class);
                getV().dealGetUserDetailInfo(userGetUserDetailInfoAns);
            }
        });
    }

    /**
     * 关注相关操作
     *
     * @param uid         被操作用户的uid
     * @param operateType 操作类型
     */
    public void operationUserFollow(final int uid, final int operateType) {
        getV().showWaitingDialog();
        // Follow actions go to the followed-list endpoint with operateType and the target uid.
        // Both are final so the callback can hand them back with the answer, which tells the view
        // which user and which action the result belongs to.
        GetMyFollowedUserInfoReq getMyFollowedUserInfoReq = GetMyFollowedUserInfoReq.newBuilder()
                .setOperateType(operateType)
                .setBeOperatedUid(uid)
                .build();
        sendPacket(getMyFollowedUserInfoReq, "api/v1/user/getMyFollowedUserInfo", new StringSubscriber<String>() {
            @Override
            public void onNext(String s) {
                GetMyFollowedUserInfoAns getMyFollowedUserInfoAns = CommonUtils.converterJson2Pb(s, GetMyFollowedUserInfoAns.class);
                getV().dealOperationUserFollow(getMyFollowedUserInfoAns, uid, operateType);
            }

            @Override
            protected void onNetError(NetError error) {
                getV().showError(error);
            }
        });
    }

    /**
     * 申请权限
     */
    public void applyAccessPrivilege() {
        // No request is made here; the view is only asked to show its apply-for-access screen.
        getV().showApplyAccessPrivilege();
    }

    /**
     * 权限解锁
     */
    public void unlockImage(int uid, int type) {
        getV().showWaitingDialog();
        // The caller's type value is sent unchanged as useVipFreeTime. getUserIMEntryAccess and
        // getUserContact use the same uid-plus-type pattern against their own endpoints.
        UserGetUserAlbumInfoReq userGetUserAlbumInfoReq = UserGetUserAlbumInfoReq.newBuilder()
                .setUid(uid)
                .setUseVipFreeTime(type)
                .build();
        sendPacket(userGetUserAlbumInfoReq, "api/v1/user/getUserAlbumInfo", new StringSubscriber<String>() {
            @Override
            public void onNext(String s) {
                UserGetUserAlbumInfoAns userGetUserAlbumInfoAns = CommonUtils.converterJson2Pb(s, UserGetUserAlbumInfoAns.class);
                getV().dealUnlockImage(userGetUserAlbumInfoAns);
            }

            @Override
            protected void onNetError(NetError error) {
                getV().showError(error);
            }
        });
    }

    /**
     * BaseBroadcastItemPresent requires this method; it returns the activity's bindToLifecycle
     * transformer, the same way UserBroadcastPresent does.
     */
    @Override
    public LifecycleTransformer<String> getLifecycle() {
        return getV().bindToLifecycle();
    }

    public void getUserIMEntryAccess(int uid, int type) {
        getV().showWaitingDialog();
        // Chat-entry access is requested like the album unlock: target uid plus the type as
        // useVipFreeTime, with the answer going to dealGetUserIMEntryAccess.
        UserGetUserIMEnteryReq userGetUserIMEnteryReq = UserGetUserIMEnteryReq.newBuilder()
                .setUid(uid)
                .setUseVipFreeTime(type)
                .build();

        sendPacket(userGetUserIMEnteryReq, "api/v1/user/getUserIMEntery", new StringSubscriber<String>() {
            @Override
            protected void onNetError(NetError error) {
                getV().showError(error);
            }

            @Override
            public void onNext(String s) {
                UserGetUserIMEnteryAns userGetUserIMEnteryAns = CommonUtils.converterJson2Pb(s, UserGetUserIMEnteryAns.class);
                getV().dealGetUserIMEntryAccess(userGetUserIMEnteryAns);
            }
        });
    }

    /**
     * 获取联系方式
     */
    public void getUserContact(int uid, int type) {
        getV().showWaitingDialog();
        // Contact details follow the same uid-plus-type pattern, and the answer goes to
        // dealGetUserContact.
        UserGetUserContactInfoReq userGetUserContactInfoReq = UserGetUserContactInfoReq.newBuilder()
                .setUid(uid)
                .setUseVipFreeTime(type)
                .build();
        sendPacket(userGetUserContactInfoReq, "api/v1/user/getUserContactInfo", new StringSubscriber<String>() {
            @Override
            protected void onNetError(NetError error) {
                getV().showError(error);
            }

            @Override
            public void onNext(String s) {
                UserGetUserContactInfoAns userGetUserContactInfoAns = CommonUtils.converterJson2Pb(s, UserGetUserContactInfoAns.class);
                getV().dealGetUserContact(userGetUserContactInfoAns);
            }
        });
    }

    /**
     * 申请查看用户信息
     */
    public void applyCheckUserInfo(int uid, String photoUrl) {
        getV().showWaitingDialog();
        // The access application carries the target uid as accessUid and the photo URL as given.
        // Generated protobuf setters throw NullPointerException on a null string, so a null
        // photoUrl fails here before anything is sent.
        UserApplyAccessUserInfoReq userApplyAccessUserInfoReq = UserApplyAccessUserInfoReq.newBuilder()
                .setAccessUid(uid)
                .setPhotoUrl(photoUrl)
                .build();
        sendPacket(userApplyAccessUserInfoReq, "api/v1/user/applyAccessUserInfo", new StringSubscriber<String>() {
            @Override
            protected void onNetError(NetError error) {
                getV().showError(error);
            }

            @Override
            public void onNext(String s) {
                UserApplyAccessUserInfoAns userApplyAccessUserInfoAns = CommonUtils.converterJson2Pb(s, UserApplyAccessUserInfoAns.class);
                getV().dealApplyCheckUserInfo(userApplyAccessUserInfoAns);
            }
        });
    }

    /**
     * 获取支付详情
     */
    public void getPayInfo(int itemType, String objectInfo, int payType, int objectUid) {
        getV().showWaitingDialog();
        // The paying uid always comes from UserCache's logged-in user, not from a parameter.
        // objectUid names the other party, and itemType, objectInfo and payType are sent
        // unchanged. A null objectInfo throws NullPointerException in the protobuf setter.
        UserGetPayOrderInfoReq userGetPayOrderInfoReq = UserGetPayOrderInfoReq.newBuilder()
                .setUid(UserCache.getInstance().getLoginUserId())
                .setObjectUid(objectUid)
                .setItemType(itemType)
                .setObjectInfo(objectInfo)
                .setPayType(payType)
                .build();
        sendPacket(userGetPayOrderInfoReq, "api/v1/pay/getPayOrderInfo", new StringSubscriber<String>() {
            @Override
            protected void onNetError(NetError error) {
                getV().showError(error);
            }

            @Override
            public void onNext(String s) {
                UserGetPayOrderInfoAns userGetPayOrderInfoAns = CommonUtils.converterJson2Pb(s, UserGetPayOrderInfoAns.class);
                getV().onGetPayInfo(userGetPayOrderInfoAns);
            }
        });
    }

    /**
     * Same request and callback as UserBroadcastPresent.getBroadcast: local ids are sent, and
     * isRefresh is only carried back with the answer, here to this activity's onLoadBroadcast.
     */
    public void getBroadcast(int uid, List<Integer> localId, final boolean isRefresh) {
        GetIndividualBroadcastListInfoReq getIndividualBroadcastListInfoReq = GetIndividualBroadcastListInfoReq.newBuilder()
                .setUid(uid)
                .addAllLocalBroadcastIds(localId)
                .build();
        sendPacket(getIndividualBroadcastListInfoReq, "api/v1/broadcast/getIndividualBroadcast", new StringSubscriber<String>() {
            @Override
            protected void onNetError(NetError error) {
                getV().showError(error);
            }

            @Override
            public void onNext(String s) {
                GetIndividualBroadcastListInfoAns getIndividualBroadcastListInfoAns = CommonUtils.converterJson2Pb(s, GetIndividualBroadcastListInfoAns.class);
                getV().onLoadBroadcast(getIndividualBroadcastListInfoAns, isRefresh);
            }
        });
    }

    public void operationUserBlack(int operateType, int beOperatedUid) {
        // Unlike operationUserFollow, neither the operate type nor the uid is handed back, so the
        // view receives only the answer.
        GetMyBlackListUserInfoReq getMyBlackListUserInfoReq = GetMyBlackListUserInfoReq.newBuilder()
                .setOperateType(operateType)
                .setBeOperatedUid(beOperatedUid)//操作的uid
                .build();
        sendPacket(getMyBlackListUserInfoReq, "api/v1/user/getMyBlackListUserInfo", new StringSubscriber<String>() {
            @Override
            protected void onNetError(NetError error) {
                getV().showError(error);
            }

            @Override
            public void onNext(String s) {
                GetMyBlackListUserInfoAns getMyBlackListUserInfoAns = CommonUtils.converterJson2Pb(s, GetMyBlackListUserInfoAns.class);
                getV().dealBlackList(getMyBlackListUserInfoAns);
            }
        });
    }

    /**
     * 获取评价列表
     */
    public void getUserEvaluation(int uid) {
        // Fetches the evaluation list for uid. The answer goes straight to dealUserEvaluation,
        // with no dialog shown beforehand.
        UserGetEvaluationInfoReq userGetEvaluationInfoReq = UserGetEvaluationInfoReq.newBuilder()
                .setUid(uid)
                .build();
        sendPacket(userGetEvaluationInfoReq, "api/v1/user/getEvaluationInfo", new StringSubscriber<String>() {
            @Override
            protected void onNetError(NetError error) {
                getV().showError(error);
            }

            @Override
            public void onNext(String s) {
                UserGetEvaluationInfoAns userGetEvaluationInfoAns = CommonUtils.converterJson2Pb(s, UserGetEvaluationInfoAns.class);
                getV().dealUserEvaluation(userGetEvaluationInfoAns);
            }
        });
    }

    /**
     * 判断该客户是否能评价
     */
    public void getEvaluateEntry(int uid) {
        // Asks whether uid may be evaluated. The answer is forwarded to dealEvaluationEntry, and
        // the view decides from it.
        UserGetEvaluationEntryReq userGetEvaluationEntryReq = UserGetEvaluationEntryReq.newBuilder()
                .setUid(uid)
                .build();
        sendPacket(userGetEvaluationEntryReq, "api/v1/user/getEvaluateEntry", new StringSubscriber<String>() {
            @Override
            protected void onNetError(NetError error) {
                getV().showError(error);
            }

            @Override
            public void onNext(String s) {
                UserGetEvaluationEntryAns userGetEvaluationEntryAns = CommonUtils.converterJson2Pb(s, UserGetEvaluationEntryAns.class);
                getV().dealEvaluationEntry(userGetEvaluationEntryAns);
            }
        });
    }

    /**
     * 评价客户
     */
    public void evaluateUser(int uid, List<EvaluationInfo> evaluationInfos, List<String> photoUrl) {
        // Both lists are copied in with addAll, so an empty list sends an empty field. Protobuf
        // addAll throws NullPointerException on a null list or a null element, before any request
        // is made.
        UserEvaluateUserReq userEvaluateUserReq = UserEvaluateUserReq.newBuilder()
                .setUid(uid)
                .addAllEvaluationInfos(evaluationInfos)
                .addAllPhotoUrls(photoUrl)
                .build();

        sendPacket(userEvaluateUserReq, "api/v1/user/evaluateUser", new StringSubscriber<String>() {
            @Override
            protected void onNetError(NetError error) {

                getV().showError(error);
            }

            @Override
            public void onNext(String s) {
                UserEvaluateUserAns userEvaluateUserAns = CommonUtils.converterJson2Pb(s, UserEvaluateUserAns.class);
                getV().dealEvaluateUser(userEvaluateUserAns);
            }
        });
    }

    public void getShareInfo(int shareChannel, int objectInfo) {
        // The share type is fixed at 1. The int objectInfo becomes a decimal string through
        // concatenation, for example 1024 becomes "1024". shareChannel is used in the callback
        // without being declared final, which Java allows because it is never reassigned.
        UserShareInfoReq userShareInfoReq = UserShareInfoReq.newBuilder()
                .setShareType(1)
                .setObjectInfo(objectInfo + "")
                .setShareChannel(shareChannel)
                .build();

        sendPacket(userShareInfoReq, "api/v1/user/shareInfo", new StringSubscriber<String>() {
            @Override
            protected void onNetError(NetError error) {
                getV().showError(error);
            }

            @Override
            public void onNext(String s) {
                UserShareInfoAns userShareInfoAns = CommonUtils.converterJson2Pb(s, UserShareInfoAns.class);
                getV().dealGetShareInfo(userShareInfoAns, shareChannel);
            }
        });
    }

    /**
     * 发起预约
     */

    public void launchAppointment(int girlUid) {
        getV().showWaitingDialog();
        // Only the target's uid is set; the request names no requester.
        LaunchAppointReq launchAppointReq = LaunchAppointReq.newBuilder()
                .setGirlUid(girlUid)
                .build();
        sendPacket(launchAppointReq, "api/v1/broadcast/launchAppoint", new StringSubscriber<String>() {
            @Override
            protected void onNetError(NetError error) {
                getV().showError(error);
            }

            @Override
            public void onNext(String s) {
                LaunchAppointAns launchAppointAns = CommonUtils.converterJson2Pb(s, LaunchAppointAns.class);
                getV().dealLaunchAppointment(launchAppointAns);
            }
        });
    }

}
