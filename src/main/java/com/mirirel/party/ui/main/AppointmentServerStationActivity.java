/*
 * Shows the appointment station balance, an optional banner carousel and an optional notice, and
 * lets the user move the whole balance out after a confirmation dialog. initContainerView clears
 * the station's new-message mark, adds a header button that opens the withdrawal record list, and
 * asks the presenter for station data. The reply handler stores the balance in mAmount, which the
 * withdraw button later sends. A successful withdrawal reply triggers a new station request, so
 * the shown balance and mAmount update together.
 */
package com.mirirel.party.ui.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telvivio.rosebar.protobuf.RosebarBroadcast;
import com.telvivio.rosebar.protobuf.RosebarLogin;
import com.mirirel.party.R;
import com.mirirel.party.base.view.BaseActivity;
import com.mirirel.party.cache.MessageCache;
import com.mirirel.party.present.main.AppointmentServerStationPresent;
import com.mirirel.party.ui.utils.CommonUtils;
import com.mirirel.party.widget.InviteBannerHolder;
import com.mirirel.party.widget.UIAlertDialog;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;

import java.util.List;

public class AppointmentServerStationActivity extends BaseActivity<AppointmentServerStationPresent> {

    @BindView(R.id.appointment_amount)
    TextView mAppointmentAmount;
    @BindView(R.id.appointment_with_draw)
    TextView mAppointmentWithDraw;
    @BindView(R.id.notice_title)
    TextView mNoticeTitle;
    @BindView(R.id.notice_content)
    TextView mNoticeContent;
    @BindView(R.id.appointment_normal)
    MZBannerView mAppointmentNormal;
    private List<RosebarLogin.BannerInfo> mBannerInfos;

    /**
     * Balance from the last successful station reply, in the unit CommonUtils.getPrice formats. It
     * stays 0 until such a reply arrives, which keeps the withdraw button inactive.
     */
    private int mAmount = 0;

    @Override
    public String getBarTitle() {
        return "约会加油站";
    }

    @Override
    public void initContainerView(Bundle savedInstanceState) {
        //清除约会加油站的新消息标记
        MessageCache.getInstant().setNewAppointmentStation(false);
        mHeaderView.setRightText("提现记录");
        mHeaderView.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AppointmentWithDrawActivity.class);
                startActivity(intent);
            }
        });
        getP().getAppointStation();
    }

    @Override
    public AppointmentServerStationPresent newP() {
        return new AppointmentServerStationPresent();
    }

    public void onGetAppointmentServerStation(RosebarBroadcast.DatingStationAns ans) {
        // Dismissing before the null check clears the dialog even when the reply is missing.
        dismissDialog();
        if (ans == null) {
            return;
        }
        if (ans.getResultCode() == 0) {
            // mAmount changes only on success, so a failed reply keeps the previous balance for
            // the withdraw button.
            mAmount = ans.getAmount();
            mAppointmentAmount.setText(CommonUtils.getPrice(ans.getAmount()));
            // The carousel is shown only when at least one banner arrives; otherwise it is set to
            // GONE, so it takes no space in the layout.
            if (ans.getBannerInfosCount() > 0) {
                mAppointmentNormal.setVisibility(View.VISIBLE);
                mBannerInfos = ans.getBannerInfosList();
                mAppointmentNormal.setPages(mBannerInfos, new MZHolderCreator<InviteBannerHolder>() {
                    @Override
                    public InviteBannerHolder createViewHolder() {
                        return new InviteBannerHolder();
                    }
                });
            } else {
                mAppointmentNormal.setVisibility(View.GONE);
            }

            // Title and content are shown or hidden together depending on whether the explain text
            // is empty. Only the content text is set here.
            if (TextUtils.isEmpty(ans.getExplain())) {
                mNoticeTitle.setVisibility(View.GONE);
                mNoticeContent.setVisibility(View.GONE);
            } else {
                mNoticeTitle.setVisibility(View.VISIBLE);
                mNoticeContent.setVisibility(View.VISIBLE);
                mNoticeContent.setText(ans.getExplain());
            }
        } else {
            getvDelegate().toastShort(ans.getResultString());
        }
    }

    public void appointmentWithDraw(RosebarBroadcast.WithdrawDepositAns ans) {
        dismissDialog();
        if (ans == null) {
            return;
        }
        if (ans.getResultCode() == 0) {
            // On success the station is requested again instead of zeroing mAmount locally, so the
            // new balance comes from the server.
            getP().getAppointStation();
        } else {
            getvDelegate().toastShort(ans.getResultString());
        }
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.activity_appointment_server_station;
    }

    @OnClick({R.id.appointment_with_draw})
    public void onClick(View view) {
        if (view.getId() == R.id.appointment_with_draw) {
            // With a zero balance the tap does nothing and no dialog appears.
            if (mAmount == 0) {
                return;
            }
            UIAlertDialog.DividerIOSBuilder builder = new UIAlertDialog.DividerIOSBuilder(this);
            // The message shows the same formatted amount that the positive button will send.
            builder.setMessage("确认将当前余额" + CommonUtils.getPrice(mAmount) + "元提现至钱包中？")
                    .setMessageTextColorResource(R.color.gray_c5)
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setNegativeButtonTextColorResource(R.color.gray_c7)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // mAmount is read when the button is pressed, not when the dialog was
                            // built.
                            getP().appointWithDraw(mAmount);
                        }
                    })
                    .setPositiveButtonTextColorResource(R.color.normal_text_color)
                    .create()
                    .setDimAmount(0.6f)
                    .show();
        }
    }
}
