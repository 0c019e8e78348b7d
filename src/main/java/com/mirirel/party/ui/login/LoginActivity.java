/*
 * Runs the login screen, which offers password login, SMS code login and three third-party login
 * buttons, and passes every action to LoginPresent through getP(). One input field
 * (mInputAuthCode) holds either the password or the SMS code, depending on mLoginType;
 * refreshLoginType restyles the form for the current mode and clears that field. A text watcher on
 * both fields keeps the login button enabled only while both are non-empty. A dropdown of cached
 * phone numbers opens from the phone field's right-hand drawable. A hidden panel for editing the
 * HTTP and message hosts appears after a quick tap sequence on the icon.
 */
package com.mirirel.party.ui.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.droidlover.xdroidmvp.base.ListItemCallback;

import com.telvivio.rosebar.protobuf.RosebarLogin;
import com.chenenyu.router.annotation.Route;
import com.mirirel.party.R;
import com.mirirel.party.RoseBarApplication;
import com.mirirel.party.adapter.PhoneInfoAdapter;
import com.mirirel.party.base.view.BaseLoginActivity;
import com.mirirel.party.cache.LocalCache;
import com.mirirel.party.cache.UserCache;
import com.mirirel.party.present.login.LoginPresent;
import com.mirirel.party.ui.utils.CommonUtils;
import com.mirirel.party.widget.TimeCountTextView;
import com.mirirel.party.widget.radius.RadiusTextView;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.github.rockerhieu.emojicon.EmojiconEditText;

import java.util.ArrayList;

/**
 * 登陆界面
 */
@Route("diamondsParty://platformapi/login")
public class LoginActivity extends BaseLoginActivity<LoginPresent> {

    @BindView(R.id.icon_phone)
    ImageView mIconPhone;
    @BindView(R.id.input_phone)
    EditText mInputPhone;
    @BindView(R.id.input_phone_bg)
    ImageView mInputPhoneBg;
    @BindView(R.id.icon_auth_code)
    ImageView mIconAuthCode;
    @BindView(R.id.input_auth_code)
    EmojiconEditText mInputAuthCode;
    @BindView(R.id.change_password_show_type)
    ImageView mChangePasswordShowType;
    @BindView(R.id.get_auth_code_layout)
    LinearLayout mGetAuthCodeLayout;
    @BindView(R.id.get_auth_code)
    TextView mGetAuthCode;
    @BindView(R.id.input_auth_code_bg)
    ImageView mInputAuthCodeBg;
    @BindView(R.id.change_login_type)
    RadiusTextView mChangeLoginType;
    @BindView(R.id.forget_password)
    TextView mForgetPassword;
    @BindView(R.id.login_confirm)
    Button mLoginConfirm;
    @BindView(R.id.third_login_weixin)
    LinearLayout mThirdLoginWeixin;
    @BindView(R.id.third_login_qq)
    LinearLayout mThirdLoginQq;
    @BindView(R.id.third_login_weibo)
    LinearLayout mThirdLoginWeibo;
    @BindView(R.id.third_platform)
    LinearLayout mThirdPlatform;
    @BindView(R.id.pass_word_input_layout)
    LinearLayout mPassWordInputLayout;
    @BindView(R.id.icon)
    ImageView mIcon;
    @BindView(R.id.host_layout)
    LinearLayout mHostLayout;
    @BindView(R.id.http_host)
    Button mHttpHost;
    @BindView(R.id.message_host)
    Button mMessageHost;
    /**
     * False means the password is masked; toggled by the eye button and applied by
     * changePasswordInputType.
     */
    private boolean isOpenEye = false;
    /**
     * Created at the end of initContainerView; dealGetAuth starts it after the server accepts a
     * code request.
     */
    private TimeCountTextView mTimeCountTextView;

    /**
     * Login mode values; they pick which presenter call login_confirm makes and how
     * refreshLoginType lays out the form.
     */
    public static final int LOGIN_TYPE_PHONE = 1;//密码登录
    public static final int LOGIN_TYPE_AUTH = 6;//验证码登录
    private int mLoginType = LOGIN_TYPE_PHONE;
    /**
     * Window in milliseconds within which filter() counts two icon taps as consecutive.
     */
    private static final long INTERVAL = 500;
    /**
     * Static, so every instance of this activity shares it and it outlives the activity.
     */
    private static long lastClickTime;


