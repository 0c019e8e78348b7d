/*
 * Checks the settings screens against the fixture's server: after each change on screen, the test
 * reads the value back with a direct protobuf post, so the label and the stored state must agree.
 * It covers the who-may-see-me sheet, the push switches and the protocol web page, whose
 * JavaScript bridge is called by reflection to fire a route. All steps share one logged-in woman
 * and run in order, each starting from the state the previous one left.
 */
package com.mirirel.party.ui.main;

import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.mirirel.party.R;
import com.mirirel.party.RoseBarApplication;
import com.telvivio.rosebar.protobuf.RosebarLogin;
import com.telvivio.rosebar.protobuf.RosebarSysMsg;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;

import device.DeviceApplication;
import device.Phone;
import stubserver.Fixture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = DeviceApplication.class)
public class SettingActivityTest {

    @BeforeClass
    public static void servers() {
        Fixture.servers();
    }

    private static String text(Phone phone, String id) {
        return ((TextView) phone.find(id, 0)).getText().toString();
    }

    /**
     * Opens the privilege sheet and picks an entry by position. The assertions below show that
     * positions 0 and 2 match the privilege values the server then stores.
     */
    private static void choosePrivilege(Phone phone, int item) {
        phone.tap("check_permission", 0);
        phone.tap("ui_sheet_list", item);
    }

    /**
     * Asks the server directly for the account's detail info and returns its access privilege, so
     * the check does not rely on the screen.
     */
    private static int serverPrivilege(Fixture.Account account) {
        RosebarLogin.UserGetMyUserDetailInfoAns ans = Fixture.post(account, "user/getMyUserDetailInfo",
                RosebarLogin.UserGetMyUserDetailInfoReq.getDefaultInstance(), RosebarLogin.UserGetMyUserDetailInfoAns.newBuilder());
        return ans.getUserDetailInfo().getAccessPrivilege();
    }

    /**
     * Returns the state of the index-th push switch as the server lists it. The test expects 1
     * after switching the broadcast switch off and 0 after switching it back on.
     */
    private static int serverSwitch(Fixture.Account account, int index) {
        RosebarSysMsg.GetMsgOnOffStateListAns ans = Fixture.post(account, "msg/getMsgOnOffStateList",
                RosebarSysMsg.GetMsgOnOffStateListReq.getDefaultInstance(), RosebarSysMsg.GetMsgOnOffStateListAns.newBuilder());
        return ans.getOnOffStateInfos(index).getState();
    }

    /**
     * Reads the switch view's field named on by reflection, so renaming that field in the view
     * class breaks this helper.
     */
    private static boolean switchOn(Phone phone, int index) {
        return ReflectionHelpers.getField(phone.find("push_item_status", index), "on");
    }

    /**
     * Who may see me: an unverified woman is sent to verification for a paid album, 2 and 3 go after a confirm,
     * 0 at once, and the label follows what the server keeps. The push switches turn off and on as the server
     * keeps them. The protocol page is loaded into the app's web view with the user's cookie, and its urlJump
     * handler opens the route the page names.
     */
    @Test
    public void settingsFollowTheServer() throws Exception {
        Fixture.Account woman = Fixture.register(2, "小红");
        Phone phone = Fixture.loginAs(woman);
        phone.tap("tab_btn_container", 3);
        phone.tap("user_info_setting", 0);
        assertEquals("当前设置:公开", text(phone, "user_permission_content"));

        choosePrivilege(phone, 1);
        assertEquals("认证你的真实性后，才能设置付费相册", text(phone, "ui_alert_message"));
        phone.tap("ui_alert_negative", 0);
        choosePrivilege(phone, 3);
        phone.tap("ui_alert_negative", 0);
        assertEquals(0, serverPrivilege(woman));
        choosePrivilege(phone, 2);
        phone.tap("ui_alert_positive", 0);
        phone.waitMs(1000);
        assertEquals("当前设置:查看前需通过我验证", text(phone, "user_permission_content"));
        assertEquals(2, serverPrivilege(woman));
        choosePrivilege(phone, 0);
        phone.waitMs(1000);
        assertEquals("当前设置:公开", text(phone, "user_permission_content"));
        assertEquals(0, serverPrivilege(woman));

        phone.tap("message_push", 0);
        phone.waitMs(800);
        assertEquals("广播消息", ((TextView) phone.find("push_item_name", 1)).getText().toString());
        assertTrue(switchOn(phone, 1));
        phone.tap("push_item_status", 1);
        phone.waitMs(800);
        assertEquals(1, serverSwitch(woman, 1));
        phone.back();
        phone.tap("message_push", 0);
        phone.waitMs(800);
        // Reopening the push screen reloads the switches, so the broadcast switch reads off while
        // the first switch stays on.
        assertTrue(!switchOn(phone, 1) && switchOn(phone, 0));
        phone.tap("push_item_status", 1);
        phone.waitMs(800);
        assertEquals(0, serverSwitch(woman, 1));
        assertTrue(switchOn(phone, 1));
        phone.back();

        phone.tap("user_protocol", 0);
        assertTrue(phone.top() instanceof WebViewActivity);
        WebView web = (WebView) phone.top().findViewById(R.id.tt_activity_webview);
        String url = RoseBarApplication.NORMAL_HTTP_HOST + "/rosebar/app/protocol.html";
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The user's uid must be set as an activityid cookie for the protocol URL before the page
        // is loaded.
        assertTrue(CookieManager.getInstance().getCookie(url).contains("activityid=" + woman.uid));
        Object bridge = shadowOf(web).getJavascriptInterface("_jsbridge");
        Method send = bridge.getClass().getMethod("send", String.class, String.class, String.class);
        send.setAccessible(true);
        // Sends a urlJump message whose JSON jumpKey is a deep link of the same form the router
        // takes. The handler must open the push setting screen on top of the web view, and back
        // must return to the web view.
        send.invoke(bridge, "urlJump", "{\"jumpKey\":\"diamondsParty://platformapi/pushSetting\"}", "");
        phone.waitMs(300);
        assertTrue(phone.top() instanceof PushSettingActivity);
        phone.back();
        assertTrue(phone.top() instanceof WebViewActivity);
    }
}
