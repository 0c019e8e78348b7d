package stubserver;

import com.google.protobuf.Message;
import com.googlecode.protobuf.format.JsonFormat;
import com.mirirel.party.ui.login.LoginActivity;
import com.mirirel.party.ui.main.MainActivity;
import com.mirirel.party.ui.utils.ShaUtils;
import com.google.protobuf.GeneratedMessageLite;
import com.telvivio.aoelailiao.protobuf.AoelailiaoLogin;
import com.telvivio.aoelailiao.protobuf.AoelailiaoMessage;
import com.telvivio.messagelibs.config.ProtocolConstant;
import com.telvivio.messagelibs.packet.DataBuffer;
import com.telvivio.messagelibs.packet.Header;
import com.telvivio.messagelibs.proto.ProtoBufPacket;
import com.telvivio.rosebar.protobuf.RosebarBroadcast;
import com.telvivio.rosebar.protobuf.RosebarCommon;
import com.telvivio.rosebar.protobuf.RosebarLogin;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import org.jboss.netty.buffer.ChannelBuffers;

import device.Phone;

import static org.junit.Assert.assertTrue;

/**
 * What the tests run the app against: the replacement servers (started once per test JVM, and named by the
 * host setting that device.DeviceApplication writes), accounts registered through their API as another phone
 * would, and the app's own login with one of them.
 */
public final class Fixture {

    private static Servers servers;
    private static final AtomicInteger PHONES = new AtomicInteger();

    /** One registered account. */
    public static class Account {
        public final String phone;
        public final String password;
        public int uid;
        public String token = "";

        Account(String phone, String password) {
            this.phone = phone;
            this.password = password;
        }
    }

    public static synchronized Servers servers() {
        if (servers == null) {
            try {
                servers = Servers.start(0, ProtocolConstant.MSG_PORT);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("device.http.host", servers.httpUrl());
            System.setProperty("device.message.host", "127.0.0.1");
        }
        return servers;
    }

    /** A phone number no account has used yet. */
    public static String newPhone() {
        return String.format("139%04d%04d", (int) (System.nanoTime() / 1000 % 10000), PHONES.incrementAndGet());
    }

    /** The SMS code the server last sent to phone for type, as its log shows it. */
    public static String smsCode(String phone, int type) {
        synchronized (servers().state) {
            String[] sent = servers().state.smsCodes.get(phone + ":" + type);
            return sent == null ? null : sent[0];
        }
    }

    /** The invite code of owner (null: the customer service's, which the server prints at start). */
    public static String inviteCode(Account owner) {
        synchronized (servers().state) {
            return servers().state.users.get(owner == null ? servers().state.servicerUid : owner.uid).inviteCode;
        }
    }

    /** Registers a complete account (code login, invite code, profile, password) through the HTTP API. */
    public static Account register(int sex, String nickname) {
        return register(sex, nickname, null);
    }

    /** Registers a complete account with the invite code of inviter (null: the customer service's). */
    public static Account register(int sex, String nickname, Account inviter) {
        return register(sex, nickname, inviter, true);
    }

    /** Registers a complete account that has only logged in by SMS code, so it has no password (null) yet. */
    public static Account registerWithoutPassword(int sex, String nickname) {
        return register(sex, nickname, null, false);
    }

    /** A new phone logged in by SMS code: an account still registering. */
    public static Account registering() {
        return registering(null);
    }

    private static Account registering(String password) {
        Account account = new Account(newPhone(), password);
        post(account, "login/getAuthCode", RosebarLogin.GetAuthCodeReq.newBuilder().setPhone(account.phone).setType(4).build());
        RosebarLogin.LoginAns login = post(account, "login/login", RosebarLogin.LoginReq.newBuilder()
                .setLoginInfo(RosebarLogin.UserPlatformInfo.newBuilder().setLoginType(6).setLoginId(account.phone)
                        .setLoginPasswdToken(smsCode(account.phone, 4))).build(), RosebarLogin.LoginAns.newBuilder());
        account.uid = login.getUserDetailInfo().getUserInfo().getUid();
        return account;
    }

    private static Account register(int sex, String nickname, Account inviter, boolean password) {
        Account account = registering(password ? "pass" + PHONES.incrementAndGet() : null);
        String inviteCode;
        synchronized (servers().state) {
            inviteCode = servers().state.users.get(inviter == null ? servers().state.servicerUid : inviter.uid).inviteCode;
        }
        post(account, "login/authInviteCode", RosebarLogin.UserAuthInviteCodeReq.newBuilder().setInviteCode(inviteCode)
                .setSex(sex).build());
        RosebarLogin.UserAddUserInfoAns added = post(account, "login/addUserExtentInfo", RosebarLogin.UserAddUserExtentInfoReq
                .newBuilder().setUserDetailInfo(RosebarCommon.UserDetailInfo.newBuilder().setUserInfo(RosebarCommon.UserInfo
                        .newBuilder().setUid(account.uid).setNickname(nickname).setSex(sex))).build(),
                RosebarLogin.UserAddUserInfoAns.newBuilder());
        account.token = added.getUserLoginToken();
        if (password) {
            post(account, "login/updateLoginPassword", RosebarLogin.UserUpdateLoginPasswordReq.newBuilder()
                    .setNewPassword(ShaUtils.shaEncrypt(account.password)).build());
        }
        return account;
    }

    private static void post(Account caller, String endpoint, Message request) {
        post(caller, endpoint, request, null);
    }

    /** POSTs request as the app does and reads the answer into answer (when not null). */
    @SuppressWarnings("unchecked")
    public static <T extends Message> T post(Account caller, String endpoint, Message request, Message.Builder answer) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(servers().httpUrl() + "/api/v1/" + endpoint).openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("uid", String.valueOf(caller.uid));
            connection.setRequestProperty("token", caller.token);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(JsonFormat.printToString(request).getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            if (answer == null) {
                return null;
            }
            JsonFormat.merge(body.toString("UTF-8"), answer);
            return (T) answer.build();
        } catch (IOException e) {
            throw new IllegalStateException(endpoint, e);
        }
    }

