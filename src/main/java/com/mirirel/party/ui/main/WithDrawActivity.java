/*
 * Runs the withdrawal screen: it shows the available balance and the saved payout account, lets
 * the user edit that account in a dialog, and submits a withdrawal through a WithDrawPresent.
 * Requests go out from initContainerView, the click handler and the dialog. The presenter's
 * answers return through dealWalletInfo, dealOperationWithDrawAccount and dealWithDraw, which
 * update the shared fields mTotalBalance and mInfo. updateWithDrawButton keeps the submit button
 * enabled only while an account is known and an amount is typed.
 */
package com.mirirel.party.ui.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telvivio.rosebar.protobuf.RosebarWallet;
import com.mirirel.party.R;
import com.mirirel.party.base.view.BaseActivity;
import com.mirirel.party.cache.UserCache;
import com.mirirel.party.present.main.WithDrawPresent;

public class WithDrawActivity extends BaseActivity<WithDrawPresent> {

    @BindView(R.id.with_draw_account)
    TextView mWithDrawAccount;
    @BindView(R.id.with_draw_account_layout)
    RelativeLayout mWithDrawAccountLayout;
    @BindView(R.id.with_draw_title)
    TextView mWithDrawTitle;
    @BindView(R.id.with_draw_amount)
    EditText mWithDrawAmount;
    @BindView(R.id.with_draw_total_amount)
    TextView mWithDrawTotalAmount;
    @BindView(R.id.total_with_draw)
    TextView mTotalWithDraw;
    @BindView(R.id.with_draw)
    Button mWithDraw;
    @BindView(R.id.with_draw_detail)
    TextView mWithDrawDetail;

    /**
     * Available balance as text from the last successful wallet answer; null until one arrives.
     */
    private String mTotalBalance;
    /**
     * First account from the last successful account answer; null until then, which blocks
     * submitting.
     */
    private RosebarWallet.WithDrawAccountInfo mInfo;
    /**
     * Latest account dialog, kept so a successful set answer can dismiss it; each opening replaces
     * it.
     */
    private Dialog showDialog;

    @Override
    public String getBarTitle() {
        return "提现";
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.activity_with_draw;
    }

