/*
 * Drives the broadcast feed tab of a logged-in account on a simulated phone, against stub servers
 * that Fixture seeds with broadcasts before login and again in the middle of the test. Along the
 * way it checks sorting, filters by publisher and by city, likes, comments, sign-up with a photo,
 * the publisher's own list, refresh and load-more. Many steps are checked twice, on the screen and
 * in the server's state as read back through Fixture.broadcasts. The single test is one sequence,
 * and each step starts from the screen and data the step before left behind.
 */
package com.mirirel.party.ui.main.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mirirel.party.R;
import com.mirirel.party.ui.main.MainActivity;
import com.mirirel.party.ui.main.UserBroadcastActivity;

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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = DeviceApplication.class)
public class BroadcastFragmentTest {

    /**
     * JUnit runs this once, before any test in the class, so every Fixture call in the test comes
     * after it.
     */
    @BeforeClass
    public static void servers() {
        Fixture.servers();
    }

    private static String text(Phone phone, String id, int n) {
        // n counts among all views found with that id name, in the order find returns them.
        return ((TextView) phone.find(id, n)).getText().toString();
    }

    private static int rows(Phone phone) {
        // broadcast_content names both the list and each row's text, and index 0 is the
        // RecyclerView; that is why the text checks read broadcast_content at index 1 for the
        // first row.
        return ((RecyclerView) phone.find("broadcast_content", 0)).getAdapter().getItemCount();
    }

