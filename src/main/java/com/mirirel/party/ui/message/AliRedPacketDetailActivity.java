/*
 * The presenter is asked for the packet's detail as soon as the screen is built. dealGetRedPacket
 * takes a detail answer, fills the five bound views from it, and then hands the detail on over the
 * event bus, so other screens learn the packet's current state.
 */
package com.mirirel.party.ui.message;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.event.BusProvider;
import cn.droidlover.xdroidmvp.event.CommonEvent;

import com.telvivio.aoelailiao.protobuf.AoelailiaoCommon;
import com.telvivio.aoelailiao.protobuf.AoelailiaoEnvelope;
import com.telvivio.messagelibs.utils.CommonUtil;
import com.telvivio.rosebar.protobuf.RosebarCommon;
import com.mirirel.party.R;
import com.mirirel.party.base.view.BaseActivity;
import com.mirirel.party.cache.UserCache;
import com.mirirel.party.photo.ImageLoadManager;
import com.mirirel.party.present.message.AliRedPacketDetailPresent;
import com.mirirel.party.ui.utils.CommonUtils;

/**
 * 红包详情: sender, wish, amount and state of the red packet named by the int extra
 * "red_packet_id". The fetched detail is also posted as event 1020, so an open chat marks the
 * packet.
 */
public class AliRedPacketDetailActivity extends BaseActivity<AliRedPacketDetailPresent> {

    @BindView(R.id.red_packet_user_icon)
    ImageView mRedPacketUserIcon;
    @BindView(R.id.red_packet_user_name)
    TextView mRedPacketUserName;
    @BindView(R.id.red_packet_desc)
    TextView mRedPacketDesc;
    @BindView(R.id.red_packet_amount)
    TextView mRedPacketAmount;
    @BindView(R.id.red_packet_state)
    TextView mRedPacketState;

    @Override
    public AliRedPacketDetailPresent newP() {
        return new AliRedPacketDetailPresent();
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.activity_ali_red_packet_detail;
    }

    @Override
    protected int getActivityType() {
        return 2;
    }

    @Override
    public String getBarTitle() {
        return "红包详情";
    }

    @Override
    public void initContainerView(Bundle bundle) {
        // A missing extra gives 0, and that 0 is still sent to the presenter as the id.
        getP().getEnvelopeDetail(getIntent().getIntExtra("red_packet_id", 0));
    }

    /**
     * The header, name, wish, amount and state are each filled from the one answer, and the event
     * is posted last.
     */
    public void dealGetRedPacket(AoelailiaoEnvelope.UserGetEnvelopeDetailInfoAns ans) {
        AoelailiaoCommon.EnvelopeDetailInfo detailInfo = ans.getEnvelopeDetailInfo();
        int ownerUid = detailInfo.getEnvelopeInfo().getEnvelopeOwnerUid();
        // The sender comes from the user cache: the logged-in user's own record when they sent the
        // packet, otherwise the cached record for that uid, which can be null.
        RosebarCommon.UserInfo owner = ownerUid == UserCache.getInstance().getLoginUserId()
                ? UserCache.getInstance().getLoginUserInfo().getUserInfo()
                : UserCache.getInstance().getUserInfo(ownerUid);
        // With no cached sender, the icon and name keep whatever they showed before.
        if (owner != null) {
            ImageLoadManager.getInstant().displayHeadImageView(this, mRedPacketUserIcon, owner.getIcon(), R.drawable.default_user);
            mRedPacketUserName.setText(owner.getNickname() + "的红包");
        }
        mRedPacketDesc.setText(detailInfo.getEnvelopeInfo().getEnvelopeDesc());
        // CommonUtils.getPrice formats the total, and 元 is appended after it.
        mRedPacketAmount.setText(CommonUtils.getPrice(detailInfo.getEnvelopeTotalAmount()) + "元");
        // 1 not opened yet, 2 opened, 3 expired unopened after 24 hours.
        if (CommonUtil.equal(detailInfo.getEnvelopeState(), 1)) {
            mRedPacketState.setText("红包未领取");
        } else if (CommonUtil.equal(detailInfo.getEnvelopeState(), 2)) {
            mRedPacketState.setText("红包已领取");
        } else if (CommonUtil.equal(detailInfo.getEnvelopeState(), 3)) {
            mRedPacketState.setText("红包超过24小时未领取，已退回");
        }
        // The event is posted for every state, even one that no branch above matched; in that case
        // the state text is left as it was. Listeners read the detail under the key
        // "red_envelopes".
        CommonEvent event = new CommonEvent(1020);
        event.put("red_envelopes", detailInfo);
        BusProvider.getBus().post(event);
    }
}
