/*
 * Robolectric tests drive the appointment screens on a simulated Phone against stub servers that
 * Fixture.servers() starts once for the class. Invitations are set up directly over the server's
 * broadcast endpoints. The first test then has the woman's phone confirm, complete and cancel
 * dates in her list, swipe in the next page, and open the station and its withdrawal screen. The
 * second test posts confirmTheDate steps straight to the server and checks the result code or
 * resulting type of each. The helpers invite, text, rows and step wrap the repeated request and
 * view lookups.
 */
package com.mirirel.party.ui.main;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.telvivio.rosebar.protobuf.RosebarBroadcast;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import device.DeviceApplication;
import device.Phone;
import stubserver.Fixture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = DeviceApplication.class)
public class AppointmentActivityTest {

    /**
     * Runs once before any test in the class, so both tests talk to the same stub servers.
     */
    @BeforeClass
    public static void servers() {
        Fixture.servers();
    }

    /**
     * Posts launchAppoint as the man, naming the woman's uid, and fails unless the result code is
     * 0; the server's result string becomes the failure message.
     */
    private static void invite(Fixture.Account man, Fixture.Account woman) {
        RosebarBroadcast.LaunchAppointAns ans = Fixture.post(man, "broadcast/launchAppoint",
                RosebarBroadcast.LaunchAppointReq.newBuilder().setGirlUid(woman.uid).build(), RosebarBroadcast.LaunchAppointAns.newBuilder());
        assertEquals(ans.getResultString(), 0, ans.getResultCode());
    }

    /**
     * Reads the text of the index-th view with the given id name; the cast fails if that view is
     * not a TextView.
     */
    private static String text(Phone phone, String id, int index) {
        return ((TextView) phone.find(id, index)).getText().toString();
    }

    /**
     * Counts what the adapter of the first recycler_view currently holds, a number that grows as
     * pages load.
     */
    private static int rows(Phone phone) {
        return ((RecyclerView) phone.find("recycler_view", 0)).getAdapter().getItemCount();
    }

    /** A woman answers two of 22 invitations (paged 20 and 2) and sees her empty dating station. */
    @Test
    public void womanAnswersInvitationsAndSeesTheStation() {
        Fixture.Account woman = Fixture.register(2, "小红");
        // Twenty filler invitations come first, so with the two below there are 22, more than one
        // page of 20.
        for (int i = 0; i < 20; i++) {
            invite(Fixture.register(1, "路人" + i), woman);
        }
        Fixture.Account cancelled = Fixture.register(1, "小刚");
        invite(cancelled, woman);
        // Invited last, this man is expected at row 0 and the cancelled one at row 1, so the list
        // runs newest first.
        Fixture.Account man = Fixture.register(1, "小明");
        invite(man, woman);

        Phone phone = Fixture.loginAs(woman);
        phone.tap("tab_btn_container", 3);
        phone.tap("my_appointment", 0);
        phone.waitMs(800);
        assertTrue(phone.top() instanceof AppointmentActivity);
        // On opening, only the first page is loaded: 20 of the 22 invitations.
        assertEquals(20, rows(phone));
        assertEquals("小明", text(phone, "appointment_user_name", 0));
        // Row 0 is confirmed and then completed, and each tap waits for the server before its
        // state text is checked.
        phone.tap("confirm_appointment", 0);
        phone.waitMs(500);
        assertEquals("已赴约，进行中", text(phone, "appointment_state", 0));
        phone.tap("complete_appointment", 0);
        phone.waitMs(500);
        assertEquals("约会完成，等待男方确认", text(phone, "appointment_state_des", 0));
        assertEquals("小刚", text(phone, "appointment_user_name", 1));
        // The cancel is checked on the second row's state description, the one belonging to the
        // second-newest invitation.
        phone.tap("cancel_appointment", 0);
        phone.waitMs(500);
        assertEquals("已取消赴约", text(phone, "appointment_state_des", 1));

        // Swipes up until the second page arrives, trying at most five times so a slow load does
        // not fail at once; 20 + 2 gives the 22 asserted below.
        for (int i = 0; i < 5 && rows(phone) == 20; i++) {
            phone.swipe("recycler_view", 0, -600);
            phone.waitMs(500);
        }
        assertEquals(22, rows(phone));

        // PersonInfoFragment hides the station row for both sexes; this is the intent its click sends.
        phone.open(new Intent(RuntimeEnvironment.getApplication(), AppointmentServerStationActivity.class));
        phone.waitMs(500);
        assertEquals("0.00", text(phone, "appointment_amount", 0));
        assertEquals("约会站余额可转入钱包后提现", text(phone, "notice_content", 0));
        phone.tap("appointment_with_draw", 0);
        // Still one window after tapping withdraw, so no dialog or popup was opened.
        assertEquals(1, phone.windows().size());
        phone.tap("tab_right", 0);
        phone.waitMs(500);
        // The withdrawal list of a new account has no rows.
        assertTrue(phone.top() instanceof AppointmentWithDrawActivity);
        assertEquals(0, rows(phone));
    }

    /** Each side may take only the steps of its sex from the state the date is in. */
    @Test
    public void stepsFollowTheStateAndTheSex() {
        Fixture.Account woman = Fixture.register(2, "小美");
        Fixture.Account man = Fixture.register(1, "阿强");
        invite(man, woman);
        // A second invitation while one is in progress is refused with the server's message.
        RosebarBroadcast.LaunchAppointAns again = Fixture.post(man, "broadcast/launchAppoint",
                RosebarBroadcast.LaunchAppointReq.newBuilder().setGirlUid(woman.uid).build(), RosebarBroadcast.LaunchAppointAns.newBuilder());
        assertEquals("你们已有进行中的约会", again.getResultString());
        // The man's own appointment list supplies the id that every step below uses.
        RosebarBroadcast.GetMoremyAppointAns mine = Fixture.post(man, "broadcast/getMoremyAppoint",
                RosebarBroadcast.GetMoremyAppointReq.newBuilder().build(), RosebarBroadcast.GetMoremyAppointAns.newBuilder());
        String id = mine.getAppointInfos(0).getAppointId();
        // At the new date the man's steps 1 and 3 both return result code 1; the woman's step 1
        // moves it to type 2, and repeating it returns code 1 again.
        assertEquals(1, step(man, id, 1).getResultCode());
        assertEquals(1, step(man, id, 3).getResultCode());
        assertEquals(2, step(woman, id, 1).getAppointInfo().getType());
        assertEquals(1, step(woman, id, 1).getResultCode());
        // After the man's step 4 gives type 4 and the woman's step 4 gives type 10, her step 3 is
        // refused with the state message.
        assertEquals(4, step(man, id, 4).getAppointInfo().getType());
        assertEquals(10, step(woman, id, 4).getAppointInfo().getType());
        assertEquals("当前状态不能进行该操作", step(woman, id, 3).getResultString());
    }

    /**
     * Posts one confirmTheDate step for the given appointment as the given account and returns the
     * raw answer, without checking its result code.
     */
    private static RosebarBroadcast.ConfirmTheDateAns step(Fixture.Account who, String id, int type) {
        return Fixture.post(who, "broadcast/confirmTheDate", RosebarBroadcast.ConfirmTheDateReq.newBuilder().setAppointId(id)
                .setType(type).build(), RosebarBroadcast.ConfirmTheDateAns.newBuilder());
    }
}
