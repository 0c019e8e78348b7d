// Replacement for the app's HTTP API, area api/v1/user/: profiles, user lists, follows, blacklist, album, access requests, evaluations, reports, shares, authentication.
package stubserver;

import com.google.protobuf.Message;
import com.mirirel.party.config.ErrorCode;
import com.telvivio.rosebar.protobuf.RosebarCommon;
import com.telvivio.rosebar.protobuf.RosebarLogin;
import com.telvivio.rosebar.protobuf.RosebarSysMsg;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Paid things (a locked album, a chat, a contact) answer with the client's pay prompts
 * (message_code 401xx-403xx and their JSON); since nothing pays an order, they stay locked.
 */
class UserApi implements Servers.Area {

    /**
     * Server settings: the evaluation tags by id (1-9; from 6 on they are negative and need
     * photos) and the album size limit.
     */
    static final String[] TAGS = {"", "颜值高", "身材好", "很准时", "聊得来", "很大方", "照片不符", "放鸽子", "态度差", "骗子"};
    static final int FIRST_NEGATIVE_TAG = 6;
    static final int ALBUM_MAX = 20;

    private final ApiState state;

    UserApi(ApiState state) {
        this.state = state;
    }

    /**
     * The part of a sent profile that the user may set: icon, nickname, city, description and
     * extent info (uid and sex stay the server's).
     */
    static RosebarCommon.UserDetailInfo profile(RosebarCommon.UserDetailInfo sent) {
        return RosebarCommon.UserDetailInfo.newBuilder()
                .setUserInfo(RosebarCommon.UserInfo.newBuilder().setIcon(sent.getUserInfo().getIcon())
                        .setNickname(sent.getUserInfo().getNickname()))
                .setCity(sent.getCity()).setPersonalDesc(sent.getPersonalDesc())
                .setUserExtentInfo(sent.getUserExtentInfo()).build();
    }

