/*
 * Checks phone rebinding from the account safety screen, end to end, against fixture servers. A
 * second account is registered only to own a number that the bind must refuse. The server-side SMS
 * codes are read through Fixture, and every wrong code is chosen so it can never match the real
 * one. The final direct login request proves the server now accepts the new number.
 */
package com.mirirel.party.ui.login;

import android.widget.TextView;

import com.mirirel.party.ui.main.SafeSettingActivity;
import com.mirirel.party.ui.utils.ShaUtils;
import com.telvivio.rosebar.protobuf.RosebarLogin;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import device.DeviceApplication;
import device.Phone;
import stubserver.Fixture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = DeviceApplication.class)
public class BindPhoneActivityTest {

    @BeforeClass
    public static void servers() {
        Fixture.servers();
    }

    private static String text(Phone phone, String id) {
        // Reads the displayed text of the first view with this id.
        return ((TextView) phone.find(id, 0)).getText().toString();
    }

    /**
     * From the account safety screen a type-1 code binds a new phone; another account's phone and a
     * wrong code are refused with the server's message; the new phone then logs in.
     */
    @Test
    public void bindsANewPhone() {
        Fixture.Account other = Fixture.register(2, "小芳");
        Fixture.Account man = Fixture.register(1, "阿强");
        Phone phone = Fixture.loginAs(man);
        phone.tap("tab_btn_container", 3);
        phone.tap("user_info_setting", 0);
        phone.tap("user_info_safe", 0);
        // Shows the current number followed by a marker saying it is visible only to its owner.
        assertEquals(man.phone + "(仅自己可见)", text(phone, "bind_phone_content"));
        phone.tap("bind_phone", 0);
        // A confirmation dialog stands between the safety screen and the bind form.
        phone.tap("ui_alert_positive", 0);
        assertTrue(phone.top() instanceof BindPhoneActivity);

        phone.tap("get_auth_code", 0);
        // With the phone field empty, no code is requested, so the button keeps its initial label
        // instead of starting a countdown.
        assertEquals("获取验证码", text(phone, "get_auth_code"));
        phone.type("input_phone", other.phone);
        phone.tap("get_auth_code", 0);
        phone.waitMs(300);
        assertEquals("该手机号已绑定其他账号", ShadowToast.getTextOfLatestToast());
        // A null result means the server issued no code of this type for the refused number.
        assertNull(Fixture.smsCode(other.phone, 1));

        String number = Fixture.newPhone();
        phone.type("input_phone", number);
        // Binding stays disabled while no code has been typed.
        assertFalse(phone.find("bind", 0).isEnabled());
        phone.tap("get_auth_code", 0);
        phone.waitMs(300);
        String code = Fixture.smsCode(number, 1);
        // Picks a code that is certain to be wrong: if the real code happens to be 000000, 111111
        // is typed instead.
        phone.type("input_auth_code", "000000".equals(code) ? "111111" : "000000");
        phone.tap("bind", 0);
        phone.waitMs(300);
        assertEquals("验证码错误或已失效", ShadowToast.getTextOfLatestToast());
        phone.type("input_auth_code", code);
        phone.tap("bind", 0);
        phone.waitMs(600);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertTrue(phone.top() instanceof SafeSettingActivity);
        phone.back();
        // Reopening the safety screen reloads the number, so the check below sees what the server
        // now holds.
        phone.tap("user_info_safe", 0);
        assertEquals(number + "(仅自己可见)", text(phone, "bind_phone_content"));

        // Logs in with the new number as the login id and the hashed old password; a result code
        // of 0 means the server accepted the login.
        RosebarLogin.LoginAns login = Fixture.post(man, "login/login", RosebarLogin.LoginReq.newBuilder()
                .setLoginInfo(RosebarLogin.UserPlatformInfo.newBuilder().setLoginType(1).setLoginId(number)
                        .setLoginPasswdToken(ShaUtils.shaEncrypt(man.password))).build(), RosebarLogin.LoginAns.newBuilder());
        assertEquals(0, login.getResultCode());
    }
}
