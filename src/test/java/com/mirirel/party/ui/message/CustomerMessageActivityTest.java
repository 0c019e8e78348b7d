/*
 * Checks the customer-service chat reached from the user-centre tab, first with no servicer
 * connected and then with a servicer's raw IM connection that receives the app's message and
 * answers it. After a batch delete, a later answer must rebuild the recent-chats row, and
 * reopening the chat from that row shows only the new answer. Each step waits on screen text
 * through until.
 */
package com.mirirel.party.ui.message;

import android.widget.TextView;

import com.telvivio.aoelailiao.protobuf.AoelailiaoMessage;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import device.DeviceApplication;
import device.Phone;
import stubserver.Fixture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Customer service from the user centre: none online, then the servicer's phone online and a chat both ways.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DeviceApplication.class)
public class CustomerMessageActivityTest {

    @BeforeClass
    public static void servers() {
        Fixture.servers();
    }

    @Test
    public void chatWithCustomerService() {
        Fixture.Account me = Fixture.register(1, "小明");
        Phone phone = Fixture.loginAs(me);
        phone.tap("tab_btn_container", 3);
        phone.tap("user_info_customer", 0);
        // No servicer IM connection is open yet, so the tap only raises this toast instead of
        // opening the chat.
        until(phone, "toast: 暂无在线客服，请稍后再试");

        Fixture.Im servicer = new Fixture.Im(Fixture.servicer());
        // Gives the servicer's login time to take effect before the second tap.
        phone.waitMs(300);
        phone.tap("user_info_customer", 0);
        until(phone, "tab_title: 客服");
        assertTrue(phone.top() instanceof CustomerMessageActivity);
        phone.type("message_text", "你好客服");
        phone.tap("send_message_btn", 0);
        // Blocks until the servicer's connection holds 1 message; its show type of 5 is the same
        // value the servicer uses for its answers.
        AoelailiaoMessage.MsgInfo asked = servicer.message(phone, 1);
        assertEquals("你好客服", asked.getMsgContent().getStringContent());
        assertEquals(5, asked.getMsgShowType());
        servicer.chat(me.uid, 5, AoelailiaoMessage.MsgContentInfo.newBuilder().setMsgContentType(1).setStringContent("您好，请讲"));
        until(phone, "您好，请讲");
        phone.tap("voice_btn", 0);
        // Voice is refused in this chat with a toast instead of switching to recording.
        until(phone, "toast: 客服暂时不支持发送语音");

        // Both messages deleted at once.
        phone.press("message_content_text", 0, 700);
        // The long press opens the operations menu; its third entry (index 2) enters multi-select,
        // and both bubbles are ticked before deleting.
        phone.tap("item_recent_contact_operation_text", 2);
        phone.tap("message_select", 0);
        phone.tap("message_select", 1);
        phone.tap("delete_msg", 0);
        String screen = phone.screen();
        assertTrue(screen, !screen.contains("你好客服") && !screen.contains("您好，请讲"));

        // The servicer's next answer makes the "客服" row of the recent chats, which opens the chat again.
        phone.back();
        servicer.chat(me.uid, 5, AoelailiaoMessage.MsgContentInfo.newBuilder().setMsgContentType(1).setStringContent("还在吗"));
        phone.tap("tab_btn_container", 2);
        // Waits on the recent-chats tab until the new answer shows in a row.
        until(phone, "还在吗");
        // Same search as index in the other tests: the first user_name row whose text is exactly
        // "客服".
        for (int i = 0; ; i++) {
            if (((TextView) phone.find("user_name", i)).getText().toString().equals("客服")) {
                phone.tap("user_name", i);
                break;
            }
        }
        until(phone, "tab_title: 客服");
        assertTrue(phone.top() instanceof CustomerMessageActivity);
        screen = phone.screen();
        // The deleted answer stays gone and the new one appears exactly once, because indexOf
        // equals lastIndexOf only for a single occurrence.
        assertTrue(screen, !screen.contains("您好，请讲") && screen.indexOf("还在吗") == screen.lastIndexOf("还在吗"));
    }

    /** Lets the phone's time pass until its screen shows text (at most 10 s). */
    private static void until(Phone phone, String text) {
        String screen = phone.screen();
        for (int i = 0; i < 100 && !screen.contains(text); i++) {
            phone.waitMs(100);
            screen = phone.screen();
        }
        assertTrue(screen, screen.contains(text));
    }
}
