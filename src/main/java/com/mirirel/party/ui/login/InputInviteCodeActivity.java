/*
 * Shows the invite-code step and picks its tips, and whether the extra male-only options are
 * visible, from the "sex" intent extra. The confirm button is enabled only while the code box
 * holds text, and pressing it hands the code and sex to the InviteCodePresent.
 * dealUploadInviteCode takes the server's answer: result code 0 opens EditUserInfoActivity with
 * the same sex and closes this screen, and any other code shows the returned message. The
 * remaining buttons open the apply-for-code, server-message and open-VIP screens.
 */
package com.mirirel.party.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telvivio.rosebar.protobuf.RosebarLogin;
import com.chenenyu.router.annotation.Route;
import com.mirirel.party.R;
import com.mirirel.party.base.view.BaseActivity;
import com.mirirel.party.present.login.InviteCodePresent;
import com.mirirel.party.ui.main.ServerMsgActivity;
import com.mirirel.party.widget.radius.RadiusEditText;

@Route("diamondsParty://platformapi/inputInviteCode")
public class InputInviteCodeActivity extends BaseActivity<InviteCodePresent> {

    /**
     * Options shown only when the sex code is 1.
     */
    @BindView(R.id.male_other_type_layout)
    LinearLayout mMaleOtherTypeLayout;
    /**
     * Sex code read once from the intent; it is sent with the invite code and passed on to the
     * next screen.
     */
    private int mSex;

    @Override
    public void initContainerView(Bundle savedInstanceState) {
        // A missing extra defaults to 1, so the male tips and options show.
        mSex = getIntent().getIntExtra("sex", 1);
        if (mSex == 1) {
            mMaleOtherTypeLayout.setVisibility(View.VISIBLE);
            mInviteCodeTips.setText(R.string.invite_code_male_tips);
        } else if (mSex == 2) {
            mMaleOtherTypeLayout.setVisibility(View.GONE);
            mInviteCodeTips.setText(R.string.invite_code_female_tips);
        }
        mHeaderSplit.setVisibility(View.GONE);

        mInputCode.setGravity(Gravity.CENTER);
        // The watcher fires only on edits, so before the first keystroke the confirm button keeps
        // whatever enabled state the layout gives it.
        mInputCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing "A" enables confirm and deleting it disables it again; a space alone
                // counts as text and also enables it.
                if (TextUtils.isEmpty(mInputCode.getText())) {
                    mInviteCodeConfirm.setEnabled(false);
                } else {
                    mInviteCodeConfirm.setEnabled(true);
                }
            }
        });
    }


    @BindView(R.id.invite_code_tips)
    TextView mInviteCodeTips;
    @BindView(R.id.input_code)
    RadiusEditText mInputCode;
    @BindView(R.id.invite_code_confirm)
    Button mInviteCodeConfirm;
    @BindView(R.id.apply_title)
    TextView mApplyTitle;
    @BindView(R.id.apply_invite_code)
    Button mApplyInviteCode;
    @BindView(R.id.receive_invite_code)
    TextView mReceiveInviteCode;
    @BindView(R.id.vip_title)
    TextView mVipTitle;
    @BindView(R.id.open_vip)
    Button mOpenVip;

    @Override
    public InviteCodePresent newP() {
        return new InviteCodePresent();
    }

    @OnClick({R.id.invite_code_confirm, R.id.apply_invite_code, R.id.receive_invite_code, R.id.open_vip})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.invite_code_confirm) {
            // The code is sent exactly as typed, with no trimming.
            String inviteCode = mInputCode.getText().toString();
            getP().uploadInviteCode(inviteCode, mSex);
        } else if (id == R.id.apply_invite_code) {
            startActivity(new Intent(context, ApplyInviteCodeActivity.class));
        } else if (id == R.id.receive_invite_code) {
            startActivity(new Intent(this, ServerMsgActivity.class));
        } else if (id == R.id.open_vip) {
            Intent intent = new Intent(this, OpenVipActivity.class);
            // Launches OpenVipActivity with the extra activity_open_from set to 1.
            intent.putExtra("activity_open_from", 1);
            startActivity(intent);
        }
    }

    public void dealUploadInviteCode(RosebarLogin.UserAuthInviteCodeAns respones) {
        // The dialog is dismissed before the null check, so it closes on every path, including a
        // null answer.
        dismissDialog();
        if (respones == null) {
            return;
        }
        // On code 0, EditUserInfoActivity receives the same sex value, and finish removes this
        // screen so Back does not return to code entry.
        if (respones.getResultCode() == 0) {
            Intent intent = new Intent(this, EditUserInfoActivity.class);
            intent.putExtra("sex", mSex);
            startActivity(intent);
            finish();
        } else {
            // For any non-zero code, the server's result string is shown as a short toast and the
            // user stays on this screen.
            getvDelegate().toastShort(respones.getResultString());
        }
    }

    @Override
    protected int getActivityType() {
        return 4;
    }

    @Override
    public String getBarTitle() {
        return "欢迎";
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.activity_invite_code;
    }
}
