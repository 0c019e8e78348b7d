/*
 * Collects four text fields and hands them to the presenter's applyInviteCode when the apply
 * button is clicked. One TextWatcher, attached in initContainerView to the city, channel and
 * weixin account fields, enables that button only while all three hold text, so the recommend-user
 * field is optional. dealInviteCode handles the reply: it closes the progress dialog, finishes the
 * screen on result code 0 and toasts the result string in either case.
 */
package com.mirirel.party.ui.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.telvivio.rosebar.protobuf.RosebarLogin;
import com.chenenyu.router.annotation.Route;
import com.mirirel.party.R;
import com.mirirel.party.base.view.BaseActivity;
import com.mirirel.party.present.login.ApplyInviteCodePresent;
import com.mirirel.party.widget.WithBackgroundEditText;

@Route("diamondsParty://platformapi/applyInviteCode")
public class ApplyInviteCodeActivity extends BaseActivity<ApplyInviteCodePresent> {
    @BindView(R.id.city_name)
    WithBackgroundEditText mCityName;
    @BindView(R.id.channel)
    WithBackgroundEditText mChannel;
    @BindView(R.id.weixin_account)
    WithBackgroundEditText mWeixinAccount;
    @BindView(R.id.recommend_user)
    WithBackgroundEditText mRecommendUser;
    @BindView(R.id.apply_invite_code)
    Button mApplyInviteCode;

    @Override
    public ApplyInviteCodePresent newP() {
        return new ApplyInviteCodePresent();
    }

    /**
     * Shared by the three required fields, and each edit rechecks the current text of all three,
     * so the order in which they are filled does not matter.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // mRecommendUser is not checked, so it may stay empty and the button still enables.
            if (TextUtils.isEmpty(mCityName.getEditText().getText().toString()) || TextUtils.isEmpty(mChannel.getEditText().getText().toString())
                    || TextUtils.isEmpty(mWeixinAccount.getEditText().getText().toString())) {
                mApplyInviteCode.setEnabled(false);
            } else {
                mApplyInviteCode.setEnabled(true);
            }
        }
    };

    @OnClick(R.id.apply_invite_code)
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.apply_invite_code) {
            // Arguments go in the order city, channel, weixin account, recommend user, and the
            // last may be an empty string.
            getP().applyInviteCode(mCityName.getEditText().getText().toString(), mChannel.getEditText().getText().toString(), mWeixinAccount.getEditText().getText().toString(), mRecommendUser.getEditText().getText().toString());
        }
    }

    @Override
    public void initContainerView(Bundle savedInstanceState) {
        // mRecommendUser gets no watcher, so typing in it never changes the button state.
        mCityName.getEditText().addTextChangedListener(mTextWatcher);
        mChannel.getEditText().addTextChangedListener(mTextWatcher);
        mWeixinAccount.getEditText().addTextChangedListener(mTextWatcher);
    }

    public void dealInviteCode(RosebarLogin.UserApplyInviteCodeAns userApplyInviteCodeAns) {
        // Dismissed before the null check so the dialog closes even when the answer is null.
        dismissDialog();
        if (userApplyInviteCodeAns == null) return;
        if (userApplyInviteCodeAns.getResultCode() == 0) {
            finish();
        }
        // Runs on success too, after finish, so the result string is shown as the screen closes.
        getvDelegate().toastShort(userApplyInviteCodeAns.getResultString());
    }

    @Override
    protected int getActivityType() {
        return 4;
    }

    @Override
    public String getBarTitle() {
        return "申请邀请码";
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.activity_apply_invite_code;
    }
}
