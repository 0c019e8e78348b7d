package com.mirirel.party.ui.main;

import com.mirirel.party.ui.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import device.DeviceApplication;
import device.Phone;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = DeviceApplication.class)
public class StartActivityTest {

    @Test
    public void launcherWithoutSavedLoginShowsSplashThenLogin() {
        Phone phone = new Phone();
        assertTrue(phone.launch() instanceof StartActivity);
        phone.waitMs(2100);
        assertTrue(phone.top() instanceof LoginActivity);
        String screen = phone.screen();
        System.out.println(screen);
        assertTrue(screen.contains("登录"));
    }
}
