/*
 * Shows wallet balance exchange records in a RecyclerView. For each record it loads the operator's
 * avatar through ImageLoadManager and shows the amount, signed by the record type and followed by
 * a yuan suffix. It also shows the operator's nickname, the description and the update time, and
 * forwards row clicks to the item-click listener of SimpleRecAdapter. Views come from
 * item_wallet_exchange_info and are bound into ExchangeInfoHolder by ButterKnife.
 */
package com.mirirel.party.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.droidlover.xdroidmvp.base.SimpleRecAdapter;

import com.telvivio.rosebar.protobuf.RosebarWallet;
import com.mirirel.party.R;
import com.mirirel.party.photo.ImageLoadManager;

import io.github.rockerhieu.emojicon.EmojiconTextView;

public class ExchangeInfoAdapter extends SimpleRecAdapter<RosebarWallet.IMWalletBalanceExchangeInfo, ExchangeInfoAdapter.ExchangeInfoHolder> {

    public ExchangeInfoAdapter(Context context) {
        super(context);
    }

    @Override
    public ExchangeInfoHolder newViewHolder(View itemView) {
        return new ExchangeInfoHolder(itemView);
    }


    @Override
    public int getLayoutId() {
        return R.layout.item_wallet_exchange_info;
    }

    @Override
    public void onBindViewHolder(final ExchangeInfoHolder holder, final int position) {
        final RosebarWallet.IMWalletBalanceExchangeInfo info = data.get(position);
        // default_user is passed as the fallback image for the avatar.
        ImageLoadManager.getInstant().displayHeadImageView(context, holder.mUserInfoIcon, info.getOperateIcon(), R.drawable.default_user);
        // Type 1 prefixes a plus and type 2 a minus; for example, amount 50 of type 2 shows
        // "-50元". Any other type sets no text, so a recycled row keeps the amount of the record it
        // showed before.
        if (info.getType() == 1) {
            holder.mExchangeAccount.setText("+" + info.getAmount() + "元");
        } else if (info.getType() == 2) {
            holder.mExchangeAccount.setText("-" + info.getAmount() + "元");
        }
        holder.mAccountUserName.setText(info.getOperateNickname());
        holder.mExchangeDes.setText(info.getExchangeDesc());
        holder.mExchangeTime.setText(info.getUpdateTime());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getRecItemClick() != null) {
                    // The captured position and record are handed over together with the constant
                    // 2 and the holder.
                    getRecItemClick().onItemClick(position, info, 2, holder);
                }
            }
        });
    }

    public static class ExchangeInfoHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.user_info_icon)
        ImageView mUserInfoIcon;
        @BindView(R.id.exchange_account)
        TextView mExchangeAccount;
        @BindView(R.id.account_user_name)
        EmojiconTextView mAccountUserName;
        @BindView(R.id.exchange_des)
        EmojiconTextView mExchangeDes;
        @BindView(R.id.exchange_time)
        EmojiconTextView mExchangeTime;

        ExchangeInfoHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
