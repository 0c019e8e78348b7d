/*
 * A Robolectric test takes an account registered without a password from SMS-code login through
 * setting a password, logging in with it, changing it, and logging in again, all on one simulated
 * Phone. With no password set, the exit button opens ChangePasswordActivity in its set mode
 * instead of logging out. The helpers passwords and login wrap the repeated typing into the fields
 * and the login tap with its wait.
 */
package com.mirirel.party.ui.main;

import android.widget.TextView;

import com.mirirel.party.ui.login.LoginActivity;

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
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = DeviceApplication.class)
public class ChangePasswordActivityTest {

    @BeforeClass
    public static void servers() {
        Fixture.servers();
    }

    /**
     * Fills both fields; the set screen and the change screen share these ids, so one helper
     * serves both.
     */
    private static void passwords(Phone phone, String first, String second) {
        phone.type("old_password", first);
        phone.type("new_password", second);
    }

    /**
     * Types the number and password and taps login, then waits 1500 ms for the server's answer
     * before the caller checks the top screen.
     */
    private static void login(Phone phone, String number, String password) {
        phone.type("input_phone", number);
        phone.type("input_auth_code", password);
        phone.tap("login_confirm", 0);
        phone.waitMs(1500);
    }

    /**
     * A user without a password who logs out sets one first: too short keeps the button off, two different
     * entries are refused, then it is set and the user is logged out. Logged in with it, the user changes it on
     * the safety screen (the server refuses a wrong old one), logs out, and only the new one logs in.
     */
    @Test
    public void setThenChangeThePassword() {
        Fixture.Account woman = Fixture.registerWithoutPassword(2, "小红");
        Phone phone = new Phone();
        phone.launch();
        phone.waitMs(2100);
        phone.type("input_phone", woman.phone);
        // Switches to code login before asking for a code for the typed number.
        phone.tap("change_login_type", 0);
        phone.tap("get_auth_code", 0);
        phone.waitMs(800);
        // Takes the SMS code the stub server issued for this number.
        phone.type("input_auth_code", Fixture.smsCode(woman.phone, 4));
        phone.tap("login_confirm", 0);
        phone.waitMs(1500);
        phone.tap("tab_btn_container", 3);
        phone.tap("user_info_setting", 0);

        // With no password set, exit leads to the set-password screen, not to logout.
        phone.tap("exit", 0);
        assertTrue(phone.top() instanceof ChangePasswordActivity);
        assertEquals("设置密码", ((TextView) phone.find("tab_title", 0)).getText().toString());
        // Five characters leave the confirm button disabled; the six-character pair below passes
        // that check and reaches the mismatch toast.
        passwords(phone, "abc12", "abc12");
        assertFalse(phone.find("login_confirm", 0).isEnabled());
        passwords(phone, "abc123", "abc124");
        phone.tap("login_confirm", 0);
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        passwords(phone, "abc123", "abc123");
        // Setting the password also logs the user out, so the login screen is on top afterwards.
        phone.tap("login_confirm", 0);
        phone.waitMs(1000);
        assertTrue(phone.top() instanceof LoginActivity);

        login(phone, woman.phone, "abc123");
        assertTrue(phone.top() instanceof MainActivity);
        phone.tap("tab_btn_container", 3);
        phone.tap("user_info_safe", 0);
        phone.tap("change_password", 0);
        assertEquals("修改密码", ((TextView) phone.find("tab_title", 0)).getText().toString());
        // The wrong old password is refused by the server, and its message shows as a toast.
        passwords(phone, "wrong1", "newpass1");
        phone.tap("login_confirm", 0);
        phone.waitMs(1000);
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        passwords(phone, "abc123", "newpass1");
        phone.tap("login_confirm", 0);
        phone.waitMs(1000);
        // A successful change returns to SafeSettingActivity.
        assertTrue(phone.top() instanceof SafeSettingActivity);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        phone.back();
        phone.tap("user_info_setting", 0);
        phone.tap("exit", 0);
        phone.waitMs(1000);
        assertTrue(phone.top() instanceof LoginActivity);
        // After the change, the old password no longer logs in.
        login(phone, woman.phone, "abc123");
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        login(phone, woman.phone, "newpass1");
        assertTrue(phone.top() instanceof MainActivity);
    }
}
