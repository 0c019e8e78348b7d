/*
 * Binds LoginActivity's annotated fields and click handler on top of what BaseActivity_ViewBinding
 * binds. The constructor looks up each view in the source view by ID, casts it to the field's type
 * and stores it in the target. The eleven clickable views also get a listener that forwards to
 * target.onClick. Those eleven views are kept in private fields here so that unbind can later
 * remove their listeners. unbind reverses all of this, setting every target field and every kept
 * view to null.
 */
package com.mirirel.party.ui.login;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirirel.party.R;
import com.mirirel.party.base.view.BaseActivity_ViewBinding;
import com.mirirel.party.widget.radius.RadiusTextView;

import io.github.rockerhieu.emojicon.EmojiconEditText;

/**
 * T is bounded by LoginActivity, so the assignments below can reach its package-private fields
 * directly.
 */
public class LoginActivity_ViewBinding<T extends LoginActivity> extends BaseActivity_ViewBinding<T> {
    /**
     * One field for each clickable view; unbind uses them to detach the listeners set in the
     * constructor.
     */
    private View viewChangePasswordShowType;
    private View viewGetAuthCode;
    private View viewChangeLoginType;
    private View viewForgetPassword;
    private View viewLoginConfirm;
    private View viewThirdLoginWeixin;
    private View viewThirdLoginQq;
    private View viewThirdLoginWeibo;
    private View viewIcon;
    private View viewHttpHost;
    private View viewMessageHost;

