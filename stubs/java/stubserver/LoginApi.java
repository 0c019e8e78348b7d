// Replacement for the app's HTTP API, area api/v1/login/: SMS codes, login, registration by invite code, option lists, VIP items, password, logout.
package stubserver;

import com.google.protobuf.Message;
import com.mirirel.party.config.ErrorCode;
import com.telvivio.rosebar.protobuf.RosebarCoupon;
import com.telvivio.rosebar.protobuf.RosebarLogin;
import com.telvivio.rosebar.protobuf.RosebarSysMsg;

import java.io.IOException;
import java.util.Arrays;

/**
 * Accounts are keyed by phone. A new phone that logs in by SMS code becomes a user who is still
 * registering: no token, and the login routes it to the registration screens; the profile sent at
 * the end of registration completes it and gives it a token and an invite code of its own.
 */
class LoginApi implements Servers.Area {

    /**
     * Server settings: the option lists of the profile dialogs and the VIP items
     * ({item id, total fee in cents, months}).
     */
    static final String[] PROFESSIONS = {"学生", "白领", "模特", "演员", "空乘", "护士", "教师", "自由职业", "其他"};
    static final String[] BUST_NUMBERS = {"保密", "30", "31", "32", "33", "34", "35", "36", "37", "38", "39", "40"};
    static final String[] BUST_CUPS = {"A", "B", "C", "D", "E", "F", "G", "H", "I"};
    static final String[] CONDITIONS = {"只约会员", "只约认证用户", "需要车接送", "不抽烟", "不喝酒"};
    static final String[] EMOTIONS = {"单身", "恋爱中", "已婚", "保密"};
    static final String[] LANGUAGES = {"普通话", "粤语", "英语", "日语", "韩语"};
    static final String[] PARTY_ITEMS = {"吃饭", "看电影", "唱歌", "逛街", "旅行", "运动", "喝酒"};
    static final String[] STYLES = {"清纯", "性感", "知性", "甜美", "运动", "文艺"};
    static final int[][] VIP_ITEMS = {{1, 9800, 1}, {2, 26800, 3}, {3, 49800, 6}, {4, 88800, 12}};
    /**
     * The coupon a user gets when someone registers with the user's invite code.
     */
    private static final int INVITE_COUPON = 3000;

    private final ApiState state;

    LoginApi(ApiState state) {
        this.state = state;
    }

    @Override
    public Message handle(String name, ApiState.User me, String body, String base) throws IOException {
        switch (name) {
            case "getAuthCode":
                return getAuthCode(me, ApiState.parse(body, RosebarLogin.GetAuthCodeReq.newBuilder()).build());
            case "login":
                return login(ApiState.parse(body, RosebarLogin.LoginReq.newBuilder()).build());
            case "authAuthCode":
                return authAuthCode(me, ApiState.parse(body, RosebarLogin.AuthAuthCodeReq.newBuilder()).build());
            case "authInviteCode":
                return authInviteCode(me, ApiState.parse(body, RosebarLogin.UserAuthInviteCodeReq.newBuilder()).build());
            case "applyInviteCode":
                RosebarLogin.UserApplyInviteCodeReq apply = ApiState.parse(body, RosebarLogin.UserApplyInviteCodeReq.newBuilder()).build();
                state.applications.put(me.uid, apply);
                System.out.println("invite code application, issued by the operator's stand-in: uid=" + me.uid + " city=" + apply.getCity()
                        + " channel=" + apply.getAppChannelSource() + " weixin=" + apply.getWeixin() + " referrer=" + apply.getInviteUid());
                String issued = state.newInviteCode();
                state.issuedCodes.put(issued, 0);
                state.notice(me, 1, "你的邀请码：" + issued, RosebarSysMsg.NotifyMsgInfo.newBuilder().setRoseBarMsgInfo(
                        RosebarSysMsg.RoseBarMsgInfo.newBuilder().setNoticeContent("你申请的邀请码是<b>" + issued
                                + "</b>，点击复制后填写").setCopyString(issued).setUpdateTime(ApiState.now())));
                return RosebarLogin.UserApplyInviteCodeAns.newBuilder().setResultCode(0).setResultString("申请已提交").build();
            case "addUserExtentInfo":
                return addUserExtentInfo(me, ApiState.parse(body, RosebarLogin.UserAddUserExtentInfoReq.newBuilder()).build());
            case "getExtentInfoItemList":
                return RosebarLogin.UserGetExtentInfoItemListAns.newBuilder().setResultCode(0).setResultString("")
                        .addAllProfessionItems(Arrays.asList(PROFESSIONS)).addAllBustNumberItems(Arrays.asList(BUST_NUMBERS))
                        .addAllBustCupItems(Arrays.asList(BUST_CUPS)).addAllConditionItems(Arrays.asList(CONDITIONS))
                        .addAllEmotionItems(Arrays.asList(EMOTIONS)).addAllLanguageItems(Arrays.asList(LANGUAGES))
                        .addAllPartyItemsItems(Arrays.asList(PARTY_ITEMS)).addAllStyleItems(Arrays.asList(STYLES)).build();
            case "getVipRechargeItem":
                RosebarLogin.UserGetVipRechargeItemInfoAns.Builder items = RosebarLogin.UserGetVipRechargeItemInfoAns.newBuilder()
                        .setResultCode(0).setResultString("").setDefaultItemId(VIP_ITEMS[1][0]);
                for (int[] item : VIP_ITEMS) {
                    items.addVipRechargeItemInfos(RosebarLogin.VipRechargeItemInfo.newBuilder().setItemId(item[0])
                            .setItemTotalFee(item[1]).setVipRechargePrice(item[1] / 100 + "元").setVipTimeDesc(item[2] + "个月"));
                }
                return items.build();
            case "updateLoginPassword":
                RosebarLogin.UserUpdateLoginPasswordReq password = ApiState.parse(body, RosebarLogin.UserUpdateLoginPasswordReq.newBuilder()).build();
                RosebarLogin.UserUpdateLoginPasswordAns.Builder changed = RosebarLogin.UserUpdateLoginPasswordAns.newBuilder();
                if (!me.passwd.isEmpty() && !me.passwd.equals(password.getOldPassword())) {
                    return changed.setResultCode(1).setResultString("原密码错误").build();
                }
                if (password.getNewPassword().isEmpty()) {
                    return changed.setResultCode(1).setResultString("请输入新密码").build();
                }
                me.passwd = password.getNewPassword();
                return changed.setResultCode(0).setResultString("修改成功").build();
            case "loginOut":
                me.token = "";
                return RosebarLogin.LogOutAns.newBuilder().setResultCode(0).setResultString("").build();
            default:
                return null;
        }
    }

