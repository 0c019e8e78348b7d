/*
 * Drives the wallet screens of a logged-in account on a simulated phone, and posts withdrawal
 * requests straight to the stub servers through Fixture, for accounts that have been paid nothing.
 * The UI test walks from the user centre tab to the wallet, checks the balance, the fee notice and
 * the platform rows, opens both record lists, and then tries each of the three withdrawal forms.
 * The server test checks the answers to balance and withdrawal requests. The text, rows and
 * withdrawTo helpers read views by their id name and an index among views with that name.
 */
package com.mirirel.party.ui.main;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.telvivio.rosebar.protobuf.RosebarBroadcast;
import com.telvivio.rosebar.protobuf.RosebarWallet;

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
public class WalletActivityTest {

    /**
     * JUnit runs this once, before any test in the class, so every Fixture call in the tests comes
     * after it.
     */
    @BeforeClass
    public static void servers() {
        Fixture.servers();
    }

    private static String text(Phone phone, String id) {
        // A view of another type makes the cast throw, which fails the test rather than returning
        // text.
        return ((TextView) phone.find(id, 0)).getText().toString();
    }

    private static int rows(Phone phone) {
        // This counts the adapter's items, not the children laid out, so rows scrolled out of
        // sight still count.
        return ((RecyclerView) phone.find("recycler_view", 0)).getAdapter().getItemCount();
    }

    /** Opens the withdrawal input of the index-th platform from the wallet. */
    private static void withdrawTo(Phone phone, int index, String title) {
        // The platform row has to be tapped before with_draw; the 500 ms wait lets the new
        // activity reach the top before it is asserted.
        phone.tap("pay_type_name", index);
        phone.tap("with_draw", 0);
        phone.waitMs(500);
        assertTrue(phone.top() instanceof WithDrawInputActivity);
        assertEquals(title, text(phone, "tab_title"));
        // Every caller runs on an account with nothing paid, so the available amount is always
        // 0.00 here.
        assertEquals("可提现金额：0.00元", text(phone, "with_draw_total_amount"));
    }

    /**
     * Nothing has paid this man anything: the wallet shows 0.00, its records are empty, and every
     * withdrawal form keeps its button off, whatever amount is typed.
     */
    @Test
    public void emptyWalletRefusesWithdrawals() {
        Phone phone = Fixture.loginAs(Fixture.register(1, "小明"));
        // Index 3 of tab_btn_container is the tab holding the user_info_wallet row;
        // PersonInfoFragmentTest reaches the same row the same way.
        phone.tap("tab_btn_container", 3);
        phone.tap("user_info_wallet", 0);
        phone.waitMs(500);
        assertEquals("0.00元", text(phone, "wallet_amount"));
        assertTrue(text(phone, "wallet_notice").endsWith("提现将收取2%手续费。"));
        // Index 2 of pay_type_name is the bank card row, which is the order withdrawTo(phone, 2,
        // ...) relies on below.
        assertEquals("银行卡", ((TextView) phone.find("pay_type_name", 2)).getText().toString());
        // With no platform row tapped yet, with_draw leaves WalletActivity on top.
        phone.tap("with_draw", 0);
        assertTrue(phone.top() instanceof WalletActivity);

        phone.tap("tab_right", 0);
        phone.waitMs(500);
        assertTrue(phone.top() instanceof ExchangeInfoActivity);
        assertEquals(0, rows(phone));
        // Each back returns to the wallet, so the next id is looked up on the wallet screen.
        phone.back();
        phone.tap("with_draw_record", 0);
        phone.waitMs(500);
        assertTrue(phone.top() instanceof WithDrawTradeAcivity);
        assertEquals(0, rows(phone));
        phone.back();

        withdrawTo(phone, 0, "支付宝提现");
        phone.type("ali_account", "xiaoming@example.com");
        phone.type("ali_real_name", "王小明");
        phone.type("with_draw_amount", "20");
        // The typed 20 does not stay: the field reads 0.00, the same as the available amount, and
        // the button stays off.
        assertEquals("0.00", text(phone, "with_draw_amount"));
        assertFalse(phone.find("with_draw", 0).isEnabled());
        phone.tap("total_with_draw", 0);
        assertFalse(phone.find("with_draw", 0).isEnabled());
        phone.back();

        withdrawTo(phone, 1, "微信提现");
        phone.tap("get_wechat_auth", 0);
        // ShadowToast keeps the text of the latest toast, so this checks the message shown by the
        // tap just made.
        assertEquals("需要安装微信", ShadowToast.getTextOfLatestToast());
        phone.back();

        withdrawTo(phone, 2, "银行卡提现");
        phone.type("bank_account", "6222020000000000");
        phone.type("bank_user_name", "王小明");
        // Account number and name are filled in but no amount is, and the button stays off.
        assertFalse(phone.find("with_draw", 0).isEnabled());
    }

