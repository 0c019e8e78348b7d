/*
 * Checks deep-link routing. Each link is built as an ACTION_VIEW intent on the app's scheme and
 * host and sent to the simulated phone. The activity on top afterwards shows where the route led.
 */
package com.mirirel.party.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.mirirel.party.ui.login.LoginActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import device.DeviceApplication;
import device.Phone;
import stubserver.Fixture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = DeviceApplication.class)
public class RouterActivityTest {

    @BeforeClass
    public static void servers() {
        Fixture.servers();
    }

    /**
     * Prefixes the route with the fixed scheme and path and waits 300 ms for the routed screen to
     * start. It returns whatever activity is then on top, which may be the screen that was already
     * there.
     */
    private static Activity open(Phone phone, String route) {
        phone.open(new Intent(Intent.ACTION_VIEW, Uri.parse("diamondsParty://platformapi/" + route)));
        phone.waitMs(300);
        return phone.top();
    }

    /**
     * A deep link opens its routed screen with the link's parameter; an unknown route opens nothing.
     */
    @Test
    public void deepLinksOpenTheirScreens() {
        Fixture.Account woman = Fixture.register(2, "小兰");
        Phone phone = Fixture.loginAs(Fixture.register(1, "小刚"));
        assertTrue(open(phone, "setting") instanceof SettingActivity);
        phone.back();
        assertTrue(open(phone, "userDetailInfo?uid=" + woman.uid) instanceof UserInfoActivity);
        assertEquals("小兰", ((TextView) phone.find("user_info_name", 0)).getText().toString());
        phone.back();
        Activity main = phone.top();
        // An unknown route must leave the very same main activity instance on top, hence
        // assertSame rather than a type check.
        assertSame(main, open(phone, "nothing"));
        assertTrue(open(phone, "login") instanceof LoginActivity);
    }
}
