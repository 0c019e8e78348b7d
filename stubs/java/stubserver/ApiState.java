// Replacement for the app's HTTP API back end: the state it keeps in memory (accounts, profiles, relations, broadcasts, money, system messages).
package stubserver;

import com.google.protobuf.Message;
import com.googlecode.protobuf.format.JsonFormat;
import com.telvivio.rosebar.protobuf.RosebarBroadcast;
import com.telvivio.rosebar.protobuf.RosebarCommon;
import com.telvivio.rosebar.protobuf.RosebarCoupon;
import com.telvivio.rosebar.protobuf.RosebarLogin;
import com.telvivio.rosebar.protobuf.RosebarSysMsg;
import com.telvivio.rosebar.protobuf.RosebarWallet;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * What the HTTP API remembers, and the views of it that several areas answer with. Callers hold
 * this object's lock while they read or change it. A server started empty holds only the
 * customer-service account of its settings.
 */
class ApiState implements ImServer.Accounts {

    /**
     * Server settings: the customer-service account's phone, the official WeChat id shown for
     * authentication, the page size of every list.
     */
    static final String SERVICER_PHONE = "10000";
    static final String OFFICIAL_WEIXIN = "kefu_example";
    static final int PAGE = 20;
    static final String ROUTE = "diamondsParty://platformapi/";
    /**
     * System-message classes by id: 1 notice, 2 broadcast, 3 access request, 4 evaluation,
     * 5 contact, 6 income, 7 coupon, 8 appointment (the ids SystemMessageDetailAdapter shows).
     */
    static final String[] CLASS_TITLES = {"", "系统通知", "广播消息", "查看申请", "评价消息", "联系方式", "收益消息", "优惠券", "约会消息"};
    /**
     * Item types of pay orders; the client itself names 1000 (VIP) and 1004 (red-packet photo).
     */
    static final int ITEM_VIP = 1000;
    static final int ITEM_ALBUM = 1001;
    static final int ITEM_CHAT = 1002;
    static final int ITEM_CONTACT = 1003;
    static final int ITEM_RED_PACKET = 1004;
    static final int ITEM_PUBLISH = 1005;
    static final int CHAT_PRICE = 1000;
    static final int CONTACT_PRICE = 2000;

    final Map<Integer, User> users = new LinkedHashMap<>();
    final List<Broadcast> broadcasts = new ArrayList<>();
    final List<Appointment> appointments = new ArrayList<>();
    /**
     * Banners an operator would publish; there are none at start.
     */
    final List<RosebarLogin.BannerInfo> banners = new ArrayList<>();
    /**
     * Invite code applications by uid, as sent; the operator's stand-in answers each at once.
     */
    final Map<Integer, RosebarLogin.UserApplyInviteCodeReq> applications = new HashMap<>();
    /**
     * Codes the operator issued, each good for one registration: the uid that used it, 0 before.
     */
    final Map<String, Integer> issuedCodes = new HashMap<>();
    /**
     * Pay order number to the uid that made it. Nothing pays an order here.
     */
    final Map<String, Integer> orders = new HashMap<>();
    /**
     * "phone:type" to {code, expiry in s}.
     */
    final Map<String, String[]> smsCodes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int lastId;
    final int servicerUid;
    ImServer im;

    ApiState() {
        User servicer = newUser(SERVICER_PHONE);
        servicer.complete = true;
        servicer.inviteCode = newInviteCode();
        servicer.profile = RosebarCommon.UserDetailInfo.newBuilder()
                .setUserInfo(RosebarCommon.UserInfo.newBuilder().setNickname("客服")).build();
        servicerUid = servicer.uid;
        System.out.println("customer service: uid=" + servicerUid + " phone=" + SERVICER_PHONE + " invite code=" + servicer.inviteCode);
    }

