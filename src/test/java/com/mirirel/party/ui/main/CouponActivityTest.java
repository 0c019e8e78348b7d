/*
 * Robolectric tests cover the coupon screens and the stub server's coupon pricing. The first test
 * registers friends with the man's invite code so that each brings him a coupon. It pages through
 * the unused tab, then opens OpenVipActivity and picks coupons in SelectCouponActivity to follow
 * the price. The second test posts queryCouponLists and getFinalPayAmountByCoupon directly, as the
 * owner and as another account. tabRows reads each tab fragment's list, pick drives the picker,
 * and price wraps the pricing request.
 */
package com.mirirel.party.ui.main;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.mirirel.party.R;
import com.mirirel.party.ui.login.OpenVipActivity;
import com.telvivio.rosebar.protobuf.RosebarCoupon;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import device.DeviceApplication;
import device.Phone;
import stubserver.Fixture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = DeviceApplication.class)
public class CouponActivityTest {

    @BeforeClass
    public static void servers() {
        Fixture.servers();
    }

    private static String text(Phone phone, String id, int index) {
        return ((TextView) phone.find(id, index)).getText().toString();
    }

    /** The rows of each coupon tab (unused, used, expired). */
    private static List<Integer> tabRows(Phone phone) {
        List<Integer> rows = new ArrayList<>();
        // The assertions take the manager's fragment order as unused, used, expired; each fragment
        // must already have its view, since getView() returns null otherwise.
        for (Fragment tab : ((CouponActivity) phone.top()).getSupportFragmentManager().getFragments()) {
            rows.add(((RecyclerView) tab.getView().findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        }
        return rows;
    }

    /** Picks the coupons at rows in the coupon picker and confirms. */
    private static void pick(Phone phone, int... rows) {
        // Each call reopens the picker from the order screen and ends back on it after tab_right
        // confirms.
        phone.tap("coupon_info", 0);
        phone.waitMs(500);
        assertTrue(phone.top() instanceof SelectCouponActivity);
        for (int row : rows) {
            // Taps rows in the given order; a repeated index taps the same row again.
            phone.tap("coupon_title", row);
        }
        phone.tap("tab_right", 0);
        phone.waitMs(500);
    }

    /**
     * Invited friends bring a man coupons: he pages through them, and the server prices a VIP order
     * with those he picks; a price brought to 0 still leaves the order unpaid.
     */
    @Test
    public void invitedCouponsPriceAVipOrder() {
        Fixture.Account man = Fixture.register(1, "小明");
        Phone phone = Fixture.loginAs(man);
        phone.tap("tab_btn_container", 3);
        phone.tap("user_coupon", 0);
        phone.waitMs(500);
        phone.tap("jump_invite", 0);
        assertTrue(phone.top() instanceof InviteFriendActivity);
        phone.back();
        phone.back();

        // Twenty-one friends registered with the man's invite code give him 21 coupons, one more
        // than a page of 20.
        for (int i = 0; i < 21; i++) {
            Fixture.register(1, "好友" + i, man);
        }
        phone.tap("user_coupon", 0);
        phone.waitMs(500);
        assertEquals("[20, 0, 0]", tabRows(phone).toString());
        // Each invite coupon is worth 30.00.
        assertEquals("¥30.00", text(phone, "coupon_amount", 0));
        // Retries the swipe at most five times until the unused tab holds the 21st coupon.
        for (int i = 0; i < 5 && tabRows(phone).get(0) == 20; i++) {
            phone.swipe("recycler_view", 0, -600);
            phone.waitMs(500);
        }
        assertEquals("[21, 0, 0]", tabRows(phone).toString());

        phone.tap("coupon_operation", 0);
        phone.waitMs(500);
        assertTrue(phone.top() instanceof OpenVipActivity);
        assertEquals("20张可用", text(phone, "coupon_info_count", 0));
        pick(phone, 0);
        // One 30.00 coupon brings the first plan to 238.00, so that plan costs 268.00.
        assertEquals("支付金额:238.00元", text(phone, "pay_amount", 0));
        assertEquals("-30.00元", text(phone, "coupon_info_count", 0));

        // Switches to another VIP plan before picking again.
        phone.tap("vip_info_title", 0);
        pick(phone, 0, 0);
        assertEquals("支付金额:98.00元", text(phone, "pay_amount", 0));
        // Four coupons total 120.00 (4 × 30.00), more than this plan costs, so an alert appears
        // and the amount stops at 0.00.
        pick(phone, 0, 1, 2, 3);
        assertEquals("优惠金额已超过订单金额", text(phone, "ui_alert_message", 0));
        phone.tap("ui_alert_positive", 0);
        assertTrue(phone.top() instanceof OpenVipActivity);
        assertEquals("支付金额:0.00元", text(phone, "pay_amount", 0));
        assertEquals("-120.00元", text(phone, "coupon_info_count", 0));
        // Even at 0.00, the order is reported as not paid.
        phone.tap("pay_confirm", 0);
        phone.waitMs(800);
        assertEquals("未支付", ShadowToast.getTextOfLatestToast());
    }

    /** Only the caller's usable coupons price an order of a known item, and only for VIP orders. */
    @Test
    public void serverKeepsCouponsToTheirOwnerAndUsage() {
        Fixture.Account owner = Fixture.register(1, "阿强");
        // Registering with the owner's invite code gives the owner one coupon.
        Fixture.register(2, "小红", owner);
        Fixture.Account other = Fixture.register(1, "阿亮");
        RosebarCoupon.QueryCouponListsAns mine = Fixture.post(owner, "coupon/queryCouponLists",
                RosebarCoupon.QueryCouponListsReq.newBuilder().setType(2).setUsage(1000).build(), RosebarCoupon.QueryCouponListsAns.newBuilder());
        long id = mine.getCoupons(0).getCouponId();
        assertEquals(0, price(owner, 1, id).getResultCode());
        // Item 1 prices at 6800 with the owner's coupon, and repeating the request gives the same
        // answer.
        assertEquals(6800, price(owner, 1, id).getFinalAmount());
        // Another account cannot use the owner's coupon, and an unknown item 99 is refused with
        // the same message.
        assertEquals("优惠券不可用", price(other, 1, id).getResultString());
        assertEquals("优惠券不可用", price(owner, 99, id).getResultString());
        // The coupon is only listed under usage 1000, so querying usage 1001 finds none.
        RosebarCoupon.QueryCouponListsAns otherUsage = Fixture.post(owner, "coupon/queryCouponLists",
                RosebarCoupon.QueryCouponListsReq.newBuilder().setType(2).setUsage(1001).build(), RosebarCoupon.QueryCouponListsAns.newBuilder());
        assertEquals(0, otherUsage.getCouponsCount());
        // Passing the only coupon's id as the paging bound returns nothing, so that coupon is not
        // repeated on a next page.
        RosebarCoupon.QueryCouponListsAns below = Fixture.post(owner, "coupon/queryCouponLists",
                RosebarCoupon.QueryCouponListsReq.newBuilder().setType(2).setMinCouponId(id).build(), RosebarCoupon.QueryCouponListsAns.newBuilder());
        assertEquals(0, below.getCouponsCount());
    }

    /**
     * Prices one item with one coupon; object type 1000 matches the usage 1000 the coupons were
     * listed under.
     */
    private static RosebarCoupon.GetFinalPayAmountByCouponAns price(Fixture.Account who, int item, long couponId) {
        return Fixture.post(who, "coupon/getFinalPayAmountByCoupon", RosebarCoupon.GetFinalPayAmountByCouponReq.newBuilder()
                .setObjectId(item).setObjectType(1000).addCouponIds(couponId).build(), RosebarCoupon.GetFinalPayAmountByCouponAns.newBuilder());
    }
}
