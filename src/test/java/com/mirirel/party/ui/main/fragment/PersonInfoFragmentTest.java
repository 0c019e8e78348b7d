/*
 * Drives the user centre tab of an authenticated account on a simulated phone, after seeding the
 * stub servers through direct Fixture posts, so that each counter shown has a known source. The
 * setup gives a profile, an authentication photo, two album photos, a broadcast, one followed
 * account, a profile visit and an evaluation from a third account. The test reads the profile
 * text, the counters, the album size and the hidden rows, and then taps each row. The opens helper
 * taps, checks the activity on top and goes back, so every check starts from the user centre
 * again.
 */
package com.mirirel.party.ui.main.fragment;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.mirirel.party.ui.login.EditUserInfoActivity;
import com.mirirel.party.ui.main.AppointmentActivity;
import com.mirirel.party.ui.main.AuthenticationActivity;
import com.mirirel.party.ui.main.LikeUserActivity;
import com.mirirel.party.ui.main.SafeSettingActivity;
import com.mirirel.party.ui.main.SettingActivity;
import com.mirirel.party.ui.main.UserBroadcastActivity;
import com.mirirel.party.ui.main.WalletActivity;
import com.mirirel.party.ui.photo.PersonPhotoActivity;
import com.mirirel.party.ui.photo.RedPacketPhotoActivity;
import com.mirirel.party.ui.photoselector.ui.PhotoSelectorActivity;
import com.telvivio.rosebar.protobuf.RosebarBroadcast;
import com.telvivio.rosebar.protobuf.RosebarCommon;
import com.telvivio.rosebar.protobuf.RosebarLogin;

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
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = DeviceApplication.class)
public class PersonInfoFragmentTest {

    /**
     * JUnit runs this once, before any test in the class, so every Fixture call in the test comes
     * after it.
     */
    @BeforeClass
    public static void servers() {
        Fixture.servers();
    }

    private static String text(Phone phone, String id) {
        return ((TextView) phone.find(id, 0)).getText().toString();
    }

    private static void opens(Phone phone, String row, Class<? extends Activity> screen) {
        phone.tap(row, 0);
        phone.waitMs(200);
        // The row id is the assertion message, so a failure names the row that opened the wrong
        // screen.
        assertTrue(row, screen.isInstance(phone.top()));
        phone.back();
    }