    @Override
    public Message handle(String name, ApiState.User me, String body, String base) throws IOException {
        switch (name) {
            case "getMyUserDetailInfo":
                return RosebarLogin.UserGetMyUserDetailInfoAns.newBuilder().setResultCode(0).setResultString("")
                        .setUserDetailInfo(state.detail(me, me)).build();
            case "getUserDetailInfo":
                return userDetail(me, ApiState.parse(body, RosebarLogin.UserGetUserDetailInfoReq.newBuilder()).build());
            case "updateMyUserDetailInfo":
                me.profile = profile(ApiState.parse(body, RosebarLogin.UserUpdateMyUserInfoReq.newBuilder()).build().getUserDetailInfo());
                return RosebarLogin.UserUpdateMyUserInfoAns.newBuilder().setResultCode(0).setResultString("修改成功").build();
            case "getHomePageUserList":
                return homePageUsers(me, ApiState.parse(body, RosebarLogin.GetHomePageUserListReq.newBuilder()).build());
            case "getMyFollowedUserInfo":
                return followed(me, ApiState.parse(body, RosebarLogin.GetMyFollowedUserInfoReq.newBuilder()).build());
            case "getMyBlackListUserInfo":
                return blackList(me, ApiState.parse(body, RosebarLogin.GetMyBlackListUserInfoReq.newBuilder()).build());
            case "getUserAlbumInfo":
                return album(me, ApiState.parse(body, RosebarLogin.UserGetUserAlbumInfoReq.newBuilder()).build());
            case "getUserIMEntery":
                return imEntry(me, ApiState.parse(body, RosebarLogin.UserGetUserIMEnteryReq.newBuilder()).build());
            case "getUserContactInfo":
                return contact(me, ApiState.parse(body, RosebarLogin.UserGetUserContactInfoReq.newBuilder()).build());
            case "applyAccessUserInfo":
                return applyAccess(me, ApiState.parse(body, RosebarLogin.UserApplyAccessUserInfoReq.newBuilder()).build());
            case "operateApplyAccessUserInfo":
                return answerAccess(me, ApiState.parse(body, RosebarLogin.UserOperateApplyAccessUserInfoReq.newBuilder()).build());
            case "setAccessPrivileges":
                return setPrivilege(me, ApiState.parse(body, RosebarLogin.UserSetAccessPrivilegesReq.newBuilder()).build());
            case "operateAlbumPhoto":
                return operatePhoto(me, ApiState.parse(body, RosebarLogin.UserOperateAlbumPhotoReq.newBuilder()).build());
            case "resetAlbumReadedStatus":
                // Burn-after-read photos burn on the viewer's device, which reports nothing, so
                // the server holds no burns to reset.
                return RosebarLogin.UserResetAlbumReadedStatusAns.newBuilder().setResultCode(0).setResultString("").build();
            case "getEvaluationInfo":
                return evaluations(ApiState.parse(body, RosebarLogin.UserGetEvaluationInfoReq.newBuilder()).build().getUid());
            case "getEvaluateEntry":
                RosebarLogin.UserGetEvaluationEntryAns.Builder entry = RosebarLogin.UserGetEvaluationEntryAns.newBuilder();
                ApiState.User evaluated = state.users.get(ApiState.parse(body, RosebarLogin.UserGetEvaluationEntryReq.newBuilder()).build().getUid());
                if (evaluated == null || evaluated == me) {
                    return entry.setResultCode(1).setResultString("不能评价该用户").build();
                }
                entry.setResultCode(0).setResultString("");
                if (mayEvaluate(me)) {
                    return entry.build();
                }
                return entry.setMessageCode(ErrorCode.E_USER_NO_RIGHT_EVALUATION)
                        .setMessageString(ApiState.vipPrompt("开通会员才能评价", "会员可以匿名评价其他用户")).build();
            case "evaluateUser":
                return evaluate(me, ApiState.parse(body, RosebarLogin.UserEvaluateUserReq.newBuilder()).build());
            case "appealEvaluation":
                return appeal(me, ApiState.parse(body, RosebarLogin.UserAppealEvaluationReq.newBuilder()).build());
            case "tipOffUser":
                RosebarLogin.UserTipoffUserReq tipOff = ApiState.parse(body, RosebarLogin.UserTipoffUserReq.newBuilder()).build();
                if (state.users.get(tipOff.getUid()) == null) {
                    return RosebarLogin.UserTipoffUserAns.newBuilder().setResultCode(1).setResultString("用户不存在").build();
                }
                System.out.println("report (for review): uid=" + me.uid + " reported=" + tipOff.getUid() + " reason="
                        + tipOff.getReason() + " desc=" + tipOff.getTipoffDesc() + " photos=" + tipOff.getPhotoUrlsList());
                return RosebarLogin.UserTipoffUserAns.newBuilder().setResultCode(0).setResultString("举报成功").build();
            case "shareInfo":
                return share(me, ApiState.parse(body, RosebarLogin.UserShareInfoReq.newBuilder()).build(), base);
            case "getInviteFriendQrcode":
                return RosebarLogin.UserGetInviteFriendQrcodeAns.newBuilder().setResultCode(0).setResultString("")
                        .setInviteCode(me.inviteCode).setJumpUrl(base + "/share/invite/" + me.inviteCode)
                        .addAllBannerInfos(state.banners).build();
            case "getBannerInfos":
                return RosebarLogin.UserGetBannerInfosAns.newBuilder().setResultCode(0).addAllBannerInfos(state.banners).build();
            case "GetUserAuthStatus":
                if (me.photoAuthCode.isEmpty()) {
                    me.photoAuthCode = String.format("%04d", state.random(10000));
                }
                return RosebarLogin.UserGetAuthStatusAns.newBuilder().setAuthStatus(me.authStatus)
                        .setOfficalWeixin(ApiState.OFFICIAL_WEIXIN).setPhotoAuthCode(me.photoAuthCode)
                        .setUserInfo(state.info(me)).build();
            case "upoladAuthPhoto":
                return authPhoto(me, ApiState.parse(body, RosebarLogin.UserUpoladAuthPhotoReq.newBuilder()).build());
            case "userGetNewCouponFlag":
                return RosebarLogin.UserGetNewCouponFlagAns.newBuilder().setResultCode(0)
                        .setNewCouponTip(me.newCoupons == 0 ? "" : "你有" + me.newCoupons + "张新的优惠券").build();
            default:
                return null;
        }
    }

