/*
 * A Robolectric test fetches a man's invite code and link straight from the stub server, then
 * opens his invite page from the settings on a simulated Phone and compares the page with them.
 * The QR image is read back as pixels and decoded with ZXing's QRCodeReader. The copy button is
 * checked through the platform clipboard service.
 */
package com.mirirel.party.ui.main;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.telvivio.rosebar.protobuf.RosebarLogin;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import device.DeviceApplication;
import device.Phone;
import stubserver.Fixture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = DeviceApplication.class)
public class InviteFriendActivityTest {

    @BeforeClass
    public static void servers() {
        Fixture.servers();
    }

    /**
     * A man who shares the app from the settings gets his invite page: the code the server gave him, copied on
     * a tap, and a QR image that encodes the server's invite link.
     */
    @Test
    public void inviteCodeAndQrFromTheServer() throws Exception {
        Fixture.Account man = Fixture.register(1, "小明");
        // Fetched before login, so the expected code and link come from the server rather than
        // from the screen under test.
        RosebarLogin.UserGetInviteFriendQrcodeAns invite = Fixture.post(man, "user/getInviteFriendQrcode",
                RosebarLogin.UserGetInviteFriendQrcodeReq.getDefaultInstance(), RosebarLogin.UserGetInviteFriendQrcodeAns.newBuilder());
        Phone phone = Fixture.loginAs(man);
        phone.tap("tab_btn_container", 3);
        phone.tap("user_info_setting", 0);
        phone.tap("share_app", 0);
        phone.waitMs(800);
        assertTrue(phone.top() instanceof InviteFriendActivity);
        assertEquals(invite.getInviteCode(), ((TextView) phone.find("invite_code", 0)).getText().toString());

        Bitmap qr = ((BitmapDrawable) ((ImageView) phone.find("invite_barcode", 0)).getDrawable()).getBitmap();
        // The pixels are read as ARGB ints, row by row, with a stride equal to the bitmap's width,
        // which is the layout RGBLuminanceSource expects.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // HybridBinarizer turns the pixels into black and white for the reader; if no code is
        // found, decode throws, which the test's throws clause lets through as a failure.
        String encoded = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        assertEquals(invite.getJumpUrl(), encoded);

        phone.tap("copy_invite_code", 0);
        // The copy tap must leave the invite code as the first item of the system clipboard's
        // primary clip.
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(invite.getInviteCode(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
