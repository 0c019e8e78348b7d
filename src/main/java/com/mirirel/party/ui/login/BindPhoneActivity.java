/*
 * Binds a phone number in two steps: get_auth_code asks the presenter for a code for the typed
 * phone, and the bind button submits the phone and the code. dealGetAuth starts mTimeCountTextView
 * on the get_auth_code view when the result code is 0, and dealBind handles the bind reply. One
 * TextWatcher on both inputs keeps bind enabled only while each holds text, and focus listeners
 * swap each field's icon and background between press and normal drawables. The activity_open_from
 * extra is read once at setup into mFrom and decides where the flow goes after a successful bind.
 */
package com.mirirel.party.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.mirirel.party.present.login.BindPhonePresent;
import com.mirirel.party.widget.TimeCountTextView;

import io.github.rockerhieu.emojicon.EmojiconEditText;

@Route("diamondsParty://platformapi/bindPhone")
public class BindPhoneActivity extends BaseActivity<BindPhonePresent> {
    @BindView(R.id.icon_phone)
    ImageView mIconPhone;
    @BindView(R.id.input_phone_title)
    TextView mInputPhoneTitle;
    @BindView(R.id.input_phone)
    EmojiconEditText mInputPhone;
    @BindView(R.id.input_phone_bg)
    ImageView mInputPhoneBg;
    @BindView(R.id.icon_auth_code)
    ImageView mIconAuthCode;
    @BindView(R.id.get_auth_code)
    TextView mGetAuthCode;
    @BindView(R.id.input_auth_code)
    EmojiconEditText mInputAuthCode;
    @BindView(R.id.input_auth_code_bg)
    ImageView mInputAuthCodeBg;
    @BindView(R.id.bind)
    Button mBind;

    @Override
    public BindPhonePresent newP() {
        return new BindPhonePresent();
    }
    /**
     * Created in initContainerView, and dealGetAuth calls start on it, so a reply must not be
     * handled before the container view is set up.
     */
    private TimeCountTextView mTimeCountTextView;

    @OnClick({R.id.get_auth_code, R.id.bind})
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.get_auth_code) {
            // An empty phone is ignored without a message, and a non-empty one is sent as typed,
            // with no format check here.
            if (!TextUtils.isEmpty(mInputPhone.getText().toString()))
                getP().getAuthCode(mInputPhone.getText().toString());
        } else if (id == R.id.bind) {
            // No emptiness check here, because mTextWatcher keeps the bind button disabled until
            // both fields hold text.
            getP().bindPhone(mInputPhone.getText().toString(), mInputAuthCode.getText().toString());
        }
    }

    private int mFrom;
    @Override
    public void initContainerView(Bundle savedInstanceState) {
        // A missing extra reads as 0, which in dealBind leads to ChooseSexActivity being opened.
        mFrom = getIntent().getIntExtra("activity_open_from", 0);
        mInputPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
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
                if (hasFocus) {
                    mIconAuthCode.setImageResource(R.drawable.icon_auth_press);
                    mInputAuthCodeBg.setImageResource(R.drawable.edit_short_press_bg);
                } else {
                    mIconAuthCode.setImageResource(R.drawable.icon_auth_normal);
                    mInputAuthCodeBg.setImageResource(R.drawable.edit_short_normal_bg);
                }
            }
        });
        mInputAuthCode.addTextChangedListener(mTextWatcher);
        mInputPhone.addTextChangedListener(mTextWatcher);
        // Built after binding because it wraps mGetAuthCode.
        mTimeCountTextView = new TimeCountTextView(mGetAuthCode, this, 60000L, 1000L);
    }

    /**
     * Created along with the activity, but it reads the views only when text changes, and that
     * happens after binding and after initContainerView attaches it.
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
            // The phone is checked first. For example, phone "138" with an empty code still
            // disables bind, and only two non-empty fields enable it.
            if (TextUtils.isEmpty(mInputPhone.getText().toString())) {
                mBind.setEnabled(false);
            } else if (TextUtils.isEmpty(mInputAuthCode.getText())) {
                mBind.setEnabled(false);
            } else {
                mBind.setEnabled(true);
            }
        }
    };

    public void dealGetAuth(RosebarLogin.GetAuthCodeAns getAuthCodeAns) {
        dismissDialog();
        // A null answer only closes the dialog, with no countdown and no toast.
        if (getAuthCodeAns == null) return;
        if (getAuthCodeAns.getResultCode() == 0) {
            mTimeCountTextView.start();
        } else {
            // Success shows no toast, and only a failure reports the result string.
            getvDelegate().toastShort(getAuthCodeAns.getResultString());
        }
    }


    /**
     * On success the login user is reloaded with the new phone and the screen closes, and when
     * mFrom is 0 the sex screen is opened first. The result string is toasted in both cases.
     */
    public void dealBind(RosebarLogin.AuthAuthCodeAns authAuthCodeAns) {
        dismissDialog();
        if (authAuthCodeAns == null) return;
        if (authAuthCodeAns.getResultCode() == 0) {
            getP().loadUserDetailInfo(null);
            if(mFrom == 0) {
                startActivity(new Intent(this, ChooseSexActivity.class));
            }
            // Finished after startActivity so the sex screen takes this one's place instead of
            // returning here on back.
            finish();
        }
        getvDelegate().toastShort(authAuthCodeAns.getResultString());
    }

    @Override
    protected int getActivityType() {
        return 4;
    }

    @Override
    public String getBarTitle() {
        return "绑定手机号";
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.activity_bind_phone;
    }
}