    private Message userDetail(ApiState.User me, RosebarLogin.UserGetUserDetailInfoReq req) {
        RosebarLogin.UserGetUserDetailInfoAns.Builder ans = RosebarLogin.UserGetUserDetailInfoAns.newBuilder();
        ApiState.User user = state.users.get(req.getUid());
        if (user == null || !user.complete) {
            return ans.setResultCode(1).setResultString("用户不存在").build();
        }
        if (user != me) {
            user.visitors.add(me.uid);
        }
        return ans.setResultCode(0).setResultString("").setUserDetailInfo(state.detail(user, me)).build();
    }

    /**
     * List types: women 1 hot (most followers), 2 new, 3 authenticated; men 11 hot, 12 VIP;
     * 21 text in the nickname or the uid, among the other sex. Filters: 0 city code, and for VIP
     * only 31 height, 32 bust, 33 cup ("min,max"), 34 party items, 35 conditions ("a,b": any).
     * Hidden, blocked and already listed (local_uid) users are left out.
     */
    private Message homePageUsers(ApiState.User me, RosebarLogin.GetHomePageUserListReq req) {
        RosebarLogin.GetHomePageUserListAns.Builder ans = RosebarLogin.GetHomePageUserListAns.newBuilder().setResultCode(0).setResultString("");
        int type = 0;
        String text = "";
        String city = null;
        Map<Integer, String[]> ranges = new HashMap<>();
        for (RosebarLogin.UserFilterInfo filter : req.getUserFilterInfosList()) {
            if (filter.getFilterType() == 0) {
                city = filter.getFilterDesc();
            } else if (filter.getFilterType() > 30) {
                ranges.put(filter.getFilterType(), filter.getFilterDesc().split(","));
            } else {
                type = filter.getFilterType();
                text = filter.getFilterDesc().trim();
            }
        }
        if (!ranges.isEmpty() && !state.vip(me)) {
            return ans.setMessageCode(ErrorCode.E_USER_FILTER_NOT_VIP)
                    .setMessageString(ApiState.vipPrompt("开通会员才能筛选", "会员可以按身高、胸围和约会条件筛选用户")).build();
        }
        int sex = type == 11 || type == 12 ? 1 : type == 21 && me.sex == 2 ? 1 : 2;
        final Map<Integer, Integer> followers = new HashMap<>();
        List<ApiState.User> found = new ArrayList<>();
        for (ApiState.User user : state.users.values()) {
            for (int uid : user.follows) {
                followers.put(uid, followers.containsKey(uid) ? followers.get(uid) + 1 : 1);
            }
            RosebarCommon.UserExtentInfo extent = user.profile.getUserExtentInfo();
            if (user == me || !user.complete || user.uid == state.servicerUid || user.privilege == 3 || user.sex != sex
                    || state.blocked(me, user) || req.getLocalUidList().contains(user.uid)
                    || (type == 3 && !state.authenticated(user)) || (type == 12 && !state.vip(user))
                    || (type == 21 && !user.profile.getUserInfo().getNickname().contains(text) && !text.equals(String.valueOf(user.uid)))
                    || (city != null && !city.equals(user.profile.getCity()) && !extent.getPartyCitysList().contains(city))
                    || !inRanges(extent, ranges)) {
                continue;
            }
            found.add(0, user);
        }
        if (type == 1 || type == 11) {
            Collections.sort(found, new Comparator<ApiState.User>() {
                @Override
                public int compare(ApiState.User a, ApiState.User b) {
                    return count(followers, b.uid) - count(followers, a.uid);
                }
            });
        }
        for (ApiState.User user : found.subList(0, Math.min(found.size(), ApiState.PAGE))) {
            ans.addUserListInfo(state.listInfo(user, me));
        }
        return ans.build();
    }

    private static int count(Map<Integer, Integer> counts, int key) {
        return counts.containsKey(key) ? counts.get(key) : 0;
    }