    /**
     * An authenticated woman's user centre shows her profile, the counters and album the server keeps for her
     * (one followed man, one broadcast, one visitor, one evaluation, two photos), her rows and not the men's, and
     * each row opens its screen.
     */
    @Test
    public void showsOwnProfileCountersAlbumAndRowsOpenTheirScreens() {
        Fixture.Account me = Fixture.register(2, "小红");
        Fixture.Account man = Fixture.register(1, "小明");
        // addPartyCitys feeds the 约会范围 line, and city, age and profession feed user_info_des.
        Fixture.post(me, "user/updateMyUserDetailInfo", RosebarLogin.UserUpdateMyUserInfoReq.newBuilder().setUserDetailInfo(
                RosebarCommon.UserDetailInfo.newBuilder().setUserInfo(RosebarCommon.UserInfo.newBuilder().setNickname("小红"))
                        .setCity("110100").setUserExtentInfo(RosebarCommon.UserExtentInfo.newBuilder().setAge(22).setProfession("模特")
                        .addPartyCitys("110100"))).build(), null);
        // The authentication photo is what makes the status read 已认证.
        Fixture.post(me, "user/upoladAuthPhoto", RosebarLogin.UserUpoladAuthPhotoReq.newBuilder().setAuthPhotoUrl("x").build(), null);
        for (int i = 0; i < 2; i++) {
            Fixture.post(me, "user/operateAlbumPhoto", RosebarLogin.UserOperateAlbumPhotoReq.newBuilder().setOperateType(1)
                    .setPhotoInfo(RosebarCommon.PhotoInfo.newBuilder().setPhotoUrl(Fixture.servers().httpUrl() + "/p" + i + ".png")).build(), null);
        }
        Fixture.post(me, "broadcast/publishNewBroadcast", RosebarBroadcast.UserPublishNewBroadcastReq.newBuilder().setOperateType(1)
                .setBroadcastInfo(RosebarBroadcast.BroadcastInfo.newBuilder().setBroadcastContentInfo(RosebarBroadcast.BroadcastContentInfo
                        .newBuilder().setBroadcastType(1).setBroadcastDesc("周末去爬山"))).build(), null);
        // Following one account makes 喜欢(1).
        Fixture.post(me, "user/getMyFollowedUserInfo", RosebarLogin.GetMyFollowedUserInfoReq.newBuilder().setOperateType(2)
                .setBeOperatedUid(man.uid).build(), null);
        // The other account fetching her details counts as the one visit.
        Fixture.post(man, "user/getUserDetailInfo", RosebarLogin.UserGetUserDetailInfoReq.newBuilder().setUid(me.uid).build(), null);
        // A third account's evaluation with id 1 gives 评价(1), and it shows as 颜值高 on the
        // evaluation screen.
        Fixture.post(Fixture.register(2, "丽丽"), "user/evaluateUser", RosebarLogin.UserEvaluateUserReq.newBuilder().setUid(me.uid)
                .addEvaluationInfos(RosebarCommon.EvaluationInfo.newBuilder().setEvaluationId(1)).build(), null);
        Phone phone = Fixture.loginAs(me);
        phone.waitMs(1000);
        phone.tap("tab_btn_container", 3);
        phone.waitMs(300);

        assertEquals("小红", text(phone, "user_info_name"));
        assertEquals("已认证", text(phone, "user_info_status_des"));
        assertEquals("北京市·22岁·模特", text(phone, "user_info_des"));
        // The text ends with a space after the city name, and the assertion has to match it
        // exactly.
        assertEquals("约会范围:北京市 ", text(phone, "user_info_date_position"));
        assertEquals("喜欢(1)", text(phone, "user_info_like_account"));
        assertEquals("广播(1)", text(phone, "user_info_broadcast_account"));
        assertEquals("访客(1)", text(phone, "user_info_visit_account"));
        assertEquals("评价(1)", text(phone, "user_info_evaluate_account"));
        // There are 3 items for 2 photos: index 2 opens the photo selector and index 0 a photo, as
        // the taps below show.
        assertEquals(3, ((RecyclerView) phone.find("user_info_image", 0)).getAdapter().getItemCount());
        assertEquals("已有0个人焚毁了你的照片", text(phone, "user_info_burn_after_read_count"));
        // These ids are only known by name here, so each is looked up through getIdentifier; a row
        // left visible fails with its id as the message.
        for (String menOnly : new String[]{"user_info_open_vip", "user_coupon", "invite_friend"}) {
            assertEquals(menOnly, View.GONE, phone.top().findViewById(phone.top().getResources()
                    .getIdentifier(menOnly, "id", phone.top().getPackageName())).getVisibility());
        }

        opens(phone, "user_info_layout", EditUserInfoActivity.class);
        opens(phone, "user_info_like", LikeUserActivity.class);
        // The broadcast row opens a list whose broadcast_content shows the posted text.
        phone.tap("user_info_broadcast", 0);
        phone.waitMs(300);
        assertEquals("周末去爬山", text(phone, "broadcast_content"));
        phone.back();
        phone.tap("user_info_evaluate", 0);
        phone.waitMs(300);
        assertEquals("颜值高", text(phone, "evaluate_name"));
        assertEquals("1", text(phone, "evaluate_count"));
        phone.back();
        phone.tap("user_image", 2);
        assertTrue(phone.top() instanceof PhotoSelectorActivity);
        // The grid fills from the media store off the main thread; it gets its camera entry first.
        for (int i = 0; i < 50 && ((GridView) phone.find("gv_photos_ar", 0)).getCount() == 0; i++) {
            phone.waitMs(100);
        }
        phone.back();
        phone.tap("user_image", 0);
        assertTrue(phone.top() instanceof PersonPhotoActivity);
        phone.back();
        // Adding a red packet photo asks for confirmation before RedPacketPhotoActivity opens.
        phone.tap("user_info_add_red_packet_image", 0);
        phone.tap("ui_alert_positive", 0);
        assertTrue(phone.top() instanceof RedPacketPhotoActivity);
        phone.back();
        opens(phone, "user_info_authentication", AuthenticationActivity.class);
        opens(phone, "user_info_wallet", WalletActivity.class);
        opens(phone, "user_info_safe", SafeSettingActivity.class);
        opens(phone, "user_info_setting", SettingActivity.class);
        opens(phone, "my_appointment", AppointmentActivity.class);
        phone.tap("user_info_customer", 0);
        phone.waitMs(500);
        // The customer-service row answers with a toast and opens no screen.
        assertEquals("暂无在线客服，请稍后再试", ShadowToast.getTextOfLatestToast());
    }
}
