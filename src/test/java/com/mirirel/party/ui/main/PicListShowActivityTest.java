/*
 * A Robolectric test has a woman upload a verification photo and publish a two-picture broadcast
 * over the stub server. A man's simulated Phone then opens the broadcast tab and taps a picture to
 * open PicListShowActivity. Each picture is generated by Fixture.photo and uploaded with
 * Fixture.upload before its URL goes into the requests.
 */
package com.mirirel.party.ui.main;

import com.telvivio.rosebar.protobuf.RosebarBroadcast;
import com.telvivio.rosebar.protobuf.RosebarLogin;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import device.DeviceApplication;
import device.Phone;
import stubserver.Fixture;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = DeviceApplication.class)
public class PicListShowActivityTest {

    @BeforeClass
    public static void servers() {
        Fixture.servers();
    }

    /** A broadcast's second picture, tapped in the feed, opens full-screen at "2/2"; a tap closes it. */
    @Test
    public void showsBroadcastPicturesFullScreen() {
        Fixture.Account her = Fixture.register(2, "小美");
        Fixture.post(her, "user/upoladAuthPhoto", RosebarLogin.UserUpoladAuthPhotoReq.newBuilder()
                .setAuthPhotoUrl(Fixture.upload(her, Fixture.photo(80, 80, 0x808080))).build(), null);
        Fixture.post(her, "broadcast/publishNewBroadcast", RosebarBroadcast.UserPublishNewBroadcastReq.newBuilder().setOperateType(1)
                .setBroadcastInfo(RosebarBroadcast.BroadcastInfo.newBuilder().setBroadcastContentInfo(RosebarBroadcast.BroadcastContentInfo
                        .newBuilder().setBroadcastType(1).setBroadcastCity("110100").setBroadcastTime("2026-5-20晚上")
                        .setBroadcastDesc("周末一起吃饭").addBroadcastImageUrl(Fixture.upload(her, Fixture.photo(80, 60, 0x2020d0)))
                        .addBroadcastImageUrl(Fixture.upload(her, Fixture.photo(60, 80, 0x20d020))))).build(), null);
        Phone phone = Fixture.loginAs(Fixture.register(1, "小明"));
        phone.tap("tab_btn_container", 1);
        // Waits for the broadcast feed to load before the picture is tapped.
        phone.waitMs(500);
        phone.tap("broadcast_image", 2);
        assertTrue(phone.top() instanceof PicListShowActivity);
        // The screen dump is the failure message, so a missing index label shows what was on
        // screen instead.
        assertTrue(phone.screen(), phone.screen().contains("tt_pic_index: 2/2"));
        // A tap on the full-screen picture closes the viewer and returns to MainActivity.
        phone.tap("detail_portrait", 0);
        assertTrue(phone.top() instanceof MainActivity);
    }
}
