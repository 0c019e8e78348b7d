/*
 * Shows the logged-in user's wallet balance, a fee notice that depends on the user's sex value,
 * and the list of withdrawal methods the server allows. Setup in initContainerView sends two
 * WalletPresent requests whose answers are handled by dealWalletInfo and onGetWithDrawType, and a
 * null answer to either closes the screen. The withdraw button reads the method chosen in
 * PayTypeAdapter and opens the input screen with it. A bus event with tag 1023 reloads the
 * balance.
 */
package com.mirirel.party.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.droidlover.xdroidmvp.event.CommonEvent;

import com.telvivio.rosebar.protobuf.RosebarWallet;
import com.mirirel.party.R;
import com.mirirel.party.adapter.PayTypeAdapter;
import com.mirirel.party.base.view.BaseActivity;
import com.mirirel.party.cache.UserCache;
import com.mirirel.party.model.PayTypeInfo;
import com.mirirel.party.present.main.WalletPresent;
import com.mirirel.party.widget.radius.RadiusTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的钱包界面
 *
 */
public class WalletActivity extends BaseActivity<WalletPresent> {


    /**
     * Holds the withdrawal methods and the user's current choice, which onClick reads through
     * getPayType.
     */
    private PayTypeAdapter mAdapter;

    @BindView(R.id.wallet_amount)
    TextView mWalletAmount;

    @BindView(R.id.wallet_notice)
    TextView mWalletNotice;

    @BindView(R.id.with_draw)
    Button mWithDraw;

    @BindView(R.id.with_draw_record)
    RadiusTextView mWithDrawRecord;

    @BindView(R.id.with_draw_type)
    RecyclerView mWithDrawType;

    private RosebarWallet.WithDrawAccountInfo mInfo;

    @Override
    public void initContainerView(Bundle savedInstanceState) {

        mHeaderView.setRightText("收益明细");
        mHeaderView.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ExchangeInfoActivity.class);
                startActivity(intent);
            }
        });

        // Sex value 1 gets the first notice text, with a 2% fee; any other value gets the second,
        // with a 20% fee and a three-day wait.
        if (UserCache.getInstance().getLoginUserInfo().getUserInfo().getSex() == 1) {
            mWalletNotice.setText("每当有人付费查看相册，或者向你发红包，所得收益都会进入这里。每当你举报女士用户成功，系统都会自动把你查看该女士相册或联系方式的费用退回到这里，你可以随时提现，（处理时间2个工作日内），提现将收取2%手续费。");
        } else {
            mWalletNotice.setText("每当有人付费查看你的联系方式、相册，或者向你发红包，所得收益都会进入这里。金额进账后3天内没人举报你即可提现，提现将收取20%手续费。");
        }
        // The balance and the method list are requested independently, so the two answers can
        // arrive in either order.
        getP().getWalletInfo();

        // The adapter is attached before the method-list request so the answer always has an
        // adapter to fill.
        mWithDrawType.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new PayTypeAdapter(context);
        mWithDrawType.setAdapter(mAdapter);
        getP().getWithDrawType();

    }

    @Override
    public String getBarTitle() {
        return "钱包";
    }

    @Override
    protected int getActivityType() {
        return 1;
    }

    @Override
    public WalletPresent newP() {
        return new WalletPresent();
    }


    @Override
    public int getContainerLayoutId() {
        return R.layout.activity_wallet;
    }

    @OnClick({R.id.with_draw, R.id.with_draw_record})
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.with_draw) {
            // Types 1, 2 and 3 all open the same input screen with the type in the "pay_type"
            // extra; any other value from the adapter does nothing.
            int payType = mAdapter.getPayType();
            if (payType == 1) {
                Intent intent = new Intent(context, WithDrawInputActivity.class);
                intent.putExtra("pay_type", payType);
                startActivity(intent);

            } else if (payType == 3) {

                Intent intent = new Intent(context, WithDrawInputActivity.class);
                intent.putExtra("pay_type", payType);
                startActivity(intent);

            } else if (payType == 2) {
                Intent intent = new Intent(context, WithDrawInputActivity.class);
                intent.putExtra("pay_type", payType);
                startActivity(intent);

            }


        } else if (id == R.id.with_draw_record) {
            //提现记录
            Intent intent = new Intent(context, WithDrawTradeAcivity.class);
            startActivity(intent);

        }

    }

    public void dealWalletInfo(RosebarWallet.GetIMWalletBalanceAns ans) {
        // A null answer closes the screen; a non-zero result code leaves the previous amount
        // shown, with no message.
        if (ans == null) {
            finish();
            return;
        }
        if (ans.getResultCode() == 0) {

            // The balance text is followed by a "元" sized at 17dp through AbsoluteSizeSpan with
            // dip set to true. Example: a balance of 100 shows as "100元", where only the last
            // character takes the span covering range 0 to 1 of that string.
            SpannableStringBuilder totalBalance = new SpannableStringBuilder();
            totalBalance.append(ans.getTotalBalance());
            SpannableString spannableString = new SpannableString("元");
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(17, true);
            spannableString.setSpan(sizeSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            totalBalance.append(spannableString);
            mWalletAmount.setText(totalBalance);
        }

    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void onMessageEvent(CommonEvent event) {
        super.onMessageEvent(event);

        // Tag 1023 triggers a balance reload; other tags reach only the base class handling.
        if (1023 == event.getTag()) {
            getP().getWalletInfo();
        }

    }

    public void onGetWithDrawType(RosebarWallet.GetWithdrawPlatformListInfoAns ans) {
        // As with the balance, a null answer closes the screen.
        if (ans == null) {
            finish();
            return;
        }
        if (ans.getResultCode() == 0) {
            List<PayTypeInfo> types = new ArrayList<>();

            // Codes 1, 2 and 3 map to a fixed icon, name and type, kept in server order; unknown
            // codes are dropped. Example: [3, 1] gives the bank-card row followed by the type-1
            // row.
            for (Integer type : ans.getTypesList()) {
                if (type == 1) {
                    PayTypeInfo payTypeInfo = new PayTypeInfo();
                    payTypeInfo.setPayIcon(R.drawable.pay_type_ali);
                    payTypeInfo.setPayName("支付宝");
                    payTypeInfo.setPayType(1);
                    types.add(payTypeInfo);
                } else if (type == 2) {
                    PayTypeInfo payTypeInfo = new PayTypeInfo();
                    payTypeInfo.setPayType(2);
                    payTypeInfo.setPayIcon(R.drawable.pay_type_weixin);
                    payTypeInfo.setPayName("微信");
                    types.add(payTypeInfo);
                } else if (type == 3) {
                    PayTypeInfo payTypeInfo = new PayTypeInfo();
                    payTypeInfo.setPayType(3);
                    payTypeInfo.setPayIcon(R.drawable.pay_type_bank);
                    payTypeInfo.setPayName("银行卡");
                    types.add(payTypeInfo);
                }
            }
            // Clearing first replaces any earlier list instead of appending to it.
            mAdapter.clearData();
            mAdapter.addData(types);
        } else {

            getvDelegate().toastShort(ans.getResultString());
        }


    }
}
