/*
 * Withdrawal form. The pay_type extra picks one of three account-input headers, and the presenter
 * is asked for the wallet balance and the saved accounts; their answers fill in the limits and the
 * header. Each change to the amount or to the account input reruns updateButton. The amount
 * watcher also clamps the entry to the available balance and shows the fee. Pressing withdraw
 * builds a WithDrawInfo from the header and the amount; a successful answer opens
 * WithDrawResultActivity and closes this form.
 */
package com.mirirel.party.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.droidlover.xdroidmvp.event.BusProvider;
import cn.droidlover.xdroidmvp.event.CommonEvent;

import com.telvivio.rosebar.protobuf.RosebarWallet;
import com.mirirel.party.R;
import com.mirirel.party.base.view.BaseActivity;
import com.mirirel.party.present.WithDrawInputPresent;
import com.mirirel.party.ui.utils.CommonUtils;
import com.mirirel.party.widget.withdraw.AliInputView;
import com.mirirel.party.widget.withdraw.BankInputView;
import com.mirirel.party.widget.withdraw.BaseWithDrawHeader;
import com.mirirel.party.widget.withdraw.WechatInputView;

public class WithDrawInputActivity extends BaseActivity<WithDrawInputPresent>{
    @BindView(R.id.with_draw_account_input)
    LinearLayout mWithDrawAccountInput;
    @BindView(R.id.with_draw_total_amount)
    TextView mWithDrawTotalAmount;
    @BindView(R.id.with_draw_title)
    TextView mWithDrawTitle;
    @BindView(R.id.with_draw_amount)
    EditText mWithDrawAmount;
    @BindView(R.id.with_draw_fee)
    TextView mWithDrawFee;
    @BindView(R.id.total_with_draw)
    TextView mTotalWithDraw;
    @BindView(R.id.with_draw)
    Button mWithDraw;
    /**
     * Set once in initContainerView to the chosen input view; every later method dereferences it,
     * so it must be non-null once setup has passed.
     */
    private BaseWithDrawHeader mBaseWithDrawHeader;
    /**
     * 1, 2 or 3 from the intent; the same value is sent as the account type of the withdraw
     * request.
     */
    private int mPayType;
    /**
     * All four limits below stay 0 until onGetWalletBalance gets a zero result code.
     */
    private int mTotalAmount;//钱包可提现金额
    private int mMinWithDrawAmount;//最小提现金额
    private int mFee;//手续费率（百分比）
    private int mMinFee;//最低手续费