    /**
     * Attached to both the phone field and the code/password field, so an edit to either one
     * re-checks the login button.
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
            // Both fields must hold at least one character; clearing either one disables login
            // again.
            if (!TextUtils.isEmpty(mInputAuthCode.getText().toString()) && !TextUtils.isEmpty(mInputPhone.getText().toString())) {
                mLoginConfirm.setEnabled(true);
            } else {
                mLoginConfirm.setEnabled(false);
            }
        }
    };

    /**
     * Applies isOpenEye to the code/password field and mirrors it in the eye icon's selected
     * state.
     */
    private void changePasswordInputType() {
        if (isOpenEye) {
            mChangePasswordShowType.setSelected(true);
            mInputAuthCode.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            mChangePasswordShowType.setSelected(false);
            mInputAuthCode.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

        // Places the cursor after the last character so swapping the transformation does not leave
        // it elsewhere in the text.
        mInputAuthCode.setSelection(mInputAuthCode.getText().length());
    }

    @Override
    public LoginPresent newP() {
        return new LoginPresent();
    }

    /**
     * Single handler for all bound click targets, dispatched by view ID.
     */
    @OnClick({R.id.change_password_show_type, R.id.get_auth_code, R.id.third_login_weixin, R.id.change_login_type
            , R.id.third_login_qq, R.id.third_login_weibo, R.id.forget_password, R.id.login_confirm, R.id.icon
            , R.id.http_host, R.id.message_host})
    public void onClick(View v) {
        if (v.getId() == R.id.change_password_show_type) {//修改明文，暗文显示
            isOpenEye = !isOpenEye;
            changePasswordInputType();
        } else if (v.getId() == R.id.change_login_type) {//转换登录方式
            // Flips between 1 and 6, then refreshLoginType rebuilds the form and clears the second
            // field.
            if (mLoginType == LOGIN_TYPE_PHONE) mLoginType = LOGIN_TYPE_AUTH;
            else mLoginType = LOGIN_TYPE_PHONE;
            refreshLoginType();
        } else if (v.getId() == R.id.forget_password) {//忘记密码
            startActivity(new Intent(this, ForgetPasswordActivity.class));
        } else if (v.getId() == R.id.login_confirm) {//登录
            // In password mode the second field is sent as the password; in code mode it is sent
            // as the SMS code.
            if (mLoginType == LOGIN_TYPE_PHONE) {
                getP().onLogin(mInputPhone.getText().toString(), mInputAuthCode.getText().toString());
            } else if (mLoginType == LOGIN_TYPE_AUTH) {
                getP().loginByAuth(mInputPhone.getText().toString(), mInputAuthCode.getText().toString());
            }
        } else if (v.getId() == R.id.third_login_weixin) {
            getP().onThridLogin(SHARE_MEDIA.WEIXIN);
        } else if (v.getId() == R.id.third_login_qq) {
            getP().onThridLogin(SHARE_MEDIA.QQ);
        } else if (v.getId() == R.id.third_login_weibo) {
            getP().onThridLogin(SHARE_MEDIA.SINA);
        } else if (R.id.get_auth_code == v.getId()) {
            // Nothing is requested while the phone field is empty.
            if (!TextUtils.isEmpty(mInputPhone.getText().toString()))
                getP().getAuthCode(mInputPhone.getText().toString());
        } else if (R.id.icon == v.getId()) {
            // The icon only counts taps while the phone field holds exactly this fixed value.
            if(!mInputPhone.getText().toString().equals("666666"))return ;
            // A tap within 500 ms of the previous one decrements clickTime, and a slower tap
            // resets it to 5. For example, a first tap resets to 5, and five more taps 300 ms
            // apart give 4, 3, 2, 1, 0, which reveals the host panel.
            if (filter()) {
                clickTime--;
            }else {
                clickTime=5;
            }
            if (clickTime == 0) {
                mHostLayout.setVisibility(View.VISIBLE);
            }
        } else if (R.id.http_host == v.getId()) {
            // The dialog is prefilled from the application's constant, not from any value saved
            // earlier in LocalCache.
            final EditText hostEditText = new EditText(this);
            hostEditText.setText(RoseBarApplication.NORMAL_HTTP_HOST);
            hostEditText.setSelection(hostEditText.getText().length());
            new AlertDialog.Builder(this).setTitle("请输入http host").setView(hostEditText)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            mHttpHost.setText(hostEditText.getText().toString());
                            // The button label and the LocalCache entry under "http_host" both
                            // take the typed text, unvalidated.
                            LocalCache.getInstance().put("http_host", hostEditText.getText().toString());
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        } else if (R.id.message_host == v.getId()) {
            final EditText hostEditText = new EditText(this);
            hostEditText.setText(RoseBarApplication.NORMAL_MESSAGE_HOST);
            hostEditText.setSelection(hostEditText.getText().length());
            new AlertDialog.Builder(this).setTitle("请输入消息 host").setView(hostEditText)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            mMessageHost.setText(hostEditText.getText().toString());
                            LocalCache.getInstance().put("message_host", hostEditText.getText().toString());
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        }
    }
    /**
     * Counts down the quick icon taps that remain before the host panel is shown; it starts at 5.
     */
    private int clickTime = 5;


    /**
     * Returns true when this call comes within INTERVAL ms of the previous call. Both branches
     * store the current time, so each call measures the gap from the call just before it.
     */
    private boolean filter() {
        //首先拿到当前系统时间
        long currentTime = System.currentTimeMillis();
        //其次计算与上次点击时间的时间间隔
        long timeInterval = currentTime - lastClickTime;
        //和预设的时间间隔进行比较
        if (timeInterval <= INTERVAL) { //如果小于或等于预设的间隔时间，则特殊处理
            //处理完毕后，将当前系统时间存储起来，留待下次计算时间使用
            lastClickTime = currentTime;

            //告诉调用方，我拦截了此次时间
            return true;
        }
        //注意，这里一定不要忘了将当前系统时间存起来，留待下次计算时间使用
        lastClickTime = currentTime;

        //告诉调用者，我没有拦截此次事件
        return false;
    }


    /**
     * 刷新登录方式
     */
    private void refreshLoginType() {
        // Password mode shows the eye toggle and the forgot-password link and applies the masking
        // state. Code mode shows the get-code button instead and always shows plain text.
        if (mLoginType == LOGIN_TYPE_PHONE) {
            mChangeLoginType.setText("验证码登录");
            mInputAuthCode.setHint("请输入密码");
            mGetAuthCodeLayout.setVisibility(View.GONE);
            mChangePasswordShowType.setVisibility(View.VISIBLE);
            mForgetPassword.setVisibility(View.VISIBLE);
            changePasswordInputType();
        } else if (mLoginType == LOGIN_TYPE_AUTH) {
            mChangeLoginType.setText("密码登录");
            mInputAuthCode.setHint("请输入验证码");
            mGetAuthCodeLayout.setVisibility(View.VISIBLE);
            mChangePasswordShowType.setVisibility(View.GONE);
            mForgetPassword.setVisibility(View.GONE);
            // Codes are never masked, whatever isOpenEye holds.
            mInputAuthCode.setTransformationMethod(HideReturnsTransformationMethod.getInstance());//密码明文
        }
        // Runs in both modes; the watcher then sees an empty field and disables the login button.
        mInputAuthCode.setText("");
    }

    /**
     * The watchers are added before refreshLoginType, so the field it clears runs the watcher once
     * and the login button starts out disabled.
     */
    @Override
    public void initContainerView(Bundle savedInstanceState) {
        changePasswordInputType();
        mToolbar.setVisibility(View.GONE);
        mHeaderSplit.setVisibility(View.GONE);
        mInputPhone.addTextChangedListener(mTextWatcher);
        mInputAuthCode.addTextChangedListener(mTextWatcher);
        refreshLoginType();

        // An optional phone number passed in the intent prefills the phone field, with the cursor
        // at its end.
        String contract_phone = getIntent().getStringExtra("contract_phone");
        if (!TextUtils.isEmpty(contract_phone)) {
            mInputPhone.setText(contract_phone);
            mInputPhone.setSelection(mInputPhone.getText().length());
        }

        // Swaps the phone icon and background between pressed and normal drawables as the field
        // gains or loses focus; the code field below does the same.
        mInputPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    mIconPhone.setImageResource(R.drawable.icon_phone_press);
                    mInputPhoneBg.setImageResource(R.drawable.edit_short_press_bg);
                } else {
                    mIconPhone.setImageResource(R.drawable.icon_phone_normal);
                    mInputPhoneBg.setImageResource(R.drawable.edit_short_normal_bg);
                }
            }
        });
        // The host buttons start out labelled with the application's default hosts.
        mMessageHost.setText(RoseBarApplication.NORMAL_MESSAGE_HOST);
        mHttpHost.setText(RoseBarApplication.NORMAL_HTTP_HOST);
        mInputAuthCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    mIconAuthCode.setImageResource(R.drawable.icon_auth_press);
                    mInputAuthCodeBg.setImageResource(R.drawable.edit_short_press_bg);
                } else {
                    mIconAuthCode.setImageResource(R.drawable.icon_auth_normal);
                    mInputAuthCodeBg.setImageResource(R.drawable.edit_short_normal_bg);
                }
            }
        });

        // Only a finger lift on the right-hand compound drawable opens the phone list and consumes
        // the event; other touches reach the field as usual.
        mInputPhone.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // Index 2 of getCompoundDrawables() is the right drawable, so the test checks
                    // whether the touch falls within its width from the field's right edge.
                    if (motionEvent.getX() >= (mInputPhone.getWidth() - mInputPhone.getCompoundDrawables()[2].getBounds().width())) {
                        showListPopulWindow();
                        return true;
                    }
                }
                return false;
            }
        });

        mTimeCountTextView = new TimeCountTextView(mGetAuthCode, this, 60000, 1000);
    }

    /**
     * Shows the cached phone numbers in a popup under the phone field; if the cache is null or
     * empty, nothing happens.
     */
    private void showListPopulWindow() {
        final PhoneInfoAdapter adapter = new PhoneInfoAdapter(this);
        final ArrayList<String> phone = UserCache.getInstance().getPhone();
        if (phone != null && !phone.isEmpty()) {
            adapter.addData(phone);
            // This adapter callback drops the entry both from the list on screen and from
            // UserCache.
            adapter.setCallback(new ListItemCallback<String>() {
                @Override
                public void onItemClick(int position, String model, int tag) {
                    super.onItemClick(position, model, tag);
                    adapter.removeElement(position);
                    UserCache.getInstance().removePhone(model);
                }
            });
            ListView view = new ListView(this);
            view.setDivider(new ColorDrawable(CommonUtils.getColor(this, R.color.split)));
            view.setDividerHeight(1);
            final PopupWindow popupWindow = new PopupWindow(view);
            view.setAdapter(adapter);
            popupWindow.setWidth(CommonUtils.dip2px(259, this));
            popupWindow.setHeight(CommonUtils.dip2px(100, this));
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setTouchable(true);
            // The transparent background, together with outside touch, lets a tap outside the
            // popup dismiss it.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
            popupWindow.setOutsideTouchable(true);
            // Picking a row copies that number into the phone field and closes the popup, which in
            // turn runs the dismiss listener.
            view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                    //把选择的赋给输入框
                    mInputPhone.setText(phone.get(pos));
                    popupWindow.dismiss();
                }
            });
            // Closing the popup by any means restores the form that hidenInput hid.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    showInput();
                }
            });
            // The form below the phone field is hidden while the popup is open, so the list does
            // not sit on top of it.
            hidenInput();
            final int[] location = new int[2];
            mInputPhone.getLocationOnScreen(location);
            // Anchored at the phone field's left edge on screen, directly below its bottom.
            popupWindow.showAtLocation(mInputPhone, Gravity.NO_GRAVITY, location[0], location[1] + mInputPhone.getHeight());
        }
    }

    private void hidenInput() {
        mThirdPlatform.setVisibility(View.GONE);
        mPassWordInputLayout.setVisibility(View.GONE);
        mChangeLoginType.setVisibility(View.GONE);
        mLoginConfirm.setVisibility(View.GONE);
        mForgetPassword.setVisibility(View.GONE);
    }

    /**
     * Makes all hidden parts visible, then refreshLoginType hides whatever the current mode does
     * not use and clears the code/password field.
     */
    private void showInput() {
        mThirdPlatform.setVisibility(View.VISIBLE);
        mPassWordInputLayout.setVisibility(View.VISIBLE);
        mChangeLoginType.setVisibility(View.VISIBLE);
        mLoginConfirm.setVisibility(View.VISIBLE);
        mForgetPassword.setVisibility(View.VISIBLE);
        refreshLoginType();
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public String getBarTitle() {
        return "登录";
    }

    /**
     * Presenter result for a code request: the progress dialog closes first. A null answer stops
     * there, result code 0 starts the countdown, and any other code shows the server's result
     * string.
     */
    public void dealGetAuth(RosebarLogin.GetAuthCodeAns ans) {
        dismissDialog();
        if (ans == null) return;
        if (ans.getResultCode() == 0) {
            mTimeCountTextView.start();
        } else {
            getvDelegate().toastShort(ans.getResultString());
        }
    }

    /**
     * Opens the home screen in a new task without calling super, so Back leaves the app without
     * finishing this activity.
     */
    @Override
    public void onBackPressed() {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        home.addCategory(Intent.CATEGORY_HOME);
        startActivity(home);
    }

    @Override
    protected int getActivityType() {
        return 4;
    }

}
