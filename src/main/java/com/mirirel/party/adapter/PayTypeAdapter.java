/*
 * Lets the user pick one payment method from a RecyclerView list. mPayType holds the selected
 * method's type code, and each row compares its own code against it to draw the selected or normal
 * status icon. A row click stores that row's code and redraws every row. getPayType reads the
 * current choice and setPayType presets it.
 */
package com.mirirel.party.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.base.SimpleRecAdapter;
import cn.droidlover.xdroidmvp.kit.KnifeKit;

import com.mirirel.party.R;
import com.mirirel.party.model.PayTypeInfo;

public class PayTypeAdapter extends SimpleRecAdapter<PayTypeInfo, PayTypeAdapter.PayTypeHolder> {

    /**
     * Starts at 0, so no row shows as selected unless some item's pay type equals the stored
     * value.
     */
    private int mPayType;

    public PayTypeAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(PayTypeHolder holder, final int position) {
        final PayTypeInfo info = data.get(position);
        holder.mPayTypeIcon.setImageResource(info.getPayIcon());
        holder.mPayTypeName.setText(info.getPayName());
        // Example: with mPayType 2, the row whose info has type 2 gets icon_coupon_select and
        // every other row gets pay_type_normal.
        if (mPayType == info.getPayType()) {
            holder.mPayTypeStatus.setImageResource(R.drawable.icon_coupon_select);
        } else {
            holder.mPayTypeStatus.setImageResource(R.drawable.pay_type_normal);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPayType = info.getPayType();
                // A full refresh is needed so the previously selected row loses its mark.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public PayTypeHolder newViewHolder(View itemView) {
        return new PayTypeHolder(itemView);
    }

    public int getPayType() {
        return mPayType;
    }

    public void setPayType(int mPayType) {
        // Does not refresh rows already on screen; they change only when they are next rebound.
        this.mPayType = mPayType;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_pay_type;
    }

    public static class PayTypeHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.pay_type_icon)
        ImageView mPayTypeIcon;
        @BindView(R.id.pay_type_name)
        TextView mPayTypeName;
        @BindView(R.id.pay_type_status)
        ImageView mPayTypeStatus;

        public PayTypeHolder(View itemView) {
            super(itemView);
            // Uses KnifeKit rather than ButterKnife directly to bind the annotated fields.
            KnifeKit.bind(this, itemView);
        }
    }
}
