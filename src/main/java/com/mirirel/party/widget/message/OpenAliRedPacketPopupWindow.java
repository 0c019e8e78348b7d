/*
 * Shows an envelope's description and state in a full-screen popup and, when the state allows,
 * opens the envelope through MessageApi. The constructor binds the views with ButterKnife,
 * configures a focusable popup with a transparent background, sends clicks from the open button,
 * close icon and shade to onClick, and fills the texts in initData. Tapping open on an envelope in
 * state 1 sends the open request and dismisses the popup at once. The reply, handled on the UI
 * thread, starts AliRedPacketDetailActivity with the returned envelope id, sends the user to
 * login, or shows a toast.
 */
package com.mirirel.party.widget.message;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvivio.aoelailiao.protobuf.AoelailiaoCommon;
import com.telvivio.aoelailiao.protobuf.AoelailiaoEnvelope;
import com.telvivio.messagelibs.MessageApi;
import com.telvivio.messagelibs.model.SendPacketCallBack;
import com.telvivio.messagelibs.utils.CommonUtil;
import com.mirirel.party.R;
import com.mirirel.party.base.view.BaseActivity;
import com.mirirel.party.ui.message.AliRedPacketDetailActivity;
import com.mirirel.party.ui.utils.CommonUtils;
import com.google.protobuf.GeneratedMessageLite;

import io.github.rockerhieu.emojicon.EmojiconTextView;

public class OpenAliRedPacketPopupWindow extends PopupWindow implements View.OnClickListener {

    /**
     * The annotated fields are null until ButterKnife.bind runs in the constructor.
     */
    @BindView(R.id.ali_red_packet_layout)
    RelativeLayout mAliRedPacketLayout;
    @BindView(R.id.ali_red_packet_status)
    EmojiconTextView mAliRedPacketStatus;
    @BindView(R.id.ali_red_packet_notice)
    EmojiconTextView mAliRedPacketNotice;

    @BindView(R.id.ali_red_packet_open)
    ImageView mAliRedPacketOpen;

    private AoelailiaoCommon.EnvelopeDetailInfo envelopeDetail;
    private BaseActivity activity;
    @BindView(R.id.close)
    ImageView mClose;
    @BindView(R.id.ali_red_packet_shade)
    RelativeLayout mAliRedPacketShade;

    public OpenAliRedPacketPopupWindow(BaseActivity activity, AoelailiaoCommon.EnvelopeDetailInfo envelopeDetail) {
        this.activity = activity;
        this.envelopeDetail = envelopeDetail;
        LayoutInflater inflater = LayoutInflater.from(activity);
        View popupWindowView = inflater.inflate(R.layout.layout_pop_ali_red_packet_open, null);
        // Binding must come before setOnClickListener below, which dereferences the bound views.
        ButterKnife.bind(this, popupWindowView);
        setContentView(popupWindowView);
        setHeight(FrameLayout.LayoutParams.MATCH_PARENT);
        setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);

        mAliRedPacketOpen.setOnClickListener(this);
        mClose.setOnClickListener(this);
        mAliRedPacketShade.setOnClickListener(this);
        initData();
    }

    public void initData() {
        // Without envelope info, both texts keep the values from the layout.
        if (envelopeDetail == null || envelopeDetail.getEnvelopeInfo() == null) {
            return;
        }
        mAliRedPacketNotice.setText(envelopeDetail.getEnvelopeInfo().getEnvelopeDesc());
        if (CommonUtil.equal(envelopeDetail.getEnvelopeState(), 1)) {
        } else if (CommonUtil.equal(envelopeDetail.getEnvelopeState(), 2)) {
        } else if (CommonUtil.equal(envelopeDetail.getEnvelopeState(), 3)) {
            // Only state 3 replaces the status text; for other states, the layout's default status
            // text stays.
            mAliRedPacketStatus.setText("啊哦~超过24小时未领取红包，\n领取失败!");
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Shade and close fall through to the same dismissal.
            case R.id.ali_red_packet_shade:
            case R.id.close:
                dismiss();
                break;
            case R.id.ali_red_packet_open: {
                // Same guard as initData: a tap does nothing without envelope info.
                if (envelopeDetail == null || envelopeDetail.getEnvelopeInfo() == null) {
                    return;
                }
                // Only state 1 sends a request; in other states the tap does nothing and the popup
                // stays open.
                if (CommonUtil.equal(envelopeDetail.getEnvelopeState(), 1)) {
                    MessageApi.getInstance().getActivityService().getMessageInfoManager().openRedPacket(envelopeDetail.getEnvelopeInfo().getEnvelopeId(), new SendPacketCallBack() {
                        @Override
                        public void onSendPacketCallBack(int statusCode, final String statusInfo, GeneratedMessageLite response) {
                            // The reply is moved to the UI thread, because it starts activities
                            // and shows toasts.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (statusCode == 0) {
                                        // On status 0, the response is read as
                                        // UserOpenEnvelopeAns, and its envelope id is passed under
                                        // the "red_packet_id" extra.
                                        AoelailiaoCommon.EnvelopeDetailInfo detailInfo = ((AoelailiaoEnvelope.UserOpenEnvelopeAns) response).getEnvelopeDetailInfo();
                                        Intent intent = new Intent(activity, AliRedPacketDetailActivity.class);
                                        intent.putExtra("red_packet_id", detailInfo.getEnvelopeInfo().getEnvelopeId());
                                        activity.startActivity(intent);
                                    } else if (statusCode == -2) {
                                        // Status -2 sends the user to login and also finishes the
                                        // host activity.
                                        CommonUtils.jumpToLogin(activity);
                                        activity.finish();
                                    } else if (statusCode < 0) {
                                        // Every other negative status, for example -1, shows the
                                        // fixed timeout toast; positive codes show the server's
                                        // statusInfo instead.
                                        activity.getvDelegate().toastShort("获取红包超时");
                                    } else {
                                        activity.getvDelegate().toastShort(statusInfo);
                                    }
                                }
                            });

                        }
                    });
                    // The popup closes without waiting for the reply, which uses only the activity
                    // and not the popup's views.
                    dismiss();
                }
            }
            break;

        }
    }
}