    /**
     * A man's feed: newest first or nearest date first, by publisher sex and by city, city names shown; he likes
     * and unlikes, comments (an empty one refused; others don't see it), signs up for the sign-up broadcast with a
     * photo and may not see its sign-ups; her list ("Ta的广播") shows hers without delete; new broadcasts come with
     * a refresh, and the 21st with load-more.
     */
    @Test
    public void manFiltersLikesCommentsSignsUpAndPages() throws Exception {
        Fixture.Account woman = Fixture.register(2, "小红");
        Fixture.Account other = Fixture.register(2, "小丽");
        Fixture.Account man = Fixture.register(1, "小明");
        // Posted in this order, the later one leads under the default sort, as the two
        // broadcast_time checks below show.
        Fixture.broadcast(woman, 1, "110100", "2030-1-5晚上", "周末一起看电影");
        Fixture.broadcast(woman, 2, "120100", "时间不限下午", "喝茶报名");
        Phone phone = Fixture.loginAs(man);
        // The picture is queued before sign-up, where the photo is picked through iv_photo_lpsi.
        phone.picture(Fixture.photo());
        phone.tap("tab_btn_container", 1);
        phone.waitMs(800);
        // Each row joins the time with the city name shown for its code: 120100 shows as 天津市 and
        // 110100 as 北京市.
        assertEquals("约会时间:时间不限下午,天津市", text(phone, "broadcast_time", 0));
        assertEquals("约会时间:2030-1-5晚上,北京市", text(phone, "broadcast_time", 1));
        assertEquals("我要报名", text(phone, "entry_broadcast_operation", 0));

        // Sheet item 1 of tab_left changes the order, and the broadcast with a dated time moves to
        // the first row.
        phone.tap("tab_left", 0);
        phone.tap("ui_sheet_list", 1);
        phone.waitMs(800);
        assertEquals("周末一起看电影", text(phone, "broadcast_content", 1));
        // Item 1 of tab_right leaves no rows, since both broadcasts have the same publisher; item
        // 2 then brings them back, and tab_left item 0 restores the first order.
        phone.tap("tab_right", 0);
        phone.tap("ui_sheet_list", 1);
        phone.waitMs(800);
        assertEquals(0, rows(phone));
        phone.tap("tab_right", 0);
        phone.tap("ui_sheet_list", 2);
        phone.tap("tab_left", 0);
        phone.tap("ui_sheet_list", 0);
        phone.tap("select_broadcast_position", 0);
        // Picking city_name 2 and then 0, a province and then one of its cities, leaves only the
        // 120100 broadcast.
        phone.tap("city_name", 2);
        phone.tap("city_name", 0);
        phone.tap("select_confirm", 0);
        phone.waitMs(800);
        assertEquals(1, rows(phone));
        assertEquals("喝茶报名", text(phone, "broadcast_content", 1));
        phone.tap("select_broadcast_position", 0);
        phone.tap("select_back", 0);
        // After select_back returns to the province level, city_name 0 selects 不限区域, and both
        // broadcasts return.
        phone.tap("city_name", 0);
        phone.tap("select_confirm", 0);
        phone.waitMs(800);
        assertEquals("不限区域", text(phone, "select_broadcast_position_content", 0));
        assertEquals(2, rows(phone));
        // Back from a province's cities shows the provinces again, and back there closes the dialog.
        phone.tap("select_broadcast_position", 0);
        phone.tap("city_name", 2);
        phone.tap("select_back", 0);
        phone.tap("select_back", 0);
        // shown gives null once the dialog is gone.
        assertNull(phone.shown("select_back", 0));

        phone.tap("broadcast_follow_layout", 1);
        phone.waitMs(800);
        assertEquals("1", text(phone, "broadcast_follow_count", 0));
        phone.find("broadcast_follow_icon", 0);
        assertEquals(1, Fixture.broadcasts(woman, woman.uid).get(1).getTotalAppraisedUserNum());
        // The second tap undoes the like, and the server's count goes from 1 back to 0.
        phone.tap("broadcast_follow_layout", 1);
        phone.waitMs(800);
        assertEquals(0, Fixture.broadcasts(woman, woman.uid).get(1).getTotalAppraisedUserNum());

        phone.tap("broadcast_comment", 1);
        // The empty comment is refused with a toast before anything is sent.
        phone.tap("input_confirm", 0);
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
        phone.type("input_content", "你好");
        phone.tap("input_confirm", 0);
        phone.waitMs(800);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals("小明：你好", text(phone, "comment_content", 1));
        assertEquals(1, Fixture.broadcasts(woman, woman.uid).get(1).getBroadcastCommentInfosCount());
        // The publisher sees the comment, but a third account reading the same broadcast sees
        // none.
        assertEquals(0, Fixture.broadcasts(other, woman.uid).get(1).getBroadcastCommentInfosCount());

        phone.tap("entry_broadcast_operation", 0);
        // The sign-up asks for confirmation first, then takes the photo queued earlier; 1500 ms
        // leaves time for the upload and the reply.
        phone.tap("ui_alert_positive", 0);
        phone.tap("iv_photo_lpsi", 0);
        phone.waitMs(1500);
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已报名", text(phone, "entry_broadcast_operation", 0));
        assertEquals("查看报名(1)", text(phone, "entry_broadcast_check", 0));
        assertTrue(Fixture.broadcasts(woman, woman.uid).get(0).getApplyInfos(0).getApplyPhotoUrl().startsWith("http"));
        phone.tap("entry_broadcast_check", 0);
        // Only the publisher may see sign-ups, so the tap shows a toast and no screen opens.
        assertEquals("只有发布者可以查看报名", ShadowToast.getTextOfLatestToast());
        assertTrue(phone.top() instanceof MainActivity);
        phone.tap("user_icon", 0);
        phone.waitMs(1000);
        phone.tap("user_broadcast", 0);
        phone.waitMs(800);
        assertTrue(phone.top() instanceof UserBroadcastActivity);
        assertEquals("Ta的广播", text(phone, "tab_title", 0));
        assertEquals(2, ((RecyclerView) phone.find("recycler_view", 0)).getAdapter().getItemCount());
        assertEquals(View.GONE, ((RecyclerView) phone.find("recycler_view", 0)).getChildAt(0).findViewById(R.id.broadcast_delete)
                .getVisibility());
        // Two backs return from her list to the feed, which the swipes below need.
        phone.back();
        phone.back();

        // 20 more broadcasts by a third account, 22 in all, are more than one page.
        for (int i = 0; i < 20; i++) {
            Fixture.broadcast(other, 1, "110100", "时间不限晚上", "第" + i + "条");
        }
        // The long swipe goes back to the top and the short one pulls to refresh: the first page
        // holds 20 rows, newest first.
        phone.swipe("broadcast_content", 0, 6000);
        phone.swipe("broadcast_content", 0, 600);
        phone.waitMs(800);
        assertEquals(20, rows(phone));
        assertEquals("第19条", text(phone, "broadcast_content", 1));
        // Three flings reach the end, and a short pull up loads the next page: 20 + 2 = 22.
        for (int i = 0; i < 3; i++) {
            phone.swipe("broadcast_content", 0, -6000);
        }
        phone.swipe("broadcast_content", 0, -600);
        phone.waitMs(800);
        assertEquals(22, rows(phone));
    }
}
