/*
 * Shows nearby places from MapNearbyInfo items in a list and marks the chosen one. The two methods
 * named a that take arguments route to createViewHolder and bindItem with typed casts, and the
 * third returns the item_map_nearby_info layout id. bindItem treats the first row specially and
 * colors the text and the check mark by the item's checked flag.
 */
package com.mirirel.party.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.droidlover.xdroidmvp.base.SimpleListAdapter;

import com.mirirel.party.R;
import com.mirirel.party.model.MapNearbyInfo;
import com.mirirel.party.ui.utils.CommonUtils;

public class NearbyListAdapter extends SimpleListAdapter {

    @Override
    protected Object a(View view) {
        return createViewHolder(view);
    }

    @Override
    protected void a(Object holder, Object item, int position) {
        // The casts hold only when every item is a MapNearbyInfo and the holder came from
        // createViewHolder; anything else throws ClassCastException.
        bindItem((NearbyViewHolder) holder, (MapNearbyInfo) item, position);
    }

    public NearbyListAdapter(Context context) {
        super(context);
    }

    protected NearbyViewHolder createViewHolder(View view) {
        return new NearbyViewHolder(view);
    }

    protected void bindItem(NearbyViewHolder holder, MapNearbyInfo item, int position) {
        // Row 0 shows only the name and hides the address, while every later row shows both.
        if (position == 0) {
            holder.tvNearbyAddress.setVisibility(View.GONE);
            holder.tvNearbyName.setText(item.getName());
        } else {
            holder.tvNearbyAddress.setVisibility(View.VISIBLE);
            holder.tvNearbyName.setText(item.getName());
            holder.tvNearbyAddress.setText(item.getAddress());
        }
        // Checked rows show the check mark and use normal_text_color for both lines. Unchecked
        // rows hide the mark and use gray_c5 for the name and gray_c7 for the address, with each
        // color resolved by CommonUtils.getColor.
        if (item.getChecked()) {
            holder.ivNearbyChecked.setVisibility(View.VISIBLE);
            holder.tvNearbyName.setTextColor(CommonUtils.getColor(b, R.color.normal_text_color));
            holder.tvNearbyAddress.setTextColor(CommonUtils.getColor(b, R.color.normal_text_color));
        } else {
            holder.ivNearbyChecked.setVisibility(View.GONE);
            holder.tvNearbyName.setTextColor(CommonUtils.getColor(b, R.color.gray_c5));
            holder.tvNearbyAddress.setTextColor(CommonUtils.getColor(b, R.color.gray_c7));
        }
    }

    @Override
    protected int a() {
        return R.layout.item_map_nearby_info;
    }

    static class NearbyViewHolder {
        @BindView(R.id.rc_nearby_name)
        TextView tvNearbyName;
        @BindView(R.id.rc_nearby_address)
        TextView tvNearbyAddress;
        @BindView(R.id.rc_nearby_checked)
        ImageView ivNearbyChecked;

        /**
         * There is no base class here; ButterKnife fills the annotated fields straight from the
         * row view.
         */
        NearbyViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