    /**
     * One account, keyed by phone; incomplete until its registration (invite code, profile) ends.
     */
    static class User {
        final int uid;
        String phone;
        /**
         * The password digest exactly as the client sends it ("" = none set).
         */
        String passwd = "";
        String token = "";
        boolean complete;
        int sex;
        int invitedBy;
        String inviteCode = "";
        /**
         * icon, nickname, city, personal_desc and user_extent_info as the user last sent them.
         */
        RosebarCommon.UserDetailInfo profile = RosebarCommon.UserDetailInfo.getDefaultInstance();
        int privilege;
        int albumAmount;
        /**
         * 1 none, 2 pending review, 3 refused, 4 passed.
         */
        int authStatus = 1;
        String photoAuthCode = "";
        final List<RosebarCommon.PhotoInfo> album = new ArrayList<>();
        double latitude;
        double longitude;
        int seen = now();
        final Set<Integer> follows = new LinkedHashSet<>();
        final Set<Integer> blacks = new LinkedHashSet<>();
        final Set<Integer> visitors = new HashSet<>();
        /**
         * Uids whose access request this user approved.
         */
        final Set<Integer> granted = new HashSet<>();
        /**
         * Evaluation tag id to how often others gave it to this user.
         */
        final Map<Integer, Integer> evaluations = new HashMap<>();
        int evaluationCount;
        final List<Notice> notices = new ArrayList<>();
        /**
         * System-message classes whose notify the user switched off.
         */
        final Set<Integer> switchedOff = new HashSet<>();
        int balance;
        int station;
        final List<RosebarWallet.IMWalletBalanceExchangeInfo> ledger = new ArrayList<>();
        final List<RosebarWallet.WithDrawInfo> withdrawals = new ArrayList<>();
        final Map<Integer, RosebarWallet.WithDrawAccountInfo> accounts = new LinkedHashMap<>();
        final List<RosebarBroadcast.MoneyLogInfo> moneyLog = new ArrayList<>();
        final List<RosebarCoupon.Coupon> coupons = new ArrayList<>();
        int newCoupons;

        User(int uid, String phone) {
            this.uid = uid;
            this.phone = phone;
        }
    }

    /**
     * One system message of a user, with the line its class shows.
     */
    static class Notice {
        RosebarSysMsg.NotifyMsgInfo msg;
        final String summary;
        final int time = now();
        boolean unread = true;

        Notice(RosebarSysMsg.NotifyMsgInfo msg, String summary) {
            this.msg = msg;
            this.summary = summary;
        }
    }

    static class Broadcast {
        final int id;
        final int uid;
        final int time = now();
        final RosebarBroadcast.BroadcastContentInfo content;
        boolean closed;
        final Set<Integer> likers = new LinkedHashSet<>();
        final List<RosebarBroadcast.BroadcastCommentInfo> comments = new ArrayList<>();
        final List<RosebarBroadcast.BroadcastApplyInfo> applies = new ArrayList<>();

        Broadcast(int id, int uid, RosebarBroadcast.BroadcastContentInfo content) {
            this.id = id;
            this.uid = uid;
            this.content = content;
        }
    }

    /**
     * A date a man asked a woman for; type is the state AppointmentInfoAdapter shows.
     */
    static class Appointment {
        final String id;
        final int male;
        final int female;
        int type = 1;
        long updated = System.currentTimeMillis();

        Appointment(String id, int male, int female) {
            this.id = id;
            this.male = male;
            this.female = female;
        }
    }

    static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    static String yuan(int cents) {
        return String.format("%d.%02d", cents / 100, cents % 100);
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
    }

    /**
     * Reads the request JSON (protobuf-java-format) into builder; an empty body leaves it empty.
     */
    static <B extends Message.Builder> B parse(String body, B builder) throws JsonFormat.ParseException {
        if (!body.trim().isEmpty()) {
            JsonFormat.merge(body, builder);
        }
        return builder;
    }

    int nextId() {
        return ++lastId;
    }

    User newUser(String phone) {
        User user = new User(10001 + users.size(), phone);
        users.put(user.uid, user);
        return user;
    }

    /**
     * The user the request headers name: one whose token matches, or, with an empty token, one
     * still registering (the login answer gives those no token).
     */
    User caller(String uid, String token) {
        User user;
        try {
            user = users.get(Integer.parseInt(uid));
        } catch (NumberFormatException e) {
            return null;
        }
        if (user == null || token == null) {
            return null;
        }
        return token.isEmpty() ? (user.complete ? null : user) : (token.equals(user.token) ? user : null);
    }

    @Override
    public synchronized boolean checkLogin(int uid, String token) {
        User user = users.get(uid);
        return user != null && user.complete && !token.isEmpty() && token.equals(user.token);
    }

    @Override
    public int customerServicerUid() {
        return servicerUid;
    }

    User byPhone(String phone) {
        for (User user : users.values()) {
            if (user.phone.equals(phone)) {
                return user;
            }
        }
        return null;
    }

