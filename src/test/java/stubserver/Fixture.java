package stubserver;

import com.google.protobuf.Message;
import com.googlecode.protobuf.format.JsonFormat;
import com.mirirel.party.ui.login.LoginActivity;
import com.mirirel.party.ui.main.MainActivity;
import com.mirirel.party.ui.utils.ShaUtils;
import com.telvivio.messagelibs.config.ProtocolConstant;
import com.telvivio.rosebar.protobuf.RosebarCommon;
import com.telvivio.rosebar.protobuf.RosebarLogin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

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

    /** Registers a complete account (code login, invite code, profile, password) through the HTTP API. */
    public static Account register(int sex, String nickname) {
        Account account = new Account(newPhone(), "pass" + PHONES.incrementAndGet());
        post(account, "login/getAuthCode", RosebarLogin.GetAuthCodeReq.newBuilder().setPhone(account.phone).setType(4).build());
        RosebarLogin.LoginAns login = post(account, "login/login", RosebarLogin.LoginReq.newBuilder()
                .setLoginInfo(RosebarLogin.UserPlatformInfo.newBuilder().setLoginType(6).setLoginId(account.phone)
                        .setLoginPasswdToken(smsCode(account.phone, 4))).build(), RosebarLogin.LoginAns.newBuilder());
        account.uid = login.getUserDetailInfo().getUserInfo().getUid();
        String inviteCode;
        synchronized (servers().state) {
            inviteCode = servers().state.users.get(servers().state.servicerUid).inviteCode;
        }
        post(account, "login/authInviteCode", RosebarLogin.UserAuthInviteCodeReq.newBuilder().setInviteCode(inviteCode)
                .setSex(sex).build());
        RosebarLogin.UserAddUserInfoAns added = post(account, "login/addUserExtentInfo", RosebarLogin.UserAddUserExtentInfoReq
                .newBuilder().setUserDetailInfo(RosebarCommon.UserDetailInfo.newBuilder().setUserInfo(RosebarCommon.UserInfo
                        .newBuilder().setUid(account.uid).setNickname(nickname).setSex(sex))).build(),
                RosebarLogin.UserAddUserInfoAns.newBuilder());
        account.token = added.getUserLoginToken();
        post(account, "login/updateLoginPassword", RosebarLogin.UserUpdateLoginPasswordReq.newBuilder()
                .setNewPassword(ShaUtils.shaEncrypt(account.password)).build());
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
        return phone;
    }
}
