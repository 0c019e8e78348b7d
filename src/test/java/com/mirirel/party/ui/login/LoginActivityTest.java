package com.mirirel.party.ui.login;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import device.DeviceApplication;
import device.Phone;
import stubserver.Fixture;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = DeviceApplication.class)
public class LoginActivityTest {

    @BeforeClass
    public static void servers() {
        Fixture.servers();
    }

    @Test
    public void registeredUserLogsInWithPassword() {
        Fixture.Account account = Fixture.register(2, "小红");
        Phone phone = Fixture.loginAs(account);
        System.out.println(phone.screen());
    }
}
