/*
 * Drives the app UI through a simulated Phone against the Fixture stub servers. It goes through
 * the broadcast sign-up form, the payment prompt for a non-VIP man, logging out and in through the
 * login screen, and a woman's publish and end of sign-ups. It checks results both on screen and
 * through a third account's view of the server.
 */
package com.mirirel.party.ui.broadcast;

import android.widget.TextView;

import com.mirirel.party.ui.login.LoginActivity;
import com.mirirel.party.ui.main.MainActivity;
import com.telvivio.rosebar.protobuf.RosebarBroadcast;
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
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = DeviceApplication.class)
public class PublishEntryBroadcastActivityTest {

    @BeforeClass
    public static void servers() {
        Fixture.servers();
    }

    /**
     * Reads the first view with that id, as the second argument 0 picks it.
     */
    private static String text(Phone phone, String id) {
        return ((TextView) phone.find(id, 0)).getText().toString();
    }

    /** Opens the sign-up form from the feed and fills it without photos, which may then be published. */
    private static void fillWithoutPhotos(Phone phone) {
        phone.tap("tab_btn_container", 1);
        phone.tap("send_broadcast", 0);
        // The second sheet entry opens the sign-up form, as the next assertion checks.
        phone.tap("ui_sheet_list", 1);
        assertTrue(phone.top() instanceof PublishEntryBroadcastActivity);
        phone.type("broadcast_content", "周六喝茶报名");
        phone.tap("broadcast_city", 0);
        phone.tap("city_name", 0);
        phone.tap("city_name", 0);
        phone.tap("select_confirm", 0);
        phone.tap("broadcast_date", 0);
        phone.tap("button3", 0);
        phone.tap("broadcast_time", 0);
        // The time sheet's sixth entry is the one whose text later shows up as the broadcast time.
        phone.tap("ui_sheet_list", 5);
        // The publish button becomes enabled only once every required field is filled.
        assertTrue(phone.find("publish_broadcast", 0).isEnabled());
    }

    /**
     * A man who is not VIP is asked to pay 10 yuan or open VIP, and the billing stand-in leaves it unpaid. After
     * he logs out, an authenticated woman publishes the same form without photos; it heads her feed, and ending
     * its sign-ups there leaves no waiting dialog behind.
     */
    @Test
    public void manMustPayWomanPublishesWithoutPhotosAndEndsSignUps() {
        Fixture.Account man = Fixture.register(1, "小明");
        Fixture.Account woman = Fixture.register(2, "小红");
        // A third account, used only to read from the server which broadcasts each user has.
        Fixture.Account other = Fixture.register(1, "小刚");
        Fixture.post(woman, "user/upoladAuthPhoto", RosebarLogin.UserUpoladAuthPhotoReq.newBuilder().setAuthPhotoUrl("x").build(), null);
        Phone phone = Fixture.loginAs(man);
        fillWithoutPhotos(phone);
        assertEquals("会员男士免费，否则需支付10元", text(phone, "public_notice"));
        phone.tap("publish_broadcast", 0);
        // These waits give the stub server's replies time to update the UI before each check.
        phone.waitMs(1500);
        assertEquals("发布广播需支付10.00元", text(phone, "third_button_title"));
        assertEquals("开通会员", text(phone, "third_button_1"));
        // The first button leads to payment, and the first sheet entry then picks the payment
        // method that fails.
        phone.tap("third_button_0", 0);
        phone.tap("ui_sheet_list", 0);
        phone.waitMs(1000);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // The failed payment must leave the man with no published broadcast.
        assertEquals(0, Fixture.broadcasts(other, man.uid).size());

        // Leaves the form, then logs out from the settings under the fourth tab.
        phone.back();
        phone.tap("tab_btn_container", 3);
        phone.tap("user_info_setting", 0);
        phone.tap("exit", 0);
        phone.waitMs(1000);
        assertTrue(phone.top() instanceof LoginActivity);
        phone.type("input_phone", woman.phone);
        phone.type("input_auth_code", woman.password);
        phone.tap("login_confirm", 0);
        phone.waitMs(2000);
        assertTrue(phone.top() instanceof MainActivity);
        // The same helper fills the form again for the woman.
        fillWithoutPhotos(phone);
        phone.tap("publish_broadcast", 0);
        phone.waitMs(1500);
        assertTrue(phone.top() instanceof MainActivity);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        RosebarBroadcast.BroadcastInfo sent = Fixture.broadcasts(other, woman.uid).get(0);
        assertEquals(2, sent.getBroadcastContentInfo().getBroadcastType());
        assertEquals(0, sent.getBroadcastContentInfo().getBroadcastImageUrlCount());
        // The sixth time-sheet entry picked in fillWithoutPhotos is what was sent.
        assertEquals("时间不限一整天", sent.getBroadcastContentInfo().getBroadcastTime());
        assertEquals("周六喝茶报名", ((TextView) phone.find("broadcast_content", 1)).getText().toString());
        // The new broadcast heads her feed, and its operation button offers to end sign-ups.
        assertEquals("结束报名", text(phone, "entry_broadcast_operation"));
        phone.tap("entry_broadcast_operation", 0);
        phone.waitMs(800);
        assertEquals("已结束", text(phone, "entry_broadcast_operation"));
        // Only one window is left, so no waiting dialog stayed open after the stop.
        assertEquals(1, phone.windows().size());
        // The stop reached the server: the third account's copy now reads 2 in isStopped.
        assertEquals(2, Fixture.broadcasts(other, woman.uid).get(0).getIsStopped());
    }
}
