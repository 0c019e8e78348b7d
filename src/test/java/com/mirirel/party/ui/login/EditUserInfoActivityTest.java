/*
 * Registers a new number through SMS code login, the sex choice and a fresh invite code. It then
 * completes the profile form and later edits it from the user centre. `choose` drives the shared
 * option dialog, and `confirm` taps the submit button and reads the resulting toast at once. With
 * `confirm`, each still-missing field reports its own message. The form reports them in a fixed
 * order (avatar, nickname, location, contact, language), so each fill step must come right after
 * the toast naming it.
 */
package com.mirirel.party.ui.login;

import android.view.View;
import android.widget.TextView;

import com.mirirel.party.R;
import com.mirirel.party.ui.main.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import device.DeviceApplication;
import device.Phone;
import stubserver.Fixture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = DeviceApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditUserInfoActivityTest {

    @BeforeClass
    public static void servers() {
        Fixture.servers();
    }

    private static String text(Phone phone, String id) {
        return ((TextView) phone.find(id, 0)).getText().toString();
    }

    /** Opens the option dialog of field, taps the items at indexes and confirms. */
    private static void choose(Phone phone, String field, int... indexes) {
        phone.tap(field, 0);
        for (int index : indexes) {
            phone.tap("city_name", index);
        }
        phone.tap("select_confirm", 0);
    }

    /**
     * No wait follows the tap, so the expected toast must appear without a server round trip.
     */
    private static void confirm(Phone phone, String toast) {
        phone.tap("login_confirm", 0);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /**
     * A woman completes her profile during registration (avatar picked, cropped and uploaded; the
     * option dialogs from the server's lists), reaches the main screen, and edits it later from the
     * user centre.
     */
    @Test
    public void profileCompletedThenEdited() throws IOException {
        String number = Fixture.newPhone();
        Phone phone = new Phone();
        phone.launch();
        // The same wait the other launch tests use before the login screen is used.
        phone.waitMs(2100);
        phone.tap("change_login_type", 0);
        phone.type("input_phone", number);
        phone.tap("get_auth_code", 0);
        phone.waitMs(300);
        // Type-4 codes are the ones this login path sends; the code is read from the server.
        phone.type("input_auth_code", Fixture.smsCode(number, 4));
        phone.tap("login_confirm", 0);
        phone.waitMs(600);
        phone.tap("six_type_female", 0);
        phone.tap("ui_alert_positive", 0);
        // Asks Fixture for a fresh invite code, so registration can reach the profile form.
        phone.type("input_code", Fixture.inviteCode(null));
        phone.tap("invite_code_confirm", 0);
        phone.waitMs(300);
        assertTrue(phone.top() instanceof EditUserInfoActivity);
        assertEquals("完善资料", text(phone, "tab_title"));

        confirm(phone, "请选择头像");
        phone.picture(Fixture.photo(200, 200, 0xC05078));
        phone.tap("user_icon", 0);
        phone.tap("iv_photo_lpsi", 0);
        phone.tap("tab_right", 0);
        // Gives the cropped avatar time to upload; the form must still be on top afterwards.
        phone.waitMs(1000);
        assertTrue(phone.top() instanceof EditUserInfoActivity);
        confirm(phone, "请填写昵称");
        phone.type("user_nickname", "小美");
        confirm(phone, "请选择位置");
        choose(phone, "location_city", 0, 0);
        choose(phone, "party_citys", 1, 0);
        // Index 5 appears later as 23岁; editing picks index 4, which shows 22岁, so each index step
        // is one year.
        choose(phone, "female_age", 5);
        phone.tap("female_profession", 0);
        // The first profession row reads 学生; index 1 is chosen and later shows as 白领.
        assertEquals("学生", ((TextView) phone.find("city_name", 0)).getText().toString());
        phone.tap("city_name", 1);
        phone.tap("select_confirm", 0);
        choose(phone, "height", 3);
        choose(phone, "weight", 5);
        choose(phone, "bust", 4, 2);
        choose(phone, "styles", 0, 2);
        confirm(phone, "请填写一种联系方式");
        phone.type("wechat_account", "wx_xiaomei");
        confirm(phone, "请选择语言");
        choose(phone, "language", 0);
        choose(phone, "emotion", 0);
        choose(phone, "party_items", 0, 1);
        choose(phone, "condition", 3);
        // Every required field is now set, so submitting leaves the form.
        phone.tap("login_confirm", 0);
        phone.waitMs(800);
        assertTrue(phone.top() instanceof MainActivity);

        phone.tap("tab_btn_container", 3);
        phone.waitMs(300);
        assertEquals("小美", text(phone, "user_info_name"));
        // The summary joins city, age and profession with `·`.
        assertEquals("北京市·23岁·白领", text(phone, "user_info_des"));
        phone.tap("user_info_layout", 0);
        assertEquals("个人资料", text(phone, "tab_title"));
        assertEquals("完成", text(phone, "login_confirm"));
        // In edit mode, the title and button text change and the `user_server` section is hidden.
        assertEquals(View.GONE, phone.top().findViewById(R.id.user_server).getVisibility());
        phone.type("user_nickname", "小美美");
        // Only the nickname and age change; the city and profession in the summary must stay as
        // they were.
        choose(phone, "female_age", 4);
        phone.tap("login_confirm", 0);
        phone.waitMs(800);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(phone.top() instanceof MainActivity);
        assertEquals("小美美", text(phone, "user_info_name"));
        assertEquals("北京市·22岁·白领", text(phone, "user_info_des"));
    }
}