    /**
     * Types: 4 login (any phone), 2 password reset (a registered phone), 1 binding a phone to the
     * caller (a phone no other account holds).
     */
    private Message getAuthCode(ApiState.User me, RosebarLogin.GetAuthCodeReq req) {
        RosebarLogin.GetAuthCodeAns.Builder ans = RosebarLogin.GetAuthCodeAns.newBuilder();
        String phone = req.getPhone().trim();
        ApiState.User owner = state.byPhone(phone);
        if (phone.isEmpty()) {
            return ans.setResultCode(1).setResultString("请输入手机号").build();
        }
        if (req.getType() == 1 && me == null) {
            return ans.setResultCode(ErrorCode.E_TOKEN_ERROR).setResultString("请先登录").build();
        }
        if (req.getType() == 1 && owner != null && owner != me) {
            return ans.setResultCode(1).setResultString("该手机号已绑定其他账号").build();
        }
        if (req.getType() == 2 && owner == null) {
            return ans.setResultCode(1).setResultString("该手机号未注册").build();
        }
        if (req.getType() != 1 && req.getType() != 2 && req.getType() != 4) {
            return ans.setResultCode(1).setResultString("验证码类型错误").build();
        }
        state.sendSmsCode(phone, req.getType());
        return ans.setResultCode(0).setResultString("验证码已发送").build();
    }

    /**
     * Login type 1: phone and password digest; 6: phone and a login SMS code, which registers a
     * new phone. Third-party logins (2-4) never reach this server: their sign-in stands in.
     */
    private Message login(RosebarLogin.LoginReq req) {
        RosebarLogin.LoginAns.Builder ans = RosebarLogin.LoginAns.newBuilder();
        RosebarLogin.UserPlatformInfo info = req.getLoginInfo();
        String phone = info.getLoginId().trim();
        ApiState.User user = state.byPhone(phone);
        if (info.getLoginType() == 1) {
            if (user == null || user.passwd.isEmpty() || !user.passwd.equals(info.getLoginPasswdToken())) {
                return ans.setResultCode(1).setResultString("手机号或密码错误").build();
            }
        } else if (info.getLoginType() == 6) {
            if (!state.checkSmsCode(phone, 4, info.getLoginPasswdToken())) {
                return ans.setResultCode(1).setResultString("验证码错误或已失效").build();
            }
            if (user == null) {
                user = state.newUser(phone);
            }
        } else {
            return ans.setResultCode(1).setResultString("暂不支持该登录方式").build();
        }
        try {
            user.latitude = Double.parseDouble(req.getLatitude());
            user.longitude = Double.parseDouble(req.getLongitude());
        } catch (NumberFormatException e) {
            // no position sent: the last one stays
        }
        if (user.complete) {
            user.token = state.newToken();
            ans.setJumpPage(ApiState.ROUTE + "main").setUserLoginToken(user.token);
        } else {
            ans.setJumpPage(ApiState.ROUTE + "chooseSix").setUserLoginToken("");
        }
        return ans.setResultCode(0).setResultString("").setUserDetailInfo(state.detail(user, user)).build();
    }

