// Replacement for the app's HTTP API, area api/v1/broadcast/: dating broadcasts with likes, comments and sign-ups, appointments, the dating station.
package stubserver;

import com.google.protobuf.Message;
import com.mirirel.party.config.ErrorCode;
import com.telvivio.rosebar.protobuf.RosebarBroadcast;
import com.telvivio.rosebar.protobuf.RosebarCommon;
import com.telvivio.rosebar.protobuf.RosebarSysMsg;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Broadcasts, newest first, paged by leaving out the ids the client already holds. Comments are
 * seen by the publisher and by the people in them; sign-ups by the publisher.
 */
class BroadcastApi implements Servers.Area {

    /**
     * Server settings: what publishing costs those for whom it is not free (VIP men and
     * authenticated women), in cents, and the dating station's explanation.
     */
    static final int PUBLISH_PRICE_MALE = 1000;
    static final int PUBLISH_PRICE_FEMALE = 500;
    static final String STATION_EXPLAIN = "约会站余额可转入钱包后提现";
    /**
     * Appointment steps: {state, sex of the one who acts, button (1 confirm, 2 cancel, 3 completed,
     * 4 not attended), new state}; the states are those AppointmentInfoAdapter shows.
     */
    static final int[][] APPOINT_STEPS = {{1, 2, 1, 2}, {1, 2, 2, 3}, {2, 1, 3, 5}, {2, 1, 4, 4}, {2, 2, 3, 6}, {2, 2, 4, 7},
            {4, 2, 3, 8}, {4, 2, 4, 10}, {5, 2, 3, 9}, {5, 2, 4, 11}, {6, 1, 3, 9}, {6, 1, 4, 8}, {7, 1, 3, 11}, {7, 1, 4, 10}};
    static final String[] APPOINT_NOTICES = {"%s邀请你约会", "%s接受了你的约会邀请", "%s取消了约会", "%s确认约会已完成", "%s反馈你未赴约"};
    private static final Pattern DATE = Pattern.compile("^(\\d{4})-(\\d{1,2})-(\\d{1,2})");

    private final ApiState state;

    BroadcastApi(ApiState state) {
        this.state = state;
    }