    private static boolean inRanges(RosebarCommon.UserExtentInfo extent, Map<Integer, String[]> ranges) {
        for (Map.Entry<Integer, String[]> range : ranges.entrySet()) {
            String[] bounds = range.getValue();
            int type = range.getKey();
            if (type == 31 || type == 32) {
                int value = number(type == 31 ? String.valueOf(extent.getHeight()) : extent.getBustNumber());
                if (bounds.length != 2 || value < number(bounds[0]) || value > number(bounds[1])) {
                    return false;
                }
            } else if (type == 33) {
                String cup = extent.getBustCup();
                if (bounds.length != 2 || cup.isEmpty() || cup.compareTo(bounds[0]) < 0 || cup.compareTo(bounds[1]) > 0) {
                    return false;
                }
            } else if (Collections.disjoint(type == 34 ? extent.getPartyItemsList() : extent.getConditionList(),
                    Arrays.asList(bounds))) {
                return false;
            }
        }
        return true;
    }

    /**
     * The number in text such as "165cm", -1 if there is none.
     */
    private static int number(String text) {
        String digits = text.replaceAll("\\D", "");
        return digits.isEmpty() || digits.equals("0") ? -1 : Integer.parseInt(digits);
    }

    /**
     * Operate types: 1 the followed users (newest first, without local_uid), 2 follow, 3 unfollow.
     */
    private Message followed(ApiState.User me, RosebarLogin.GetMyFollowedUserInfoReq req) {
        RosebarLogin.GetMyFollowedUserInfoAns.Builder ans = RosebarLogin.GetMyFollowedUserInfoAns.newBuilder().setResultCode(0).setResultString("");
        ApiState.User user = state.users.get(req.getBeOperatedUid());
        if (req.getOperateType() == 1) {
            List<Integer> uids = new ArrayList<>(me.follows);
            Collections.reverse(uids);
            for (int uid : uids) {
                if (!req.getLocalUidList().contains(uid) && ans.getUserInfosCount() < ApiState.PAGE) {
                    ans.addUserInfos(state.listInfo(state.users.get(uid), me));
                }
            }
        } else if (req.getOperateType() == 2 && user != null && user != me && user.complete) {
            me.follows.add(user.uid);
        } else if (req.getOperateType() == 3) {
            me.follows.remove(req.getBeOperatedUid());
        } else {
            ans.setResultCode(1).setResultString("操作失败");
        }
        return ans.build();
    }

    /**
     * Operate types: 1 the blocked users (newest first, without local_uid), 2 block, 3 unblock.
     * Blocking also ends following the user.
     */
    private Message blackList(ApiState.User me, RosebarLogin.GetMyBlackListUserInfoReq req) {
        RosebarLogin.GetMyBlackListUserInfoAns.Builder ans = RosebarLogin.GetMyBlackListUserInfoAns.newBuilder().setResultCode(0).setResultString("");
        ApiState.User user = state.users.get(req.getBeOperatedUid());
        if (req.getOperateType() == 1) {
            List<Integer> uids = new ArrayList<>(me.blacks);
            Collections.reverse(uids);
            for (int uid : uids) {
                if (!req.getLocalUidList().contains(uid) && ans.getUserInfoCount() < ApiState.PAGE) {
                    ans.addUserInfo(state.info(state.users.get(uid)));
                }
            }
        } else if (req.getOperateType() == 2 && user != null && user != me) {
            me.blacks.add(user.uid);
            me.follows.remove(user.uid);
        } else if (req.getOperateType() == 3) {
            me.blacks.remove(req.getBeOperatedUid());
        } else {
            ans.setResultCode(1).setResultString("操作失败");
        }
        return ans.build();
    }

    /**
     * A locked album (privilege 1) answers 40103 (pay or VIP) to men and to women 40104
     * (authenticate or pay) or, once authenticated, 40105 (pay).
     */
    private Message album(ApiState.User me, RosebarLogin.UserGetUserAlbumInfoReq req) {
        RosebarLogin.UserGetUserAlbumInfoAns.Builder ans = RosebarLogin.UserGetUserAlbumInfoAns.newBuilder();
        ApiState.User user = state.users.get(req.getUid());
        if (user == null) {
            return ans.setResultCode(1).setResultString("用户不存在").build();
        }
        int privilege = state.privilegeFor(user, me);
        ans.setResultCode(0).setResultString("");
        if (privilege != 1) {
            return ans.setUserAlbumInfo(state.album(user, me, privilege)).build();
        }
        String title = "解锁TA的相册需支付" + ApiState.yuan(user.albumAmount) + "元";
        String uid = String.valueOf(user.uid);
        if (me.sex != 2) {
            return ans.setMessageCode(ErrorCode.E_CHECK_PHOTO_NOT_VIP).setMessageString(ApiState.payPrompt(title,
                    user.albumAmount, "vip_item", "开通会员", ApiState.ITEM_ALBUM, uid)).build();
        }
        if (!state.authenticated(me)) {
            return ans.setMessageCode(ErrorCode.E_CHECK_PHOTO_NOT_AUTHENTICATION).setMessageString(ApiState.payPrompt(title,
                    user.albumAmount, "auth_item", "去认证", ApiState.ITEM_ALBUM, uid)).build();
        }
        return ans.setMessageCode(ErrorCode.E_CHECK_PHOTO_AUTHENTICATION_USED).setMessageString(ApiState.payPrompt(title,
                user.albumAmount, null, null, ApiState.ITEM_ALBUM, uid)).build();
    }

