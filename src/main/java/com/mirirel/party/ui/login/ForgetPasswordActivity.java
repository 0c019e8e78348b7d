/*
 * Runs a password recovery screen. The user enters a phone number, requests an auth code, enters
 * that code and a password, then confirms. Taps go through onClick to the ForgetPasswordPresent
 * returned by getP(), and dealGetAuth and dealChangePassword take the RosebarLogin answers to
 * those two requests. A shared TextWatcher enables the confirm button only while all three inputs
 * are filled and the password is at least six characters long. isOpenEye decides whether the
 * password is drawn masked or as plain text.
 */
package com.mirirel.party.ui.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telvivio.rosebar.protobuf.RosebarLogin;
import com.chenenyu.router.annotation.Route;
import com.mirirel.party.R;
import com.mirirel.party.base.view.BaseActivity;
import com.mirirel.party.present.login.ForgetPasswordPresent;
import com.mirirel.party.widget.TimeCountTextView;

import io.github.rockerhieu.emojicon.EmojiconEditText;

/**
 * 忘记密码
 */
@Route("diamondsParty://platformapi/forgetPassword")
public class ForgetPasswordActivity extends BaseActivity<ForgetPasswordPresent> {

    @BindView(R.id.input_password) EmojiconEditText mInputPassword;
    @BindView(R.id.input_auth_code) EmojiconEditText mInputAuthCode;
    @BindView(R.id.get_auth_code) TextView mGetAuthCode;
    @BindView(R.id.input_phone_title) TextView mInputPhoneTitle;
    @BindView(R.id.input_phone) EmojiconEditText mInputPhone;
    /**
     * Bound to the confirm id. Its enabled state is driven only by mTextWatcher.
     */
    @BindView(R.id.confirm) Button mBind;
    @BindView(R.id.change_password_show_type) ImageView mChangePasswordShowType;
    @BindView(R.id.icon_phone) ImageView mIconPhone;
    @BindView(R.id.icon_auth_code) ImageView mIconAuthCode;
    @BindView(R.id.input_auth_code_bg) ImageView mInputAuthCodeBg;
    @BindView(R.id.input_phone_bg) ImageView mInputPhoneBg;
    @BindView(R.id.icon_password) ImageView mIconPassword;
    @BindView(R.id.input_password_bg) ImageView mInputPasswordBg;

    /**
     * Created in initContainerView, so dealGetAuth depends on that method having run before an
     * answer arrives.
     */
    private TimeCountTextView mTimeCountTextView;

    /**
     * Starts false, so the changePasswordInputType call in initContainerView masks the password.
     * Each tap on the toggle flips it.
     */
    private boolean isOpenEye = false;

    @Override
    protected int getActivityType() {
        return 4;
    }

    @Override
    public ForgetPasswordPresent newP() {
        return new ForgetPasswordPresent();
    }

    @Override
    public String getBarTitle() {
        return "找回密码";
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.activity_forget_password;
    }