    @Override
    public Message handle(String name, ApiState.User me, String body, String base) throws IOException {
        switch (name) {
            case "getBroadcastListInfo":
                RosebarBroadcast.GetBroadcastListInfoReq list = ApiState.parse(body, RosebarBroadcast.GetBroadcastListInfoReq.newBuilder()).build();
                return RosebarBroadcast.GetBroadcastListInfoAns.newBuilder().setResultCode(0).setResultString("")
                        .addAllBroadcastInfos(find(me, 0, list.getBroadcastFilterInfosList(), list.getLocalBroadcastIdsList())).build();
            case "getIndividualBroadcast":
                RosebarBroadcast.GetIndividualBroadcastListInfoReq own = ApiState.parse(body, RosebarBroadcast.GetIndividualBroadcastListInfoReq.newBuilder()).build();
                return RosebarBroadcast.GetIndividualBroadcastListInfoAns.newBuilder().setResultCode(0).setResultString("")
                        .addAllBroadcastInfos(find(me, own.getUid(), new ArrayList<RosebarBroadcast.BroadcastFilterInfo>(),
                                own.getLocalBroadcastIdsList())).build();
            case "publishNewBroadcast":
                return publish(me, ApiState.parse(body, RosebarBroadcast.UserPublishNewBroadcastReq.newBuilder()).build());
            case "operateAppraiseBroadcastInfo":
                return appraise(me, ApiState.parse(body, RosebarBroadcast.UserOperateAppraiseBroadcastInfoReq.newBuilder()).build());
            case "operateBroadcastCommentInfo":
                return comment(me, ApiState.parse(body, RosebarBroadcast.UserOperateBroadcastCommentInfoReq.newBuilder()).build());
            case "applyBroadcast":
                return apply(me, ApiState.parse(body, RosebarBroadcast.UserApplyBroadcastReq.newBuilder()).build());
            case "deleteBroadcast":
                ApiState.Broadcast deleted = broadcast(ApiState.parse(body, RosebarBroadcast.deleteBroadcastReq.newBuilder()).build().getBroadcastId());
                if (deleted == null || deleted.uid != me.uid) {
                    return RosebarBroadcast.deleteBroadcastAns.newBuilder().setResultCode(1).setResultString("只有发布者可以删除").build();
                }
                state.broadcasts.remove(deleted);
                return RosebarBroadcast.deleteBroadcastAns.newBuilder().setResultCode(0).setResultString("").build();
            case "datingStation":
                return RosebarBroadcast.DatingStationAns.newBuilder().setResultCode(0).setResultString("").setAmount(me.station)
                        .addAllBannerInfos(state.banners).setExplain(STATION_EXPLAIN).build();
            case "withdrawDeposit":
                int money = ApiState.parse(body, RosebarBroadcast.WithdrawDepositReq.newBuilder()).build().getMoney();
                if (money <= 0 || money > me.station) {
                    return RosebarBroadcast.WithdrawDepositAns.newBuilder().setResultCode(1).setResultString("余额不足").build();
                }
                me.station -= money;
                state.ledger(me, 1, money, "约会站转入", me);
                me.moneyLog.add(RosebarBroadcast.MoneyLogInfo.newBuilder().setState(2).setContent("已转入钱包")
                        .setMoney(money).setUpdateTime(System.currentTimeMillis()).build());
                return RosebarBroadcast.WithdrawDepositAns.newBuilder().setResultCode(0).setResultString("").build();
            case "getMoreMoneyLog":
                long logBelow = ApiState.parse(body, RosebarBroadcast.GetMoreMoneyLogReq.newBuilder()).build().getMinUpdateTime();
                RosebarBroadcast.GetMoreMoneyLogAns.Builder log = RosebarBroadcast.GetMoreMoneyLogAns.newBuilder().setResultCode(0).setResultString("");
                for (int i = me.moneyLog.size() - 1; i >= 0 && log.getMoneyLogInfosCount() < ApiState.PAGE; i--) {
                    if (logBelow == 0 || me.moneyLog.get(i).getUpdateTime() < logBelow) {
                        log.addMoneyLogInfos(me.moneyLog.get(i));
                    }
                }
                return log.build();
            case "getMoremyAppoint":
                return appointments(me, ApiState.parse(body, RosebarBroadcast.GetMoremyAppointReq.newBuilder()).build().getMinUpdateTime());
            case "launchAppoint":
                return launchAppoint(me, ApiState.parse(body, RosebarBroadcast.LaunchAppointReq.newBuilder()).build().getGirlUid());
            case "confirmTheDate":
                return confirmTheDate(me, ApiState.parse(body, RosebarBroadcast.ConfirmTheDateReq.newBuilder()).build());
            default:
                return null;
        }
    }

    private ApiState.Broadcast broadcast(int id) {
        for (ApiState.Broadcast broadcast : state.broadcasts) {
            if (broadcast.id == id) {
                return broadcast;
            }
        }
        return null;
    }

