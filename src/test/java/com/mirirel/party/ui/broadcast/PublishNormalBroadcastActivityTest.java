/*
 * Walks the broadcast publishing screen on a simulated phone against fixture servers, then checks
 * the stored broadcast through Fixture. The phone finds views by id and index and sends taps and
 * typing to them; `waitMs` gives network replies time to arrive before each assertion. The steps
 * depend on their order. The unauthenticated attempt must fail first. Only then is the account
 * authenticated directly through Fixture, and the same open form is tapped again. `canPublish`
 * reads the button state, and `get` downloads uploaded images so their bytes can be compared with
 * the local files.
 */
package com.mirirel.party.ui.broadcast;

import android.widget.TextView;

import com.mirirel.party.ui.main.MainActivity;
import com.telvivio.rosebar.protobuf.RosebarBroadcast;
import com.telvivio.rosebar.protobuf.RosebarLogin;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Calendar;

import device.DeviceApplication;
import device.Phone;
import stubserver.Fixture;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = DeviceApplication.class)
public class PublishNormalBroadcastActivityTest {

    @BeforeClass
    public static void servers() {
        // Runs once before any test in the class, so every test shares the same servers and their
        // stored data.
        Fixture.servers();
    }

    private static boolean canPublish(Phone phone) {
        // Index 0 picks the first view with this id on the top screen.
        return phone.find("publish_broadcast", 0).isEnabled();
    }

    /**
     * Downloads the full response body so it can be compared byte for byte with a local photo
     * file.
     */
    private static byte[] get(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // `read()` returns -1 at end of stream and 0 to 255 otherwise, so the `>= 0` test
            // stops exactly at the end.
            for (int b; (b = in.read()) >= 0; ) {
                out.write(b);
            }
            return out.toByteArray();
        }
    }

    /** The two newest photos of the gallery, newest first. */
    private static void pickTwoPhotos(Phone phone) {
        phone.tap("broadcast_image", 1);
        phone.tap("cb_photo_lpsi", 0);
        phone.tap("cb_photo_lpsi", 1);
        // Confirms the picker, so the chosen photos are on the form before `canPublish` is checked
        // again.
        phone.tap("tab_right", 0);
    }

    /**
     * Publish stays off until text, city, date, time slot and a photo are all set, and goes off again when the
     * photos are deleted. Not yet authenticated, she is asked to pay 5 yuan, which the billing stand-in leaves
     * unpaid; authenticated, the same form publishes: her two photos uploaded in grid order, the city code, the
     * date and slot, and the feed shows it first.
     */
    @Test
    public void publishesOnlyWhenCompleteAndFreeOnlyWhenAuthenticated() throws Exception {
        Fixture.Account woman = Fixture.register(2, "小红");
        Phone phone = Fixture.loginAs(woman);
        // `photos[1]` is handed to the phone after `photos[0]`, which makes it the newer of the
        // two; the assertions at the end depend on this.
        String[] photos = {Fixture.photo(60, 40, 0xff0000), Fixture.photo(40, 60, 0x0000ff)};
        phone.picture(photos[0]);
        phone.picture(photos[1]);
        phone.tap("tab_btn_container", 1);
        phone.tap("send_broadcast", 0);
        // The first sheet item opens the normal broadcast form.
        phone.tap("ui_sheet_list", 0);
        assertTrue(phone.top() instanceof PublishNormalBroadcastActivity);
        assertEquals("已认证女士免费，否则需支付5元", ((TextView) phone.find("public_notice", 0)).getText().toString());
        phone.type("broadcast_content", "周末一起看电影");
        phone.tap("broadcast_city", 0);
        phone.tap("city_name", 0);
        // Tapped twice at index 0 before confirming; the later checks expect this to yield the
        // text 北京市 and the code 110100.
        phone.tap("city_name", 0);
        phone.tap("select_confirm", 0);
        phone.tap("broadcast_date", 0);
        // `button1` is the dialog's positive button, which accepts the date already shown; the
        // expected time is later built from today's date.
        phone.tap("button1", 0);
        assertFalse(canPublish(phone));
        phone.tap("broadcast_time", 0);
        // The fourth slot is the one expected to read 晚上 in the stored time.
        phone.tap("ui_sheet_list", 3);
        assertFalse(canPublish(phone));
        pickTwoPhotos(phone);
        assertTrue(canPublish(phone));
        phone.tap("broadcast_image_delete", 1);
        // Removing index 1 before index 0 means the second tap never aims at a slot the first
        // removal could have shifted.
        phone.tap("broadcast_image_delete", 0);
        assertFalse(canPublish(phone));
        pickTwoPhotos(phone);
        assertTrue(canPublish(phone));

        phone.tap("publish_broadcast", 0);
        // Gives the publish request and its reply time to arrive before the payment prompt is
        // read.
        phone.waitMs(2000);
        assertEquals("发布广播需支付5.00元", ((TextView) phone.find("third_button_title", 0)).getText().toString());
        phone.tap("third_button_0", 0);
        phone.tap("ui_sheet_list", 0);
        phone.waitMs(1000);
        // A failed payment keeps the form open and stores nothing, which the next two checks
        // confirm.
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(phone.top() instanceof PublishNormalBroadcastActivity);
        assertEquals(0, Fixture.broadcasts(woman, woman.uid).size());

        // Authenticates the account directly on the server; the form is still open with the same
        // content, so the next tap retries the identical broadcast.
        Fixture.post(woman, "user/upoladAuthPhoto", RosebarLogin.UserUpoladAuthPhotoReq.newBuilder()
                .setAuthPhotoUrl(Fixture.upload(woman, Fixture.photo())).build(), null);
        phone.tap("publish_broadcast", 0);
        phone.waitMs(2000);
        assertTrue(phone.top() instanceof MainActivity);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        Calendar today = Calendar.getInstance();
        // `Calendar.MONTH` is zero-based, hence the +1. Nothing is zero-padded, so the third month
        // gives "3", not "03".
        String time = today.get(Calendar.YEAR) + "-" + (today.get(Calendar.MONTH) + 1) + "-" + today.get(Calendar.DAY_OF_MONTH) + "晚上";
        assertEquals("约会时间:" + time + ",北京市", ((TextView) phone.find("broadcast_time", 0)).getText().toString());
        // The feed and this list both show the new broadcast at index 0.
        RosebarBroadcast.BroadcastContentInfo sent = Fixture.broadcasts(woman, woman.uid).get(0).getBroadcastContentInfo();
        assertEquals(1, sent.getBroadcastType());
        assertEquals("110100", sent.getBroadcastCity());
        assertEquals(time, sent.getBroadcastTime());
        assertEquals(2, sent.getBroadcastImageUrlCount());
        // `pickTwoPhotos` takes the newest first, and `photos[1]` was added last, so image URL 0
        // must hold `photos[1]` and URL 1 must hold `photos[0]`.
        assertArrayEquals(Files.readAllBytes(Paths.get(photos[1])), get(sent.getBroadcastImageUrl(0)));
        assertArrayEquals(Files.readAllBytes(Paths.get(photos[0])), get(sent.getBroadcastImageUrl(1)));
    }
}
