/*
 * Adds a large photo to the user's own album with the burn-after-read box ticked, then reads the
 * album back from the server to check what was stored. The phone is handed a 1600×1200 picture to
 * pick, and the upload screen is confirmed. The test waits for the return to the main screen
 * before reading the toast and the album. Native graphics mode lets the app decode and compress
 * real bitmaps.
 */
package com.mirirel.party.ui.photo;

import com.mirirel.party.ui.main.MainActivity;
import com.telvivio.rosebar.protobuf.RosebarCommon;
import com.telvivio.rosebar.protobuf.RosebarLogin;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.net.URL;

import javax.imageio.ImageIO;

import device.DeviceApplication;
import device.Phone;
import stubserver.Fixture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = DeviceApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OperationUserPhotoInfoActivityTest {

    @BeforeClass
    public static void servers() {
        Fixture.servers();
    }

    /** A camera-sized picture added to my album as burn-after-read: compressed, uploaded, stored, shown in the grid. */
    @Test
    public void addsABurnAfterReadPhotoToMyAlbum() throws Exception {
        Fixture.Account me = Fixture.register(2, "小美");
        Phone phone = Fixture.loginAs(me);
        phone.picture(Fixture.photo(1600, 1200, -1));
        phone.tap("tab_btn_container", 3);
        phone.tap("user_info_add_image", 0);
        phone.waitMs(300);
        phone.tap("iv_photo_lpsi", 0);
        assertTrue(phone.top() instanceof OperationUserPhotoInfoActivity);
        phone.tap("photo_is_burn_after_read", 0);
        phone.tap("confirm", 0);
        // Polls for up to 10 s for the return to MainActivity, which follows the upload.
        for (int i = 0; i < 100 && !(phone.top() instanceof MainActivity); i++) {
            phone.waitMs(100);
        }
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        RosebarCommon.PhotoInfo photo = Fixture.<RosebarLogin.UserGetMyUserDetailInfoAns>post(me, "user/getMyUserDetailInfo",
                RosebarLogin.UserGetMyUserDetailInfoReq.getDefaultInstance(), RosebarLogin.UserGetMyUserDetailInfoAns.newBuilder())
                .getUserDetailInfo().getAlbumInfo().getAlbumPhotoInfos(0);
        // Type 2 is what the ticked burn box stores; PersonPhotoActivityTest shows type 1 once the
        // box is cleared.
        assertEquals(2, photo.getPhotoType());
        URL url = new URL(photo.getPhotoUrl());
        BufferedImage stored = ImageIO.read(url);
        // A width of 1200 means the 1600-pixel side was scaled down, and the stored file must stay
        // under 310 KB.
        assertEquals(1200, stored.getWidth());
        assertTrue(url.openConnection().getContentLength() < 310 * 1024);
        // Fails unless a second user_image view exists, which shows the new photo in the grid.
        phone.find("user_image", 1);
    }
}