    /**
     * Type 2 resets the password of the phone's account; type 1 binds the phone to the caller.
     * Either uses up the SMS code of its type.
     */
    private Message authAuthCode(ApiState.User me, RosebarLogin.AuthAuthCodeReq req) {
        RosebarLogin.AuthAuthCodeAns.Builder ans = RosebarLogin.AuthAuthCodeAns.newBuilder();
        String phone = req.getPhone().trim();
        ApiState.User owner = state.byPhone(phone);
        if (req.getType() == 2) {
            if (owner == null) {
                return ans.setResultCode(1).setResultString("该手机号未注册").build();
            }
            if (req.getNewPasswdMd5().isEmpty() || !state.checkSmsCode(phone, 2, req.getAuthCode())) {
                return ans.setResultCode(1).setResultString("验证码错误或已失效").build();
            }
            owner.passwd = req.getNewPasswdMd5();
            return ans.setResultCode(0).setResultString("密码已重置").build();
        }
        if (req.getType() != 1) {
            return ans.setResultCode(1).setResultString("验证码类型错误").build();
        }
        if (me == null) {
            return ans.setResultCode(ErrorCode.E_TOKEN_ERROR).setResultString("请先登录").build();
        }
        if (owner != null && owner != me) {
            return ans.setResultCode(1).setResultString("该手机号已绑定其他账号").build();
        }
        if (!state.checkSmsCode(phone, 1, req.getAuthCode())) {
            return ans.setResultCode(1).setResultString("验证码错误或已失效").build();
        }
        me.phone = phone;
        return ans.setResultCode(0).setResultString("绑定成功").build();
    }

    /**
     * A registering user enters the invite code of an existing user, or one the operator issued
     * (good once); the sex chosen with it is fixed from then on.
     */
    private Message authInviteCode(ApiState.User me, RosebarLogin.UserAuthInviteCodeReq req) {
        RosebarLogin.UserAuthInviteCodeAns.Builder ans = RosebarLogin.UserAuthInviteCodeAns.newBuilder();
        String code = req.getInviteCode().trim().toUpperCase();
        ApiState.User inviter = state.issuedCodes.containsKey(code) ? state.users.get(state.servicerUid) : state.byInviteCode(code);
        Integer usedBy = state.issuedCodes.get(code);
        if (usedBy != null && usedBy != 0 && usedBy != me.uid) {
            return ans.setResultCode(1).setResultString("邀请码已被使用").build();
        }
        if (inviter == null || inviter == me) {
            return ans.setResultCode(1).setResultString("邀请码无效").build();
        }
        if (req.getSex() != 1 && req.getSex() != 2) {
            return ans.setResultCode(1).setResultString("请选择性别").build();
        }
        if (me.sex != 0 && me.sex != req.getSex()) {
            return ans.setResultCode(1).setResultString("性别选择后不可更改").build();
        }
        me.sex = req.getSex();
        me.invitedBy = inviter.uid;
        if (usedBy != null) {
            state.issuedCodes.put(code, me.uid);
        }
        return ans.setResultCode(0).setResultString("").build();
    }

    /**
     * Ends a registration: stores the profile, gives the user a token and an invite code (told in a
     * system notice, which copies it on tap) and the inviter a VIP coupon.
     */
    private Message addUserExtentInfo(ApiState.User me, RosebarLogin.UserAddUserExtentInfoReq req) {
        RosebarLogin.UserAddUserInfoAns.Builder ans = RosebarLogin.UserAddUserInfoAns.newBuilder();
        if (me.invitedBy == 0) {
            return ans.setResultCode(1).setResultString("请先填写邀请码").build();
        }
        me.profile = UserApi.profile(req.getUserDetailInfo());
        me.token = state.newToken();
        if (!me.complete) {
            me.complete = true;
            me.inviteCode = state.newInviteCode();
            state.notice(me, 1, "你的邀请码：" + me.inviteCode, RosebarSysMsg.NotifyMsgInfo.newBuilder().setRoseBarMsgInfo(
                    RosebarSysMsg.RoseBarMsgInfo.newBuilder().setNoticeContent("欢迎加入！你的邀请码是<b>" + me.inviteCode
                            + "</b>，点击复制后发给好友").setCopyString(me.inviteCode).setUpdateTime(ApiState.now())));
            ApiState.User inviter = state.users.get(me.invitedBy);
            int start = ApiState.now();
            inviter.coupons.add(RosebarCoupon.Coupon.newBuilder().setCouponId(state.nextId()).setCouponType(1)
                    .setCouponAmount(INVITE_COUPON).setAmountLimitMin(0).setCouponName("邀请奖励券")
                    .setCouponDescript("开通会员时抵扣" + ApiState.yuan(INVITE_COUPON) + "元").setStartTime(start)
                    .setEndTime(start + 30 * 86400).build());
            inviter.newCoupons++;
            String text = "你邀请的好友" + me.profile.getUserInfo().getNickname() + "已注册，送你一张会员优惠券";
            state.notice(inviter, 7, text, RosebarSysMsg.NotifyMsgInfo.newBuilder().setCouponMsgInfo(
                    RosebarSysMsg.CouponMsgInfo.newBuilder().setIcon(me.profile.getUserInfo().getIcon())
                            .setNoticeContent(text).setUpdateTime(start)));
        }
        return ans.setResultCode(0).setResultString("").setUserLoginToken(me.token).build();
    }
}