    /**
     * A broadcast as viewer sees it.
     */
    private RosebarBroadcast.BroadcastInfo info(ApiState.Broadcast broadcast, ApiState.User viewer) {
        ApiState.User publisher = state.users.get(broadcast.uid);
        boolean mine = viewer == publisher;
        RosebarBroadcast.BroadcastInfo.Builder info = RosebarBroadcast.BroadcastInfo.newBuilder()
                .setBroadcastId(broadcast.id).setPublishTime(broadcast.time).setBroadcastContentInfo(broadcast.content)
                .setPublishUserInfo(RosebarCommon.UserDetailInfo.newBuilder().setUserInfo(state.info(publisher))
                        .setUserAuthLabelInfo(state.label(publisher)))
                .setBroadcastState(broadcast.closed ? 2 : 1).setIsStopped(broadcast.closed ? 2 : 1)
                .setIsAppraised(broadcast.likers.contains(viewer.uid) ? 1 : 0).setTotalAppraisedUserNum(broadcast.likers.size())
                .setTotalApplyUserNum(broadcast.applies.size()).setIsApplied(0);
        for (int uid : broadcast.likers) {
            info.addAppraisedUserInfos(state.info(state.users.get(uid)));
        }
        for (RosebarBroadcast.BroadcastCommentInfo comment : broadcast.comments) {
            if (mine || comment.getUserInfo().getUid() == viewer.uid || comment.getBeCommentedUserInfo().getUid() == viewer.uid) {
                info.addBroadcastCommentInfos(comment);
            }
        }
        for (RosebarBroadcast.BroadcastApplyInfo apply : broadcast.applies) {
            if (apply.getUserInfo().getUid() == viewer.uid) {
                info.setIsApplied(1);
            }
        }
        if (mine) {
            info.addAllApplyInfos(broadcast.applies);
        }
        return info.build();
    }

    /**
     * One page of the broadcasts of uid (0: everyone's). Filters: 0 order ("0" newest, "1" nearest
     * date), 1 publisher sex ("0" all), 2 city codes ("a,b").
     */
    private List<RosebarBroadcast.BroadcastInfo> find(ApiState.User me, int uid, List<RosebarBroadcast.BroadcastFilterInfo> filters,
            List<Integer> local) {
        String order = "0";
        String sex = "0";
        Set<String> cities = null;
        for (RosebarBroadcast.BroadcastFilterInfo filter : filters) {
            if (filter.getFilterType() == 0) {
                order = filter.getFilterDesc();
            } else if (filter.getFilterType() == 1) {
                sex = filter.getFilterDesc();
            } else if (filter.getFilterType() == 2 && !filter.getFilterDesc().isEmpty()) {
                cities = new HashSet<>(Arrays.asList(filter.getFilterDesc().split(",")));
            }
        }
        List<ApiState.Broadcast> found = new ArrayList<>();
        for (ApiState.Broadcast broadcast : state.broadcasts) {
            ApiState.User publisher = state.users.get(broadcast.uid);
            if (!local.contains(broadcast.id) && (uid == 0 || broadcast.uid == uid) && !state.blocked(me, publisher)
                    && (sex.equals("0") || sex.equals(String.valueOf(publisher.sex)))
                    && (cities == null || cities.contains(broadcast.content.getBroadcastCity()))) {
                found.add(0, broadcast);
            }
        }
        if (order.equals("1")) {
            Collections.sort(found, new Comparator<ApiState.Broadcast>() {
                @Override
                public int compare(ApiState.Broadcast a, ApiState.Broadcast b) {
                    return Integer.compare(day(a), day(b));
                }
            });
        }
        List<RosebarBroadcast.BroadcastInfo> page = new ArrayList<>();
        for (ApiState.Broadcast broadcast : found.subList(0, Math.min(found.size(), ApiState.PAGE))) {
            page.add(info(broadcast, me));
        }
        return page;
    }

    /**
     * The date of a broadcast_time such as "2018-5-20晚上" as yyyymmdd; "时间不限" sorts last.
     */
    private static int day(ApiState.Broadcast broadcast) {
        Matcher matcher = DATE.matcher(broadcast.content.getBroadcastTime());
        if (!matcher.find()) {
            return Integer.MAX_VALUE;
        }
        return Integer.parseInt(matcher.group(1)) * 10000 + Integer.parseInt(matcher.group(2)) * 100 + Integer.parseInt(matcher.group(3));
    }

