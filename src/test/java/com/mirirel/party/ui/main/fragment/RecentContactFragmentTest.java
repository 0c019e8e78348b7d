package com.mirirel.party.ui.main.fragment;

import android.support.v7.widget.RecyclerView;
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
 * The recent chats after a login with more offline messages than one page: every page fetched and acked,
 * rows newest first with their unread counts, a row deleted, a page of empty messages paged past.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DeviceApplication.class)
public class RecentContactFragmentTest {

    @BeforeClass
    public static void servers() {
        Fixture.servers();
    }

    @Test
    public void recentChats() throws InterruptedException {
        Fixture.Account me = Fixture.register(2, "小红");
        Fixture.Im ming = new Fixture.Im(Fixture.register(1, "小明"));
        Fixture.Im gang = new Fixture.Im(Fixture.register(1, "小刚"));
        for (int i = 1; i <= 25; i++) {
            ming.text(me.uid, "消息" + i);
        }
        Thread.sleep(1000);
        gang.text(me.uid, "晚上好");

        Phone phone = Fixture.loginAs(me);
        phone.tap("tab_btn_container", 2);
        String screen = until(phone, "message_unread_count: 25");
        assertTrue(screen, screen.indexOf("小刚") < screen.indexOf("小明") && screen.contains("recent_contact: 消息25")
                && screen.contains("tab_unread_notify: 27"));
        // All pages were acked: nothing waits for the account on a new connection.
        Fixture.Im again = new Fixture.Im(me);
        phone.waitMs(500);
        assertEquals(0, again.messages.size());
        again.close();

        // A new message puts its chat on top.
        ming.text(me.uid, "还在吗");
        screen = until(phone, "还在吗");
        assertTrue(screen, screen.indexOf("小明") < screen.indexOf("小刚") && screen.contains("message_unread_count: 26"));

        phone.tap("delete_contact", index(phone, "user_name", "小刚"));
        screen = until(phone, "tab_unread_notify: 27");
        assertTrue(screen, !screen.contains("小刚"));

        // The chat holds every page.
        phone.tap("user_name", index(phone, "user_name", "小明"));
        assertEquals(26, ((RecyclerView) phone.find("message_list", 0)).getAdapter().getItemCount());

        // A page of only messages without content is paged past: the older page behind it still shows.
        Fixture.Account lan = Fixture.register(2, "小丽");
        gang.text(lan.uid, "晚上好");
        Thread.sleep(1000);
        for (int i = 1; i <= 20; i++) {
            ming.chat(lan.uid, 1, AoelailiaoMessage.MsgContentInfo.newBuilder());
        }
        Thread.sleep(1000);
        phone.back();
        phone.tap("tab_btn_container", 3);
        phone.tap("user_info_setting", 0);
        phone.tap("exit", 0);
        phone.waitMs(500);
        phone.type("input_phone", lan.phone);
        phone.type("input_auth_code", lan.password);
        phone.tap("login_confirm", 0);
        phone.waitMs(1000);
        phone.tap("tab_btn_container", 2);
        screen = until(phone, "recent_contact: 晚上好");
        assertTrue(screen, !screen.contains("小明"));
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

    private static int index(Phone phone, String id, String text) {
        for (int i = 0; ; i++) {
            if (((TextView) phone.find(id, i)).getText().toString().equals(text)) {
                return i;
            }
        }
    }
}