    /**
     * Chatting is for VIP men (others: 40203, pay or VIP) and authenticated women (others: 40204).
     */
    private Message imEntry(ApiState.User me, RosebarLogin.UserGetUserIMEnteryReq req) {
        RosebarLogin.UserGetUserIMEnteryAns.Builder ans = RosebarLogin.UserGetUserIMEnteryAns.newBuilder();
        ApiState.User user = state.users.get(req.getUid());
        if (user == null || user == me) {
            return ans.setResultCode(1).setResultString("不能和该用户聊天").build();
        }
        ans.setResultCode(0).setResultString("");
        if (me.sex == 2 && !state.authenticated(me)) {
            return ans.setMessageCode(ErrorCode.E_CHAT_NOT_AUTHENTICATION)
                    .setMessageString(ApiState.vipPrompt("认证后才能聊天", "完成认证后即可和TA聊天")).build();
        }
        if (me.sex != 2 && !state.vip(me)) {
            return ans.setMessageCode(ErrorCode.E_CHAT_NOT_VIP).setMessageString(ApiState.payPrompt("和TA聊天需支付"
                    + ApiState.yuan(ApiState.CHAT_PRICE) + "元", ApiState.CHAT_PRICE, "vip_item", "开通会员",
                    ApiState.ITEM_CHAT, String.valueOf(user.uid))).build();
        }
        return ans.build();
    }

    /**
     * Others' contacts are paid (40303, pay or VIP); one's own are shown.
     */
    private Message contact(ApiState.User me, RosebarLogin.UserGetUserContactInfoReq req) {
        RosebarLogin.UserGetUserContactInfoAns.Builder ans = RosebarLogin.UserGetUserContactInfoAns.newBuilder();
        ApiState.User user = state.users.get(req.getUid());
        if (user == null) {
            return ans.setResultCode(1).setResultString("用户不存在").build();
        }
        ans.setResultCode(0).setResultString("");
        if (user == me) {
            return ans.setUserExtentInfo(me.profile.getUserExtentInfo()).build();
        }
        return ans.setMessageCode(ErrorCode.E_CONTACT_NOT_VIP).setMessageString(ApiState.payPrompt("查看TA的联系方式需支付"
                + ApiState.yuan(ApiState.CONTACT_PRICE) + "元", ApiState.CONTACT_PRICE, "vip_item", "开通会员",
                ApiState.ITEM_CONTACT, String.valueOf(user.uid))).build();
    }

    /**
     * A request to see a profile that needs approval (privilege 2) reaches its owner as an access
     * request message (class 3).
     */
    private Message applyAccess(ApiState.User me, RosebarLogin.UserApplyAccessUserInfoReq req) {
        RosebarLogin.UserApplyAccessUserInfoAns.Builder ans = RosebarLogin.UserApplyAccessUserInfoAns.newBuilder();
        ApiState.User user = state.users.get(req.getAccessUid());
        if (user == null || state.privilegeFor(user, me) != 2 || req.getPhotoUrl().isEmpty()) {
            return ans.setResultCode(1).setResultString("无需申请").build();
        }
        state.notice(user, 3, me.profile.getUserInfo().getNickname() + "申请查看你的主页", RosebarSysMsg.NotifyMsgInfo.newBuilder()
                .setApplyAccessUserMsgInfo(RosebarSysMsg.ApplyAccessUserMsgInfo.newBuilder().setMsgContentType(1)
                        .setApplyState(1).setApplyPhotoUrl(req.getPhotoUrl()).setUid(me.uid)
                        .setNickName(me.profile.getUserInfo().getNickname()).setIcon(me.profile.getUserInfo().getIcon())
                        .setUpdateTime(ApiState.now())));
        return ans.setResultCode(0).setResultString("申请成功").build();
    }

