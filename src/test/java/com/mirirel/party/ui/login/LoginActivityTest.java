package com.mirirel.party.ui.login;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.mirirel.party.R;
import com.mirirel.party.cache.LocalCache;
import com.mirirel.party.cache.UserCache;
import com.mirirel.party.ui.main.MainActivity;
import com.telvivio.rosebar.protobuf.RosebarLogin;
import com.mirirel.party.ui.utils.ShaUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import device.DeviceApplication;
import device.Phone;
import stubserver.Fixture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = DeviceApplication.class)
public class LoginActivityTest {

    @BeforeClass
    public static void servers() {
        Fixture.servers();
    }

    private static String text(Phone phone, String id) {
        return ((TextView) phone.find(id, 0)).getText().toString();
    }

    private static void login(Phone phone, String id, String password) {
        phone.type("input_phone", id);
        phone.type("input_auth_code", password);
        phone.tap("login_confirm", 0);
        phone.waitMs(600);
    }

    /**
     * Password login and its rules, the stand-in third-party sign-in, the host panel, logout from
     * the settings, the remembered phones, a forgotten password, the forced logout on a refused
     * token and the SMS code login, in one session of the app.
     */
    @Test
    public void loginScreenJobs() {
        Fixture.Account woman = Fixture.register(2, "小红");
        Phone phone = new Phone();
        phone.launch();
        phone.waitMs(2100);
        assertTrue(phone.top() instanceof LoginActivity);

        // The login button stays off until both fields hold text.
        assertFalse(phone.find("login_confirm", 0).isEnabled());
        phone.type("input_phone", woman.phone);
        assertFalse(phone.find("login_confirm", 0).isEnabled());

        // The sign-in stand-in never signs in: the error is told and the screen stays usable.
        phone.tap("third_login_weixin", 0);
        assertEquals("失败：第三方登录不可用", ShadowToast.getTextOfLatestToast());
        assertEquals(1, phone.windows().size());

        // Host panel: six quick taps on the icon with 666666 typed; the hosts typed are stored.
        phone.type("input_phone", "666666");
        for (int i = 0; i < 5; i++) {
            phone.tap("icon", 0);
        }
        assertEquals(View.GONE, phone.top().findViewById(R.id.host_layout).getVisibility());
        phone.tap("icon", 0);
        String host = Fixture.servers().httpUrl().replace("127.0.0.1", "localhost");
        phone.tap("http_host", 0);
        phone.type("custom", host);
        phone.tap("button1", 0);
        phone.tap("message_host", 0);
        phone.type("custom", "localhost");
        phone.tap("button1", 0);
        assertEquals(host, LocalCache.getInstance().getAsSerializable("http_host"));
        assertEquals("localhost", LocalCache.getInstance().getAsSerializable("message_host"));
        assertEquals(host, text(phone, "http_host"));

        // A wrong password shows the server's message; the right one reaches the main screen.
        login(phone, woman.phone, "wrong");
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(phone.top() instanceof LoginActivity);
        login(phone, woman.phone, woman.password);
        assertTrue(phone.top() instanceof MainActivity);

        // Logout from the settings: back to login, the saved login cleared.
        phone.tap("tab_btn_container", 3);
        phone.tap("user_info_setting", 0);
        phone.tap("exit", 0);
        phone.waitMs(500);
        assertTrue(phone.top() instanceof LoginActivity);
        assertEquals("", LocalCache.getInstance().getAsSerializable("login_user_info"));
        assertEquals("", LocalCache.getInstance().getAsSerializable("token"));

        // The remembered phone, masked, fills the field; its delete icon forgets it.
        phone.tapEnd("input_phone");
        assertEquals(woman.phone.substring(0, 3) + "****" + woman.phone.substring(7), text(phone, "phone_content"));
        phone.tap("phone_content", 0);
        phone.waitMs(200);
        assertEquals(woman.phone, text(phone, "input_phone"));
        phone.tapEnd("input_phone");
        phone.tap("phone_delete", 0);
        phone.back();
        assertTrue(UserCache.getInstance().getPhone().isEmpty());
        assertTrue(((java.util.List<?>) LocalCache.getInstance().getAsSerializable("phone_list")).isEmpty());

        // Forgotten password: a type-2 code and a new password of 6 or more characters.
        phone.tap("forget_password", 0);
        phone.tap("get_auth_code", 0);
        phone.type("input_phone", woman.phone);
        assertNull(Fixture.smsCode(woman.phone, 2));
        phone.tap("get_auth_code", 0);
        phone.waitMs(300);
        phone.type("input_auth_code", "000000".equals(Fixture.smsCode(woman.phone, 2)) ? "111111" : "000000");
        phone.type("input_password", "12345");
        assertFalse(phone.find("confirm", 0).isEnabled());
        phone.type("input_password", "newpass");
        phone.tap("confirm", 0);
        phone.waitMs(300);
        assertEquals("验证码错误或已失效", ShadowToast.getTextOfLatestToast());
        phone.type("input_auth_code", Fixture.smsCode(woman.phone, 2));
        phone.tap("confirm", 0);
        phone.waitMs(300);
        assertEquals("密码已重置", ShadowToast.getTextOfLatestToast());
        login(phone, woman.phone, woman.password);
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        login(phone, woman.phone, "newpass");
        assertTrue(phone.top() instanceof MainActivity);

        // The account logs in on another phone: this one's token is refused (1101) and it logs out.
        Fixture.post(woman, "login/login", RosebarLogin.LoginReq.newBuilder().setLoginInfo(RosebarLogin.UserPlatformInfo
                .newBuilder().setLoginType(1).setLoginId(woman.phone).setLoginPasswdToken(ShaUtils.shaEncrypt("newpass"))).build(),
                RosebarLogin.LoginAns.newBuilder());
        phone.tap("tab_btn_container", 3);
        phone.swipe("user_info_layout", 0, 600);
        phone.waitMs(600);
        assertTrue(phone.top() instanceof LoginActivity);
        assertEquals("", LocalCache.getInstance().getAsSerializable("login_user_info"));

        // SMS code login: no phone sends nothing; a code starts the 60 s countdown; a wrong code is refused.
        String newcomer = Fixture.newPhone();
        phone.tap("change_login_type", 0);
        phone.type("input_phone", "");
        phone.tap("get_auth_code", 0);
        assertEquals("获取验证码", text(phone, "get_auth_code"));
        phone.type("input_phone", newcomer);
        phone.tap("get_auth_code", 0);
        phone.waitMs(300);
        String code = Fixture.smsCode(newcomer, 4);
        assertEquals("60s", text(phone, "get_auth_code"));
        assertFalse(phone.find("get_auth_code", 0).isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新获取", text(phone, "get_auth_code"));
        login(phone, newcomer, "000000".equals(code) ? "111111" : "000000");
        assertEquals("验证码错误或已失效", ShadowToast.getTextOfLatestToast());
        login(phone, newcomer, code);
        assertTrue(phone.top() instanceof ChooseSexActivity);
    }
}