    @OnClick({R.id.get_auth_code, R.id.change_password_show_type, R.id.confirm})
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.get_auth_code) {
            // An empty phone number makes this tap do nothing, with no message shown.
            if(!TextUtils.isEmpty(mInputPhone.getText().toString())) {
                getP().getAuthCode(mInputPhone.getText().toString());
            }
        } else if (viewId == R.id.change_password_show_type) {
            isOpenEye = !isOpenEye;
            changePasswordInputType();
        } else if (viewId == R.id.confirm) {
            // The three strings are sent without further checks. This relies on mBind being
            // disabled unless the watcher's conditions hold.
            getP().changePassword(mInputPhone.getText().toString(),
                    mInputAuthCode.getText().toString(),
                    mInputPassword.getText().toString());
        }
    }

    @Override
    public void initContainerView(Bundle savedInstanceState) {
        // Each of the three focus listeners swaps one icon and its background between press and
        // normal drawables. All three backgrounds share edit_short_press_bg and
        // edit_short_normal_bg.
        mInputPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    mIconPhone.setImageResource(R.drawable.icon_phone_press);
                    mInputPhoneBg.setImageResource(R.drawable.edit_short_press_bg);
                } else {
                    mIconPhone.setImageResource(R.drawable.icon_phone_normal);
                    mInputPhoneBg.setImageResource(R.drawable.edit_short_normal_bg);
                }
            }
        });

        mInputAuthCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    mIconAuthCode.setImageResource(R.drawable.icon_auth_press);
                    mInputAuthCodeBg.setImageResource(R.drawable.edit_short_press_bg);
                } else {
                    mIconAuthCode.setImageResource(R.drawable.icon_auth_normal);
                    mInputAuthCodeBg.setImageResource(R.drawable.edit_short_normal_bg);
                }
            }
        });

        mInputPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    mIconPassword.setImageResource(R.drawable.icon_password_press);
                    mInputPasswordBg.setImageResource(R.drawable.edit_short_press_bg);
                } else {
                    mIconPassword.setImageResource(R.drawable.icon_password_normal);
                    mInputPasswordBg.setImageResource(R.drawable.edit_short_normal_bg);
                }
            }
        });

        // One watcher serves all three fields, so a change in any of them re-checks all three.
        mInputAuthCode.addTextChangedListener(mTextWatcher);
        mInputPhone.addTextChangedListener(mTextWatcher);
        mInputPassword.addTextChangedListener(mTextWatcher);

        // Bound to mGetAuthCode with 60 * 1000L (60000) and 1000L. It is started only when an
        // auth-code answer has result code 0.
        mTimeCountTextView = new TimeCountTextView(mGetAuthCode, this, 60 * 1000L, 1000L);
        changePasswordInputType();
    }

    public void dealGetAuth(RosebarLogin.GetAuthCodeAns getAuthCodeAns) {
        // Dismissed before the null check, so the dialog closes even when the answer is null.
        dismissDialog();
        if(getAuthCodeAns == null) return;
        // Code 0 starts mTimeCountTextView without a toast. Any other code toasts getResultString
        // and leaves the timer untouched.
        if(getAuthCodeAns.getResultCode() == 0) {
            mTimeCountTextView.start();
        } else {
            getvDelegate().toastShort(getAuthCodeAns.getResultString());
        }
    }

    public void dealChangePassword(RosebarLogin.AuthAuthCodeAns authAuthCodeAns) {
        dismissDialog();
        if(authAuthCodeAns == null) return;
        // On code 0 the activity finishes. The result string is toasted in both cases, so on
        // success it appears as the screen closes.
        if(authAuthCodeAns.getResultCode() == 0) {
            finish();
        }
        getvDelegate().toastShort(authAuthCodeAns.getResultString());
    }

    /**
     * As an instance field it is assigned during construction, so it is already set when
     * initContainerView attaches it, even though it is declared further down.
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
            // For example, with phone and code filled, an 8-character password enables mBind,
            // while a 5-character password or any empty field disables it. Until the first text
            // change, the button keeps its state from the layout.
            if(!TextUtils.isEmpty(mInputPhone.getText().toString())
                    && !TextUtils.isEmpty(mInputAuthCode.getText().toString())
                    && !TextUtils.isEmpty(mInputPassword.getText().toString())
                    && mInputPassword.getText().length() >= 6){
                mBind.setEnabled(true);
            } else {
                mBind.setEnabled(false);
            }
        }
    };

    private void changePasswordInputType() {
        // HideReturnsTransformationMethod draws the password as plain text, and the toggle is
        // marked selected. PasswordTransformationMethod masks it and clears the selection.
        if(isOpenEye) {
            mChangePasswordShowType.setSelected(true);
            mInputPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            mChangePasswordShowType.setSelected(false);
            mInputPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Puts the caret after the last character, for example index 8 for an 8-character
        // password, after the drawing method changes.
        mInputPassword.setSelection(mInputPassword.getText().length());
    }
}