    User byInviteCode(String code) {
        for (User user : users.values()) {
            if (!code.isEmpty() && user.inviteCode.equals(code)) {
                return user;
            }
        }
        return null;
    }

    /**
     * Makes a six-digit code for (phone, type), valid 10 minutes, and "sends" it: the server log
     * stands in for the SMS gateway.
     */
    void sendSmsCode(String phone, int type) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone + ":" + type, new String[]{code, String.valueOf(now() + 600)});
        System.out.println("SMS phone=" + phone + " type=" + type + " code=" + code);
    }

    /**
     * Whether code is the live code of (phone, type); a right code is used up.
     */
    boolean checkSmsCode(String phone, int type, String code) {
        String[] sent = smsCodes.get(phone + ":" + type);
        if (sent == null || !sent[0].equals(code) || Integer.parseInt(sent[1]) < now()) {
            return false;
        }
        smsCodes.remove(phone + ":" + type);
        return true;
    }

    String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    String newInviteCode() {
        String code;
        do {
            code = Integer.toString(1679616 + random.nextInt(58786560), 36).toUpperCase();
        } while (byInviteCode(code) != null || issuedCodes.containsKey(code));
        return code;
    }

    int random(int bound) {
        return random.nextInt(bound);
    }

    /**
     * VIP comes only with a paid VIP order, and nothing pays an order here, so no one is VIP.
     */
    boolean vip(User user) {
        return false;
    }

    boolean authenticated(User user) {
        return user.authStatus == 4;
    }

    boolean blocked(User a, User b) {
        return a.blacks.contains(b.uid) || b.blacks.contains(a.uid);
    }

    /**
     * The privilege of user as viewer meets it: open to the user, to hidden users' viewers (hiding
     * only keeps them out of lists) and to those whose access request the user approved.
     */
    int privilegeFor(User user, User viewer) {
        if (user == viewer || user.privilege == 3 || (user.privilege == 2 && user.granted.contains(viewer.uid))) {
            return 0;
        }
        return user.privilege;
    }

    RosebarCommon.UserInfo info(User user) {
        return user.profile.getUserInfo().toBuilder().setUid(user.uid).setSex(user.sex).build();
    }

    RosebarCommon.UserAuthLabelInfo label(User user) {
        return RosebarCommon.UserAuthLabelInfo.newBuilder().setAuthLabel(authenticated(user) ? 2 : 1)
                .setAuthLabelDesc(authenticated(user) ? "已认证" : "未认证").setIsVip(vip(user) ? 1 : 0).build();
    }

    /**
     * The album as viewer may see it: every photo for privilege 0 (a red-packet photo without its
     * URL for others, as it is unpaid), the photos without URLs for a locked album (1), nothing
     * for a profile that needs an approved request (2).
     */
    RosebarCommon.AlbumInfo album(User user, User viewer, int privilege) {
        RosebarCommon.AlbumInfo.Builder album = RosebarCommon.AlbumInfo.newBuilder().setPayAmount(user.albumAmount);
        for (RosebarCommon.PhotoInfo photo : privilege == 2 ? new ArrayList<RosebarCommon.PhotoInfo>() : user.album) {
            RosebarCommon.PhotoInfo.Builder seen = photo.toBuilder();
            if (viewer != user) {
                seen.setPhotoDestoryedShowtime(vip(viewer) || authenticated(viewer) ? 6 : 2);
                if (privilege == 1 || photo.getPhotoNeedRedpacket() == 1) {
                    seen.setPhotoUrl("");
                }
            }
            album.addAlbumPhotoInfos(seen);
        }
        return album.build();
    }

    /**
     * The profile of user as viewer sees it; contacts, the phone, the password state and the
     * privilege the user chose only for the user.
     */
    RosebarCommon.UserDetailInfo detail(User user, User viewer) {
        int privilege = privilegeFor(user, viewer);
        int broadcastNum = 0;
        for (Broadcast broadcast : broadcasts) {
            if (broadcast.uid == user.uid) {
                broadcastNum++;
            }
        }
        RosebarCommon.UserDetailInfo.Builder detail = user.profile.toBuilder()
                .setUserInfo(info(user))
                .setUserAuthLabelInfo(label(user))
                .setAccessPrivilege(user == viewer ? user.privilege : privilege)
                .setIsMyFollowedUser(viewer.follows.contains(user.uid) ? 1 : 0)
                .setDistance(distance(user, viewer))
                .setOnlineStateDesc(online(user))
                .setTotalFollowedUserNum(user.follows.size())
                .setTotalPublicBroadcastNum(broadcastNum)
                .setTotalVisitorNum(user.visitors.size())
                .setTotalEvaluateNum(user.evaluationCount)
                .setAlbumInfo(album(user, viewer, privilege));
        if (user == viewer) {
            detail.setPhone(user.phone).setIsSetPassword(user.passwd.isEmpty() ? 2 : 1);
        } else if (privilege == 2) {
            detail.clearUserExtentInfo().clearPersonalDesc();
        } else {
            detail.setUserExtentInfo(user.profile.getUserExtentInfo().toBuilder().clearContactQq().clearContactWeixin());
        }
        return detail.build();
    }

    RosebarCommon.UserListInfo listInfo(User user, User viewer) {
        return RosebarCommon.UserListInfo.newBuilder().setAlbumPhotoNum(user.album.size())
                .setAuthState(vip(user) ? 3 : authenticated(user) ? 2 : 1)
                .setUserDetailInfo(detail(user, viewer)).build();
    }

    /**
     * Great-circle distance between the last login positions, "未知" while either is missing.
     */
    private static String distance(User a, User b) {
        if ((a.latitude == 0 && a.longitude == 0) || (b.latitude == 0 && b.longitude == 0)) {
            return "未知";
        }
        double p1 = Math.toRadians(a.latitude);
        double p2 = Math.toRadians(b.latitude);
        double h = Math.pow(Math.sin((p2 - p1) / 2), 2)
                + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(b.longitude - a.longitude) / 2), 2);
        return String.format("%.1fkm", 2 * 6371 * Math.asin(Math.sqrt(h)));
    }

    /**
     * From the time of the user's last request.
     */
    private static String online(User user) {
        int minutes = (now() - user.seen) / 60;
        if (minutes < 10) {
            return "在线";
        }
        return minutes < 60 ? minutes + "分钟前" : minutes < 1440 ? minutes / 60 + "小时前" : minutes / 1440 + "天前";
    }

    /**
     * Books cents into (type 1) or out of (type 2) user's wallet; other is the party the entry
     * shows.
     */
    void ledger(User user, int type, int cents, String desc, User other) {
        user.balance += type == 1 ? cents : -cents;
        user.ledger.add(RosebarWallet.IMWalletBalanceExchangeInfo.newBuilder().setFlowId(nextId()).setType(type)
                .setAmount(yuan(cents)).setExchangeDesc(desc).setOperateIcon(other.profile.getUserInfo().getIcon())
                .setOperateNickname(other.profile.getUserInfo().getNickname())
                .setUpdateTime(time(System.currentTimeMillis())).build());
    }

    /**
     * Files a system message of class classId for to and, unless to switched that class off,
     * tells its IM connections.
     */
    void notice(User to, int classId, String summary, RosebarSysMsg.NotifyMsgInfo.Builder msg) {
        to.notices.add(new Notice(msg.setMsgClassId(classId).setMsgId(String.valueOf(nextId())).build(), summary));
        if (!to.switchedOff.contains(classId)) {
            im.pushNotice(to.uid, classId);
        }
    }

    /**
     * The message msgId of user's class classId, or null.
     */
    Notice findNotice(User user, int classId, String msgId) {
        for (Notice notice : user.notices) {
            if (notice.msg.getMsgClassId() == classId && notice.msg.getMsgId().equals(msgId)) {
                return notice;
            }
        }
        return null;
    }

    /**
     * The JSON the client's pay prompts read (OnlyPayInfo, plus vip_item or auth_item when key is
     * given); the pay button hands pay_params back to the order request.
     */
    static String payPrompt(String title, int cents, String key, String item, int itemType, String objectInfo) {
        return "{\"title\":\"" + title + "\",\"pay_item\":\"支付" + yuan(cents) + "元\""
                + (key == null ? "" : ",\"" + key + "\":\"" + item + "\"")
                + ",\"pay_params\":{\"item_type\":" + itemType + ",\"object_info\":\"" + objectInfo + "\"}}";
    }

    /**
     * The JSON of the client's VIP and authentication notices (OnlyVipInfo).
     */
    static String vipPrompt(String title, String desc) {
        return "{\"title\":\"" + title + "\",\"desc\":\"" + desc + "\"}";
    }
}
