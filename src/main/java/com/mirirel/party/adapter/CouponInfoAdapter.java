/*
 * Displays coupons in a RecyclerView with header support, in one of two modes. In TYPE_SHOW, the
 * default, the selection marker is hidden and row taps go to mListener with code 1. In
 * TYPE_SELECT, the action button is hidden and row taps toggle the coupon id in mSelectIds.
 * Toggling works only for state-1 coupons whose minimum amount the current mPrice meets. Colors
 * and labels depend on the coupon state and on mPrice. The action button always reports taps with
 * code 2. setType must be called before rows are created, because the mode is applied when a
 * holder is built.
 */
package com.mirirel.party.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvivio.rosebar.protobuf.RosebarCoupon;
import com.mirirel.party.R;
import com.mirirel.party.base.adapter.WithHeaderViewRecyclerViewAdapter;
import com.mirirel.party.ui.utils.CommonUtils;
import com.mirirel.party.utils.DateUtil;
import com.mirirel.party.widget.radius.RadiusTextView;

import java.util.ArrayList;

public class CouponInfoAdapter extends WithHeaderViewRecyclerViewAdapter<RosebarCoupon.Coupon> {

    public static final int TYPE_SELECT = 1;
    public static final int TYPE_SHOW = 2;
    /**
     * Holds the ids of selected coupons. Lookups use contains and remove on boxed Long values,
     * which match by value.
     */
    private ArrayList<Long> mSelectIds;
    private int mType = TYPE_SHOW;
    /**
     * Set through setPrice. The value 0 means no price, which turns off selection and skips the
     * minimum-amount dimming.
     */
    private int mPrice;


    public CouponInfoAdapter(RecyclerView recyclerView, Context context) {
        super(recyclerView, context);
        mSelectIds = new ArrayList<>();
    }

    public void setType(int type) {
        mType = type;
    }

    public void setPrice(int price) {
        mPrice = price;
    }