    /**
     * Operate types: 1 publish (free for VIP men and authenticated women, else the pay prompt
     * 40401 or 40402), 2 close (publisher), 3 read with sign-ups (publisher).
     */
    private Message publish(ApiState.User me, RosebarBroadcast.UserPublishNewBroadcastReq req) {
        RosebarBroadcast.UserPublishNewBroadcastAns.Builder ans = RosebarBroadcast.UserPublishNewBroadcastAns.newBuilder();
        if (req.getOperateType() == 1) {
            RosebarBroadcast.BroadcastContentInfo content = req.getBroadcastInfo().getBroadcastContentInfo();
            if ((content.getBroadcastType() != 1 && content.getBroadcastType() != 2) || content.getBroadcastDesc().trim().isEmpty()) {
                return ans.setResultCode(1).setResultString("请填写广播内容").build();
            }
            String uid = String.valueOf(me.uid);
            if (me.sex == 2 && !state.authenticated(me)) {
                return ans.setResultCode(0).setResultString("").setMessageCode(ErrorCode.E_BROADCAST_NOT_AUTHENTICATION)
                        .setMessageString(ApiState.payPrompt("发布广播需支付" + ApiState.yuan(PUBLISH_PRICE_FEMALE) + "元",
                                PUBLISH_PRICE_FEMALE, "auth_item", "去认证", ApiState.ITEM_PUBLISH, uid)).build();
            }
            if (me.sex != 2 && !state.vip(me)) {
                return ans.setResultCode(0).setResultString("").setMessageCode(ErrorCode.E_BROADCAST_NOT_VIP)
                        .setMessageString(ApiState.payPrompt("发布广播需支付" + ApiState.yuan(PUBLISH_PRICE_MALE) + "元",
                                PUBLISH_PRICE_MALE, "vip_item", "开通会员", ApiState.ITEM_PUBLISH, uid)).build();
            }
            ApiState.Broadcast broadcast = new ApiState.Broadcast(state.nextId(), me.uid, content);
            state.broadcasts.add(broadcast);
            return ans.setResultCode(0).setResultString("发布成功").setBroadcastInfo(info(broadcast, me)).build();
        }
        ApiState.Broadcast broadcast = broadcast(req.getBroadcastInfo().getBroadcastId());
        if (broadcast == null || broadcast.uid != me.uid || (req.getOperateType() != 2 && req.getOperateType() != 3)) {
            return ans.setResultCode(1).setResultString("只有发布者可以操作").build();
        }
        if (req.getOperateType() == 2) {
            broadcast.closed = true;
        }
        return ans.setResultCode(0).setResultString("").setBroadcastInfo(info(broadcast, me)).build();
    }

    /**
     * Tells the publisher (class 2) what me did, unless me is the publisher.
     */
    private void tell(ApiState.User to, ApiState.User me, String what) {
        if (to != me) {
            state.notice(to, 2, me.profile.getUserInfo().getNickname() + what, RosebarSysMsg.NotifyMsgInfo.newBuilder()
                    .setBroadCastingMsgInfo(RosebarSysMsg.BroadcastingMsgInfo.newBuilder().setUid(me.uid)
                            .setIcon(me.profile.getUserInfo().getIcon()).setNickName(me.profile.getUserInfo().getNickname())
                            .setNoticeDes(what).setUpdateTime(ApiState.now())));
        }
    }

    /**
     * Operate type 1 likes, 2 unlikes.
     */
    private Message appraise(ApiState.User me, RosebarBroadcast.UserOperateAppraiseBroadcastInfoReq req) {
        RosebarBroadcast.UserOperateAppraiseBroadcastInfoAns.Builder ans = RosebarBroadcast.UserOperateAppraiseBroadcastInfoAns.newBuilder();
        ApiState.Broadcast broadcast = broadcast(req.getBroadcastId());
        if (broadcast == null || (req.getOperateType() != 1 && req.getOperateType() != 2)) {
            return ans.setResultCode(1).setResultString("广播不存在").build();
        }
        if (req.getOperateType() == 1 && broadcast.likers.add(me.uid)) {
            tell(state.users.get(broadcast.uid), me, "赞了你的广播");
        } else if (req.getOperateType() == 2) {
            broadcast.likers.remove(me.uid);
        }
        return ans.setResultCode(0).setResultString("").setBroadcastInfo(info(broadcast, me)).build();
    }

