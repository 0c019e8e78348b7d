/*
 * Walks the publisher's own broadcast list as a woman. Setup posts two of her broadcasts, another
 * woman's broadcast, a man's sign-up and a man's comment straight to the server. The UI is then
 * used to reply, view sign-ups, end sign-ups, close and delete. Server answers are fetched again
 * after the UI actions, so the screen and the stored data are checked together.
 */
package com.mirirel.party.ui.main;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.mirirel.party.ui.broadcast.AttendBroadcastAcivity;
import com.telvivio.rosebar.protobuf.RosebarBroadcast;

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
public class UserBroadcastActivityTest {

    @BeforeClass
    public static void servers() {
        Fixture.servers();
    }

    private static String text(Phone phone, String id, int n) {
        return ((TextView) phone.find(id, n)).getText().toString();
    }

    private static int rows(Phone phone) {
        return ((RecyclerView) phone.find("recycler_view", 0)).getAdapter().getItemCount();
    }

    /**
     * The publisher's own list: she replies to a man's comment, sees who signed up, ends the sign-ups (no one
     * may sign up after), closes and deletes her normal broadcast. Signing up for another woman's broadcast is
     * refused.
     */
    @Test
    public void publisherRepliesSeesSignUpsEndsClosesAndDeletes() {
        Fixture.Account woman = Fixture.register(2, "小红");
        Fixture.Account other = Fixture.register(2, "小丽");
        Fixture.Account man = Fixture.register(1, "小明");
        Fixture.Account late = Fixture.register(1, "小刚");
        // The second argument is the broadcast type. The one named normal uses 1, and the sign-up
        // one uses 2, which is the broadcast the end-sign-up button acts on below.
        RosebarBroadcast.BroadcastInfo normal = Fixture.broadcast(woman, 1, "110100", "2030-1-5晚上", "周末一起看电影");
        RosebarBroadcast.BroadcastInfo entry = Fixture.broadcast(woman, 2, "110100", "时间不限下午", "喝茶报名");
        Fixture.broadcast(other, 2, "110100", "时间不限晚上", "唱歌报名");
        // The man signs up with an uploaded photo before the woman logs in, so the sign-up list
        // later shows one entry, 小明.
        Fixture.post(man, "broadcast/applyBroadcast", RosebarBroadcast.UserApplyBroadcastReq.newBuilder()
                .setBroadcastId(entry.getBroadcastId()).setUserPhotoUrl(Fixture.upload(man, Fixture.photo())).build(), null);
        // Operate type 1 adds his comment 你好 to the normal broadcast, which gives it two comments
        // once she replies.
        Fixture.post(man, "broadcast/operateBroadcastCommentInfo", RosebarBroadcast.UserOperateBroadcastCommentInfoReq.newBuilder()
                .setBroadcastId(normal.getBroadcastId()).setOperateType(1).setBroadcastCommentInfo(RosebarBroadcast.BroadcastCommentInfo
                        .newBuilder().setAppraiseContentInfo("你好")).build(), null);
        Phone phone = Fixture.loginAs(woman);
        phone.tap("tab_btn_container", 3);
        phone.tap("user_info_broadcast", 0);
        phone.waitMs(800);
        assertEquals("我的广播", text(phone, "tab_title", 0));
        assertEquals(2, rows(phone));
        phone.find("broadcast_delete", 1);
        assertEquals("结束报名", text(phone, "entry_broadcast_operation", 0));

        phone.tap("comment_content", 1);
        phone.type("input_content", "好呀");
        phone.tap("input_confirm", 0);
        phone.waitMs(800);
        assertEquals("小红 回复@小明：\n好呀", text(phone, "comment_content", 2));
        // get(1) picks the broadcast holding the comment, so the server must now store both his
        // comment and her reply.
        assertEquals(2, Fixture.broadcasts(man, woman.uid).get(1).getBroadcastCommentInfosCount());

        phone.swipe("recycler_view", 0, 3000);
        phone.tap("entry_broadcast_check", 0);
        phone.waitMs(800);
        assertTrue(phone.top() instanceof AttendBroadcastAcivity);
        assertEquals("小明", text(phone, "user_info_name", 0));
        phone.back();
        phone.tap("entry_broadcast_operation", 0);
        phone.waitMs(800);
        assertEquals("已结束", text(phone, "entry_broadcast_operation", 0));
        // A second man tries to sign up by a direct post after the end. Result code 1 is the
        // refusal this test expects, and the photo URL never has to load.
        RosebarBroadcast.UserApplyBroadcastAns refused = Fixture.post(late, "broadcast/applyBroadcast", RosebarBroadcast
                .UserApplyBroadcastReq.newBuilder().setBroadcastId(entry.getBroadcastId()).setUserPhotoUrl("http://x").build(),
                RosebarBroadcast.UserApplyBroadcastAns.newBuilder());
        assertEquals(1, refused.getResultCode());

        phone.tap("close_normal_broadcast", 0);
        phone.waitMs(800);
        assertEquals("广播已结束", text(phone, "broadcast_normal_status_close", 0));
        // Index 1 is the normal broadcast's delete button; afterwards a single row is left, both
        // on screen and on the server.
        phone.tap("broadcast_delete", 1);
        phone.waitMs(800);
        assertEquals(1, rows(phone));
        assertEquals(1, Fixture.broadcasts(woman, woman.uid).size());

        phone.back();
        // Tab 1 of the main screen lists broadcasts, and index 1 of broadcast_content is the other
        // woman's sign-up broadcast. Signing up for it is refused for the same sex without leaving
        // the main screen.
        phone.tap("tab_btn_container", 1);
        assertEquals("唱歌报名", text(phone, "broadcast_content", 1));
        phone.tap("entry_broadcast_operation", 0);
        assertEquals("不能报名同性广播", ShadowToast.getTextOfLatestToast());
        assertTrue(phone.top() instanceof MainActivity);
    }
}
