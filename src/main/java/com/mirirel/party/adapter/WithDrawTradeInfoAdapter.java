/*
 * Shows a list of wallet withdrawal records as rows. getLayoutId names the row layout, and
 * newViewHolder wraps a row view in a holder whose four fields ButterKnife binds. onBindViewHolder
 * then fills those fields from the record at that position in the inherited data list.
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

import com.telvivio.rosebar.protobuf.RosebarWallet;
import com.mirirel.party.R;
import com.mirirel.party.widget.radius.RadiusTextView;

public class WithDrawTradeInfoAdapter extends SimpleRecAdapter<RosebarWallet.WithDrawInfo, WithDrawTradeInfoAdapter.WithDrawInfoHolder> {

    public WithDrawTradeInfoAdapter(Context context) {
        super(context);
    }

    @Override
    public WithDrawInfoHolder newViewHolder(View view) {
        return new WithDrawInfoHolder(view);
    }

    @Override
    public void onBindViewHolder(WithDrawInfoHolder h, int position) {
        // data comes from the base adapter, and position must lie within its size.
        RosebarWallet.WithDrawInfo info = data.get(position);

        // The title is the same fixed text for every row, whatever the record holds.
        h.mWithDrawTitle.setText("提现");

        // States 1, 2 and 3 set the status label and its background colour; any other state
        // clears both.
        if (info.getState() == 1) {
            h.mWithDrawStatus.getDelegate().setBackgroundColor(Color.parseColor("#ed457d"));
            h.mWithDrawStatus.setText("处理中");
        } else if (info.getState() == 2) {
            h.mWithDrawStatus.getDelegate().setBackgroundColor(Color.parseColor("#af6ee9"));
            h.mWithDrawStatus.setText("已到账");
        } else if (info.getState() == 3) {
            h.mWithDrawStatus.getDelegate().setBackgroundColor(Color.parseColor("#e0e0e0"));
            h.mWithDrawStatus.setText("提现失败");
        } else {
            // Resetting both colour and text keeps a recycled holder from still showing the
            // previous row's status.
            h.mWithDrawStatus.getDelegate().setBackgroundColor(Color.TRANSPARENT);
            h.mWithDrawStatus.setText("");
        }

        h.mWithDrawTime.setText(info.getCreateTime());
        // The amount is printed as it is, followed by the yuan sign, so an amount of 50 shows as
        // 50元.
        h.mWithDrawAmount.setText(info.getAmount() + "元");
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_with_draw_info;
    }

    /**
     * The fields are package-private so the generated binding class in this package can assign
     * them.
     */
    static class WithDrawInfoHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.with_draw_title)
        TextView mWithDrawTitle;
        @BindView(R.id.with_draw_status)
        RadiusTextView mWithDrawStatus;
        @BindView(R.id.with_draw_time)
        TextView mWithDrawTime;
        @BindView(R.id.with_draw_amount)
        TextView mWithDrawAmount;

        WithDrawInfoHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