    /**
     * Operate type 1 comments, or replies to the comment be_comment_id.
     */
    private Message comment(ApiState.User me, RosebarBroadcast.UserOperateBroadcastCommentInfoReq req) {
        RosebarBroadcast.UserOperateBroadcastCommentInfoAns.Builder ans = RosebarBroadcast.UserOperateBroadcastCommentInfoAns.newBuilder();
        ApiState.Broadcast broadcast = broadcast(req.getBroadcastId());
        RosebarBroadcast.BroadcastCommentInfo sent = req.getBroadcastCommentInfo();
        if (broadcast == null || req.getOperateType() != 1) {
            return ans.setResultCode(1).setResultString("广播不存在").build();
        }
        if (sent.getAppraiseContentInfo().trim().isEmpty()) {
            return ans.setResultCode(1).setResultString("评论不能为空").build();
        }
        RosebarBroadcast.BroadcastCommentInfo.Builder comment = RosebarBroadcast.BroadcastCommentInfo.newBuilder()
                .setCommentId(state.nextId()).setAppraiseContentInfo(sent.getAppraiseContentInfo()).setUserInfo(state.info(me));
        if (sent.getBeCommentId() > 0) {
            for (RosebarBroadcast.BroadcastCommentInfo earlier : broadcast.comments) {
                if (earlier.getCommentId() == sent.getBeCommentId()) {
                    comment.setBeCommentId(earlier.getCommentId()).setBeCommentedUserInfo(earlier.getUserInfo());
                }
            }
            if (!comment.hasBeCommentId()) {
                return ans.setResultCode(1).setResultString("评论不存在").build();
            }
        }
        broadcast.comments.add(comment.build());
        ApiState.User publisher = state.users.get(broadcast.uid);
        tell(publisher, me, "评论了你的广播");
        ApiState.User replied = state.users.get(comment.getBeCommentedUserInfo().getUid());
        if (replied != null && replied != publisher) {
            tell(replied, me, "回复了你的评论");
        }
        return ans.setResultCode(0).setResultString("").setBroadcastInfo(info(broadcast, me)).build();
    }

    /**
     * A sign-up with a photo, for an open sign-up broadcast (type 2) of the other sex, once.
     */
    private Message apply(ApiState.User me, RosebarBroadcast.UserApplyBroadcastReq req) {
        RosebarBroadcast.UserApplyBroadcastAns.Builder ans = RosebarBroadcast.UserApplyBroadcastAns.newBuilder();
        ApiState.Broadcast broadcast = broadcast(req.getBroadcastId());
        if (broadcast == null || broadcast.closed || broadcast.content.getBroadcastType() != 2) {
            return ans.setResultCode(1).setResultString("报名已结束").build();
        }
        ApiState.User publisher = state.users.get(broadcast.uid);
        if (publisher == me || publisher.sex == me.sex) {
            return ans.setResultCode(1).setResultString("不能报名同性广播").build();
        }
        if (info(broadcast, me).getIsApplied() == 1 || req.getUserPhotoUrl().isEmpty()) {
            return ans.setResultCode(1).setResultString("你已报名").build();
        }
        broadcast.applies.add(RosebarBroadcast.BroadcastApplyInfo.newBuilder().setUserInfo(state.info(me))
                .setApplyPhotoUrl(req.getUserPhotoUrl()).setApplyTime(ApiState.time(System.currentTimeMillis())).build());
        tell(publisher, me, "报名了你的广播");
        return ans.setResultCode(0).setResultString("").setBroadcastInfo(info(broadcast, me)).build();
    }

    private RosebarBroadcast.AppointInfo appointInfo(ApiState.Appointment appointment, ApiState.User me) {
        return RosebarBroadcast.AppointInfo.newBuilder().setAppointId(appointment.id).setType(appointment.type)
                .setUpdateTime(appointment.updated)
                .setUserInfo(state.info(state.users.get(me.uid == appointment.male ? appointment.female : appointment.male))).build();
    }