    /**
     * Operate type 1 approves a pending access request (state 2), 2 refuses it (state 3); the
     * applicant gets the result as a message.
     */
    private Message answerAccess(ApiState.User me, RosebarLogin.UserOperateApplyAccessUserInfoReq req) {
        RosebarLogin.UserOperateApplyAccessUserInfoAns.Builder ans = RosebarLogin.UserOperateApplyAccessUserInfoAns.newBuilder();
        ApiState.Notice notice = state.findNotice(me, 3, req.getMsgId());
        ApiState.User applicant = state.users.get(req.getObjectUid());
        if (notice == null || applicant == null || notice.msg.getApplyAccessUserMsgInfo().getMsgContentType() != 1
                || notice.msg.getApplyAccessUserMsgInfo().getApplyState() != 1
                || notice.msg.getApplyAccessUserMsgInfo().getUid() != applicant.uid
                || (req.getOperateType() != 1 && req.getOperateType() != 2)) {
            return ans.setResultCode(1).setResultString("申请不存在或已处理").build();
        }
        notice.msg = notice.msg.toBuilder().setApplyAccessUserMsgInfo(notice.msg.getApplyAccessUserMsgInfo().toBuilder()
                .setApplyState(req.getOperateType() + 1)).build();
        if (req.getOperateType() == 1) {
            me.granted.add(applicant.uid);
        }
        String result = req.getOperateType() == 1 ? "同意了你的查看申请" : "拒绝了你的查看申请";
        state.notice(applicant, 3, me.profile.getUserInfo().getNickname() + result, RosebarSysMsg.NotifyMsgInfo.newBuilder()
                .setApplyAccessUserMsgInfo(RosebarSysMsg.ApplyAccessUserMsgInfo.newBuilder().setMsgContentType(2)
                        .setApplyResultDesc(result).setUid(me.uid).setNickName(me.profile.getUserInfo().getNickname())
                        .setIcon(me.profile.getUserInfo().getIcon()).setUpdateTime(ApiState.now())));
        return ans.setResultCode(0).setResultString("").build();
    }

    /**
     * Privileges: 0 open, 1 paid album (album_amount in cents; women only once authenticated),
     * 2 viewers need approval, 3 hidden from lists.
     */
    private Message setPrivilege(ApiState.User me, RosebarLogin.UserSetAccessPrivilegesReq req) {
        RosebarLogin.UserSetAccessPrivilegesAns.Builder ans = RosebarLogin.UserSetAccessPrivilegesAns.newBuilder();
        int privilege = req.getNewPrivilegeId();
        if (privilege < 0 || privilege > 3) {
            return ans.setResultCode(1).setResultString("权限类型错误").build();
        }
        if (privilege == 1 && req.getAlbumAmount() <= 0) {
            return ans.setResultCode(1).setResultString("请输入金额").build();
        }
        if (privilege == 1 && me.sex == 2 && !state.authenticated(me)) {
            return ans.setResultCode(1).setResultString("认证后才能设置付费相册").build();
        }
        me.privilege = privilege;
        if (privilege == 1) {
            me.albumAmount = req.getAlbumAmount();
        }
        return ans.setResultCode(0).setResultString("修改成功").build();
    }

