/*
 * Covers the profile screen from two sides in one run. Setup posts straight to the server: a man
 * restricts his page, one woman uploads an auth photo, and another woman gets details, an album
 * photo, an auth photo, a paid album of 500 and one broadcast. A man then logs in, meets the pay
 * and VIP prompts, none of which goes through, and sends a date invitation. After he logs out, the
 * woman with the auth photo logs in to apply for the restricted page, open a chat and evaluate a
 * man. Each step depends on the accounts and screens the step before left behind.
 */
package com.mirirel.party.ui.main;

import android.widget.TextView;

import com.mirirel.party.R;
import com.mirirel.party.ui.message.MessageActivity;
import com.telvivio.rosebar.protobuf.RosebarBroadcast;
import com.telvivio.rosebar.protobuf.RosebarCommon;
import com.telvivio.rosebar.protobuf.RosebarLogin;
import com.telvivio.rosebar.protobuf.RosebarSysMsg;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import device.DeviceApplication;
import device.Phone;
import stubserver.Fixture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = DeviceApplication.class)
public class UserInfoActivityTest {

    @BeforeClass
    public static void servers() {
        Fixture.servers();
    }

    private static String text(Phone phone, String id, int index) {
        return ((TextView) phone.find(id, index)).getText().toString();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * A man (never VIP) opens a woman's profile: her details and broadcasts show, while her album, a chat, her
     * contact and evaluating her stay behind the pay and VIP prompts (the billing stand-in never pays); he shares
     * her profile (which goes nowhere) and invites her to a date, which his appointments then show. Then an
     * authenticated woman logs in: she applies with a photo to see a restricted man (who gets the request as a
     * system message), chats with another man and evaluates him, a negative evaluation with a photo.
     */
    @Test
    public void profileActionsOfAManThenOfAnAuthenticatedWoman() throws Exception {
        Fixture.Account limited = Fixture.register(1, "阿强");
        // Privilege 2 makes this man's page need approval, which later brings up the limit notice
        // and the apply alert.
        Fixture.post(limited, "user/setAccessPrivileges", RosebarLogin.UserSetAccessPrivilegesReq.newBuilder().setNewPrivilegeId(2).build(), null);
        Fixture.Account woman = Fixture.register(2, "小美");
        // Posting an auth photo for 小美 is what later lets her through to the chat screen without a
        // pay prompt.
        Fixture.post(woman, "user/upoladAuthPhoto", RosebarLogin.UserUpoladAuthPhotoReq.newBuilder().setAuthPhotoUrl("x").build(), null);
        Fixture.Account her = Fixture.register(2, "小红");
        Fixture.post(her, "user/updateMyUserDetailInfo", RosebarLogin.UserUpdateMyUserInfoReq.newBuilder().setUserDetailInfo(
                RosebarCommon.UserDetailInfo.newBuilder().setUserInfo(RosebarCommon.UserInfo.newBuilder().setNickname("小红"))
                        .setCity("110100").setPersonalDesc("爱旅行").setUserExtentInfo(RosebarCommon.UserExtentInfo.newBuilder()
                        .setAge(22).setProfession("模特").setHeight(165).setWeight(48).setBustNumber("34").setBustCup("C")
                        .addPartyCitys("110100").setContactWeixin("wx_hong"))).build(), null);
        // The album photo is a path on the fixture's HTTP server, taken from the object that
        // Fixture.servers() returns.
        Fixture.post(her, "user/operateAlbumPhoto", RosebarLogin.UserOperateAlbumPhotoReq.newBuilder().setOperateType(1)
                .setPhotoInfo(RosebarCommon.PhotoInfo.newBuilder().setPhotoUrl(Fixture.servers().httpUrl() + "/a.png")).build(), null);
        Fixture.post(her, "user/upoladAuthPhoto", RosebarLogin.UserUpoladAuthPhotoReq.newBuilder().setAuthPhotoUrl("x").build(), null);
        // Privilege 1 with an album amount of 500 shows as 解锁相册(5.00元), so the amount is in
        // hundredths of a yuan: 500 / 100 = 5.00.
        Fixture.post(her, "user/setAccessPrivileges", RosebarLogin.UserSetAccessPrivilegesReq.newBuilder().setNewPrivilegeId(1)
                .setAlbumAmount(500).build(), null);
        Fixture.post(her, "broadcast/publishNewBroadcast", RosebarBroadcast.UserPublishNewBroadcastReq.newBuilder().setOperateType(1)
                .setBroadcastInfo(RosebarBroadcast.BroadcastInfo.newBuilder().setBroadcastContentInfo(RosebarBroadcast.BroadcastContentInfo
                        .newBuilder().setBroadcastType(1).setBroadcastDesc("周末去爬山"))).build(), null);
        Fixture.Account man = Fixture.register(1, "小明");
        Phone phone = Fixture.loginAs(man);
        phone.picture(Fixture.photo());
        phone.waitMs(1000);

        // Her details, her locked album, her broadcasts.
        phone.tap("user_name", 0);
        phone.waitMs(300);
        assertEquals("女士详情", text(phone, "tab_title", 0));
        assertEquals("小红", text(phone, "user_info_name", 0));
        assertEquals("已认证", text(phone, "user_info_status_des", 0));
        assertEquals("北京市·22岁·模特", text(phone, "user_info_des", 0));
        assertEquals("约会范围:北京市 ", text(phone, "user_info_date_position", 0));
        assertEquals("165CM", text(phone, "info_content", 0));
        assertEquals("34C", text(phone, "info_content", 2));
        assertEquals("解锁相册(5.00元)", text(phone, "user_image_apply", 0));
        // The male-only block stays hidden on a woman's profile, mirroring the hidden female block
        // checked later on the man's profile.
        assertFalse(phone.top().findViewById(R.id.male_des_layout).isShown());
        phone.tap("user_image_apply", 0);
        phone.waitMs(300);
        assertEquals("解锁TA的相册需支付5.00元", text(phone, "third_button_title", 0));
        // The first payment choice, then the first sheet entry, attempts to pay. The failure toast
        // and the unchanged button show the album stays locked.
        phone.tap("third_button_0", 0);
        phone.tap("ui_sheet_list", 0);
        phone.waitMs(300);
        assertEquals("支付失败", toast());
        assertEquals("解锁相册(5.00元)", text(phone, "user_image_apply", 0));
        phone.tap("user_broadcast", 0);
        phone.waitMs(300);
        assertTrue(phone.top() instanceof UserBroadcastActivity);
        assertEquals("周末去爬山", text(phone, "broadcast_content", 0));
        phone.back();

        // Chatting and her contact are paid or for VIPs.
        phone.tap("user_message", 0);
        phone.waitMs(300);
        assertEquals("和TA聊天需支付10.00元", text(phone, "third_button_title", 0));
        phone.tap("third_button_0", 0);
        phone.tap("ui_sheet_list", 0);
        phone.waitMs(300);
        assertEquals("支付失败", toast());
        assertTrue(phone.top() instanceof UserInfoActivity);
        phone.tap("weixin", 0);
        phone.waitMs(300);
        assertEquals("查看TA的联系方式需支付20.00元", text(phone, "third_button_title", 0));
        phone.tap("third_button_2", 0);

        // Her evaluations; evaluating is for VIP men.
        phone.tap("user_evaluate", 0);
        phone.waitMs(300);
        assertEquals("颜值高", text(phone, "evaluate_name", 0));
        // Confirming the evaluate popup as a man without VIP brings up the VIP alert instead of
        // sending an evaluation.
        phone.tap("pop_confirm", 0);
        phone.waitMs(300);
        assertEquals("开通会员才能评价", text(phone, "ui_alert_title", 0));
        phone.tap("ui_alert_negative", 0);

        // The share stand-in shares nothing; the profile stays as it was.
        phone.tap("tab_right", 0);
        phone.tap("ui_sheet_list", 0);
        phone.tap("ui_sheet_grid", 0);
        phone.waitMs(300);
        // One window means the share sheet opened nothing new, and the profile is still the only
        // window.
        assertEquals(1, phone.windows().size());
        assertTrue(phone.top() instanceof UserInfoActivity);

        // A date invitation, then shown among his appointments.
        phone.tap("user_appointment", 0);
        phone.waitMs(300);
        // The invitation is stored on the server, so it shows in his appointments list under the
        // woman's name.
        assertEquals("邀请已发出", toast());
        phone.back();
        phone.tap("tab_btn_container", 3);
        phone.tap("my_appointment", 0);
        phone.waitMs(300);
        assertEquals("小红", text(phone, "appointment_user_name", 0));
        phone.back();

        // From the mine tab, settings and then exit log him out and return to the login screen,
        // where the woman signs in with her phone and password.
        phone.tap("user_info_setting", 0);
        phone.tap("exit", 0);
        phone.waitMs(500);
        phone.type("input_phone", woman.phone);
        phone.type("input_auth_code", woman.password);
        phone.tap("login_confirm", 0);
        phone.waitMs(1000);

        // The restricted man gets her request, with her photo, among his system messages.
        assertEquals("阿强", text(phone, "user_name", 1));
        phone.tap("user_name", 1);
        phone.waitMs(300);
        assertEquals("对方设置了查看权限", text(phone, "user_limit_notice", 0));
        // Applying asks for confirmation and then a photo. Sending the request returns her to the
        // main screen with a success toast.
        phone.tap("user_limit_apply", 0);
        assertEquals("阿强设置了限制", text(phone, "ui_alert_title", 0));
        phone.tap("ui_alert_positive", 0);
        phone.tap("iv_photo_lpsi", 0);
        phone.waitMs(1000);
        assertEquals("申请成功", toast());
        assertTrue(phone.top() instanceof MainActivity);
        // Reads 阿强's notice classes from the server with his own account. The first class, id 3,
        // must carry the request text with her nickname.
        RosebarSysMsg.SWGetNoticeClassMsgListAns classes = Fixture.post(limited, "msg/getNoticeClassMsgList",
                RosebarSysMsg.SWGetNoticeClassMsgListReq.newBuilder().build(), RosebarSysMsg.SWGetNoticeClassMsgListAns.newBuilder());
        assertEquals(3, classes.getNotifyClassMsgListInfos(0).getMsgClassId());
        assertEquals("小美申请查看你的主页", classes.getNotifyClassMsgListInfos(0).getMsgClassRecentMsgContent());

        // An authenticated woman passes the server's gate to the chat screen.
        phone.tap("user_name", 0);
        phone.waitMs(300);
        assertEquals("男士详情", text(phone, "tab_title", 0));
        assertFalse(phone.top().findViewById(R.id.user_female_info).isShown());
        // Unlike the man earlier, she is taken straight to the chat screen with no pay prompt.
        phone.tap("user_message", 0);
        phone.waitMs(300);
        assertTrue(phone.top() instanceof MessageActivity);
        phone.back();

        // A positive evaluation, then a negative one, which needs a photo.
        phone.tap("user_evaluate", 0);
        phone.waitMs(300);
        // Entry 0 reads 0 before her evaluation and 1 after it is sent, so the count shown follows
        // the server's stored evaluations.
        assertEquals("0", text(phone, "evaluate_count", 0));
        phone.tap("pop_confirm", 0);
        phone.waitMs(300);
        phone.tap("evaluate_count", 0);
        phone.tap("pop_confirm", 0);
        phone.waitMs(300);
        assertEquals("评价成功", toast());
        phone.tap("user_evaluate", 0);
        phone.waitMs(300);
        assertEquals("1", text(phone, "evaluate_count", 0));
        phone.tap("pop_confirm", 0);
        phone.waitMs(300);
        // Entry 5, 照片不符, needs a photo, so confirming asks for one. The photo is picked and
        // tab_right sends it, which raises that entry's count to 1.
        phone.tap("evaluate_count", 5);
        phone.tap("pop_confirm", 0);
        assertEquals("负面评价需要上传照片", text(phone, "ui_alert_message", 0));
        phone.tap("ui_alert_positive", 0);
        phone.tap("cb_photo_lpsi", 0);
        phone.tap("tab_right", 0);
        phone.waitMs(1000);
        phone.tap("user_evaluate", 0);
        phone.waitMs(300);
        assertEquals("照片不符", text(phone, "evaluate_name", 5));
        assertEquals("1", text(phone, "evaluate_count", 5));
    }
}
