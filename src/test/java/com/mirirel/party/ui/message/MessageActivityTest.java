package com.mirirel.party.ui.message;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirirel.party.ui.main.MainActivity;
import com.mirirel.party.ui.main.UserInfoActivity;
import com.mirirel.party.widget.message.BurnAfterReadMessagePopupWindow;
import com.telvivio.aoelailiao.protobuf.AoelailiaoMessage;
import com.peng.one.push.OnePush;
import com.telvivio.rosebar.protobuf.RosebarLogin;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;


import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;

import device.DeviceApplication;
import device.Phone;
import stubserver.Fixture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Two phones chat: the app logged in as a woman, and a man's phone on a raw IM connection.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DeviceApplication.class)
public class MessageActivityTest {

    @BeforeClass
    public static void servers() {
        Fixture.servers();
    }

    @Test
    public void chatWithAnotherPhone() throws Exception {
        Fixture.Account me = Fixture.register(2, "小红");
        Fixture.Account him = Fixture.register(1, "小明");
        Fixture.Im his = new Fixture.Im(him);
        his.text(me.uid, "离线的你好");

        // IM login: the app logs in on the IM server, uploads its push token and fetches what waited offline.
        Phone phone = Fixture.loginAs(me);
        phone.tap("tab_btn_container", 2);
        until(phone, "离线的你好");
        assertEquals(OnePush.getDeviceToken(), Fixture.pushToken(me.uid));
        // Received at once while online: the contact row and its unread count.
        his.text(me.uid, "在线的你好");
        String screen = until(phone, "在线的你好");
        assertTrue(screen, screen.contains("message_unread_count: 2"));
        phone.waitMs(300);
        // In the background a notification tells of it.
        phone.back();
        his.text(me.uid, "在吗");
        until(phone, "notification: 小明: 在吗");
        phone.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        phone.tap("tab_btn_container", 2);

        // Open the chat from the recent contact: the history, the notification gone.
        phone.tap("user_name", index(phone, "user_name", "小明"));
        screen = until(phone, "在吗");
        assertTrue(phone.top() instanceof MessageActivity);
        assertTrue(screen, screen.contains("离线的你好") && screen.contains("在线的你好") && !screen.contains("notification"));
        // The received messages were acked: nothing waits for the app's account any more.
        Fixture.Im other = new Fixture.Im(me);
        phone.waitMs(500);
        assertEquals(0, other.messages.size());
        other.close();

        // Send text with emoji: the other phone gets it, the bubble is sent; an empty text has no send button.
        phone.type("message_text", "你好😀");
        phone.tap("send_message_btn", 0);
        assertEquals("你好😀", his.message(phone, 1).getMsgContent().getStringContent());
        phone.waitMs(300);
        screen = phone.screen();
        assertTrue(screen, screen.contains("message_content_text: 你好😀") && !screen.contains("message_state_failed")
                && !screen.contains("send_message_btn"));

        // Copy a message, delete one, then delete two at once.
        phone.press("message_content_text", index(phone, "message_content_text", "你好😀"), 700);
        phone.tap("item_recent_contact_operation_text", 0);
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("你好😀", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        phone.press("message_content_text", index(phone, "message_content_text", "离线的你好"), 700);
        phone.tap("item_recent_contact_operation_text", 1);
        phone.press("message_content_text", index(phone, "message_content_text", "在吗"), 700);
        phone.tap("item_recent_contact_operation_text", 2);
        phone.tap("message_select", index(phone, "message_content_text", "在线的你好"));
        phone.tap("message_select", index(phone, "message_content_text", "在吗"));
        phone.tap("delete_msg", 0);
        screen = phone.screen();
        assertTrue(screen, !screen.contains("离线的你好") && !screen.contains("在吗")
                && screen.contains("你好😀"));

        // Pictures: chosen, uploaded and sent; one from the other phone is shown.
        phone.picture(Fixture.photo(300, 200, 0x3366cc));
        openPanel(phone);
        phone.tap("take_photo_btn", 0);
        phone.tap("cb_photo_lpsi", 0);
        phone.tap("tab_right", 0);
        AoelailiaoMessage.MsgInfo picture = his.message(phone, 2);
        assertEquals(2, picture.getMsgContent().getMsgContentType());
        assertEquals(1, picture.getMsgShowType());
        try (InputStream in = new URL(picture.getMsgContent().getImageMsg().getImageUrl()).openStream()) {
            assertNotNull(javax.imageio.ImageIO.read(in));
        }
        String url = Fixture.upload(him, Fixture.photo(120, 80, 0xcc3333));
        his.chat(me.uid, 1, AoelailiaoMessage.MsgContentInfo.newBuilder().setMsgContentType(2)
                .setImageMsg(AoelailiaoMessage.ImageMsgInfo.newBuilder().setImageUrl(url)));
        for (int i = 0; i < 50 && count(phone, "message_image") < 2; i++) {
            phone.waitMs(100);
        }
        assertNotNull(((ImageView) phone.find("message_image", 1)).getDrawable());

        // Burn after reading: sent as such; one received shows while pressed, then it is gone.
        openPanel(phone);
        phone.tap("burn_after_read_btn", 0);
        phone.tap("cb_photo_lpsi", 0);
        phone.tap("tab_right", 0);
        assertEquals(3, his.message(phone, 3).getMsgShowType());
        his.chat(me.uid, 3, AoelailiaoMessage.MsgContentInfo.newBuilder().setMsgContentType(2)
                .setImageMsg(AoelailiaoMessage.ImageMsgInfo.newBuilder().setImageUrl(url)));
        until(phone, "阅后即焚");
        phone.press("message_burn", 0, 1000);
        assertTrue(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof BurnAfterReadMessagePopupWindow);
        phone.waitMs(300);
        assertFalse(phone.screen().contains("阅后即焚"));
        // A photo taken with the camera is an ordinary picture.
        openPanel(phone);
        phone.tap("take_camera_btn", 0);
        AoelailiaoMessage.MsgInfo shot = his.message(phone, 4);
        assertEquals(2, shot.getMsgContent().getMsgContentType());
        assertEquals(1, shot.getMsgShowType());

        // Voice: recorded, uploaded and sent; one received plays until its end.
        phone.tap("voice_btn", 0);
        phone.press("record_voice_btn", 0, 2200);
        AoelailiaoMessage.MsgInfo voice = his.message(phone, 5);
        assertTrue(voice.toString(), voice.getMsgContent().getVoiceMsg().getVoiceTime() >= 2);
        try (InputStream in = new URL(voice.getMsgContent().getVoiceMsg().getVoiceUrl()).openStream()) {
            byte[] head = new byte[6];
            assertEquals(6, in.read(head));
            assertEquals("#!AMR\n", new String(head, "US-ASCII"));
        }
        File amr = File.createTempFile("voice", ".amr");
        try (FileOutputStream out = new FileOutputStream(amr)) {
            byte[] frames = new byte[56];
            Arrays.fill(frames, (byte) 0x7C);
            out.write("#!AMR\n".getBytes("US-ASCII"));
            out.write(frames);
        }
        his.chat(me.uid, 0, AoelailiaoMessage.MsgContentInfo.newBuilder().setMsgContentType(3).setVoiceMsg(
                AoelailiaoMessage.VoiceMsgInfo.newBuilder().setVoiceTime(4).setVoiceUrl(Fixture.upload(him, amr.getPath()))));
        until(phone, "message_voice_time: 4''");
        phone.waitMs(500);
        phone.tap("message_voice_time", index(phone, "message_voice_time", "4''"));
        assertNotNull(phone.find("message_voice_anim", index(phone, "message_voice_time", "4''")).getAnimation());
        phone.waitMs(1800);
        assertNull(phone.find("message_voice_anim", index(phone, "message_voice_time", "4''")).getAnimation());

        // Location: the phone's own position is sent; a received one opens on its map screen.
        phone.tap("show_keyboard_btn", 0);
        openPanel(phone);
        phone.tap("position_btn", 0);
        phone.waitMs(1500);
        phone.tap("tab_right", 0);
        AoelailiaoMessage.GpsMsgInfo gps = his.message(phone, 6).getMsgContent().getGpsMsgInfo();
        assertEquals(31.23, Double.parseDouble(gps.getLatitude()), 0.01);
        assertEquals(121.47, Double.parseDouble(gps.getLongitude()), 0.01);
        his.chat(me.uid, 0, AoelailiaoMessage.MsgContentInfo.newBuilder().setMsgContentType(6).setGpsMsgInfo(
                AoelailiaoMessage.GpsMsgInfo.newBuilder().setLatitude("39.9087").setLongitude("116.3975")
                        .setPositionName("天安门").setPositionDetail("北京市东城区").setMapUrl("")));
        until(phone, "天安门");
        phone.tap("message_position_name", index(phone, "message_position_name", "天安门"));
        assertTrue(phone.top() instanceof PreviewLocationActivity);
        assertTrue(phone.screen().contains("北京市东城区"));
        phone.back();

        // From his profile: a woman who is not authenticated is asked to authenticate; once she is, the chat opens.
        phone.back();
        phone.tap("tab_btn_container", 0);
        phone.tap("user_name", index(phone, "user_name", "小明"));
        assertTrue(phone.top() instanceof UserInfoActivity);
        phone.tap("user_message", 0);
        until(phone, "认证后才能聊天");
        phone.tap("ui_alert_negative", 0);
        Fixture.post(me, "user/upoladAuthPhoto", RosebarLogin.UserUpoladAuthPhotoReq.newBuilder().setAuthPhotoUrl(url).build(), null);
        phone.tap("user_message", 0);
        until(phone, "天安门");
        assertTrue(phone.top() instanceof MessageActivity);

        // A chat with oneself or with uid 0 is refused.
        phone.open(new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class).putExtra("uid", me.uid));
        assertTrue(phone.screen().contains("toast: 您不能和自己聊天"));
        phone.open(new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class));
        assertTrue(phone.screen().contains("toast: 错误的聊天对象"));
    }

    /** Lets the phone's time pass until its screen shows text (at most 10 s). */
    private static String until(Phone phone, String text) {
        String screen = phone.screen();
        for (int i = 0; i < 100 && !screen.contains(text); i++) {
            phone.waitMs(100);
            screen = phone.screen();
        }
        assertTrue(screen, screen.contains(text));
        return screen;
    }

    /** The index of the shown view with that id whose text is text. */
    private static int index(Phone phone, String id, String text) {
        for (int i = 0; ; i++) {
            if (((TextView) phone.find(id, i)).getText().toString().equals(text)) {
                return i;
            }
        }
    }

    private static int count(Phone phone, String id) {
        int n = 0;
        while (phone.shown(id, n) != null) {
            n++;
        }
        return n;
    }

    /** The "+" panel of the chat, shown a moment after the tap. */
    private static void openPanel(Phone phone) {
        if (count(phone, "take_photo_btn") == 0) {
            phone.tap("show_add_photo_btn", 0);
            phone.waitMs(200);
        }
    }
}