    /**
     * Operate types on the caller's album: 1 add (photo id given here), 2 delete, 3 set the type
     * (1 normal, 2 burn after reading), 6 make it the one red-packet photo (random amount up to 3
     * yuan), 7 end that.
     */
    private Message operatePhoto(ApiState.User me, RosebarLogin.UserOperateAlbumPhotoReq req) {
        RosebarLogin.UserOperateAlbumPhotoAns.Builder ans = RosebarLogin.UserOperateAlbumPhotoAns.newBuilder();
        RosebarCommon.PhotoInfo sent = req.getPhotoInfo();
        int type = sent.getPhotoType() == 2 ? 2 : 1;
        if (req.getOperateType() == 1) {
            if (me.album.size() >= ALBUM_MAX || sent.getPhotoUrl().isEmpty()) {
                return ans.setResultCode(1).setResultString("最多上传" + ALBUM_MAX + "张照片").build();
            }
            me.album.add(RosebarCommon.PhotoInfo.newBuilder().setPhotoId(String.valueOf(state.nextId()))
                    .setPhotoUrl(sent.getPhotoUrl()).setPhotoType(type).setPhotoNeedRedpacket(0).build());
            return ans.setResultCode(0).setResultString("上传成功").build();
        }
        int index = -1;
        for (int i = 0; i < me.album.size(); i++) {
            if (me.album.get(i).getPhotoId().equals(sent.getPhotoId())) {
                index = i;
            }
        }
        if (index < 0) {
            return ans.setResultCode(1).setResultString("照片不存在").build();
        }
        RosebarCommon.PhotoInfo photo = me.album.get(index);
        if (req.getOperateType() == 2) {
            me.album.remove(index);
            return ans.setResultCode(0).setResultString("删除成功").build();
        } else if (req.getOperateType() == 3) {
            me.album.set(index, photo.toBuilder().setPhotoType(type).build());
        } else if (req.getOperateType() == 6) {
            for (int i = 0; i < me.album.size(); i++) {
                me.album.set(i, me.album.get(i).toBuilder().setPhotoNeedRedpacket(0).setPhotoRedpacketAmount(0).build());
            }
            me.album.set(index, photo.toBuilder().setPhotoNeedRedpacket(1).setPhotoRedpacketAmount(1 + state.random(300)).build());
        } else if (req.getOperateType() == 7) {
            me.album.set(index, photo.toBuilder().setPhotoNeedRedpacket(0).setPhotoRedpacketAmount(0).build());
        } else {
            return ans.setResultCode(1).setResultString("操作类型错误").build();
        }
        return ans.setResultCode(0).setResultString("设置成功").build();
    }

    /**
     * Every tag with how often the user got it.
     */
    private Message evaluations(int uid) {
        RosebarLogin.UserGetEvaluationInfoAns.Builder ans = RosebarLogin.UserGetEvaluationInfoAns.newBuilder();
        ApiState.User user = state.users.get(uid);
        if (user == null) {
            return ans.setResultCode(1).setResultString("用户不存在").build();
        }
        for (int id = 1; id < TAGS.length; id++) {
            ans.addEvaluationInfos(RosebarCommon.EvaluationInfo.newBuilder().setEvaluationId(id).setEvaluationDesc(TAGS[id])
                    .setEvaluationType(id < FIRST_NEGATIVE_TAG ? 1 : 2).setEvaluationNum(count(user.evaluations, id)));
        }
        return ans.setResultCode(0).setResultString("").build();
    }

    /**
     * Men evaluate as VIP only.
     */
    private boolean mayEvaluate(ApiState.User me) {
        return me.sex == 2 || state.vip(me);
    }

    /**
     * Counts the tags for the user, anonymously, and tells the user (class 4).
     */
    private Message evaluate(ApiState.User me, RosebarLogin.UserEvaluateUserReq req) {
        RosebarLogin.UserEvaluateUserAns.Builder ans = RosebarLogin.UserEvaluateUserAns.newBuilder();
        ApiState.User user = state.users.get(req.getUid());
        if (user == null || user == me || !mayEvaluate(me)) {
            return ans.setResultCode(1).setResultString(user == null || user == me ? "不能评价该用户" : "开通会员才能评价").build();
        }
        StringBuilder tags = new StringBuilder();
        for (RosebarCommon.EvaluationInfo info : req.getEvaluationInfosList()) {
            int id = info.getEvaluationId();
            if (id < 1 || id >= TAGS.length) {
                return ans.setResultCode(1).setResultString("评价标签不存在").build();
            }
            if (id >= FIRST_NEGATIVE_TAG && req.getPhotoUrlsCount() == 0) {
                return ans.setResultCode(1).setResultString("差评需要上传照片").build();
            }
            tags.append(tags.length() == 0 ? "" : "、").append(TAGS[id]);
        }
        if (tags.length() == 0) {
            return ans.setResultCode(1).setResultString("请选择评价").build();
        }
        for (RosebarCommon.EvaluationInfo info : req.getEvaluationInfosList()) {
            user.evaluations.put(info.getEvaluationId(), count(user.evaluations, info.getEvaluationId()) + 1);
        }
        user.evaluationCount++;
        state.notice(user, 4, "你收到了一条匿名评价", RosebarSysMsg.NotifyMsgInfo.newBuilder().setEvaluationMsgInfo(
                RosebarSysMsg.EvaluationMsgInfo.newBuilder().setNoticeContent("你收到了一条匿名评价")
                        .setEvaluationDesc(tags.toString()).setHasAppealed(0).setUpdateTime(ApiState.now())
                        .setNoticeImage(req.getPhotoUrlsCount() == 0 ? "" : req.getPhotoUrls(0))));
        return ans.setResultCode(0).setResultString("评价成功").build();
    }