    @UiThread
    public LoginActivity_ViewBinding(final T target, View source) {
        // The base binding runs first and binds the fields LoginActivity inherits.
        super(target, source);

        // Reused for each clickable view; it is assigned and then copied into its kept field
        // before the next lookup.
        View view;
        // ButterKnife's findRequiredViewAsType throws when the ID is absent or the view has
        // another type; the quoted text names the field in that error.
        target.mIconPhone = Utils.findRequiredViewAsType(source, R.id.icon_phone, "field 'mIconPhone'", ImageView.class);
        target.mInputPhone = Utils.findRequiredViewAsType(source, R.id.input_phone, "field 'mInputPhone'", EditText.class);
        target.mInputPhoneBg = Utils.findRequiredViewAsType(source, R.id.input_phone_bg, "field 'mInputPhoneBg'", ImageView.class);
        target.mIconAuthCode = Utils.findRequiredViewAsType(source, R.id.icon_auth_code, "field 'mIconAuthCode'", ImageView.class);
        target.mInputAuthCode = Utils.findRequiredViewAsType(source, R.id.input_auth_code, "field 'mInputAuthCode'", EmojiconEditText.class);
        // Clickable views are found untyped first, because the same view is needed both as the
        // cast field and as the listener holder.
        view = Utils.findRequiredView(source, R.id.change_password_show_type, "field 'mChangePasswordShowType' and method 'onClick'");
        target.mChangePasswordShowType = Utils.castView(view, R.id.change_password_show_type, "field 'mChangePasswordShowType'", ImageView.class);
        viewChangePasswordShowType = view;
        // Each listener is ButterKnife's DebouncingOnClickListener, which filters a repeated click
        // before it reaches onClick; all eleven call the single target.onClick, which dispatches
        // by view ID.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.mGetAuthCodeLayout = Utils.findRequiredViewAsType(source, R.id.get_auth_code_layout, "field 'mGetAuthCodeLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.get_auth_code, "field 'mGetAuthCode' and method 'onClick'");
        target.mGetAuthCode = Utils.castView(view, R.id.get_auth_code, "field 'mGetAuthCode'", TextView.class);
        viewGetAuthCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.mInputAuthCodeBg = Utils.findRequiredViewAsType(source, R.id.input_auth_code_bg, "field 'mInputAuthCodeBg'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.change_login_type, "field 'mChangeLoginType' and method 'onClick'");
        target.mChangeLoginType = Utils.castView(view, R.id.change_login_type, "field 'mChangeLoginType'", RadiusTextView.class);
        viewChangeLoginType = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.forget_password, "field 'mForgetPassword' and method 'onClick'");
        target.mForgetPassword = Utils.castView(view, R.id.forget_password, "field 'mForgetPassword'", TextView.class);
        viewForgetPassword = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.login_confirm, "field 'mLoginConfirm' and method 'onClick'");
        target.mLoginConfirm = Utils.castView(view, R.id.login_confirm, "field 'mLoginConfirm'", Button.class);
        viewLoginConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.third_login_weixin, "field 'mThirdLoginWeixin' and method 'onClick'");
        target.mThirdLoginWeixin = Utils.castView(view, R.id.third_login_weixin, "field 'mThirdLoginWeixin'", LinearLayout.class);
        viewThirdLoginWeixin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.third_login_qq, "field 'mThirdLoginQq' and method 'onClick'");
        target.mThirdLoginQq = Utils.castView(view, R.id.third_login_qq, "field 'mThirdLoginQq'", LinearLayout.class);
        viewThirdLoginQq = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.third_login_weibo, "field 'mThirdLoginWeibo' and method 'onClick'");
        target.mThirdLoginWeibo = Utils.castView(view, R.id.third_login_weibo, "field 'mThirdLoginWeibo'", LinearLayout.class);
        viewThirdLoginWeibo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // These two containers are never clicked; LoginActivity only changes their visibility, so
        // no listener or kept view is needed.
        target.mThirdPlatform = Utils.findRequiredViewAsType(source, R.id.third_platform, "field 'mThirdPlatform'", LinearLayout.class);
        target.mPassWordInputLayout = Utils.findRequiredViewAsType(source, R.id.pass_word_input_layout, "field 'mPassWordInputLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.icon, "field 'mIcon' and method 'onClick'");
        target.mIcon = Utils.castView(view, R.id.icon, "field 'mIcon'", ImageView.class);
        viewIcon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // The host panel is bound here like the other views; LoginActivity only makes it visible
        // after the icon tap sequence.
        target.mHostLayout = Utils.findRequiredViewAsType(source, R.id.host_layout, "field 'mHostLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.http_host, "field 'mHttpHost' and method 'onClick'");
        target.mHttpHost = Utils.castView(view, R.id.http_host, "field 'mHttpHost'", Button.class);
        viewHttpHost = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.message_host, "field 'mMessageHost' and method 'onClick'");
        target.mMessageHost = Utils.castView(view, R.id.message_host, "field 'mMessageHost'", Button.class);
        viewMessageHost = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    /**
     * Must run only after the constructor; every kept view is dereferenced, so calling unbind
     * again would fail at the first setOnClickListener(null).
     */
    @Override
    public void unbind() {
        // The target is read into a local before the base unbinds its own part; the fields below
        // are then cleared through that local.
        LoginActivity target = (LoginActivity) this.target;
        super.unbind();

        target.mIconPhone = null;
        target.mInputPhone = null;
        target.mInputPhoneBg = null;
        target.mIconAuthCode = null;
        target.mInputAuthCode = null;
        // Removing each listener stops the view from calling back into the activity; nulling the
        // fields afterwards releases the views.
        viewChangePasswordShowType.setOnClickListener(null);
        target.mChangePasswordShowType = null;
        viewChangePasswordShowType = null;
        target.mGetAuthCodeLayout = null;
        viewGetAuthCode.setOnClickListener(null);
        target.mGetAuthCode = null;
        viewGetAuthCode = null;
        target.mInputAuthCodeBg = null;
        viewChangeLoginType.setOnClickListener(null);
        target.mChangeLoginType = null;
        viewChangeLoginType = null;
        viewForgetPassword.setOnClickListener(null);
        target.mForgetPassword = null;
        viewForgetPassword = null;
        viewLoginConfirm.setOnClickListener(null);
        target.mLoginConfirm = null;
        viewLoginConfirm = null;
        viewThirdLoginWeixin.setOnClickListener(null);
        target.mThirdLoginWeixin = null;
        viewThirdLoginWeixin = null;
        viewThirdLoginQq.setOnClickListener(null);
        target.mThirdLoginQq = null;
        viewThirdLoginQq = null;
        viewThirdLoginWeibo.setOnClickListener(null);
        target.mThirdLoginWeibo = null;
        viewThirdLoginWeibo = null;
        // Views without click handlers only need their field cleared.
        target.mThirdPlatform = null;
        target.mPassWordInputLayout = null;
        viewIcon.setOnClickListener(null);
        target.mIcon = null;
        viewIcon = null;
        target.mHostLayout = null;
        viewHttpHost.setOnClickListener(null);
        target.mHttpHost = null;
        viewHttpHost = null;
        viewMessageHost.setOnClickListener(null);
        target.mMessageHost = null;
        viewMessageHost = null;
    }
}