    @Override
    public void initContainerView(Bundle savedInstanceState) {
        mPayType = getIntent().getIntExtra("pay_type", 0);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        // Each supported type adds its view at full width to the container and sets the header
        // title. Any other value, including the default 0 when the extra is absent, finishes the
        // activity and returns, because the code below needs mBaseWithDrawHeader.
        if(mPayType == 1){
            AliInputView view = new AliInputView(context);
            mBaseWithDrawHeader = view;
            mWithDrawAccountInput.addView(view, params);
            mHeaderView.setTitle("支付宝提现");
        }else if(mPayType == 2){
            WechatInputView view = new WechatInputView(context);
            mBaseWithDrawHeader = view;
            mWithDrawAccountInput.addView(view, params);
            mHeaderView.setTitle("微信提现");
        }else if(mPayType == 3){
                BankInputView view = new BankInputView(context);
                mBaseWithDrawHeader = view;
                mWithDrawAccountInput.addView(view, params);
                mHeaderView.setTitle("银行卡提现");
        }else{
            finish();
            return;
        }

        mBaseWithDrawHeader.setActivity(this);
        // Changes to the account fields can enable or disable the button, just as amount edits do.
        mBaseWithDrawHeader.setAccountInputChange(new BaseWithDrawHeader.OnAccountInputChangeListener() {
            @Override
            public void onAccountInputChange() {
                updateButton();
            }
        });
        // Both requests go out before any input is possible; the account operation is sent opt 0
        // with an empty account info.
        getP().getWalletBalance();
        getP().operationWithDrawAccount(0, RosebarWallet.WithDrawAccountInfo.newBuilder().build());
        mWithDrawAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // Until the balance answer arrives, mTotalAmount is 0, so any positive entry is
                // clamped to 0 below.
                int inputPrice = CommonUtils.getPriceCents(s.toString());
                updateButton();
                // An entry above the balance is replaced by the formatted balance. setText resets
                // the cursor, so setSelection moves it back to the end, and the new text runs this
                // watcher again.
                if(inputPrice > mTotalAmount){
                    inputPrice = mTotalAmount;
                    mWithDrawAmount.setText(CommonUtils.getPrice(inputPrice));
                    mWithDrawAmount.setSelection(mWithDrawAmount.getText().length());
                }
                if(mFee > 0 && inputPrice > 0){
                    // The integer percentage is truncated and then raised to the minimum. For
                    // example, 1000 at rate 2 gives 20, and with mMinFee 50 the fee shown is 50.
                    // No fee line is shown when either the rate or the amount is 0.
                    int fee = inputPrice * mFee / 100;
                    if(fee < mMinFee){
                        fee = mMinFee;
                    }
                    mWithDrawFee.setText("提现金额扣除￥"+CommonUtils.getPrice(fee)+"手续费(费率"+mFee+".00%)");
                }else{
                    mWithDrawFee.setText("");
                }
            }
        });
    }

    /**
     * 获取钱包内容回调
     * @param userGetWalletAvailableBalanceAns
     */
    public void onGetWalletBalance(RosebarWallet.UserGetWalletAvailableBalanceAns userGetWalletAvailableBalanceAns) {
        // A null answer is ignored; a non-zero result code only shows the server message and keeps
        // the old limits.
        if (userGetWalletAvailableBalanceAns == null) {
            return;
        }
        if (userGetWalletAvailableBalanceAns.getResultCode() == 0){
            mTotalAmount = userGetWalletAvailableBalanceAns.getAvailableAmount();
            mMinWithDrawAmount = userGetWalletAvailableBalanceAns.getMinWithdrawAmount();
            mFee = userGetWalletAvailableBalanceAns.getServiceFeeRate();
            mMinFee = userGetWalletAvailableBalanceAns.getMinServiceFee();
            mWithDrawTotalAmount.setText("可提现金额："+CommonUtils.getPrice(mTotalAmount)+"元");
        }else{
            getvDelegate().toastShort(userGetWalletAvailableBalanceAns.getResultString());
        }
    }

    /**
     * 提现账号编辑
     * @param opt
     * @param operateWithDrawAccountListInfoAns
     */
    public void dealOperationWithDrawAccount(int opt, RosebarWallet.UserOperateWithDrawAccountListInfoAns operateWithDrawAccountListInfoAns) {
        if (operateWithDrawAccountListInfoAns == null) {
            return;
        }
        if (operateWithDrawAccountListInfoAns.getResultCode() == 0){
            // An empty account list leaves the header untouched.
            if(operateWithDrawAccountListInfoAns.getWithDrawAccountInfosCount() != 0){
                mBaseWithDrawHeader.setAccountInfo(operateWithDrawAccountListInfoAns.getWithDrawAccountInfosList());
            }
        }else{
            getvDelegate().toastShort(operateWithDrawAccountListInfoAns.getResultString());
        }
    }

    /**
     * 每次输入变化都要更新下提现按钮的状态
     */
    private void updateButton(){
        // The button is enabled only when the header reports a complete account, the amount is
        // non-empty, and its parsed value reaches mMinWithDrawAmount. With a minimum of 1000, an
        // entry parsing to 999 keeps it disabled.
        if(mBaseWithDrawHeader.isAccountInputComplete() && !TextUtils.isEmpty(mWithDrawAmount.getText()) && CommonUtils.getPriceCents(mWithDrawAmount.getText().toString()) >= mMinWithDrawAmount){
            mWithDraw.setEnabled(true);
        }else{
            mWithDraw.setEnabled(false);
        }
    }

    @OnClick({R.id.total_with_draw,R.id.with_draw})
    public void onClick(View view) {
        // Both bound clicks arrive here and are told apart by view id.
        if(view.getId() == R.id.total_with_draw){
            // Fills in the full available balance and puts the cursor at the end.
            mWithDrawAmount.setText(CommonUtils.getPrice(mTotalAmount));
            mWithDrawAmount.setSelection(mWithDrawAmount.getText().length());
            updateButton();
        }else if(view.getId() == R.id.with_draw){
            //提现请求
            RosebarWallet.WithDrawInfo info = RosebarWallet.WithDrawInfo.newBuilder()
                    .setAccountType(mPayType)
                    .setAmount(mWithDrawAmount.getText().toString())
                    .setAccountId(mBaseWithDrawHeader.getInputAccountId())
                    .setAccountName(mBaseWithDrawHeader.getInputAccountName())
                    .setNickName(mBaseWithDrawHeader.getWechatName())
                    .setAccountBankInfo(mBaseWithDrawHeader.getBankTitle())
                    .build();
            // The amount goes as the typed text, not the parsed value; the header supplies the
            // account id, the name, the WeChat nickname and the bank title.
            getP().withDraw(info);
        }
    }

    /**
     * 提现回调
     * @param userApplyWithDrawAns
     */
    public void dealWithDraw(RosebarWallet.UserApplyWithDrawAns userApplyWithDrawAns) {
        if (userApplyWithDrawAns == null) {
            return;
        }
        // On success the result screen opens, CommonEvent 1023 is posted on the shared bus for its
        // subscribers, and this form closes.
        if (userApplyWithDrawAns.getResultCode() == 0){
            startActivity(new Intent(context, WithDrawResultActivity.class));
            CommonEvent commonEvent = new CommonEvent(1023);
            BusProvider.getBus().post(commonEvent);
            finish();
        }else{
            getvDelegate().toastShort(userApplyWithDrawAns.getResultString());
        }
    }
    @Override
    public String getBarTitle() {
        // Returns the same text for every pay type; initContainerView also sets mHeaderView's
        // title per type.
        return "支付宝提现";
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.activity_with_draw_input;
    }

    @Override
    public WithDrawInputPresent newP() {
        return new WithDrawInputPresent();
    }
}