    /**
     * Marks an evaluation message appealed and logs the appeal for review.
     */
    private Message appeal(ApiState.User me, RosebarLogin.UserAppealEvaluationReq req) {
        RosebarLogin.UserAppealEvaluationAns.Builder ans = RosebarLogin.UserAppealEvaluationAns.newBuilder();
        ApiState.Notice notice = state.findNotice(me, 4, req.getMsgId());
        if (notice == null || notice.msg.getEvaluationMsgInfo().getHasAppealed() == 1) {
            return ans.setResultCode(1).setResultString(notice == null ? "消息不存在" : "已申诉").build();
        }
        notice.msg = notice.msg.toBuilder().setEvaluationMsgInfo(notice.msg.getEvaluationMsgInfo().toBuilder().setHasAppealed(1)).build();
        System.out.println("evaluation appeal (for review): uid=" + me.uid + " msg=" + req.getMsgId()
                + " tags=" + notice.msg.getEvaluationMsgInfo().getEvaluationDesc());
        return ans.setResultCode(0).setResultString("").build();
    }

    /**
     * Share type 1: the profile of the user object_info names; 2: an invitation with the caller's
     * invite code. The same payload serves every channel.
     */
    private Message share(ApiState.User me, RosebarLogin.UserShareInfoReq req, String base) {
        RosebarLogin.UserShareInfoAns.Builder ans = RosebarLogin.UserShareInfoAns.newBuilder();
        if (req.getShareType() == 2) {
            return ans.setResultCode(0).setResultString("").setTitle("邀请你加入").setDesc("注册时填写我的邀请码" + me.inviteCode)
                    .setImageUrl(me.profile.getUserInfo().getIcon()).setJumpUrl(base + "/share/invite/" + me.inviteCode).build();
        }
        ApiState.User user;
        try {
            user = state.users.get(Integer.parseInt(req.getObjectInfo()));
        } catch (NumberFormatException e) {
            user = null;
        }
        if (req.getShareType() != 1 || user == null) {
            return ans.setResultCode(1).setResultString("分享内容不存在").build();
        }
        return ans.setResultCode(0).setResultString("").setTitle(user.profile.getUserInfo().getNickname() + "的主页")
                .setDesc(user.profile.getPersonalDesc()).setImageUrl(user.profile.getUserInfo().getIcon())
                .setJumpUrl(base + "/share/user/" + user.uid).build();
    }

    /**
     * Reviews the photo: the operator's stand-in passes it at once (status 4).
     */
    private Message authPhoto(ApiState.User me, RosebarLogin.UserUpoladAuthPhotoReq req) {
        RosebarLogin.UserUpoladAuthPhotoAns.Builder ans = RosebarLogin.UserUpoladAuthPhotoAns.newBuilder();
        if (me.authStatus == 2 || me.authStatus == 4) {
            return ans.setResultCode(1).setResultString(me.authStatus == 2 ? "认证审核中" : "已通过认证").build();
        }
        if (req.getAuthPhotoUrl().isEmpty()) {
            return ans.setResultCode(1).setResultString("请上传照片").build();
        }
        me.authStatus = 4;
        System.out.println("authentication photo passed by the operator's stand-in: uid=" + me.uid + " code=" + me.photoAuthCode + " photo=" + req.getAuthPhotoUrl());
        return ans.setResultCode(0).setResultString("认证成功").build();
    }
}
