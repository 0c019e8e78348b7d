/*
 * Collects a bank account number and holder name, and shows a bank logo found from the number's
 * first six characters. Typing in the number field notifies the host's listener and, when the
 * six-character prefix differs from lookupPrefix, runs a GetBankInfoThread on the pool; its result
 * returns through bankInfoListener, which posts to the view's thread to store bankInfo and switch
 * between the title text and the logo image. setAccountInfo restores a saved account of type 3
 * without a lookup, and getBankTitle returns whatever bankInfo last held. The listener and
 * activity must be set before input or a saved account arrives.
 */
package com.mirirel.party.widget.withdraw;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvivio.rosebar.protobuf.RosebarWallet;
import com.mirirel.party.R;
import com.mirirel.party.base.view.BaseActivity;
import com.mirirel.party.photo.ImageLoadManager;
import com.mirirel.party.thread.GetBankInfoThread;
import com.mirirel.party.thread.ThreadPoolManager;
import com.mirirel.party.widget.radius.RadiusEditText;

import java.util.List;

public class BankInputView extends RelativeLayout implements BaseWithDrawHeader {
    @BindView(R.id.bank_title)
    TextView mBankTitle;
    @BindView(R.id.bank_image)
    ImageView mBankImage;
    @BindView(R.id.bank_account)
    RadiusEditText mBankAccount;
    @BindView(R.id.bank_user_name)
    RadiusEditText mBankUserName;
    private OnAccountInputChangeListener accountInputChangeListener;
    /**
     * Starts empty, so getBankTitle returns an empty string until a saved account or a lookup
     * supplies a value.
     */
    private String bankInfo = "";
    /**
     * Prefix last sent for lookup or restored from a saved account; null until either happens, so
     * the first six-character input always differs from it.
     */
    private String lookupPrefix;
    private BaseActivity activity;

    public BankInputView(Context context) {
        super(context);
        initView(context);
    }

    public BankInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BankInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_with_draw_bank, this);
        ButterKnife.bind(this);

        mBankAccount.addTextChangedListener(accountTextWatcher);
        mBankUserName.addTextChangedListener(userNameTextWatcher);
    }

    @Override
    public void setAccountInfo(List<RosebarWallet.WithDrawAccountInfo> accountInfoList) {
        for (RosebarWallet.WithDrawAccountInfo accountInfo : accountInfoList) {
            if (accountInfo.getType() == 3) {
                // The saved number keeps its saved bank: its prefix counts as looked up.
                lookupPrefix = accountInfo.getAccountId().substring(0, Math.min(6, accountInfo.getAccountId().length()));
                // lookupPrefix must be set before this setText, because setText runs
                // accountTextWatcher at once: for a saved id "1234567890" the watcher computes
                // "123456", finds it equal and sends no lookup. A saved id shorter than six
                // characters, such as "1234", stores the whole id and the watcher returns early.
                mBankAccount.setText(accountInfo.getAccountId());
                mBankAccount.setSelection(mBankAccount.getText().length());
                mBankUserName.setText(accountInfo.getAccountName());
                mBankUserName.setSelection(mBankUserName.getText().length());
                accountInputChangeListener.onAccountInputChange();
                bankInfo = accountInfo.getAccountBankInfo();
                mBankTitle.setVisibility(GONE);
                mBankImage.setVisibility(VISIBLE);
                // The saved bank info is shown as a logo at once, without a lookup, using the
                // activity given to setActivity.
                String url = "https://apimg.alipay.com/combo.png?d=cashier&t=" + bankInfo;
                ImageLoadManager.getInstant().loadBitmap(activity, url, mBankImage);
            }
        }
    }

    @Override
    public void setAccountInputChange(OnAccountInputChangeListener accountInputChangeListener) {
        this.accountInputChangeListener = accountInputChangeListener;
    }

    @Override
    public boolean isAccountInputComplete() {
        return !TextUtils.isEmpty(mBankUserName.getText()) && !TextUtils.isEmpty(mBankAccount.getText());
    }

    @Override
    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public String getInputAccountId() {
        return mBankAccount.getText().toString();
    }

    @Override
    public String getInputAccountName() {
        return mBankUserName.getText().toString();
    }

    @Override
    public String getBankTitle() {
        return bankInfo;
    }

    @Override
    public String getWechatName() {
        return "";
    }

    private TextWatcher accountTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            accountInputChangeListener.onAccountInputChange();
            // Fewer than six characters send no lookup and leave lookupPrefix and bankInfo as they
            // were; deleting to "12345" and retyping "6" gives "123456" again, which equals
            // lookupPrefix, so no new lookup runs and the earlier bank info stays.
            if (s.length() < 6) {
                return;
            }
            // The lookup starts when the first six characters differ from the last looked-up
            // prefix. For example, typing "123456" or pasting a longer number in one step sends
            // one lookup, while a seventh digit sends none.
            String prefix = s.subSequence(0, 6).toString();
            if (!prefix.equals(lookupPrefix)) {
                lookupPrefix = prefix;
                GetBankInfoThread getBankInfoThread = new GetBankInfoThread(prefix, bankInfoListener);
                ThreadPoolManager.getInstance().executeThread(getBankInfoThread);
            }
        }
    };

    private TextWatcher userNameTextWatcher = new TextWatcher() {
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

    private GetBankInfoThread.GetBankInfoListener bankInfoListener = new GetBankInfoThread.GetBankInfoListener() {
        @Override
        public void onGetBankInfo(final String bankInfo) {
            // The lookup reports from a pool thread, so the bankInfo write and the visibility
            // changes are posted to the view's message queue.
            post(new Runnable() {
                @Override
                public void run() {
                    BankInputView.this.bankInfo = bankInfo;
                    // An empty or null result shows the plain title and hides the logo, and
                    // getBankTitle then returns that empty value.
                    if (TextUtils.isEmpty(bankInfo)) {
                        mBankTitle.setVisibility(VISIBLE);
                        mBankImage.setVisibility(GONE);
                    } else {
                        mBankTitle.setVisibility(GONE);
                        mBankImage.setVisibility(VISIBLE);
                        String url = "https://apimg.alipay.com/combo.png?d=cashier&t=" + bankInfo;
                        ImageLoadManager.getInstant().loadBitmap(activity, url, mBankImage);
                    }
                }
            });
        }
    };
}
