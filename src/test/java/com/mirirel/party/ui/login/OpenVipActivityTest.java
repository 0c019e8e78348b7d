package com.mirirel.party.ui.login;

import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import device.DeviceApplication;
import device.Phone;
import stubserver.Fixture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = DeviceApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OpenVipActivityTest {

    @BeforeClass
    public static void servers() {
        Fixture.servers();
    }

    private static String text(Phone phone, String id, int index) {
        return ((TextView) phone.find(id, index)).getText().toString();
    }

    /**
     * The VIP items and prices are listed with the default one chosen, the coupon the man earned by
     * inviting a friend takes its amount off, and the billing stand-in leaves the order unpaid.
     */
    @Test
    public void vipItemsCouponAndUnpaidOrder() {
        Fixture.Account man = Fixture.register(1, "大明");
        Fixture.register(2, "小丽", man);
        Phone phone = Fixture.loginAs(man);
        phone.tap("tab_btn_container", 3);
        phone.tap("user_info_open_vip", 0);
        phone.waitMs(600);
        assertTrue(phone.top() instanceof OpenVipActivity);
        assertEquals("3个月", text(phone, "vip_info_time", 1));
        assertEquals("268元", text(phone, "vip_info_price", 1));
        assertEquals("支付金额:268.00元", text(phone, "pay_amount", 0));
        assertEquals("1张可用", text(phone, "coupon_info_count", 0));

        phone.tap("coupon_info", 0);
        phone.waitMs(500);
        phone.tap("coupon_bg", 0);
        phone.tap("tab_right", 0);
        phone.waitMs(300);
        assertEquals("-30.00元", text(phone, "coupon_info_count", 0));
        assertEquals("支付金额:238.00元", text(phone, "pay_amount", 0));

        phone.tap("pay_confirm", 0);
        phone.waitMs(600);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // Back on the screen, the order is checked again: still unpaid.
        phone.tap("coupon_info", 0);
        phone.waitMs(300);
        phone.back();
        phone.waitMs(300);
        assertEquals("未支付", ShadowToast.getTextOfLatestToast());

        // Another item drops the coupon chosen for the last one.
        phone.tap("vip_info_title", 0);
        assertEquals("支付金额:98.00元", text(phone, "pay_amount", 0));
        assertEquals("1张可用", text(phone, "coupon_info_count", 0));
    }
}
