/*
 * Drives the broadcast publisher's picture picker with nine pictures on the phone. It ticks all
 * nine and checks that the eighth is the last one accepted, then unticks down to two. It opens the
 * preview from the first picture and returns to the publisher, which must show exactly the two
 * chosen pictures.
 */
package com.mirirel.party.ui.photoselector.ui;

import android.widget.CheckBox;

import com.mirirel.party.ui.broadcast.PublishNormalBroadcastActivity;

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
public class PhotoSelectorActivityTest {

    @BeforeClass
    public static void servers() {
        Fixture.servers();
    }

    /** Publishing picks up to 8 of the phone's pictures: a 9th is refused, the preview keeps the choice, "完成" returns it. */
    @Test
    public void picksUpToTheLimitAndReturnsTheChoice() throws Exception {
        Phone phone = Fixture.loginAs(Fixture.register(2, "小美"));
        for (int i = 0; i < 9; i++) {
            phone.picture(Fixture.photo(60, 60, 0x102030 * (i + 1)));
        }
        phone.tap("tab_btn_container", 1);
        phone.tap("send_broadcast", 0);
        phone.tap("ui_sheet_list", 0);
        phone.tap("broadcast_image", 1);
        phone.waitMs(300);
        assertTrue(phone.top() instanceof PhotoSelectorActivity);
        PhotoSelectorActivity selector = (PhotoSelectorActivity) phone.top();
        for (int i = 0; i < 9; i++) {
            phone.tap("cb_photo_lpsi", i);
        }
        // The ninth tap is refused with this toast, so the count stays at 8 of 8.
        assertEquals("您最多选取8张图片", ShadowToast.getTextOfLatestToast());
        assertEquals(8, selector.getSelectPhoto().size());
        assertTrue(phone.screen(), phone.screen().contains("完成(8/8)"));
        // Unticking indexes 2 to 7 leaves only the first two picked, hence 2/8.
        for (int i = 2; i < 8; i++) {
            phone.tap("cb_photo_lpsi", i);
        }
        assertTrue(phone.screen(), phone.screen().contains("完成(2/8)"));

        phone.tap("iv_photo_lpsi", 0);
        assertTrue(phone.top() instanceof PhotoPreviewActivity);
        // The preview counts across all nine pictures, not just the two picked, and opens on the
        // tapped first one.
        assertTrue(phone.screen(), phone.screen().contains("1/9"));
        assertTrue(((CheckBox) phone.find("btn_image_check", 0)).isChecked());
        phone.tap("tab_right", 0);
        assertTrue(phone.top() instanceof PublishNormalBroadcastActivity);
        // Splitting the screen dump on the delete button's id gives one more piece than it has
        // matches, so this counts two delete buttons, one per returned picture.
        assertEquals(2, phone.screen().split("broadcast_image_delete").length - 1);
    }
}
