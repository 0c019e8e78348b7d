/*
 * Collects a WEIXIN authorization and a real name for a withdraw account. Tapping the auth button
 * asks UMShareAPI for the user's platform info; a good reply sets unionId, openId and nickName,
 * shows the nickname and relabels the button, while setAccountInfo restores the same fields from a
 * saved account of type 2. Completeness and the account id depend on unionId rather than on an
 * edit field, and the real name comes from the only edit field. setActivity and
 * setAccountInputChange must both run before the button is tapped or text is typed, since those
 * paths use the activity and listener unchecked.
 */
package com.mirirel.party.widget.withdraw;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.droidlover.xdroidmvp.log.XLog;

import com.telvivio.rosebar.protobuf.RosebarWallet;
import com.mirirel.party.R;
import com.mirirel.party.base.view.BaseActivity;
import com.mirirel.party.widget.radius.RadiusEditText;
import com.mirirel.party.widget.radius.RadiusRelativeLayout;
import com.mirirel.party.widget.radius.RadiusTextView;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;
import java.util.Map;

public class WechatInputView extends RelativeLayout implements BaseWithDrawHeader {
    @BindView(R.id.wechat_name)
    TextView mWechatName;
    @BindView(R.id.get_wechat_auth)
    RadiusTextView mGetWechatAuth;
    @BindView(R.id.wechat_name_layout)
    RadiusRelativeLayout mWechatNameLayout;
    @BindView(R.id.wechat_real_name)
    RadiusEditText mWechatRealName;
    private OnAccountInputChangeListener accountInputChangeListener;
    private static String logoUrlPrefix = "https://apimg.alipay.com/combo.png?d=cashier&t=";
    private BaseActivity activity;
    private UMShareAPI shareApi;
    /**
     * unionId is set by an authorization reply or a saved account, openId only by a reply; both
     * are null until then.
     */
    private String unionId, openId;
    private String nickName;

    public WechatInputView(Context context) {
        super(context);
        initView(context);
    }

    public WechatInputView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public WechatInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_with_draw_wechat, this);
        ButterKnife.bind(this);
        mGetWechatAuth.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                requestWechatAuth();

            }
        });
        mWechatRealName.addTextChangedListener(realNameTextWatcher);
    }

    private void requestWechatAuth() {
        // The api instance is fetched on each tap from the activity, so setActivity must have run.
        shareApi = UMShareAPI.get(this.activity);
        if (shareApi == null)
            return;

        // Without the app installed no request is sent and a short toast is shown instead.
        if (!shareApi.isInstall(activity, SHARE_MEDIA.WEIXIN)) {
            activity.getvDelegate().toastShort("需要安装微信");
            return;
        }
        shareApi.getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                XLog.i("mShareAPI onStart");
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                // The waiting dialog shown here is dismissed on each path below.
                activity.showWaitingDialog();
                if (map != null) {
                    try {
                        // The keys are checked one by one because fields differ between responses.
                        // An absent unionid clears the earlier value; other absent keys leave it in
                        // place.
                        unionId = map.get("unionid");
                        if (map.get("screen_name") != null) {
                            nickName = map.get("screen_name");
                        }

                        // When a reply holds both name keys, "nickname" wins because it is checked
                        // last.
                        if (map.get("nickname") != null) {
                            nickName = map.get("nickname");
                        }

                        openId = map.get("openid");
                        // A reply without "openid" falls back to "uid"; if both are absent openId
                        // stays null and the check below reports an error.
                        if (openId == null) {
                            openId = map.get("uid");
                        }
                    } catch (NumberFormatException e) {

                    }

                } else {
                    // A null map ends the attempt with a toast carrying the reply code i, leaving
                    // the earlier values unchanged.
                    activity.dismissDialog();
                    activity.getvDelegate().toastShort("获取第三方登录信息失败，错误码：" + i);
                    XLog.d("TestData", "发生错误：" + i);
                    return;
                }

                // Success needs openId and also unionId, which getInputAccountId and the
                // completeness check use.
                if (openId == null || TextUtils.isEmpty(openId) || TextUtils.isEmpty(unionId)) {
                    activity.dismissDialog();
                    activity.getvDelegate().toastShort("授权错误");
                    // A cleared unionId makes the input incomplete again.
                    accountInputChangeListener.onAccountInputChange();
                } else {
                    activity.dismissDialog();
                    // A null nickName, when neither name key was present, leaves the name view
                    // empty.
                    mWechatName.setText(nickName);
                    mGetWechatAuth.setText("重新授权");
                    accountInputChangeListener.onAccountInputChange();
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                // Errors and cancellation only show a toast; no dialog is shown on these paths and
                // unionId keeps its earlier value.
                activity.getvDelegate().toastShort("授权错误");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                activity.getvDelegate().toastShort("授权取消");
            }
        });
    }


    @Override
    public void setAccountInfo(List<RosebarWallet.WithDrawAccountInfo> accountInfoList) {
        for (RosebarWallet.WithDrawAccountInfo accountInfo : accountInfoList) {
            if (accountInfo.getType() == 2) {
                // unionId is assigned before the real name's setText, so when that setText fires
                // the watcher and notifies the listener, isAccountInputComplete already reads the
                // restored id.
                unionId = accountInfo.getAccountId();
                nickName = accountInfo.getNickName();
                mWechatName.setText(nickName);
                mWechatRealName.setText(accountInfo.getAccountName());
                mWechatRealName.setSelection(mWechatRealName.getText().length());
                mGetWechatAuth.setText("重新授权");
            }
        }
    }

    @Override
    public void setAccountInputChange(OnAccountInputChangeListener accountInputChangeListener) {
        this.accountInputChangeListener = accountInputChangeListener;
    }

    @Override
    public boolean isAccountInputComplete() {
        // A name of only spaces counts as filled, since TextUtils.isEmpty rejects only null and
        // zero length.
        return !TextUtils.isEmpty(unionId) && !TextUtils.isEmpty(mWechatRealName.getText().toString());
    }

    @Override
    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public String getInputAccountId() {
        // Null before any authorization or saved account.
        return unionId;
    }

    @Override
    public String getInputAccountName() {
        return mWechatRealName.getText().toString();
    }

    @Override
    public String getWechatName() {
        return nickName;
    }

    @Override
    public String getBankTitle() {
        return "";
    }

    private TextWatcher realNameTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only the real name is watched; authorization changes reach the listener from the
            // reply handler instead.
            accountInputChangeListener.onAccountInputChange();
        }
    };
}
