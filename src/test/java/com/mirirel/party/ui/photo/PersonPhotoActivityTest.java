/*
 * Exercises the owner's own photo pager and provides two helpers that the other photo tests reuse.
 * addPhoto uploads a plain square picture and adds it to an album through the API, and album reads
 * the stored album back. The test adds two photos and opens the pager from the user tab. It clears
 * burn-after-read on the first photo and deletes photos one at a time until the pager closes, then
 * restores burned photos from the user tab.
 */
package com.mirirel.party.ui.photo;

import android.widget.CheckBox;
import android.widget.TextView;

import com.mirirel.party.ui.main.MainActivity;
import com.telvivio.rosebar.protobuf.RosebarCommon;
import com.telvivio.rosebar.protobuf.RosebarLogin;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = DeviceApplication.class)
public class PersonPhotoActivityTest {

    @BeforeClass
    public static void servers() {
        Fixture.servers();
    }

    /**
     * Operate type 1 with a fresh upload adds a photo of the given type; the 80×80 picture in
     * colour rgb keeps the photos apart.
     */
    static void addPhoto(Fixture.Account owner, int rgb, int type) {
        Fixture.post(owner, "user/operateAlbumPhoto", RosebarLogin.UserOperateAlbumPhotoReq.newBuilder().setOperateType(1)
                .setPhotoInfo(RosebarCommon.PhotoInfo.newBuilder().setPhotoType(type)
                        .setPhotoUrl(Fixture.upload(owner, Fixture.photo(80, 80, rgb)))).build(), null);
    }

    /**
     * Returns the album as stored; callers index it in the order the photos were added.
     */
    static List<RosebarCommon.PhotoInfo> album(Fixture.Account owner) {
        return Fixture.<RosebarLogin.UserGetMyUserDetailInfoAns>post(owner, "user/getMyUserDetailInfo",
                RosebarLogin.UserGetMyUserDetailInfoReq.getDefaultInstance(), RosebarLogin.UserGetMyUserDetailInfoAns.newBuilder())
                .getUserDetailInfo().getAlbumInfo().getAlbumPhotoInfosList();
    }

    /** My album page by page: burn-after-read switched off, photos deleted until the screen closes; then burns restored. */
    @Test
    public void switchesAndDeletesMyPhotos() {
        Fixture.Account me = Fixture.register(2, "小美");
        addPhoto(me, 0x2020d0, 2);
        addPhoto(me, 0x20d020, 1);
        Phone phone = Fixture.loginAs(me);
        phone.tap("tab_btn_container", 3);
        phone.tap("user_image", 0);
        assertTrue(phone.top() instanceof PersonPhotoActivity);
        // The pager opens on photo 1 of 2.
        assertTrue(phone.screen(), phone.screen().contains("tab_title: 1/2"));
        CheckBox burn = (CheckBox) phone.find("photo_is_burn_after_read", 0);
        // The first photo was added with type 2, so its burn box starts checked.
        assertTrue(burn.isChecked());
        phone.tap("photo_is_burn_after_read", 0);
        phone.waitMs(300);
        // Unticking the box makes the server store type 1 for that photo after a short wait.
        assertEquals(1, album(me).get(0).getPhotoType());

        // Confirm deletes the current photo: the pager drops to 1/1 and shows the remaining type-1
        // photo with its box clear.
        phone.tap("confirm", 0);
        phone.waitMs(300);
        assertTrue(phone.screen(), phone.screen().contains("tab_title: 1/1"));
        assertFalse(((CheckBox) phone.find("photo_is_burn_after_read", 0)).isChecked());
        phone.tap("confirm", 0);
        phone.waitMs(300);
        // Deleting the last photo closes the pager, empties the album and leaves the add-photo
        // notice on the user tab.
        assertTrue(phone.top() instanceof MainActivity);
        assertTrue(album(me).isEmpty());
        assertTrue(phone.screen(), phone.screen().contains("user_info_add_image_notice"));

        phone.tap("user_info_burn_after_read_recover", 0);
        phone.tap("ui_alert_positive", 0);
        phone.waitMs(300);
        // After the restore is confirmed, the burned-by count reads 0.
        assertEquals("已有0个人焚毁了你的照片", ((TextView) phone.find("user_info_burn_after_read_count", 0)).getText().toString());
    }
}
