/*
 * Lets the user enter a red packet amount and an optional note for one contact, then runs the
 * payment in several steps. Each edit turns the amount into whole cents and turns the commit state
 * on or off. A commit sends the amount and contact id to the presenter, whose grant answer reaches
 * dealSendRedPacket and opens an Alipay/WeChat chooser. The chosen type goes to getPayInfo, and
 * onGetPayInfo starts the matching payment and stores the pay order number in info. A success seen
 * in uiHandler or event 1011 queries the result with that number, and dealPayResult or event 1010
 * with code 0 closes the screen.
 */
package com.mirirel.party.ui.message;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.droidlover.xdroidmvp.event.CommonEvent;

import com.telvivio.aoelailiao.protobuf.AoelailiaoEnvelope;
import com.mirirel.party.R;
import com.mirirel.party.base.view.BaseActivity;
import com.mirirel.party.model.PayResult;
import com.mirirel.party.model.RecentContact;
import com.mirirel.party.model.WxPayInfo;
import com.mirirel.party.present.message.SendAliRedPacketPresent;
import com.mirirel.party.ui.utils.CommonUtils;
import com.mirirel.party.ui.utils.GsonUtils;
import com.mirirel.party.utils.PayUtil;
import com.mirirel.party.utils.TextViewUtil;
import com.mirirel.party.widget.BasisDialog;
import com.mirirel.party.widget.sheet.UIActionSheetDialog;
import com.tencent.mm.opensdk.modelpay.PayReq;

import io.github.rockerhieu.emojicon.EmojiconEditText;

import java.util.Map;

public class SendAliRedPacketActivity extends BaseActivity<SendAliRedPacketPresent> {

    @BindView(R.id.ali_red_packet_money_count_title)
    TextView mAliRedPacketMoneyCountTitle;
    @BindView(R.id.ali_red_packet_money_count)
    EditText mAliRedPacketMoneyCount;
    @BindView(R.id.ali_red_packet_notice)
    EmojiconEditText mAliRedPacketNotice;
    @BindView(R.id.ali_red_packet_commit)
    Button mAliRedPacketCommit;
    @BindView(R.id.ali_red_packet_notice_title)
    TextView mAliRedPacketNoticeTitle;
    @BindView(R.id.ali_red_packet_notice_des)
    TextView mAliRedPacketNoticeDes;
    @BindView(R.id.ali_red_packet_amount)
    TextView mAliRedPacketAmount;

    /**
     * Both the amount field and the note field use this watcher, so editing either one re-runs
     * updateCommitButton, even though only the amount affects the result.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            updateCommitButton();
        }
    };
    /**
     * Amount in cents from the last valid entry. It is only overwritten when the rounded value is
     * non-zero, so it is meaningful only while canCommit is true.
     */
    private int mRedPacketTotalMoneyCount;
    /**
     * onClick checks this flag. Only the button background changes with it, so the button still
     * receives taps while the flag is false, and those taps do nothing.
     */
    private boolean canCommit;
    private RecentContact mContact;
    private Handler uiHandler;
    /**
     * Pay order number from the latest successful onGetPayInfo. Both the handler's success branch
     * and event 1011 query the payment result with it.
     */
    private String info;