    /**
     * The caller's appointments changed before minUpdateTime (ms; 0: the latest), latest first.
     */
    private Message appointments(ApiState.User me, long minUpdateTime) {
        List<ApiState.Appointment> mine = new ArrayList<>();
        for (ApiState.Appointment appointment : state.appointments) {
            if ((appointment.male == me.uid || appointment.female == me.uid)
                    && (minUpdateTime == 0 || appointment.updated < minUpdateTime)) {
                mine.add(appointment);
            }
        }
        Collections.sort(mine, new Comparator<ApiState.Appointment>() {
            @Override
            public int compare(ApiState.Appointment a, ApiState.Appointment b) {
                return Long.compare(b.updated, a.updated);
            }
        });
        RosebarBroadcast.GetMoremyAppointAns.Builder ans = RosebarBroadcast.GetMoremyAppointAns.newBuilder().setResultCode(0).setResultString("");
        for (ApiState.Appointment appointment : mine.subList(0, Math.min(mine.size(), ApiState.PAGE))) {
            ans.addAppointInfos(appointInfo(appointment, me));
        }
        return ans.build();
    }

    /**
     * Tells the other one of an appointment (class 8) what me did; text is a format with the
     * nickname as its one argument, as the client fills it in.
     */
    private void tellAppointment(ApiState.User to, ApiState.User me, String text) {
        state.notice(to, 8, String.format(text, me.profile.getUserInfo().getNickname()), RosebarSysMsg.NotifyMsgInfo.newBuilder()
                .setAppointMsgInfo(RosebarSysMsg.AppointMsgInfo.newBuilder().setIcon(me.profile.getUserInfo().getIcon())
                        .setNickName(me.profile.getUserInfo().getNickname()).setNoticeDate(text).setUpdateTime(ApiState.now())));
    }

    private Message launchAppoint(ApiState.User me, int girlUid) {
        RosebarBroadcast.LaunchAppointAns.Builder ans = RosebarBroadcast.LaunchAppointAns.newBuilder();
        ApiState.User girl = state.users.get(girlUid);
        if (me.sex != 1 || girl == null || !girl.complete || girl.sex != 2) {
            return ans.setResultCode(1).setResultString("只能由男士邀请女士约会").build();
        }
        for (ApiState.Appointment appointment : state.appointments) {
            if (appointment.male == me.uid && appointment.female == girlUid && Arrays.asList(1, 2, 4, 5, 6, 7).contains(appointment.type)) {
                return ans.setResultCode(1).setResultString("你们已有进行中的约会").build();
            }
        }
        state.appointments.add(new ApiState.Appointment(String.valueOf(state.nextId()), me.uid, girlUid));
        tellAppointment(girl, me, APPOINT_NOTICES[0]);
        return ans.setResultCode(0).setResultString("邀请已发出").build();
    }

    private Message confirmTheDate(ApiState.User me, RosebarBroadcast.ConfirmTheDateReq req) {
        RosebarBroadcast.ConfirmTheDateAns.Builder ans = RosebarBroadcast.ConfirmTheDateAns.newBuilder();
        for (ApiState.Appointment appointment : state.appointments) {
            if (!appointment.id.equals(req.getAppointId()) || (appointment.male != me.uid && appointment.female != me.uid)) {
                continue;
            }
            for (int[] step : APPOINT_STEPS) {
                if (step[0] == appointment.type && step[1] == me.sex && step[2] == req.getType()) {
                    appointment.type = step[3];
                    appointment.updated = System.currentTimeMillis();
                    tellAppointment(state.users.get(me.uid == appointment.male ? appointment.female : appointment.male),
                            me, APPOINT_NOTICES[step[2]]);
                    return ans.setResultCode(0).setResultString("").setAppointInfo(appointInfo(appointment, me)).build();
                }
            }
        }
        return ans.setResultCode(1).setResultString("当前状态不能进行该操作").build();
    }
}
