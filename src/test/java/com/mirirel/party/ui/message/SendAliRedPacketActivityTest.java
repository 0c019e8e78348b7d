/*
 * Follows a red packet from the chat's add panel to a payment that fails. The chat entry on her
 * profile first shows a paid-chat prompt, and her raw IM message then opens the chat from the
 * recent list. The amount field is checked against its upper limit, the packet is committed, and
 * the first choice in the payment sheet ends in a failure toast. The detail screen for packet id 1
 * then proves the packet was stored, while her IM connection received nothing.
 */
package com.mirirel.party.ui.message;

import android.content.Intent;
import android.widget.TextView;

import com.mirirel.party.ui.main.UserInfoActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import device.DeviceApplication;
import device.Phone;
import stubserver.Fixture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A man who is no VIP: his chat entry on her profile asks to pay; in the chat she opened, his red packet is
 * made with its pay order, but the billing stand-in leaves it unpaid, so nothing reaches her.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DeviceApplication.class)
public class SendAliRedPacketActivityTest {

    @BeforeClass
    public static void servers() {
        Fixture.servers();
    }

    @Test
    public void redPacketStaysUnpaid() {
        Fixture.Account me = Fixture.register(1, "小明");
        Fixture.Account her = Fixture.register(2, "小红");
        Fixture.Im hers = new Fixture.Im(her);
        Phone phone = Fixture.loginAs(me);

        // Her row must be on the home list before it can be tapped.
        until(phone, "user_name: 小红");
        phone.tap("user_name", index(phone, "user_name", "小红"));
        assertTrue(phone.top() instanceof UserInfoActivity);
        phone.tap("user_message", 0);
        until(phone, "和TA聊天需支付10.00元");
        phone.back();
        phone.back();

        // Her message creates a recent-chat row for her, which is how the chat opens here instead
        // of through the profile.
        hers.text(me.uid, "你好");
        phone.tap("tab_btn_container", 2);
        until(phone, "你好");
        phone.tap("user_name", index(phone, "user_name", "小红"));
        // The add panel appears a moment after the tap, hence the 200 ms wait before tapping
        // inside it.
        phone.tap("show_add_photo_btn", 0);
        phone.waitMs(200);
        phone.tap("send_ali_red_packet", 0);
        assertTrue(phone.top() instanceof SendAliRedPacketActivity);

        // Typing 10000 hits the cap: a toast appears and the field is reset to 0.00.
        phone.type("ali_red_packet_money_count", "10000");
        String screen = phone.screen();
        assertTrue(screen, screen.contains("toast: 红包不能超过1万元！") && screen.contains("ali_red_packet_money_count [edit]: 0.00"));
        // 0.53 tests that the amount is kept to the cent, which the detail screen confirms later.
        phone.type("ali_red_packet_money_count", "0.53");
        phone.tap("ali_red_packet_commit", 0);
        until(phone, "支付宝");
        phone.tap("ui_sheet_list", 0);
        until(phone, "toast: 支付失败");
        // After the failed payment the phone stays on the red-packet screen.
        assertTrue(phone.top() instanceof SendAliRedPacketActivity);

        // The envelope exists as made: its amount to the cent and the default wish; nothing reached her.
        phone.open(new Intent(RuntimeEnvironment.getApplication(), AliRedPacketDetailActivity.class).putExtra("red_packet_id", 1));
        // The amount 0.53 on this screen confirms that id 1 is the packet just made.
        screen = until(phone, "0.53元");
        assertTrue(screen, screen.contains("恭喜发财，大吉大利") && screen.contains("小明的红包"));
        // Her connection's message list stays empty, so the unpaid packet was not delivered.
        assertEquals(0, hers.messages.size());
    }

    private static String until(Phone phone, String text) {
        String screen = phone.screen();
        for (int i = 0; i < 100 && !screen.contains(text); i++) {
            phone.waitMs(100);
            screen = phone.screen();
        }
        assertTrue(screen, screen.contains(text));
        return screen;
    }

    /**
     * Returns the lowest index whose view with that id shows exactly text.
     */
    private static int index(Phone phone, String id, String text) {
        for (int i = 0; ; i++) {
            if (((TextView) phone.find(id, i)).getText().toString().equals(text)) {
                return i;
            }
        }
    }
}
