/*
 * Lets the user enter an account id and a real name in two edit fields, and reports every edit to
 * the listener registered through setAccountInputChange. setAccountInfo fills both fields from a
 * saved account of type 1, and the getters hand the typed text to the host; the bank title and
 * wechat name are always empty here. The listener must be registered before any text changes,
 * since the watcher and setAccountInfo call it unchecked.
 */
package com.mirirel.party.widget.withdraw;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvivio.rosebar.protobuf.RosebarWallet;
import com.mirirel.party.R;
import com.mirirel.party.base.view.BaseActivity;
import com.mirirel.party.widget.radius.RadiusEditText;

import java.util.List;

public class AliInputView extends RelativeLayout implements BaseWithDrawHeader {
    @BindView(R.id.ali_account)
    RadiusEditText mAliAccount;
    @BindView(R.id.ali_real_name)
    RadiusEditText mAliRealName;
    private OnAccountInputChangeListener accountInputChangeListener;
    private BaseActivity activity;

    public AliInputView(Context context) {
        super(context);
        initView(context);
    }

    public AliInputView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public AliInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_with_draw_ali, this);
        // Binding must follow the inflate, because it finds mAliAccount and mAliRealName among the
        // children just added; the listeners below would otherwise be attached to null fields.
        ButterKnife.bind(this);

        mAliAccount.addTextChangedListener(textWatcher);
        mAliRealName.addTextChangedListener(textWatcher);
    }


    @Override
    public void setAccountInfo(List<RosebarWallet.WithDrawAccountInfo> accountInfoList) {
        // Every entry of type 1 is applied in turn, so with two such entries the later one's text
        // remains; an empty list leaves the fields unchanged.
        for (RosebarWallet.WithDrawAccountInfo accountInfo : accountInfoList) {
            if (accountInfo.getType() == 1) {
                mAliAccount.setText(accountInfo.getAccountId());
                // Placing the cursor at the end lets typing continue after the restored value; the
                // setText calls already notified the listener through the watcher.
                mAliAccount.setSelection(mAliAccount.getText().length());
                mAliRealName.setText(accountInfo.getAccountName());
                mAliRealName.setSelection(mAliRealName.getText().length());
                accountInputChangeListener.onAccountInputChange();
            }
        }
    }

    @Override
    public void setAccountInputChange(OnAccountInputChangeListener accountInputChangeListener) {
        this.accountInputChangeListener = accountInputChangeListener;
    }

    @Override
    public boolean isAccountInputComplete() {
        // A field holding only spaces counts as filled, since TextUtils.isEmpty rejects only null
        // and zero length.
        return !TextUtils.isEmpty(mAliRealName.getText()) && !TextUtils.isEmpty(mAliAccount.getText());
    }

    @Override
    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public String getInputAccountId() {
        return mAliAccount.getText().toString();
    }

    @Override
    public String getInputAccountName() {
        return mAliRealName.getText().toString();
    }

    @Override
    public String getBankTitle() {
        return "";
    }

    @Override
    public String getWechatName() {
        return "";
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            accountInputChangeListener.onAccountInputChange();
        }
    };
}
