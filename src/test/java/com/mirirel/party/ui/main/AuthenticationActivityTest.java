/*
 * A Robolectric test takes a new woman through uploading her verification photo on a simulated
 * Phone, then checks three things: the auth status that the server reports directly, the verified
 * label in the user centre, and the album price she sets in the permission settings. The phone's
 * picture is set before the upload, so the picker hands back that image. Answers fetched with
 * Fixture.post as the woman confirm what the screens claim.
 */
package com.mirirel.party.ui.main;

import android.widget.TextView;

import com.telvivio.rosebar.protobuf.RosebarLogin;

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
public class AuthenticationActivityTest {

    @BeforeClass
    public static void servers() {
        Fixture.servers();
    }

    /**
     * Reads the first view with the given id name as a TextView.
     */
    private static String text(Phone phone, String id) {
        return ((TextView) phone.find(id, 0)).getText().toString();
    }

    /**
     * A woman uploads her verification photo; the screen shows the status the server keeps (passed by the
     * operator's stand-in) and takes no second photo. Verified, she may price her album: an empty price is
     * refused, 25 yuan is kept as 2500 cents.
     */
    @Test
    public void verifiedWomanPricesHerAlbum() throws Exception {
        Fixture.Account woman = Fixture.register(2, "小红");
        Phone phone = Fixture.loginAs(woman);
        // Sets the image the phone's picker will return, so it has to come before the tap on
        // iv_photo_lpsi.
        phone.picture(Fixture.photo());
        phone.tap("tab_btn_container", 3);
        phone.tap("user_info_authentication", 0);
        phone.waitMs(800);
        assertEquals("上传审核照片", text(phone, "authentication_confirm"));
        phone.tap("authentication_confirm", 0);
        phone.tap("iv_photo_lpsi", 0);
        // The long wait covers the upload and the return to MainActivity before the toast is read.
        phone.waitMs(1500);
        assertTrue(phone.top() instanceof MainActivity);
        assertEquals("认证成功", ShadowToast.getTextOfLatestToast());
        RosebarLogin.UserGetAuthStatusAns status = Fixture.post(woman, "user/GetUserAuthStatus",
                RosebarLogin.UserGetAuthStatusReq.newBuilder().setUid(woman.uid).build(), RosebarLogin.UserGetAuthStatusAns.newBuilder());
        // The server itself must report status 4, not just the screen's toast.
        assertEquals(4, status.getAuthStatus());
        phone.tap("user_info_authentication", 0);
        phone.waitMs(800);
        // Reopened, the button shows the success text, and tapping it stays on
        // AuthenticationActivity instead of starting a second upload.
        assertEquals("认证成功", text(phone, "authentication_confirm"));
        phone.tap("authentication_confirm", 0);
        assertTrue(phone.top() instanceof AuthenticationActivity);
        phone.back();

        // Pulling the user info layout down refreshes it, so the verified label is read after the
        // new status loads.
        phone.swipe("user_info_layout", 0, 600);
        phone.waitMs(1000);
        assertEquals("已认证", text(phone, "user_info_status_des"));
        phone.tap("user_info_setting", 0);
        phone.tap("check_permission", 0);
        phone.tap("ui_sheet_list", 1);
        phone.tap("ui_alert_positive", 0);
        phone.tap("pop_confirm", 0);
        // Confirming with the amount field still empty only raises a toast.
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        phone.type("input", "25");
        phone.tap("pop_confirm", 0);
        phone.waitMs(1000);
        assertEquals("当前设置:查看相册付费", text(phone, "user_permission_content"));
        RosebarLogin.UserGetMyUserDetailInfoAns mine = Fixture.post(woman, "user/getMyUserDetailInfo",
                RosebarLogin.UserGetMyUserDetailInfoReq.getDefaultInstance(), RosebarLogin.UserGetMyUserDetailInfoAns.newBuilder());
        // Privilege 1 and a pay amount of 2500 show that the typed 25 was stored multiplied by
        // 100.
        assertEquals(1, mine.getUserDetailInfo().getAccessPrivilege());
        assertEquals(2500, mine.getUserDetailInfo().getAlbumInfo().getPayAmount());
    }
}
