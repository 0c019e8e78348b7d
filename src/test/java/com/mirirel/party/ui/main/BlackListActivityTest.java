/*
 * A Robolectric test blocks 20 women through the stub server's blacklist endpoint. It then blocks
 * one more from her profile on a simulated Phone and checks the home list, the blacklist's paging
 * and its unblock button. The list helper reads the first recycler_view, which on each screen is
 * the list under test.
 */
package com.mirirel.party.ui.main;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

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
public class BlackListActivityTest {

    @BeforeClass
    public static void servers() {
        Fixture.servers();
    }

    private static RecyclerView list(Phone phone) {
        return (RecyclerView) phone.find("recycler_view", 0);
    }

    /**
     * Blocking from a profile closes it and takes the woman out of the home list; the blacklist shows her first,
     * pages on past twenty (a second page adds to the first), and unblocking removes her row.
     */
    @Test
    public void blockFromProfileThenBlacklistPagesAndUnblocks() {
        Fixture.Account me = Fixture.register(1, "小明");
        for (int i = 0; i < 20; i++) {
            // Operate type 2 adds each new account to the man's blacklist; the answer builder is
            // null because nothing is read back.
            Fixture.post(me, "user/getMyBlackListUserInfo", RosebarLogin.GetMyBlackListUserInfoReq.newBuilder().setOperateType(2)
                    .setBeOperatedUid(Fixture.register(2, "黑" + i).uid).build(), null);
        }
        Fixture.register(2, "小红");
        Phone phone = Fixture.loginAs(me);
        phone.waitMs(1000);
        // Only 小红 is not blocked, so the home list starts with a single row.
        assertEquals(1, list(phone).getAdapter().getItemCount());
        phone.tap("user_name", 0);
        phone.waitMs(300);
        phone.tap("tab_right", 0);
        phone.tap("ui_sheet_list", 1);
        phone.tap("ui_alert_positive", 0);
        phone.waitMs(300);
        assertEquals("拉黑成功", ShadowToast.getTextOfLatestToast());
        assertTrue(phone.top() instanceof MainActivity);
        // Pulling the home list down reloads it without the woman just blocked.
        phone.swipe("recycler_view", 0, 300);
        phone.waitMs(300);
        assertEquals(0, list(phone).getAdapter().getItemCount());

        phone.tap("tab_btn_container", 3);
        phone.tap("user_info_setting", 0);
        phone.tap("black_list", 0);
        phone.waitMs(300);
        assertEquals("小红", ((TextView) phone.find("user_info_name", 0)).getText().toString());
        // The newest block is listed first, and only a page of 20 of the 21 blocked accounts loads
        // at first.
        assertEquals(20, list(phone).getAdapter().getItemCount());
        // Retries the swipe at most five times until the 21st row arrives.
        for (int i = 0; i < 5 && list(phone).getAdapter().getItemCount() < 21; i++) {
            phone.swipe("recycler_view", 0, -300);
            phone.waitMs(300);
        }
        assertEquals(21, list(phone).getAdapter().getItemCount());

        // Scrolls back to the top so that cancel_black at index 0 belongs to 小红's row.
        list(phone).scrollToPosition(0);
        phone.waitMs(50);
        phone.tap("cancel_black", 0);
        phone.waitMs(300);
        assertEquals(20, list(phone).getAdapter().getItemCount());
        // 黑19 was the last of the twenty blocked over the server, so it becomes the first row.
        assertEquals("黑19", ((TextView) phone.find("user_info_name", 0)).getText().toString());
    }
}
