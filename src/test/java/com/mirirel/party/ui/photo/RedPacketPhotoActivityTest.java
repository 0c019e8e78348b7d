/*
 * Runs the red-packet photo chooser three times on an album of two plain photos. After each round
 * it checks the red-packet flag the server stores for each photo.
 */
package com.mirirel.party.ui.photo;

import com.mirirel.party.ui.main.MainActivity;
import com.telvivio.rosebar.protobuf.RosebarCommon;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import device.DeviceApplication;
import device.Phone;
import stubserver.Fixture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = DeviceApplication.class)
public class RedPacketPhotoActivityTest {

    @BeforeClass
    public static void servers() {
        Fixture.servers();
    }

    /** A woman chooses her red-packet photo, moves it to another photo, then cancels it. */
    @Test
    public void choosesMovesAndCancelsMyRedPacketPhoto() {
        Fixture.Account me = Fixture.register(2, "小美");
        PersonPhotoActivityTest.addPhoto(me, 0x2020d0, 1);
        PersonPhotoActivityTest.addPhoto(me, 0x20d020, 1);
        Phone phone = Fixture.loginAs(me);
        phone.tap("tab_btn_container", 3);
        // Each row is {photo tapped, expected flag of photo 0, expected flag of photo 1}: {1,0,1}
        // marks the second photo, {0,1,0} moves the mark to the first, and {0,0,0} taps the first
        // again, which clears it.
        for (int[] choice : new int[][]{{1, 0, 1}, {0, 1, 0}, {0, 0, 0}}) {
            phone.tap("user_info_add_red_packet_image", 0);
            phone.tap("ui_alert_positive", 0);
            assertTrue(phone.top() instanceof RedPacketPhotoActivity);
            phone.tap("iv_photo_lpsi", choice[0]);
            phone.tap("tab_right", 0);
            // Half a second for the save and the return to MainActivity before the album is read.
            phone.waitMs(500);
            assertTrue(phone.top() instanceof MainActivity);
            List<RosebarCommon.PhotoInfo> album = PersonPhotoActivityTest.album(me);
            assertEquals(choice[1], album.get(0).getPhotoNeedRedpacket());
            assertEquals(choice[2], album.get(1).getPhotoNeedRedpacket());
        }
    }
}
