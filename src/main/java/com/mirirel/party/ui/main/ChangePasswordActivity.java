/*
 * Lets the user change the login password, or set one when opened with from_type 1; in that mode
 * the two fields become a password and its confirmation. One TextWatcher is attached to both
 * fields. It caps the new password at MAX_BYTE_LENGTH bytes and enables the confirm button only
 * when both fields hold text and the new one has at least six characters. The confirm click sends
 * the request through ChangePasswordPresent, whose answer arrives in dealChangePassword.
 */
package com.mirirel.party.ui.main;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telvivio.rosebar.protobuf.RosebarLogin;
import com.chenenyu.router.annotation.Route;
import com.mirirel.party.R;
import com.mirirel.party.base.view.BaseActivity;
import com.mirirel.party.present.main.ChangePasswordPresent;
import com.mirirel.party.ui.utils.CommonUtils;
import com.mirirel.party.widget.WithBackgroundEditText;

@Route("diamondsParty://platformapi/changePassword")
public class ChangePasswordActivity extends BaseActivity<ChangePasswordPresent> {

    @BindView(R.id.old_password)
    WithBackgroundEditText mOldPassword;
    @BindView(R.id.new_password)
    WithBackgroundEditText mNewPassword;
    @BindView(R.id.login_confirm)
    Button mLoginConfirm;
    @BindView(R.id.old_password_title)
    TextView mOldPasswordTitle;
    @BindView(R.id.new_password_title)
    TextView mNewPasswordTitle;

    /**
     * 1 means set-password mode. Any other value, including the default 0 when the extra is
     * missing, means change-password mode.
     */
    private int mFrom;
    private static final int MAX_BYTE_LENGTH = 20;
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Sums the byte length of each character of the new password in the platform default
            // charset. On Android that is UTF-8, so an ASCII letter counts 1 and a Chinese
            // character counts 3.
            String editTextStr = mNewPassword.getEditText().getText().toString();
            int byte_count = 0;
            int indexStr = 0;
            for (int i = 0; i < editTextStr.length(); i++) {
                byte_count += editTextStr.substring(i, i + 1).getBytes().length;
                // The running count only grows, so once the limit is passed indexStr ends at the
                // last index. Example: seven 3-byte characters give 3, 6, … 21, so indexStr is 6
                // and the first six characters (18 bytes) are kept.
                if (byte_count > MAX_BYTE_LENGTH) {
                    indexStr = i;
                }
            }
            if (byte_count <= MAX_BYTE_LENGTH) {
            } else {
                // setText fires this watcher again; the shorter text is then within the limit, so
                // the recursion stops. The selection is moved to the end so that typing continues
                // after the last character.
                mNewPassword.getEditText().setText(s.subSequence(0, indexStr));
                mNewPassword.getEditText().setSelection(mNewPassword.getEditText().getText().toString().length());
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The six-character minimum counts characters, not bytes.
            if (!TextUtils.isEmpty(mNewPassword.getEditText().getText().toString()) && !TextUtils.isEmpty(mOldPassword.getEditText().getText().toString()) && mNewPassword.getEditText().getText().length() >= 6) {
                mLoginConfirm.setEnabled(true);
            } else {
                mLoginConfirm.setEnabled(false);
            }
        }
    };

    @Override
    public void initContainerView(Bundle savedInstanceState) {
        mFrom = getIntent().getIntExtra("from_type", 0);
        if (mFrom == 1) {
            mHeaderView.setTitle("设置密码");
            mOldPasswordTitle.setText("输入密码");
            mNewPasswordTitle.setText("确认密码");
        }
        mOldPassword.getEditText().addTextChangedListener(mTextWatcher);
        // LengthFilter also caps each field at 20 characters, separately from the byte cap in the
        // watcher.
        mOldPassword.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_BYTE_LENGTH)});
        mNewPassword.getEditText().addTextChangedListener(mTextWatcher);
        mNewPassword.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_BYTE_LENGTH)});
        mOldPassword.getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
        mNewPassword.getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    @Override
    public String getBarTitle() {
        return "修改密码";
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.activity_change_password;
    }

    @Override
    public ChangePasswordPresent newP() {
        return new ChangePasswordPresent();
    }

    @OnClick({R.id.login_confirm})
    public void onClick(View v) {
        if (v.getId() == R.id.login_confirm) {
            if (mFrom == 1) {
                if (!mNewPassword.getEditText().getText().toString().equals(mOldPassword.getEditText().getText().toString())) {
                    getvDelegate().toastShort("两次密码不一致");
                    return;
                }
                // In set-password mode there is no old password, so an empty string is sent in its
                // place.
                getP().changePassword("", mNewPassword.getEditText().getText().toString());
            } else {
                getP().changePassword(mOldPassword.getEditText().getText().toString(), mNewPassword.getEditText().getText().toString());
            }
        }
    }

    public void dealChangePassword(RosebarLogin.UserUpdateLoginPasswordAns ans) {
        dismissDialog();
        if (ans == null)
            return;
        if (ans.getResultCode() == 0) {
            getvDelegate().toastShort("修改成功");
            // On success the user details are reloaded and the screen closes. In set-password mode
            // the user is also logged out.
            getP().loadUserDetailInfo(null);
            finish();
            if (mFrom == 1)
                CommonUtils.logout(this);
        } else {
            getvDelegate().toastShort(ans.getResultString());
        }
    }
}
