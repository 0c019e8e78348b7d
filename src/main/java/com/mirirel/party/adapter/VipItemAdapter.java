/*
 * Lists membership recharge options as selectable cards, tracking one selected option and one
 * recommended option by item id. setSelect sets both to the same id. A tap moves only the
 * selection and reports it to the click listener with action code 0. Every row is then rebound so
 * the highlighted background follows the selection.
 */
package com.mirirel.party.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.base.SimpleRecAdapter;
import cn.droidlover.xdroidmvp.kit.KnifeKit;

import com.telvivio.rosebar.protobuf.RosebarLogin;
import com.mirirel.party.R;
import com.mirirel.party.ui.utils.CommonUtils;

public class VipItemAdapter extends SimpleRecAdapter<RosebarLogin.VipRechargeItemInfo, VipItemAdapter.VipItemHolder> {
    /**
     * Item id of the option that shows the recommend badge; it stays 0 until setSelect is called.
     */
    private int mRecommend;
    /**
     * Item id of the selected option, returned by getSelect; it starts at 0 until setSelect or a
     * tap changes it.
     */
    private int mSelect;

    public VipItemAdapter(Context context) {
        super(context);
    }

    @Override
    public VipItemHolder newViewHolder(View view) {
        return new VipItemHolder(view);
    }

    @Override
    public void onBindViewHolder(final VipItemHolder holder, final int position) {
        final RosebarLogin.VipRechargeItemInfo item = data.get(position);
        holder.mVipInfoTime.setText(item.getVipTimeDesc());
        holder.mVipInfoPrice.setText(item.getVipRechargePrice());
        // The selection is matched by item id rather than by position.
        if (item.getItemId() == mSelect) {
            holder.mVipInfoBg.setBackgroundResource(R.drawable.vip_item_recommend_bg);
            holder.mVipInfoTime.setTextColor(CommonUtils.getColor(context, R.color.normal_text_color));
        } else {
            holder.mVipInfoBg.setBackgroundResource(R.drawable.vip_item_normal_bg);
            holder.mVipInfoTime.setTextColor(CommonUtils.getColor(context, R.color.normal_text_color));
        }
        // 显示推荐
        if (mRecommend == item.getItemId()) {
            holder.mVipRecommend.setVisibility(View.VISIBLE);
        } else {
            holder.mVipRecommend.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the option that is already selected returns early, so neither the
                // listener nor a redraw runs.
                if (mSelect == item.getItemId()) {
                    return;
                }
                mSelect = item.getItemId();
                if (getRecItemClick() != null) {
                    getRecItemClick().onItemClick(position, item, 0, holder);
                }
                // All rows are rebound because both the previously selected row and the newly
                // selected row change background.
                notifyDataSetChanged();
            }
        });
    }

    public int getSelect() {
        return mSelect;
    }

    /**
     * For example, setSelect(3) makes item id 3 both recommended and selected; a later tap on id 5
     * moves only the selection, so id 3 keeps its badge.
     */
    public void setSelect(int select) {
        mRecommend = select;
        mSelect = select;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_vip_info;
    }

    public static class VipItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.vip_info_title)
        TextView mVipInfoTitle;

        @BindView(R.id.vip_info_time)
        TextView mVipInfoTime;

        @BindView(R.id.vip_info_price)
        TextView mVipInfoPrice;

        @BindView(R.id.vip_info_bg)
        RelativeLayout mVipInfoBg;

        @BindView(R.id.vip_recommend)
        ImageView mVipRecommend;

        public VipItemHolder(View view) {
            super(view);
            KnifeKit.bind(this, view);
        }
    }
}
