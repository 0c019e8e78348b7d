package com.mirirel.party.ui.main;

import android.widget.TextView;

import com.mirirel.party.R;
import com.mirirel.party.ui.login.OpenVipActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import device.DeviceApplication;
import device.Phone;
import stubserver.Fixture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = DeviceApplication.class)
public class MainActivityTest {

    @BeforeClass
    public static void servers() {
        Fixture.servers();
    }

    private static String text(Phone phone, String id, int index) {
        return ((TextView) phone.find(id, index)).getText().toString();
    }

    /**
     * A man whose invite code registered a woman has two unread system messages (his own invite code, the coupon
     * he got for her) and a new coupon: the message tab counts them, the user centre tab shows the coupon dot until
     * he looks at his coupons; each tab shows its page, and the men's rows of the user centre open their screens.
     */
    @Test
    public void tabsSwitchAndShowUnreadCountAndCouponTip() {
        Fixture.Account inviter = Fixture.register(1, "小明");
        Fixture.register(2, "小红", inviter);
        Phone phone = Fixture.loginAs(inviter);
        phone.waitMs(1000);
        assertEquals("2", text(phone, "tab_unread_notify", 0));
        assertEquals("1", text(phone, "tab_unread_notify", 1));
        assertEquals("搜索附近女士", text(phone, "search_content", 0));

        phone.tap("tab_btn_container", 1);
        assertEquals("发布广播", text(phone, "send_broadcast", 0));
        phone.tap("tab_btn_container", 2);
        assertEquals("消息中心", text(phone, "tab_title", 0));
        assertEquals("您还没有聊天", text(phone, "empty_notice", 0));
        phone.tap("tab_btn_container", 3);
        assertEquals("用户中心", text(phone, "tab_title", 0));
        assertEquals("你有1张新的优惠券", text(phone, "user_coupon_tips", 0));
        phone.tap("user_coupon", 0);
        assertTrue(phone.top() instanceof CouponActivity);
        phone.back();
        assertFalse(phone.top().findViewById(R.id.tabbutton_myPage).findViewById(R.id.tab_unread_notify).isShown());
        phone.tap("user_info_open_vip", 0);
        assertTrue(phone.top() instanceof OpenVipActivity);
        phone.back();
        phone.tap("invite_friend", 0);
        assertTrue(phone.top() instanceof InviteFriendActivity);
        phone.back();
        phone.tap("tab_btn_container", 0);
        assertEquals("搜索附近女士", text(phone, "search_content", 0));
    }
}
