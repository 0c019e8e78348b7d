/*
 * Drives the avatar change against the stub servers: it logs in, puts one non-square picture on
 * the phone, picks it through the profile screens and confirms the crop. It then checks that the
 * form holds an uploaded URL whose image is square.
 */
package com.mirirel.party.ui.photoselector.ui;

import com.mirirel.party.ui.login.EditUserInfoActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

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
public class CropSelectImageActivityTest {

    @BeforeClass
    public static void servers() {
        Fixture.servers();
    }

    /** The profile's avatar: one picture picked, its square cropped, compressed to JPEG and uploaded; the form gets its URL. */
    @Test
    public void cropsAndUploadsTheAvatar() throws Exception {
        Phone phone = Fixture.loginAs(Fixture.register(2, "小美"));
        // At 400 by 300, only the crop can make the uploaded image square.
        phone.picture(Fixture.photo(400, 300, 0xd02020));
        phone.tap("tab_btn_container", 3);
        phone.tap("user_info_layout", 0);
        phone.tap("user_icon", 0);
        phone.waitMs(300);
        phone.tap("iv_photo_lpsi", 0);
        assertTrue(phone.top() instanceof CropSelectImageActivity);
        phone.tap("tab_right", 0);
        // Polls up to 50 times at 100 ms, about 5 s of phone time, for the compression and upload
        // to finish and the form to come back.
        for (int i = 0; i < 50 && !(phone.top() instanceof EditUserInfoActivity); i++) {
            phone.waitMs(100);
        }
        assertTrue(phone.screen(), phone.top() instanceof EditUserInfoActivity);
        String url = ReflectionHelpers.getField(phone.top(), "mImageUrl");
        assertTrue(url, url.startsWith(Fixture.servers().httpUrl() + "/files/"));
        BufferedImage avatar = ImageIO.read(new URL(url));
        assertEquals(avatar.getWidth(), avatar.getHeight());
    }
}