    @Override
    public int getContainerLayoutId() {
        return R.layout.activity_send_ali_packet;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public String getBarTitle() {
        return "发红包";
    }

    @Override
    public void initContainerView(Bundle savedInstanceState) {
        // Must run before anything can reach onGetPayInfo, which hands uiHandler to the Alipay
        // call.
        initHandler();
        // The contact comes from the launching intent, and its id is sent with the packet in
        // onClick.
        mContact = (RecentContact) getIntent().getSerializableExtra("recent_contact");
        mAliRedPacketMoneyCount.addTextChangedListener(mTextWatcher);
        mAliRedPacketNotice.addTextChangedListener(mTextWatcher);
        TextViewUtil.setPricePoint(mAliRedPacketMoneyCount);
        // While the note has focus, its placeholder title and description are hidden. On blur they
        // come back only if no note was typed.
        mAliRedPacketNotice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    mAliRedPacketNoticeTitle.setVisibility(View.GONE);
                    mAliRedPacketNoticeDes.setVisibility(View.GONE);
                } else {
                    if (TextUtils.isEmpty(mAliRedPacketNotice.getText())) {
                        mAliRedPacketNoticeTitle.setVisibility(View.VISIBLE);
                        mAliRedPacketNoticeDes.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Converts the amount text into cents and sets canCommit, the button background and the
     * displayed total to match.
     */
    private void updateCommitButton() {
        String aliRedPacketString = mAliRedPacketMoneyCount.getText().toString();
        if (TextUtils.isEmpty(aliRedPacketString)) {
            mAliRedPacketCommit.setBackgroundResource(R.drawable.ali_red_packet_commit_cannot_do);
            canCommit = false;
        } else {
            // Text that fails to parse leaves the value at 0, which leads to the disabled branch
            // below.
            float aliRedPacketCount = 0f;
            try {
                aliRedPacketCount = Float.valueOf(aliRedPacketString);
            } catch (Exception e) {

            }
            // Amounts of 10000 or more are rejected and the field is cleared. Clearing fires the
            // watcher again, which takes the empty branch and disables the commit.
            if (aliRedPacketCount >= 10000) {
                CommonUtils.showToast(this, "红包不能超过1万元！");
                mAliRedPacketMoneyCount.setText("");
                return;
            }
            // Rounded to the nearest cent, so "0.53" gives 53 and "0.001" gives 0, which keeps the
            // commit button disabled.
            int obj = Math.round(aliRedPacketCount * 100);
            if (obj == 0) {
                mAliRedPacketCommit.setBackgroundResource(R.drawable.ali_red_packet_commit_cannot_do);
                canCommit = false;
            } else {
                // The label shows the text exactly as typed, while the rounded cents value is what
                // onClick sends.
                mAliRedPacketAmount.setText("￥" + aliRedPacketString);
                mAliRedPacketCommit.setBackgroundResource(R.drawable.ali_red_packet_commit_can_do);
                mRedPacketTotalMoneyCount = obj;
                canCommit = true;
            }
        }
    }

    @Override
    public SendAliRedPacketPresent newP() {
        return new SendAliRedPacketPresent();
    }

    @OnClick(R.id.ali_red_packet_commit)
    public void onClick(View view) {
        int vid = view.getId();
        // Requires canCommit, so a tap with an empty, zero or unparseable amount does nothing.
        if (vid == R.id.ali_red_packet_commit && canCommit) {
            String remark = mAliRedPacketNotice.getText().toString();
            if (TextUtils.isEmpty(remark)) {
                remark = "恭喜发财，大吉大利";
            }
            getP().sendRedPacket(mRedPacketTotalMoneyCount, mContact.getContactId(), remark);
        }
    }

    /**
     * Callback for the presenter's grant answer, and a null answer is ignored. The sheet is built
     * inside runOnUiThread so it is shown on the main thread whichever thread delivers the answer.
     */
    public void dealSendRedPacket(final AoelailiaoEnvelope.UserGrantEnvelopeInfoAns ans) {
        if (ans == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UIActionSheetDialog dialog = new UIActionSheetDialog.ListWeChatBuilder(context)
                        .setBackgroundColor(0xffffffff)
                        .addItem("支付宝", R.drawable.pay_type_ali)
                        .addItem("微信", R.drawable.pay_type_weixin)
                        .setDragEnable(true)
                        .setTextDrawablePadding(CommonUtils.dip2px(10, context))
                        .setOnItemClickListener(new UIActionSheetDialog.OnItemClickListener() {
                            @Override
                            public void onClick(BasisDialog dialog, View itemView, int which) {
                                // Row 0 (Alipay) maps to pay type 1 and row 1 (WeChat) to 2, which
                                // match the payType branches in onGetPayInfo. Any other index
                                // keeps the default 1.
                                int type = 1;
                                switch (which) {
                                    case 0:
                                        type = 1;
                                        break;
                                    case 1:
                                        type = 2;
                                        break;
                                }
                                // The envelope trade number from the grant answer identifies what
                                // is being paid for.
                                getP().getPayInfo(ans.getEnvelopeTradeNo(), type);
                            }
                        })
                        .create();
                dialog.getListView().setPadding(0, CommonUtils.dip2px(15, context), 0, CommonUtils.dip2px(15, context));
                dialog.show();
            }
        });
    }

    /**
     * The progress dialog is dismissed before any check, so it closes on every outcome, including
     * a null answer.
     */
    public void onGetPayInfo(AoelailiaoEnvelope.UserGetEnvelopePayOrderInfoAns ans) {
        dismissDialog();
        if (ans == null) {
            return;
        }
        if (ans.getResultCode() == 0) {
            // Saved before the payment starts, so the later result query has the order number.
            info = ans.getPayOrderNo();
            if (ans.getPayType() == 1) {
                CommonUtils.sendAliPayInfo(SendAliRedPacketActivity.this, ans.getPayOrderInfo(), uiHandler);
            } else if (ans.getPayType() == 2) {
                PayReq req = new PayReq();
                // For WeChat, the order info is JSON that is parsed into WxPayInfo and copied into
                // a PayReq. If parsing fails, the method shows a toast and returns without
                // launching WeChat.
                WxPayInfo wxPayInfo = GsonUtils.getObj(ans.getPayOrderInfo(), WxPayInfo.class);
                if (null == wxPayInfo) {
                    getvDelegate().toastShort("错误的微信支付信息");
                    return;
                }
                PayUtil.getWXPayReq(req, wxPayInfo);
                CommonUtils.sendWeixinPayInfo(SendAliRedPacketActivity.this, req);
            }
        } else {
            getvDelegate().toastShort(ans.getResultString());
        }
    }

    /**
     * Once the activity is finishing, no message is handled, so no toast or query follows a
     * closing screen.
     */
    protected void initHandler() {
        uiHandler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int what = msg.what;
                if (isFinishing()) {
                    return;
                }
                switch (what) {
                    case 35:
                        dismissDialog();
                        getvDelegate().toastShort("上传图片失败");
                        break;
                    case 2004:
                        dismissDialog();
                        getvDelegate().toastShort("处理图片失败");
                        break;
                    case 1001:
                        // msg.obj is cast to a Map of result fields. A successful status then asks
                        // the server to confirm the payment with the stored order number.
                        PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                        String resultInfo = payResult.getResult();
                        String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            getvDelegate().toastShort("支付成功");
                            getP().queryEnvelopePayResult(info);
                        } else {
                            getvDelegate().toastShort("支付失败");
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    public void onMessageEvent(CommonEvent event) {
        super.onMessageEvent(event);

        int tag = event.getTag();

        // Tag 1010 is acted on only while isShowing is set. Code 0 shows a toast and closes the
        // screen, and any other code shows the server text.
        if (tag == 1010) {
            if (!isShowing) {
                return;
            }
            int code = (int) event.get("result_code");
            String result = (String) event.get("result_string");
            String orderNO = (String) event.get("pay_order_no");

            if (code == 0) {
                getvDelegate().toastShort("支付成功");
                finish();
            } else {
                getvDelegate().toastShort(result);
            }
        } else {
            // Tag 1011 queries the payment result again for the stored order number.
            if (tag == 1011) {
                getP().queryEnvelopePayResult(info);
            }
        }

    }

    /**
     * The answer's contents are never read, so every call shows the success toast and closes the
     * screen.
     */
    public void dealPayResult(AoelailiaoEnvelope.UserQueryEnvelopePayResultAns ans) {
        getvDelegate().toastShort("支付成功");
        finish();
    }

    @Override
    protected int getActivityType() {
        return 2;
    }
}
