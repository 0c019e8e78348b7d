/*
 * Registers a new number by SMS code login and checks the sex screen and the invite code screen. A
 * man without a code applies for one, then copies the code from a system message through the
 * clipboard. The code is accepted for the sex first chosen. When the user returns and picks the
 * other sex, that same code is refused. A final direct request shows the server also treats the
 * code as used.
 */
package com.mirirel.party.ui.login;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mirirel.party.R;
import com.mirirel.party.ui.main.ServerMsgActivity;

import com.telvivio.rosebar.protobuf.RosebarLogin;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import device.DeviceApplication;
import device.Phone;
import stubserver.Fixture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = DeviceApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InputInviteCodeActivityTest {

    @BeforeClass
    public static void servers() {
        Fixture.servers();
    }

    private static String text(Phone phone, String id) {
        // Reads the displayed text of the first view with this id.
        return ((TextView) phone.find(id, 0)).getText().toString();
    }

    /**
     * A new phone's code login leads to the sex screen; the sex chosen goes with the invite code,
     * which a man without one applies for and receives as a system message; the sex is final.
     */
    @Test
    public void sexAndInviteCodeDuringRegistration() {
        String number = Fixture.newPhone();
        Phone phone = new Phone();
        phone.launch();
        phone.waitMs(2100);
        phone.tap("change_login_type", 0);
        phone.type("input_phone", number);
        phone.tap("get_auth_code", 0);
        phone.waitMs(300);
        // Type-4 codes are the SMS login codes; a number not yet registered moves on to the sex
        // screen.
        phone.type("input_auth_code", Fixture.smsCode(number, 4));
        phone.tap("login_confirm", 0);
        phone.waitMs(600);

        assertTrue(phone.top() instanceof ChooseSexActivity);
        assertEquals("选择性别后不可更改哦", ShadowToast.getTextOfLatestToast());
        // Before any tap, the male notice is shown, so male is the initial choice.
        assertEquals(phone.top().getString(R.string.six_male_notice), text(phone, "six_notice"));
        phone.tap("six_type_female", 0);
        assertEquals(phone.top().getString(R.string.six_female_notice), text(phone, "six_notice"));
        assertEquals("选择性别后不可更改哦", text(phone, "ui_alert_message"));
        // The negative button makes no choice, and the sex screen stays on top.
        phone.tap("ui_alert_negative", 0);
        assertTrue(phone.top() instanceof ChooseSexActivity);
        phone.tap("six_type_male", 0);
        phone.tap("ui_alert_positive", 0);
        assertTrue(phone.top() instanceof InputInviteCodeActivity);
        assertEquals(phone.top().getString(R.string.invite_code_male_tips), text(phone, "invite_code_tips"));

        phone.type("input_code", "NOPE1");
        phone.tap("invite_code_confirm", 0);
        phone.waitMs(300);
        // An unknown code is refused with the server's message, and the screen stays put.
        assertEquals("邀请码无效", ShadowToast.getTextOfLatestToast());

        phone.tap("apply_invite_code", 0);
        phone.type("city_name", "北京");
        phone.type("channel", "朋友推荐");
        // The same id now names the submit button of the application form; city and channel alone
        // leave it disabled until the WeChat account is typed.
        assertFalse(phone.find("apply_invite_code", 0).isEnabled());
        phone.type("weixin_account", "wx_new");
        phone.tap("apply_invite_code", 0);
        phone.waitMs(300);
        assertEquals("申请已提交", ShadowToast.getTextOfLatestToast());
        // Submitting the application keeps the invite code screen on top.
        assertTrue(phone.top() instanceof InputInviteCodeActivity);

        phone.tap("receive_invite_code", 0);
        phone.waitMs(500);
        assertTrue(phone.top() instanceof ServerMsgActivity);
        phone.tap("user_name", 0);
        phone.waitMs(500);
        // Tapping the message copies the code to the clipboard, which is where the test reads it
        // from.
        phone.tap("message_content", 0);
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        String code = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        phone.back();
        // Two back steps leave the message screens and return to the invite code screen.
        phone.back();
        phone.type("input_code", code);
        phone.tap("invite_code_confirm", 0);
        phone.waitMs(300);
        assertTrue(phone.top() instanceof EditUserInfoActivity);
        // A code accepted for the male choice leads to the profile form with its male section
        // shown.
        assertEquals(View.VISIBLE, phone.top().findViewById(R.id.male_detail).getVisibility());

        phone.back();
        phone.tap("six_type_female", 0);
        phone.tap("ui_alert_positive", 0);
        assertEquals(phone.top().getString(R.string.invite_code_female_tips), text(phone, "invite_code_tips"));
        phone.type("input_code", code);
        phone.tap("invite_code_confirm", 0);
        phone.waitMs(300);
        // The code is already tied to the earlier choice, so switching sex and reusing it is
        // refused.
        assertEquals("性别选择后不可更改", ShadowToast.getTextOfLatestToast());

        // Sent straight to the server from a registering session, bypassing the app; the reply
        // confirms the code counts as used.
        RosebarLogin.UserAuthInviteCodeAns used = Fixture.post(Fixture.registering(), "login/authInviteCode",
                RosebarLogin.UserAuthInviteCodeReq.newBuilder().setInviteCode(code).setSex(1).build(),
                RosebarLogin.UserAuthInviteCodeAns.newBuilder());
        assertEquals("邀请码已被使用", used.getResultString());
    }
}
