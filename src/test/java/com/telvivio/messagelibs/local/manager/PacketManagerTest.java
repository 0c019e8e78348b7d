package com.telvivio.messagelibs.local.manager;

import android.content.Intent;

import com.google.protobuf.GeneratedMessageLite;
import com.mirirel.party.cache.MessageCache;
import com.mirirel.party.ui.login.LoginActivity;
import com.mirirel.party.ui.utils.MessageHelper;
import com.mirirel.party.ui.utils.ShaUtils;
import com.telvivio.aoelailiao.protobuf.AoelailiaoMessage;
import com.telvivio.messagelibs.MessageApi;
import com.telvivio.messagelibs.model.MessagesInfo;
import com.telvivio.messagelibs.model.SendPacketCallBack;
import com.telvivio.rosebar.protobuf.RosebarLogin;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import device.DeviceApplication;
import device.Phone;
import stubserver.Fixture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The IM library's rules, with the app logged in: frames far larger than a socket read, answers matched to their
 * requests while others are in flight, a connection lost and made again with the relogin ahead of what was queued
 * meanwhile, time-outs, and a relogin refused for a token that another login replaced.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DeviceApplication.class)
public class PacketManagerTest {

    /** Each request's (result code, answer) by name, as its callback got them. */
    private final Map<String, Object[]> answers = new ConcurrentHashMap<>();

    @BeforeClass
    public static void servers() {
        Fixture.servers();
    }

    @Test
    public void framingMatchingTimeoutAndReconnect() throws Exception {
        Fixture.Account me = Fixture.register(2, "小红");
        Fixture.Account him = Fixture.register(1, "小明");
        Fixture.Im his = new Fixture.Im(him);
        Phone phone = Fixture.loginAs(me);
        MessageInfoManager im = MessageApi.getInstance().getActivityService().getMessageInfoManager();

        // Frames of 600 KB go both ways whole.
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 200000; i++) {
            text.append("长");
        }
        String big = text.toString();
        his.text(me.uid, big);
        MessageApi.getInstance().sendMessage(MessageHelper.obtainTextMessage(him.uid, big, 0, 1), callback("big"));
        assertEquals(0, await(phone, "big")[0]);
        assertEquals(big, his.message(phone, 1).getMsgContent().getStringContent());
        for (int i = 0; i < 50 && !received(him.uid, big); i++) {
            phone.waitMs(100);
        }
        assertTrue(received(him.uid, big));

        // Two requests in flight: each callback gets its own answer (no servicer is online: 2009).
        im.getOnlineCustomer(callback("customer"));
        MessageApi.getInstance().sendMessage(MessageHelper.obtainTextMessage(him.uid, "你好", 0, 1), callback("hello"));
        assertEquals(2009, await(phone, "customer")[0]);
        assertTrue(await(phone, "customer")[1] instanceof AoelailiaoMessage.ClientGetOnlineCustomerServicerUidAns);
        assertEquals(0, await(phone, "hello")[0]);
        assertEquals("你好", ((AoelailiaoMessage.ClientSendMsgToServerAns) await(phone, "hello")[1]).getMsgInfo()
                .getMsgContent().getStringContent());

        // The server goes away for 3 s: a message sent meanwhile waits, and goes once the app is connected
        // and logged in again.
        Fixture.im(false);
        phone.waitMs(300);
        MessageApi.getInstance().sendMessage(MessageHelper.obtainTextMessage(him.uid, "断线时发的", 0, 1), callback("queued"));
        phone.waitMs(3000);
        Fixture.im(true);
        his = new Fixture.Im(him);
        assertEquals(0, await(phone, "queued")[0]);
        assertEquals("断线时发的", his.message(phone, 1).getMsgContent().getStringContent());

        // In the chat, with the server away for good: a request the server never answered and a message that
        // could not go both time out after 15 s, and the bubble shows it failed.
        phone.tap("tab_btn_container", 2);
        phone.tap("user_name", 0);
        im.getMyRedPacketRecord(1, callback("records"));
        phone.waitMs(200);
        Fixture.im(false);
        phone.type("message_text", "没发出去");
        phone.tap("send_message_btn", 0);
        assertTrue(((Integer) await(phone, "records")[0]) < 0);
        for (int i = 0; i < 30 && !phone.screen().contains("message_state_failed"); i++) {
            phone.waitMs(100);
        }
        assertTrue(phone.screen(), phone.screen().contains("message_state_failed"));

        // Meanwhile the account logged in on another phone: back online (the screen turned on), the relogin with
        // the old token is refused, so the server answers the next message with "log in again".
        Fixture.post(me, "login/login", RosebarLogin.LoginReq.newBuilder().setLoginInfo(RosebarLogin.UserPlatformInfo
                .newBuilder().setLoginType(1).setLoginId(me.phone).setLoginPasswdToken(ShaUtils.shaEncrypt(me.password))).build(), null);
        Fixture.im(true);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        for (int i = 0; i < 50 && !ConnectManager.getInstant().isServerConnected(); i++) {
            phone.waitMs(100);
        }
        phone.waitMs(300);
        phone.type("message_text", "再试一次");
        phone.tap("send_message_btn", 0);
        for (int i = 0; i < 50 && !(phone.top() instanceof LoginActivity); i++) {
            phone.waitMs(100);
        }
        assertTrue(phone.screen(), phone.top() instanceof LoginActivity);
    }

    private SendPacketCallBack callback(final String name) {
        return new SendPacketCallBack() {
            @Override
            public void onSendPacketCallBack(int code, String text, GeneratedMessageLite answer) {
                answers.put(name, new Object[]{code, answer});
            }
        };
    }

    /** The answer to the request name, waiting on the phone's time up to 20 s for it. */
    private Object[] await(Phone phone, String name) {
        for (int i = 0; i < 200 && !answers.containsKey(name); i++) {
            phone.waitMs(100);
        }
        assertTrue(name + " unanswered", answers.containsKey(name));
        return answers.get(name);
    }

    private static boolean received(int from, String text) {
        List<MessagesInfo> messages = MessageCache.getInstant().getMessages(from);
        if (messages != null) {
            for (MessagesInfo message : messages) {
                if (message.getFromId() == from && text.equals(message.getMsgContentInfo().getStringContent())) {
                    return true;
                }
            }
        }
        return false;
    }
}
