package com.telvivio.messagelibs.network;

import com.mirirel.party.ui.login.LoginActivity;
import com.mirirel.party.ui.main.MainActivity;
import com.telvivio.messagelibs.local.manager.ConnectManager;

import org.jboss.netty.channel.ChannelFuture;
import org.jboss.netty.channel.ChannelFutureListener;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import device.DeviceApplication;
import device.Phone;
import stubserver.Fixture;

import static org.junit.Assert.assertTrue;

/**
 * Switching accounts on one phone: after the logout the IM connection comes back, and the next
 * account, logged in at once, gets what was sent to it while it was offline.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DeviceApplication.class)
public class SocketThreadTest {

    @BeforeClass
    public static void servers() {
        Fixture.servers();
    }

    @Test
    public void switchingAccountsReconnects() {
        Fixture.Im ming = new Fixture.Im(Fixture.register(1, "小明"));
        Phone phone = Fixture.loginAs(Fixture.register(2, "小红"));
        Fixture.Account next = Fixture.register(2, "小丽");
        ming.text(next.uid, "离线消息");

        // The phone is slow right after the logout has closed the channel, as a loaded one may
        // be: the socket thread wakes before the closing thread has handed on the disconnect.
        SocketThread socket = ReflectionHelpers.getField(ConnectManager.getInstant(), "socketThread");
        socket.getChannel().getCloseFuture().addListener(new ChannelFutureListener() {
            @Override
            public void operationComplete(ChannelFuture future) throws Exception {
                Thread.sleep(300);
            }
        });
        phone.tap("tab_btn_container", 3);
        phone.tap("user_info_setting", 0);
        phone.tap("exit", 0);
        phone.waitMs(500);
        assertTrue(phone.top() instanceof LoginActivity);
        phone.type("input_phone", next.phone);
        phone.type("input_auth_code", next.password);
        phone.tap("login_confirm", 0);
        phone.waitMs(1000);
        assertTrue(phone.screen(), phone.top() instanceof MainActivity);

        phone.tap("tab_btn_container", 2);
        String screen = phone.screen();
        for (int i = 0; i < 100 && !screen.contains("recent_contact: 离线消息"); i++) {
            phone.waitMs(100);
            screen = phone.screen();
        }
        assertTrue(screen, screen.contains("recent_contact: 离线消息"));
    }
}
