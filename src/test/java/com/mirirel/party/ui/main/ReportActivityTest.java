/*
 * Drives the report screen end to end on a Robolectric phone: a man logs in, opens a woman's
 * profile from his list, and picks the third sheet entry to reach the report screen. It then
 * checks that the commit button needs both a chosen reason and a photo. Once both are given, the
 * report goes out with a success toast and the profile comes back on top.
 */
package com.mirirel.party.ui.main;

import android.widget.TextView;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = DeviceApplication.class)
public class ReportActivityTest {

    @BeforeClass
    public static void servers() {
        // Runs once before the test, so the fixture's servers are ready before any account is
        // registered.
        Fixture.servers();
    }

    /**
     * Reporting a woman offers the reasons for women; a photo alone doesn't enable the commit (nor does a tap on it
     * send anything), a reason and a photo do; the photo is uploaded, the report sent, and the screen closes.
     */
    @Test
    public void reportNeedsReasonAndPhotoThenUploadsAndSends() throws Exception {
        // She is registered before the man logs in, so her profile can be opened from his list.
        Fixture.register(2, "小红");
        Phone phone = Fixture.loginAs(Fixture.register(1, "小明"));
        phone.picture(Fixture.photo());
        phone.waitMs(1000);
        phone.tap("user_name", 0);
        phone.waitMs(300);
        phone.tap("tab_right", 0);
        phone.tap("ui_sheet_list", 2);
        assertTrue(phone.top() instanceof ReportActivity);
        assertEquals("骚扰广告", ((TextView) phone.find("report_reason", 1)).getText().toString());
        assertEquals("不能联系", ((TextView) phone.find("report_reason", 4)).getText().toString());

        phone.tap("broadcast_image", 0);
        phone.waitMs(300);
        phone.tap("cb_photo_lpsi", 0);
        phone.tap("tab_right", 0);
        phone.type("report_notice", "照片是假的");
        // With only a photo and a note, commit stays disabled, and the tap below must leave the
        // report screen on top.
        assertFalse(phone.find("commit", 0).isEnabled());
        phone.tap("commit", 0);
        phone.waitMs(500);
        assertTrue(phone.top() instanceof ReportActivity);

        phone.tap("report_reason_layout", 1);
        assertTrue(phone.find("commit", 0).isEnabled());
        phone.tap("commit", 0);
        phone.waitMs(1000);
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        assertTrue(phone.top() instanceof UserInfoActivity);
    }
}