    /** The server's own checks of a withdrawal: the amount as typed, the least amount, the balance. */
    @Test
    public void serverChecksAmountAndBalance() {
        Fixture.Account woman = Fixture.register(2, "小红");
        // The answer comes back as the message type of the builder passed last.
        RosebarWallet.UserGetWalletAvailableBalanceAns balance = Fixture.post(woman, "wallet/getWalletAvailableBalance",
                RosebarWallet.UserGetWalletAvailableBalanceReq.newBuilder().build(), RosebarWallet.UserGetWalletAvailableBalanceAns.newBuilder());
        assertEquals(0, balance.getAvailableAmount());
        // Set against the refusal message below, 1000 shows as 10.00 yuan, a factor of 100; 20
        // sits beside the 2% fee notice checked in the other test.
        assertEquals(1000, balance.getMinWithdrawAmount());
        assertEquals(20, balance.getServiceFeeRate());
        // The cases trace the order of the checks: "12.345" and "" fail as amounts, "9.99" is a
        // valid amount under 10.00, and "10" passes the minimum but meets the zero balance.
        assertEquals("请输入提现金额", withdraw(woman, "12.345"));
        assertEquals("请输入提现金额", withdraw(woman, ""));
        assertEquals("最少提现10.00元", withdraw(woman, "9.99"));
        assertEquals("可提现余额不足", withdraw(woman, "10"));
        // The record list is still empty after four refusals, so a refused application leaves no
        // record.
        RosebarWallet.UserGetWithDrawListInfoAns records = Fixture.post(woman, "wallet/getWithDrawListInfo",
                RosebarWallet.UserGetWithDrawListInfoReq.newBuilder().build(), RosebarWallet.UserGetWithDrawListInfoAns.newBuilder());
        assertEquals(0, records.getWithDrawInfosCount());
        // The broadcast path has its own balance check and message, which is different from the
        // wallet's.
        RosebarBroadcast.WithdrawDepositAns station = Fixture.post(woman, "broadcast/withdrawDeposit",
                RosebarBroadcast.WithdrawDepositReq.newBuilder().setMoney(100).build(), RosebarBroadcast.WithdrawDepositAns.newBuilder());
        assertEquals("余额不足", station.getResultString());
    }

    private static String withdraw(Fixture.Account who, String amount) {
        // Only the result string is returned, so each case above is compared by the server's
        // message alone.
        RosebarWallet.UserApplyWithDrawAns ans = Fixture.post(who, "wallet/applyWithDraw", RosebarWallet.UserApplyWithDrawReq.newBuilder()
                .setUid(who.uid).setWithDrawInfo(RosebarWallet.WithDrawInfo.newBuilder().setAccountType(1).setAmount(amount)
                        .setAccountId("hong@example.com").setAccountName("李小红")).build(), RosebarWallet.UserApplyWithDrawAns.newBuilder());
        return ans.getResultString();
    }
}
