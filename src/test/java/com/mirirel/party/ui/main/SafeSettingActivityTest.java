package com.mirirel.party.ui.main;

import android.widget.TextView;

import com.mirirel.party.ui.login.BindPhoneActivity;
import com.mirirel.party.ui.utils.PatternHelper;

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
public class SafeSettingActivityTest {

    @BeforeClass
    public static void servers() {
        Fixture.servers();
    }

    private static String text(Phone phone, String id) {
        return ((TextView) phone.find(id, 0)).getText().toString();
    }

    /** Draws a pattern and lets the lock clear it again, as it does a second later. */
    private static String draw(Phone phone, String points) {
        phone.draw("pattern_lock_view", points);
        String notice = text(phone, "locker_notice");
        phone.waitMs(1100);
        return notice;
    }

    /**
     * The bound phone changes with the code sent to the new number (a wrong code is refused) and the screen
     * shows it. A pattern lock is set by drawing it twice (too short or different is refused); at the app's start
     * the lock refuses a wrong pattern, its button only offers to switch account, and the right pattern lets the
     * user in; before changing it the old pattern is asked for, and the lock can then be taken off.
     */
    @Test
    public void boundPhoneAndPatternLock() {
        Fixture.Account man = Fixture.register(1, "小明");
        Phone phone = Fixture.loginAs(man);
        phone.tap("tab_btn_container", 3);
        phone.tap("user_info_safe", 0);
        assertEquals(man.phone + "(仅自己可见)", text(phone, "bind_phone_content"));
        phone.tap("bind_phone", 0);
        phone.tap("ui_alert_positive", 0);
        assertTrue(phone.top() instanceof BindPhoneActivity);
        String number = Fixture.newPhone();
        phone.type("input_phone", number);
        phone.tap("get_auth_code", 0);
        phone.waitMs(800);
        String code = Fixture.smsCode(number, 1);
        phone.type("input_auth_code", code.equals("000000") ? "000001" : "000000");
        phone.tap("bind", 0);
        phone.waitMs(800);
        assertEquals("验证码错误或已失效", ShadowToast.getTextOfLatestToast());
        phone.type("input_auth_code", code);
        phone.tap("bind", 0);
        phone.waitMs(1000);
        assertTrue(phone.top() instanceof SafeSettingActivity);
        assertEquals(number + "(仅自己可见)", text(phone, "bind_phone_content"));

        phone.tap("setting_app_open_password", 0);
        assertTrue(phone.top() instanceof SettingPatternLockerActivity);
        assertEquals("至少连接4个点，请重新绘制", draw(phone, "0,1,2"));
        assertEquals("请再次绘制解锁图案", draw(phone, "0,1,2,5"));
        assertEquals("与上次绘制不一致，请重新绘制", draw(phone, "0,3,6,7"));
        assertEquals("请再次绘制解锁图案", draw(phone, "0,3,6,7"));
        assertEquals("设置成功", draw(phone, "0,3,6,7"));
        assertTrue(phone.top() instanceof SafeSettingActivity);

        phone.launch();
        phone.waitMs(2500);
        assertTrue(phone.top() instanceof CheckPatternLockerActivity);
        assertEquals("图案错误，请重新绘制", draw(phone, "0,1,2,5"));
        phone.tap("pattern_operation", 0);
        phone.tap("button2", 0);
        assertTrue(phone.top() instanceof CheckPatternLockerActivity);
        assertEquals("图案正确", draw(phone, "0,3,6,7"));
        assertTrue(phone.top() instanceof MainActivity);

        phone.tap("tab_btn_container", 3);
        phone.tap("user_info_safe", 0);
        phone.tap("setting_app_open_password", 0);
        assertEquals("请绘制原解锁图案", text(phone, "locker_title"));
        assertEquals("图案错误，请重新绘制", draw(phone, "0,1,2,5"));
        assertEquals("图案正确", draw(phone, "0,3,6,7"));
        phone.tap("select_dialog_listview", 1);
        assertTrue(phone.top() instanceof SafeSettingActivity);
        assertFalse(new PatternHelper().isSetPattern());
        phone.tap("setting_app_open_password", 0);
        assertTrue(phone.top() instanceof SettingPatternLockerActivity);
    }
}