    /** Publishes a banner on the home page, as the operator would. */
    public static void banner(String imageUrl, String jumpUrl) {
        synchronized (servers().state) {
            servers().state.banners.add(RosebarLogin.BannerInfo.newBuilder().setBannerImageUrl(imageUrl).setBannerJumpUrl(jumpUrl).build());
        }
    }

    /** A small PNG file, e.g. for Phone.picture. */
    public static String photo() {
        try {
            File file = File.createTempFile("photo", ".png");
            ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png", file);
            return file.getPath();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A PNG file of width x height in squares of rgb, or of 4-pixel specks when rgb is -1 (a big file, as a camera makes). */
    public static String photo(int width, int height, int rgb) {
        try {
            BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) {
                    image.setRGB(x, y, rgb == -1 ? new java.util.Random(x / 4 * 7919 + y / 4).nextInt() : (x / 20 + y / 20) % 2 == 0 ? rgb : ~rgb);
                }
            }
            File file = File.createTempFile("photo", ".png");
            ImageIO.write(image, "png", file);
            return file.getPath();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Uploads a file as the app does (a token for its etag, then the form upload) and returns its URL. */
    public static String upload(Account caller, String file) {
        try {
            byte[] data = java.nio.file.Files.readAllBytes(new File(file).toPath());
            RosebarLogin.GetFileUploadTokenAns token = post(caller, "utils/getFileUploadToken", RosebarLogin.GetFileUploadTokenReq
                    .newBuilder().setFileEtag(com.qiniu.android.utils.Etag.data(data)).setFileSdkType(1).build(),
                    RosebarLogin.GetFileUploadTokenAns.newBuilder());
            if (token.getFileHaveExist() == 1) {
                return token.getFileExistUrl();
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(servers().httpUrl() + "/").openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=b0undary");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(("--b0undary\r\nContent-Disposition: form-data; name=\"token\"\r\n\r\n" + token.getFileUploadToken()
                        + "\r\n--b0undary\r\nContent-Disposition: form-data; name=\"file\"; filename=\"f\"\r\n\r\n")
                        .getBytes(StandardCharsets.UTF_8));
                out.write(data);
                out.write("\r\n--b0undary--\r\n".getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream()) {
                java.util.regex.Matcher url = java.util.regex.Pattern.compile("\"url\":\"([^\"]*)\"")
                        .matcher(new String(Servers.read(in), StandardCharsets.UTF_8));
                return url.find() ? url.group(1) : null;
            }
        } catch (IOException e) {
            throw new IllegalStateException(file, e);
        }
    }

    /** A broadcast (type 1 normal, 2 sign-up) that woman publishes through the API, authenticated first, as her phone would. */
    public static RosebarBroadcast.BroadcastInfo broadcast(Account woman, int type, String city, String time, String desc) {
        post(woman, "user/upoladAuthPhoto", RosebarLogin.UserUpoladAuthPhotoReq.newBuilder().setAuthPhotoUrl("x").build(), null);
        RosebarBroadcast.UserPublishNewBroadcastAns ans = post(woman, "broadcast/publishNewBroadcast", RosebarBroadcast
                .UserPublishNewBroadcastReq.newBuilder().setOperateType(1).setBroadcastInfo(RosebarBroadcast.BroadcastInfo.newBuilder()
                        .setBroadcastContentInfo(RosebarBroadcast.BroadcastContentInfo.newBuilder().setBroadcastType(type)
                                .setBroadcastCity(city).setBroadcastTime(time).setBroadcastDesc(desc))).build(),
                RosebarBroadcast.UserPublishNewBroadcastAns.newBuilder());
        return ans.getBroadcastInfo();
    }

    /** The broadcasts of uid (newest first) as viewer is shown them. */
    public static List<RosebarBroadcast.BroadcastInfo> broadcasts(Account viewer, int uid) {
        RosebarBroadcast.GetIndividualBroadcastListInfoAns ans = post(viewer, "broadcast/getIndividualBroadcast", RosebarBroadcast
                .GetIndividualBroadcastListInfoReq.newBuilder().setUid(uid).build(), RosebarBroadcast.GetIndividualBroadcastListInfoAns.newBuilder());
        return ans.getBroadcastInfosList();
    }

    /** Launches the app and logs in with account's phone and password on the login screen, up to the main screen. */
    public static Phone loginAs(Account account) {
        servers();
        Phone phone = new Phone();
        phone.launch();
        phone.waitMs(2100);
        assertTrue(phone.top() instanceof LoginActivity);
        phone.type("input_phone", account.phone);
        phone.type("input_auth_code", account.password);
        phone.tap("login_confirm", 0);
        for (int i = 0; i < 40 && !(phone.top() instanceof MainActivity); i++) {
            phone.waitMs(100);
        }
        assertTrue(phone.screen(), phone.top() instanceof MainActivity);
        synchronized (servers().state) {
            account.token = servers().state.users.get(account.uid).token;
        }
        return phone;
    }

    /** Stops the IM server, dropping every connection as an outage would, or starts it again. */
    public static void im(boolean up) throws IOException {
        if (up) {
            servers().im.start();
        } else {
            servers().im.stop();
        }
    }

    /** The push token the IM server keeps for uid (uploaded at the app's IM login), null if none. */
    public static String pushToken(int uid) {
        synchronized (servers().im) {
            return servers().im.pushTokens.get(uid);
        }
    }

    /** The customer-service account, logged in by SMS code as its operator would. */
    public static Account servicer() {
        Account servicer = new Account(ApiState.SERVICER_PHONE, null);
        post(servicer, "login/getAuthCode", RosebarLogin.GetAuthCodeReq.newBuilder().setPhone(servicer.phone).setType(4).build());
        RosebarLogin.LoginAns login = post(servicer, "login/login", RosebarLogin.LoginReq.newBuilder()
                .setLoginInfo(RosebarLogin.UserPlatformInfo.newBuilder().setLoginType(6).setLoginId(servicer.phone)
                        .setLoginPasswdToken(smsCode(servicer.phone, 4))).build(), RosebarLogin.LoginAns.newBuilder());
        servicer.uid = login.getUserDetailInfo().getUserInfo().getUid();
        servicer.token = login.getUserLoginToken();
        return servicer;
    }

    /**
     * Another phone's IM connection, framed with the app's own packet classes: it logs in with the account's
     * token, fetches what waited offline, sends chat messages, and acks every message that arrives.
     */
    public static class Im {
        /** The chat messages that arrived (pushed or fetched), in order. */
        public final List<AoelailiaoMessage.MsgInfo> messages = new CopyOnWriteArrayList<>();
        /** The system-message classes whose notice was pushed, in order. */
        public final List<Integer> notices = new CopyOnWriteArrayList<>();
        private final Account account;
        private final Socket socket;

        public Im(Account account) {
            this.account = account;
            try {
                socket = new Socket(InetAddress.getLoopbackAddress(), ProtocolConstant.MSG_PORT);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            send(ProtocolConstant.CID_RELOGIN_PROTO, AoelailiaoLogin.ClientReloginReq.newBuilder().setUid(account.uid)
                    .setToken(account.token).build());
            send(ProtocolConstant.CID_GET_OFFLINE_MESSAGE, AoelailiaoMessage.ClientGetSectionOfflineMsgReq.getDefaultInstance());
            Thread reader = new Thread(new Runnable() {
                @Override
                public void run() {
                    read();
                }
            }, "fixture-im");
            reader.setDaemon(true);
            reader.start();
        }

        public synchronized void send(int commandId, GeneratedMessageLite message) {
            try {
                socket.getOutputStream().write(new ProtoBufPacket(commandId, account.uid, message).getBytes());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        /** Sends a chat message to uid with that show type (1 normal, 3 burn after reading, 5 customer service). */
        public void chat(int to, int showType, AoelailiaoMessage.MsgContentInfo.Builder content) {
            send(ProtocolConstant.CID_SEND_MESSAGE_TO_SERVER, AoelailiaoMessage.ClientSendMsgToServerReq.newBuilder()
                    .setMsgInfo(AoelailiaoMessage.MsgInfo.newBuilder().setFromId(account.uid).setToId(to).setMsgShowType(showType)
                            .setMsgTime((int) (System.currentTimeMillis() / 1000)).setClientMsgUuid(UUID.randomUUID().toString())
                            .setMsgContent(content)).build());
        }

        public void text(int to, String text) {
            chat(to, 1, AoelailiaoMessage.MsgContentInfo.newBuilder().setMsgContentType(1).setStringContent(text));
        }

        /** The n-th (from 1) message that arrived, waiting on the phone's time up to 10 s for it. */
        public AoelailiaoMessage.MsgInfo message(Phone phone, int n) {
            for (int i = 0; i < 100 && messages.size() < n; i++) {
                phone.waitMs(100);
            }
            assertTrue("message " + n + " of " + messages, messages.size() >= n);
            return messages.get(n - 1);
        }

        public void close() {
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
        }

        private void read() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (true) {
                    byte[] frame = new byte[in.readInt()];
                    in.readFully(frame, 4, frame.length - 4);
                    ByteBuffer.wrap(frame).putInt(frame.length);
                    Header header = new Header();
                    header.decode(new DataBuffer(ChannelBuffers.wrappedBuffer(frame)));
                    byte[] body = ProtoBufPacket.getProtoBufInputByte(frame);
                    List<AoelailiaoMessage.MsgInfo> got = Collections.emptyList();
                    if (header.getCommandId() == ProtocolConstant.CID_SERVER_SEND_MESSAGE_TO_CLIENT) {
                        got = AoelailiaoMessage.ServerSendMsgToClientNotify.parseFrom(body).getMsgInfosList();
                    } else if (header.getCommandId() == ProtocolConstant.CID_GET_OFFLINE_MESSAGE + 1) {
                        got = AoelailiaoMessage.ClientGetSectionOfflineMsgAns.parseFrom(body).getMsgInfosList();
                    } else if (header.getCommandId() == ProtocolConstant.CID_SERVER_NOTIFY_MESSAGE) {
                        notices.add(AoelailiaoMessage.SWNoticeClassMsgNotify.parseFrom(body).getMsgClassId());
                    }
                    messages.addAll(got);
                    for (AoelailiaoMessage.MsgInfo msg : got) {
                        send(ProtocolConstant.CID_SERVER_SEND_MESSAGE_TO_CLIENT_ACK, AoelailiaoMessage.ClientSendMsgReceiveAckToServerReq
                                .newBuilder().addMsgIds(msg.getMsgId()).build());
                    }
                }
            } catch (IOException e) {
                // closed
            }
        }
    }
}
