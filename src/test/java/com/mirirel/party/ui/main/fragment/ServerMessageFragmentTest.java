/*
 * Drives the system-message tab end to end against the fixture servers. Four accounts are
 * registered. The logged-in phone watches its message list while the other accounts post
 * privilege, access-request and evaluation calls. The test then pages, appeals and answers from
 * the list screens. Waits go through until, which polls the rendered screen text, and rows are
 * found by index, which matches a row by its shown text, so each step depends on the screen the
 * one before it reached. The notice that the requester's raw IM connection receives is checked
 * last.
 */
package com.mirirel.party.ui.main.fragment;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.mirirel.party.ui.message.SystemMessageListActivity;
import com.telvivio.rosebar.protobuf.RosebarCommon;
import com.telvivio.rosebar.protobuf.RosebarLogin;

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
 * System messages: notices pushed over IM refresh the classes, a class pages its messages, requests to see
 * the profile are agreed to or refused, an evaluation is appealed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DeviceApplication.class)
public class ServerMessageFragmentTest {

    @BeforeClass
    public static void servers() {
        // Runs once for the class; the accounts, uploads and posts below all need these servers up
        // before the test starts.
        Fixture.servers();
    }

    @Test
    public void systemMessages() {
        Fixture.Account me = Fixture.register(2, "小红");
        Fixture.Account ming = Fixture.register(1, "小明");
        Fixture.Account gang = Fixture.register(1, "小刚");
        Fixture.Account li = Fixture.register(2, "小丽");
        // Opened before anything is posted, so the notice that the phone's later answer triggers
        // lands in mings.notices.
        Fixture.Im mings = new Fixture.Im(ming);
        Phone phone = Fixture.loginAs(me);
        phone.tap("tab_btn_container", 2);
        phone.tap("tab_title", 2);
        // An unread count of 1 shows the new account already holds one system notice before any
        // post is made.
        String screen = until(phone, "user_name: 系统通知");
        assertTrue(screen, screen.contains("message_unread_count: 1"));

        Fixture.post(me, "user/setAccessPrivileges", RosebarLogin.UserSetAccessPrivilegesReq.newBuilder().setNewPrivilegeId(2).build(), null);
        String photo = Fixture.upload(ming, Fixture.photo());
        for (Fixture.Account man : new Fixture.Account[]{ming, gang}) {
            Fixture.post(man, "user/applyAccessUserInfo", RosebarLogin.UserApplyAccessUserInfoReq.newBuilder()
                    .setAccessUid(me.uid).setPhotoUrl(photo).build(), null);
        }
        // The posts run one after the other, so seeing the second applicant's request means both
        // requests have arrived.
        until(phone, "小刚申请查看你的主页");
        // 22 evaluations are 2 more than the 20 the list loads first, so a second page of 2 has to
        // be fetched by the swipe loop below.
        for (int i = 0; i < 22; i++) {
            Fixture.post(li, "user/evaluateUser", RosebarLogin.UserEvaluateUserReq.newBuilder().setUid(me.uid)
                    .addEvaluationInfos(RosebarCommon.EvaluationInfo.newBuilder().setEvaluationId(1)).build(), null);
        }
        until(phone, "message_unread_count: 22");

        // The evaluations come a page at a time; the first is appealed.
        phone.tap("user_name", index(phone, "user_name", "评价消息"));
        assertTrue(phone.top() instanceof SystemMessageListActivity);
        RecyclerView list = (RecyclerView) phone.find("recycler_view", 0);
        // Polls for up to 50 × 100 ms until the first page has filled the adapter.
        for (int i = 0; i < 50 && list.getAdapter().getItemCount() == 0; i++) {
            phone.waitMs(100);
        }
        assertEquals(20, list.getAdapter().getItemCount());
        // Each swipe of -800 px pulls toward the end of the list; up to 10 tries to reach all 22
        // items.
        for (int i = 0; i < 10 && list.getAdapter().getItemCount() < 22; i++) {
            phone.swipe("recycler_view", 0, -800);
            phone.waitMs(300);
        }
        assertEquals(22, list.getAdapter().getItemCount());
        // Scrolls back to the top so that index 0 of message_status_report is the first message's
        // button.
        list.scrollToPosition(0);
        phone.waitMs(100);
        phone.tap("message_status_report", 0);
        until(phone, "message_status_reported: 已申诉");
        phone.back();
        screen = until(phone, "user_name: 评价消息");
        // Once the class has been opened and read, its row no longer shows the count 22.
        assertTrue(screen, !screen.contains("message_unread_count: 22"));

        // One request is agreed to, the other refused; the applicants hear of it.
        phone.tap("user_name", index(phone, "user_name", "查看申请"));
        // Agrees to the first request, then refuses the second; each tap waits for its
        // confirmation text before the next one.
        phone.tap("apply_status_agree", 0);
        until(phone, "已通过请求");
        phone.tap("apply_status_disagree", 0);
        until(phone, "已拒绝请求");
        for (int i = 0; i < 50 && mings.notices.isEmpty(); i++) {
            phone.waitMs(100);
        }
        // The first notice on ming's connection must carry the value 3.
        assertEquals(Integer.valueOf(3), mings.notices.get(0));
    }

    /**
     * Polls the screen every 100 ms, up to 100 times (about 10 s of phone time). On timeout it
     * fails with the last screen as the message; otherwise it returns that screen so callers can
     * assert more on it.
     */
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
     * Walks view indexes upward from 0 and returns the first view with that id whose text equals
     * text exactly, so with duplicate labels the lowest index wins.
     */
    private static int index(Phone phone, String id, String text) {
        for (int i = 0; ; i++) {
            if (((TextView) phone.find(id, i)).getText().toString().equals(text)) {
                return i;
            }
        }
    }
}
