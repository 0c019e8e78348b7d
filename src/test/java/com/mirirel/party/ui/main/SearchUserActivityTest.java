/*
 * Exercises user search from a man's main screen. The filter screen lists the server's party items
 * but stops a man without VIP at an alert. The text box searches women by nickname, with the row
 * count read from the recycler view's adapter.
 */
package com.mirirel.party.ui.main;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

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

@RunWith(RobolectricTestRunner.class)
@Config(application = DeviceApplication.class)
public class SearchUserActivityTest {

    @BeforeClass
    public static void servers() {
        Fixture.servers();
    }

    /**
     * Reads the text of the index-th view with the given id, cast to TextView, so the id must name
     * a text view.
     */
    private static String text(Phone phone, String id, int index) {
        return ((TextView) phone.find(id, index)).getText().toString();
    }

    /**
     * Counts rows from the adapter of the first recycler_view rather than from laid-out children,
     * so rows scrolled off screen still count.
     */
    private static int rows(Phone phone) {
        return ((RecyclerView) phone.find("recycler_view", 0)).getAdapter().getItemCount();
    }

    /**
     * The filter offers the server's party items but filtering is for VIPs, so a man who is not one gets the VIP
     * notice and stays; the text search finds women by nickname, and a search that finds nobody leaves the list
     * empty (the screen has no empty notice).
     */
    @Test
    public void filterNeedsVipAndTextSearchFindsByName() {
        // Of the two women only 丽丽 contains 丽, so the search below expects one row and the cleared
        // search expects two.
        Fixture.register(2, "小红");
        Fixture.register(2, "丽丽");
        Phone phone = Fixture.loginAs(Fixture.register(1, "小明"));
        phone.waitMs(1000);

        phone.tap("filter_search", 0);
        phone.waitMs(300);
        phone.tap("party_items_layout", 0);
        assertEquals("吃饭", text(phone, "city_name", 0));
        phone.tap("city_name", 0);
        phone.tap("select_confirm", 0);
        assertEquals("吃饭", text(phone, "party_items", 0));
        phone.tap("filter_confirm", 0);
        phone.waitMs(300);
        assertEquals("开通会员才能筛选", text(phone, "ui_alert_title", 0));
        phone.tap("ui_alert_negative", 0);
        assertTrue(phone.top() instanceof FilterUserActivity);
        phone.back();

        phone.tap("search_content", 0);
        assertEquals("搜索附近女士", ((TextView) phone.find("search_content", 0)).getHint().toString());
        phone.type("search_content", "丽");
        phone.enter("search_content");
        phone.waitMs(300);
        assertEquals(1, rows(phone));
        assertEquals("丽丽", text(phone, "user_name", 0));
        phone.type("search_content", "没有这个人");
        phone.enter("search_content");
        phone.waitMs(300);
        assertEquals(0, rows(phone));
        // Searching with empty text lists both women again, so clearing the box undoes the name
        // filter.
        phone.type("search_content", "");
        phone.enter("search_content");
        phone.waitMs(300);
        assertEquals(2, rows(phone));
    }
}
