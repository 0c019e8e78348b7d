package com.mirirel.party.ui.main;

import com.mirirel.party.cache.UserCache;
import com.mirirel.party.ui.login.LoginActivity;
import com.mirirel.party.ui.utils.PatternHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import device.DeviceApplication;
import device.Phone;
import stubserver.Fixture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = DeviceApplication.class)
public class StartActivityTest {

    @BeforeClass
    public static void servers() {
        Fixture.servers();
    }

    /**
     * The splash routes to login without a saved login, to the main screen with one, and with a
     * pattern lock set the main screen asks for the pattern first.
     */
    @Test
    public void launcherRoutesBySavedLogin() {
        Fixture.Account man = Fixture.register(1, "小明");
        Phone phone = new Phone();
        assertTrue(phone.launch() instanceof StartActivity);
        phone.waitMs(2100);
        assertTrue(phone.top() instanceof LoginActivity);
        phone.type("input_phone", man.phone);
        phone.type("input_auth_code", man.password);
        phone.tap("login_confirm", 0);
        phone.waitMs(600);
        assertTrue(phone.top() instanceof MainActivity);

        Phone again = new Phone();
        assertTrue(again.launch() instanceof StartActivity);
        again.waitMs(2100);
        assertTrue(again.top() instanceof MainActivity);
        assertEquals(man.uid, UserCache.getInstance().getLoginUserId());

        PatternHelper pattern = new PatternHelper();
        pattern.validateForSetting(Arrays.asList(0, 1, 2, 5));
        pattern.validateForSetting(Arrays.asList(0, 1, 2, 5));
        Phone locked = new Phone();
        locked.launch();
        locked.waitMs(2100);
        assertTrue(locked.top() instanceof CheckPatternLockerActivity);
    }

    /** Back on the splash closes the app: no screen opens when the splash time is up. */
    @Test
    public void backOnSplashOpensNothing() {
        Phone phone = new Phone();
        assertTrue(phone.launch() instanceof StartActivity);
        phone.back();
        phone.waitMs(2100);
        assertNull(phone.top());
    }
}
