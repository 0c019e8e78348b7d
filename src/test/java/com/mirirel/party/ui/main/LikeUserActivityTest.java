/*
 * A Robolectric test follows 20 women over the stub server and two more through the app, from the
 * home list and from a profile. It then checks the like count in the user centre and the liked
 * list's order, paging and unfollow. name scrolls the list so that the row's view holder exists
 * before reading it. heart uses Robolectric's shadow to read which drawable resource the heart
 * ImageView was created from.
 */
package com.mirirel.party.ui.main;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirirel.party.R;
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
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = DeviceApplication.class)
public class LikeUserActivityTest {

    @BeforeClass
    public static void servers() {
        Fixture.servers();
    }

    private static RecyclerView list(Phone phone) {
        return (RecyclerView) phone.find("recycler_view", 0);
    }

    /**
     * findViewHolderForAdapterPosition returns null for rows not laid out, hence the scroll and
     * the short wait before reading the name.
     */
    private static String name(Phone phone, int position) {
        list(phone).scrollToPosition(position);
        phone.waitMs(50);
        return ((TextView) list(phone).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.user_name)).getText().toString();
    }

    private static int heart(Phone phone, int index) {
        // Returns the resource id the heart's drawable was created from, so liked and unliked
        // icons can be told apart.
        return shadowOf(((ImageView) phone.find("user_like_status", index)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Hearts follow a woman from the home list and from her profile; the user centre counts them and the list of
     * users I like shows them newest first, a page at a time, and unfollows from its own heart.
     */
    @Test
    public void followFromListAndProfileThenListAndUnfollow() {
        Fixture.Account me = Fixture.register(1, "小明");
        for (int i = 0; i < 20; i++) {
            // Operate type 2 follows each new account; the answer builder is null because nothing
            // is read back.
            Fixture.post(me, "user/getMyFollowedUserInfo", RosebarLogin.GetMyFollowedUserInfoReq.newBuilder().setOperateType(2)
                    .setBeOperatedUid(Fixture.register(2, "粉" + i).uid).build(), null);
        }
        Fixture.register(2, "小红");
        Fixture.register(2, "丽丽");
        Phone phone = Fixture.loginAs(me);
        phone.waitMs(1000);
        phone.tap("home_page_tab", 1);
        phone.waitMs(300);

        // 丽丽, registered after 小红, is listed first on this tab.
        assertEquals("丽丽", name(phone, 0));
        assertEquals(R.drawable.icon_like_normal, heart(phone, 0));
        phone.tap("user_like_status", 0);
        phone.waitMs(500);
        assertEquals(R.drawable.icon_like_like, heart(phone, 0));
        phone.tap("user_like_status", 0);
        phone.waitMs(500);
        assertEquals(R.drawable.icon_like_normal, heart(phone, 0));
        // The third tap leaves her followed: like, unlike, like again.
        phone.tap("user_like_status", 0);
        phone.waitMs(500);

        assertEquals("小红", name(phone, 1));
        phone.tap("user_name", 1);
        phone.waitMs(300);
        // The profile uses its own pair of heart drawables, icon_normal and icon_like, not the
        // list's pair.
        assertEquals(R.drawable.icon_normal, heart(phone, 0));
        phone.tap("user_like_status", 0);
        phone.waitMs(500);
        assertEquals(R.drawable.icon_like, heart(phone, 0));
        phone.back();

        phone.tap("tab_btn_container", 3);
        phone.swipe("user_info_layout", 0, 300);
        phone.waitMs(300);
        // 22 is the 20 followed over the server plus 丽丽 and 小红.
        assertEquals("喜欢(22)", ((TextView) phone.find("user_info_like_account", 0)).getText().toString());
        phone.tap("user_info_like", 0);
        phone.waitMs(300);
        assertEquals(20, list(phone).getAdapter().getItemCount());
        // The liked list runs newest first: 小红, followed last from her profile, comes before 丽丽.
        assertEquals("小红", name(phone, 0));
        assertEquals("丽丽", name(phone, 1));
        // Retries the swipe at most five times until all 22 rows have loaded.
        for (int i = 0; i < 5 && list(phone).getAdapter().getItemCount() < 22; i++) {
            phone.swipe("recycler_view", 0, -300);
            phone.waitMs(300);
        }
        assertEquals(22, list(phone).getAdapter().getItemCount());

        list(phone).scrollToPosition(0);
        phone.waitMs(50);
        phone.tap("user_like_status", 0);
        phone.waitMs(300);
        // The count drops to 20, not 21, so after unfollowing, the list reloads to its first page
        // instead of dropping a single row.
        assertEquals(20, list(phone).getAdapter().getItemCount());
        assertEquals("丽丽", name(phone, 0));
    }
}
