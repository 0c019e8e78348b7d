/*
 * Shows wallet log records, one MoneyLogInfo per row in the inherited data list. Each bind writes
 * a fixed title, colours the status label from the record's state, and fills the status text,
 * update time and amount. No click listeners are attached to these rows.
 */
package com.mirirel.party.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.droidlover.xdroidmvp.base.SimpleRecAdapter;

import com.telvivio.rosebar.protobuf.RosebarBroadcast;
import com.mirirel.party.R;
import com.mirirel.party.ui.utils.CommonUtils;
import com.mirirel.party.utils.DateUtil;
import com.mirirel.party.widget.radius.RadiusTextView;

import java.util.Date;

/**
 * 钱包记录adapter
 */


public class AppointmentWithDrawTradeInfoAdapter extends SimpleRecAdapter<RosebarBroadcast.MoneyLogInfo,
        AppointmentWithDrawTradeInfoAdapter.WithDrawInfoHolder> {

    public AppointmentWithDrawTradeInfoAdapter(Context context) {
        super(context);
    }

    @Override
    public WithDrawInfoHolder newViewHolder(View view) {
        return new WithDrawInfoHolder(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_with_draw_info;
    }

    @Override
    public void onBindViewHolder(final WithDrawInfoHolder holder, int position) {
        // position must be a valid index into the inherited data list.
        final RosebarBroadcast.MoneyLogInfo info = data.get(position);
        holder.mWithDrawTitle.setText("提现");
        // States 1, 2 and 3 set a background colour; any other state clears it. Each value is a
        // #RRGGBB string read by Color.parseColor.
        if (info.getState() == 1)
        {
            holder.mWithDrawStatus.getDelegate().setBackgroundColor(Color.parseColor("#ed457d"));
        } else if (info.getState() == 2)
        {
            holder.mWithDrawStatus.getDelegate().setBackgroundColor(Color.parseColor("#af6ee9"));
        } else if (info.getState() == 3)
        {
            holder.mWithDrawStatus.getDelegate().setBackgroundColor(Color.parseColor("#e0e0e0"));
        } else
        {
            // A colour is set on every path because holders are recycled, so a row never keeps the
            // background of the record it showed before.
            holder.mWithDrawStatus.getDelegate().setBackgroundColor(Color.TRANSPARENT);
        }

        // The label text comes from getContent, independently of the state that chose the colour.
        holder.mWithDrawStatus.setText(info.getContent());
        // getUpdateTime is read as epoch milliseconds and shown with slashes, unlike the dashed
        // format in AppointmentInfoAdapter.
        holder.mWithDrawTime.setText(DateUtil.getDay(new Date(info.getUpdateTime()), "yyyy/MM/dd HH:mm"));
        // The amount goes through CommonUtils.getPrice and is followed by the 元 character.
        holder.mWithDrawAmount.setText(CommonUtils.getPrice(info.getMoney()) + "元");
    }

    /**
     * The four row views, filled by ButterKnife.bind in the constructor.
     */
    static class WithDrawInfoHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.with_draw_title)
        TextView           mWithDrawTitle;
        @BindView(R.id.with_draw_status)
        RadiusTextView mWithDrawStatus;
        @BindView(R.id.with_draw_time)
        TextView           mWithDrawTime;
        @BindView(R.id.with_draw_amount)
        TextView           mWithDrawAmount;

        WithDrawInfoHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