    @Override
    public RecyclerView.ViewHolder initItemViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same item_coupon_info_select layout in both modes. The modes differ
        // only in which view is hidden.
        CouponHolder holder = new CouponHolder(LayoutInflater.from(mContext).inflate(R.layout.item_coupon_info_select, parent, false));
        // Visibility is set once per holder here, not on bind. A later setType call therefore does
        // not change holders that already exist.
        if (mType == TYPE_SELECT) {
            holder.mCouponOperation.setVisibility(View.GONE);
        } else {
            if (mType == TYPE_SHOW) {
                holder.mCouponState.setVisibility(View.GONE);
            }
        }
        return holder;
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, final int position, int type) {
        final CouponHolder couponHolder = (CouponHolder) holder;
        final RosebarCoupon.Coupon coupon = adapterItems.get(position);
        if (mSelectIds.contains(coupon.getCouponId())) {
            couponHolder.mCouponState.setImageResource(R.drawable.icon_coupon_select);
        } else {
            couponHolder.mCouponState.setImageResource(R.drawable.icon_coupon_normal);
        }
        // State 1 gets the usable look. Every other state falls through to the dimmed look in the
        // else branch.
        if (coupon.getState() == 1) {
            couponHolder.mCouponShadeBg.setImageResource(R.drawable.coupon_shade_bg);
            couponHolder.mCouponTitle.setTextColor(CommonUtils.getColor(mContext, R.color.gray_c5));
            couponHolder.mCouponAmount.setTextColor(CommonUtils.getColor(mContext, R.color.coupon_operation_bg));
            couponHolder.mCouponDes.setTextColor(CommonUtils.getColor(mContext, R.color.gray_c5));
            couponHolder.mCouponTime.setTextColor(CommonUtils.getColor(mContext, R.color.gray_c7));
            couponHolder.mCouponOperation.getDelegate().setBackgroundColor(CommonUtils.getColor(mContext, R.color.coupon_operation_bg));
            couponHolder.mCouponOperation.setText("立即使用");
            // Dims a usable coupon whose minimum is not met. For example, mPrice 5000 with
            // getAmountLimitMin 10000 is dimmed, while mPrice 0 skips this check and stays normal.
            if (mPrice != 0 && mPrice < coupon.getAmountLimitMin()) {
                couponHolder.mCouponShadeBg.setImageResource(R.drawable.coupon_shade_unuser_bg);
                couponHolder.mCouponTitle.setTextColor(CommonUtils.getColor(mContext, R.color.coupon_unuse_bg));
                couponHolder.mCouponAmount.setTextColor(CommonUtils.getColor(mContext, R.color.coupon_unuse_bg));
                couponHolder.mCouponDes.setTextColor(CommonUtils.getColor(mContext, R.color.coupon_unuse_bg));
                couponHolder.mCouponTime.setTextColor(CommonUtils.getColor(mContext, R.color.coupon_unuse_time_bg));
                couponHolder.mCouponOperation.getDelegate().setBackgroundColor(CommonUtils.getColor(mContext, R.color.coupon_unuse_time_bg));
            }
        } else {
            couponHolder.mCouponShadeBg.setImageResource(R.drawable.coupon_shade_unuser_bg);
            couponHolder.mCouponTitle.setTextColor(CommonUtils.getColor(mContext, R.color.coupon_unuse_bg));
            couponHolder.mCouponAmount.setTextColor(CommonUtils.getColor(mContext, R.color.coupon_unuse_bg));
            couponHolder.mCouponDes.setTextColor(CommonUtils.getColor(mContext, R.color.coupon_unuse_bg));
            couponHolder.mCouponTime.setTextColor(CommonUtils.getColor(mContext, R.color.coupon_unuse_time_bg));
            couponHolder.mCouponOperation.getDelegate().setBackgroundColor(CommonUtils.getColor(mContext, R.color.coupon_unuse_time_bg));

            // States 2 to 5 each get their own button label. Any other state sets no label, so the
            // text from the view's previous binding stays.
            if (coupon.getState() == 2) {
                couponHolder.mCouponOperation.setText("未生效");
            } else if (coupon.getState() == 3) {
                couponHolder.mCouponOperation.setText("已使用");
            } else if (coupon.getState() == 4) {
                couponHolder.mCouponOperation.setText("已失效");
            } else if (coupon.getState() == 5) {
                couponHolder.mCouponOperation.setText("已停用");
            }
        }
        // Coupon type 1 shows a currency sign followed by CommonUtils.getPrice of the amount. Type
        // 2 clears the text, and any other type leaves it unchanged.
        if (coupon.getCouponType() == 1) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            //一个SpannableString对象就是一个单独的字符串，这个字符串拥有它自己的字符和段落类型。
            SpannableString span1 = new SpannableString("¥" + CommonUtils.getPrice(coupon.getCouponAmount()));
            // The span covers only index 0 to 1, the currency sign, and sets it to 15 with dip
            // units (the true argument). The digits keep the TextView's own size.
            span1.setSpan(new AbsoluteSizeSpan(15, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(span1);
            couponHolder.mCouponAmount.setText(builder);
        } else if (coupon.getCouponType() == 2) {
            couponHolder.mCouponAmount.setText("");
        }
        couponHolder.mCouponTitle.setText(coupon.getCouponName());
        couponHolder.mCouponDes.setText(coupon.getCouponDescript());
        // Both the start and end times are formatted as yyyy.MM.dd.
        couponHolder.mCouponTime.setText("有效期：" + DateUtil.getDay(DateUtil.getDate(coupon.getStartTime()), "yyyy.MM.dd") + "————" + DateUtil.getDay(DateUtil.getDate(coupon.getEndTime()), "yyyy.MM.dd"));

        couponHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mType == TYPE_SELECT) {
                    // Selection needs a set price, a met minimum and state 1. For example, mPrice
                    // 0 blocks every coupon, and state 3 is blocked at any price.
                    if (mPrice == 0 || mPrice < coupon.getAmountLimitMin() || coupon.getState() != 1) {
                        return;
                    }
                    if (mSelectIds.contains(coupon.getCouponId())) {
                        // getCouponId is a primitive long, which cannot widen to int. It is boxed
                        // to Long, so this calls remove(Object) and removes by value, not by
                        // index.
                        mSelectIds.remove(coupon.getCouponId());
                        // Redraws every row so the selected and normal marker images update.
                        notifyDataSetChanged();
                    } else {
                        mSelectIds.add(coupon.getCouponId());
                        notifyDataSetChanged();
                    }
                } else {
                    // mListener comes from the base adapter and may be null, in which case
                    // show-mode taps do nothing.
                    if (mListener != null) {
                        mListener.onItemClick(view, position, coupon, 1);
                    }
                }
            }
        });

        // The action button reports code 2 in both modes and for every state.
        couponHolder.mCouponOperation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(v, position, coupon, 2);
                }
            }
        });
    }

    public long getMinId() {
        // Returns the id of the last item in adapterItems, or 0 when the list is null or empty.
        if (adapterItems != null && !adapterItems.isEmpty()) {
            return adapterItems.get(adapterItems.size() - 1).getCouponId();
        }
        return 0;
    }

    public ArrayList<Long> getSelectIds() {
        // Returns the live list rather than a copy, so edits made by the caller change the
        // selection state directly.
        return mSelectIds;
    }

    public void setSelectIds(ArrayList<Long> selectIds) {
        // Replaces the list without redrawing. It must not be null, because each bind calls
        // contains on it.
        mSelectIds = selectIds;
    }

    @Override
    public int getItemType(int position) {
        // Every position reports the same item type, 1001.
        return 1001;
    }

    static class CouponHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.coupon_shade_bg)
        ImageView mCouponShadeBg;
        @BindView(R.id.coupon_title)
        TextView mCouponTitle;
        @BindView(R.id.coupon_amount)
        TextView mCouponAmount;
        @BindView(R.id.coupon_state)
        ImageView mCouponState;
        @BindView(R.id.coupon_operation)
        RadiusTextView mCouponOperation;
        @BindView(R.id.coupon_operation_layout)
        LinearLayout mCouponOperationLayout;
        @BindView(R.id.coupon_des)
        TextView mCouponDes;
        @BindView(R.id.coupon_time)
        TextView mCouponTime;
        @BindView(R.id.coupon_bg)
        RelativeLayout mCouponBg;

        CouponHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }
}