    @Override
    public void initContainerView(Bundle savedInstanceState) {
        // The fee note in the title depends on the cached login user's sex value: 1 gets the 2%
        // label, and any other value gets the 20% label.
        if (UserCache.getInstance().getLoginUserInfo().getUserInfo().getSex() == 1) {
            mWithDrawTitle.setText("提现金额(收取2%手续费)");
        } else {
            mWithDrawTitle.setText("提现金额(收取20%手续费)");
        }


        mWithDrawAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateWithDrawButton();
            }
        });

        getP().getWalletInfo();
        // Operation 0 queries the saved withdrawal account
        getP().operationWithDrawAccount(0,
                RosebarWallet.WithDrawAccountInfo.newBuilder().build());
    }

    @Override
    public WithDrawPresent newP() {
        return new WithDrawPresent();
    }


    public void dealWalletInfo(RosebarWallet.GetIMWalletBalanceAns walletBalanceAns) {
        if (walletBalanceAns == null) {
            // A null balance answer closes the screen; a non-zero result code leaves mTotalBalance
            // and the label unchanged.
            finish();
            return;
        }
        if (walletBalanceAns.getResultCode() == 0) {
            mTotalBalance = walletBalanceAns.getAvaibleBalance();
            mWithDrawTotalAmount.setText("可提现金额" + mTotalBalance + "元");
        }
    }

    public void dealOperationWithDrawAccount(int type, RosebarWallet.UserOperateWithDrawAccountListInfoAns withDrawAccountListInfoAns) {
        if (withDrawAccountListInfoAns == null) {
            return;
        }
        if (withDrawAccountListInfoAns.getResultCode() == 0) {
            if (type == 1) {
                // Operation 1 sets the account: confirm and close the input dialog
                getvDelegate().toastShort("修改成功");
                if (showDialog != null) {
                    showDialog.dismiss();
                }
            }

            // On success of either operation, the first listed account becomes mInfo and is shown
            // as id(name), e.g. id 123 and name N give "123(N)". An empty list keeps the previous
            // mInfo.
            if (withDrawAccountListInfoAns.getWithDrawAccountInfosCount() != 0) {
                mInfo = withDrawAccountListInfoAns.getWithDrawAccountInfos(0);
                mWithDrawAccount.setText(mInfo.getAccountId() + "(" + mInfo.getAccountName() + ")");
                updateWithDrawButton();
            }
        } else if (type == 1) {
            getvDelegate().toastShort(withDrawAccountListInfoAns.getResultString());
        }
    }

    @OnClick({R.id.with_draw_account_layout, R.id.total_with_draw, R.id.with_draw, R.id.with_draw_detail})
    public void onClick(View view) {
        int vId = view.getId();
        if (vId == R.id.with_draw_account_layout) {
            showAliAccountInfo();
        } else if (vId == R.id.total_with_draw) {
            // Copies the balance into the amount box and moves the cursor to its end; the text
            // watcher then refreshes the button.
            mWithDrawAmount.setText(mTotalBalance);
            mWithDrawAmount.setSelection(mWithDrawAmount.getText().length());
        } else if (vId == R.id.with_draw) {
            // Repeats updateWithDrawButton's rule, with a toast for each missing input. The amount
            // is sent as raw text; only emptiness is checked here.
            if (mInfo == null) {
                getvDelegate().toastShort("请选择提现账号");
                return;
            }
            if (TextUtils.isEmpty(mWithDrawAmount.getText())) {
                getvDelegate().toastShort("请输入提现金额");
                return;
            }
            // Type, id and name come from mInfo, so the request targets the account last returned
            // by the server, not the text typed in the dialog.
            RosebarWallet.WithDrawInfo withDrawInfo = RosebarWallet.WithDrawInfo.newBuilder()
                    .setAccountType(mInfo.getType())
                    .setAmount(mWithDrawAmount.getText().toString())
                    .setAccountId(mInfo.getAccountId())
                    .setAccountName(mInfo.getAccountName())
                    .build();
            getP().withDraw(withDrawInfo);
        } else if (vId == R.id.with_draw_detail) {
            startActivity(new Intent(context, WithDrawTradeAcivity.class));
        }
    }

    private void showAliAccountInfo() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dialog_input_with_draw_account, null);
        final EditText mInputAccount = (EditText) view.findViewById(R.id.dialog_input_account);
        final EditText mInputName = (EditText) view.findViewById(R.id.dialog_input_name);
        TextView mInputTextConfirm = (TextView) view.findViewById(R.id.input_confirm);
        TextView mInputTextCancel = (TextView) view.findViewById(R.id.input_cancel);

        // Prefills the dialog with the current account and puts each cursor at the end of its
        // text.
        if (mInfo != null) {
            mInputAccount.setText(mInfo.getAccountId());
            mInputAccount.setSelection(mInputAccount.getText().length());
            mInputName.setText(mInfo.getAccountName());
            mInputName.setSelection(mInputName.getText().length());
        }

        mInputTextCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog.dismiss();
            }
        });

        mInputTextConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If either field is empty, confirm does nothing: no message is shown and the
                // dialog stays open.
                if (TextUtils.isEmpty(mInputAccount.getText()) || TextUtils.isEmpty(mInputName.getText())) {
                    return;
                }

                RosebarWallet.WithDrawAccountInfo.Builder builder;

                // Starting from mInfo keeps the existing account's other fields; type is then set
                // to 1 along with the typed id and name.
                if (mInfo == null) {
                    builder = RosebarWallet.WithDrawAccountInfo.newBuilder();
                } else {
                    builder = mInfo.toBuilder();
                }

                RosebarWallet.WithDrawAccountInfo withDrawAccountInfo = builder.setType(1)
                        .setAccountId(mInputAccount.getText().toString())
                        .setAccountName(mInputName.getText().toString()).build();
                // The dialog stays open here; only a successful type 1 answer dismisses it.
                getP().operationWithDrawAccount(1, withDrawAccountInfo);
            }
        });

        showDialog = new AlertDialog.Builder(this).setView(view).create();
        showDialog.show();
    }

    private void updateWithDrawButton() {
        // After an account loads and "10" is typed, the button is enabled; clearing the text
        // disables it again.
        if (mInfo == null || TextUtils.isEmpty(mWithDrawAmount.getText())) {
            mWithDraw.setEnabled(false);
        } else {
            mWithDraw.setEnabled(true);
        }

    }

    public void dealWithDraw(RosebarWallet.UserApplyWithDrawAns userApplyWithDrawAns) {
        // A null answer is ignored. Result 0 confirms and closes the screen; any other code shows
        // the server's result string and keeps the screen open.
        if (userApplyWithDrawAns == null) {
            return;
        }
        if (userApplyWithDrawAns.getResultCode() == 0) {
            getvDelegate().toastShort("提现成功");
            finish();
        } else {
            getvDelegate().toastShort(userApplyWithDrawAns.getResultString());
        }
    }
}
