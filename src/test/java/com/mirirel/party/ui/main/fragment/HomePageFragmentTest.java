/*
 * Drives the home page's user lists on a simulated phone, as a freshly registered account, after
 * seeding the stub servers with 22 accounts of one sex and one of the other. Before login, two of
 * those accounts are given a privilege, profile details, an album photo, an authentication photo
 * and a banner through direct Fixture posts, so that their rows show distinct text and icons. The
 * test then checks row contents, the 20-row page and load-more, the tab, sex and city filters, and
 * the banner link. The row helper scrolls a position into view before reading it.
 */
package com.mirirel.party.ui.main.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirirel.party.R;
import com.mirirel.party.ui.main.BlackListActivity;
import com.telvivio.rosebar.protobuf.RosebarCommon;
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
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = DeviceApplication.class)
public class HomePageFragmentTest {

    /**
     * JUnit runs this once, before any test in the class, so every Fixture call in the test comes
     * after it.
     */
    @BeforeClass
    public static void servers() {
        Fixture.servers();
    }

    private static String text(Phone phone, String id, int index) {
        return ((TextView) phone.find(id, index)).getText().toString();
    }

    /** The list row at position, scrolled into sight. */
    private static View row(Phone phone, int position) {
        RecyclerView list = (RecyclerView) phone.find("recycler_view", 0);
        // A RecyclerView only holds view holders for positions it has laid out; without the scroll
        // and the short wait, findViewHolderForAdapterPosition can return null and itemView would
        // then throw.
        list.scrollToPosition(position);
        phone.waitMs(50);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int image(View row, int id) {
        // The Robolectric shadow reports the resource the drawable was built from, so this result
        // can be compared with R.drawable ids.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static int rows(Phone phone) {
        return ((RecyclerView) phone.find("recycler_view", 0)).getAdapter().getItemCount();
    }

    /**
     * A man sees the women's lists, newest first, twenty a page, each row with what the server says of her; the
     * authenticated tab, the city and the banner narrow or lead on; the men's list refuses to open a man.
     */
    @Test
    public void manBrowsesWomenByListCityAndPage() {
        // These 20, plus the two set up below, make the 22 of one sex that the paging checks count
        // on.
        for (int i = 0; i < 20; i++) {
            Fixture.register(2, "女" + i);
        }
        Fixture.register(1, "阿强");
        Fixture.Account limited = Fixture.register(2, "申请妹");
        // Privilege id 2 is what gives this row the 申请浏览 status, as asserted below.
        Fixture.post(limited, "user/setAccessPrivileges", RosebarLogin.UserSetAccessPrivilegesReq.newBuilder().setNewPrivilegeId(2).build(), null);
        Fixture.Account beijing = Fixture.register(2, "北京妹");
        // City, age and profession come back joined in the row as 北京市·22岁·模特.
        Fixture.post(beijing, "user/updateMyUserDetailInfo", RosebarLogin.UserUpdateMyUserInfoReq.newBuilder().setUserDetailInfo(
                RosebarCommon.UserDetailInfo.newBuilder().setUserInfo(RosebarCommon.UserInfo.newBuilder().setNickname("北京妹"))
                        .setCity("110100").setUserExtentInfo(RosebarCommon.UserExtentInfo.newBuilder().setAge(22).setProfession("模特")))
                .build(), null);
        // The single album photo is the "1" in user_image_count.
        Fixture.post(beijing, "user/operateAlbumPhoto", RosebarLogin.UserOperateAlbumPhotoReq.newBuilder().setOperateType(1)
                .setPhotoInfo(RosebarCommon.PhotoInfo.newBuilder().setPhotoUrl(Fixture.servers().httpUrl() + "/a.png")).build(), null);
        // The authentication photo gives the user_status_real icon, and privilege 1 with an album
        // amount gives 付费相册.
        Fixture.post(beijing, "user/upoladAuthPhoto", RosebarLogin.UserUpoladAuthPhotoReq.newBuilder().setAuthPhotoUrl("x").build(), null);
        Fixture.post(beijing, "user/setAccessPrivileges", RosebarLogin.UserSetAccessPrivilegesReq.newBuilder().setNewPrivilegeId(1)
                .setAlbumAmount(500).build(), null);
        // The banner's link is followed at the end of the test, where the tap opens
        // BlackListActivity.
        Fixture.banner(Fixture.servers().httpUrl() + "/b.png", "diamondsParty://platformapi/blackList");
        Phone phone = Fixture.loginAs(Fixture.register(1, "小明"));
        phone.waitMs(1000);

        assertEquals("女士列表", text(phone, "search_sex", 0));
        // Newest first: the two accounts registered last lead the list, with the last one first.
        View row = row(phone, 0);
        assertEquals("北京妹", text(row, R.id.user_name));
        assertEquals("北京市·22岁·模特", text(row, R.id.user_info_des));
        assertEquals("1", text(row, R.id.user_image_count));
        assertEquals("未知·在线", text(row, R.id.user_info_position));
        assertEquals("付费相册", text(row, R.id.status_des));
        assertEquals(R.drawable.user_status_real, image(row, R.id.user_info_status));
        row = row(phone, 1);
        assertEquals("申请妹", text(row, R.id.user_name));
        assertEquals("申请浏览", text(row, R.id.status_des));
        assertEquals(R.drawable.user_status_none, image(row, R.id.user_info_status));
        // A row with no album photos hides the photo count.
        assertEquals(View.GONE, row.findViewById(R.id.user_image_count).getVisibility());

        // The first page holds 20 of the 22 women; pulling up at its end loads the other two.
        assertEquals(20, rows(phone));
        // Up to five pulls stop as soon as the second page has arrived.
        for (int i = 0; i < 5 && rows(phone) < 22; i++) {
            phone.swipe("recycler_view", 0, -300);
            phone.waitMs(300);
        }
        assertEquals(22, rows(phone));

        // Index 2 of home_page_tab leaves only the account that uploaded an authentication photo.
        phone.tap("home_page_tab", 2);
        phone.waitMs(300);
        assertEquals(1, rows(phone));
        assertEquals("北京妹", text(row(phone, 0), R.id.user_name));
        // Going back to tab 0 restores the full list for the steps below.
        phone.tap("home_page_tab", 0);

        phone.tap("search_sex", 0);
        phone.waitMs(300);
        assertEquals("男士列表", text(phone, "search_sex", 0));
        assertEquals("阿强", text(row(phone, 0), R.id.user_name));
        // The list now holds only accounts of the viewer's own sex, so the tap shows a toast and
        // opens nothing.
        phone.tap("user_name", 0);
        assertEquals("不能查看同性", ShadowToast.getTextOfLatestToast());
        // A second tap switches back to the women's list.
        phone.tap("search_sex", 0);
        phone.waitMs(300);

        phone.tap("search_near", 0);
        // Picking city_name 1 and then 0 selects the city shown as 北京市, and only the account set
        // to 110100 remains.
        phone.tap("city_name", 1);
        phone.tap("city_name", 0);
        phone.tap("select_confirm", 0);
        phone.waitMs(300);
        assertEquals("北京市", text(phone, "search_near", 0));
        assertEquals(1, rows(phone));
        assertEquals("北京妹", text(row(phone, 0), R.id.user_name));

        phone.tap("banner_image", 0);
        assertTrue(phone.top() instanceof BlackListActivity);
    }
}
