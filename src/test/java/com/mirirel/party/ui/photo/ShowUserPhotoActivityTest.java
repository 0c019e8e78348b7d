/*
 * Views another account's album from a second, new account. Three photos are added and the third
 * is changed with operate type 6; the new account then opens the profile from the first user icon
 * shown. It presses the burn-after-read photo and reads the activity's photo list by reflection to
 * check the destroyed flag. It then tries to pay for the third photo and expects the payment to
 * fail.
 */
package com.mirirel.party.ui.photo;


import com.mirirel.party.ui.main.UserInfoActivity;
import com.telvivio.rosebar.protobuf.RosebarCommon;
import com.telvivio.rosebar.protobuf.RosebarLogin;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import device.DeviceApplication;
import device.Phone;
import stubserver.Fixture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = DeviceApplication.class)
public class ShowUserPhotoActivityTest {

    @BeforeClass
    public static void servers() {
        Fixture.servers();
    }

    /** A man views a woman's album: a normal photo, a burn-after-read photo while pressed, a red-packet photo left unpaid. */
    @Test
    public void viewsAnotherUsersPhotos() {
        Fixture.Account her = Fixture.register(2, "小美");
        PersonPhotoActivityTest.addPhoto(her, 0x2020d0, 1);
        PersonPhotoActivityTest.addPhoto(her, 0x20d020, 2);
        PersonPhotoActivityTest.addPhoto(her, 0xd02020, 1);
        // The request carries the third photo exactly as album(her) returns it, so operate type 6
        // names the stored photo.
        Fixture.post(her, "user/operateAlbumPhoto", RosebarLogin.UserOperateAlbumPhotoReq.newBuilder().setOperateType(6)
                .setPhotoInfo(PersonPhotoActivityTest.album(her).get(2)).build(), null);
        Phone phone = Fixture.loginAs(Fixture.register(1, "小明"));
        phone.waitMs(500);
        phone.tap("user_icon", 0);
        phone.waitMs(500);
        assertTrue(phone.top() instanceof UserInfoActivity);

        // On the profile, user_image index 2 opens photo 2 of 3 (the type-2 photo) and index 3
        // opens photo 3.
        phone.tap("user_image", 2);
        assertTrue(phone.top() instanceof ShowUserPhotoActivity);
        assertTrue(phone.screen(), phone.screen().contains("tab_title: 2/3"));
        phone.press("photo_burn_after_read_not_read", 0, 1000);
        // Read is told only when the full photo has loaded while the finger is still down.
        List<RosebarCommon.PhotoInfo> shown = ReflectionHelpers.getField(phone.top(), "mPhotoInfos");
        assertEquals(1, shown.get(1).getPhotoIsDestoryed());
        assertTrue(phone.screen(), phone.screen().contains("照片已焚毁"));
        assertTrue(phone.screen(), phone.screen().contains("(成为会员后可延长查看时间达6秒)"));

        phone.back();
        phone.tap("user_image", 3);
        assertTrue(phone.screen(), phone.screen().contains("tab_title: 3/3"));
        phone.tap("photo_red_packet_pay", 0);
        // The first sheet entry starts the payment, which fails, so the photo stays behind its
        // red-packet prompt.
        phone.tap("ui_sheet_list", 0);
        phone.waitMs(500);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(phone.screen(), phone.screen().contains("发红包查看"));
    }
}
