/*
 * Binds OpenVipActivity's views after the layout is inflated. The constructor finds each required
 * view by id, writes it into the target's fields and routes clicks on pay_confirm and coupon_info
 * to target.onClick. unbind later clears those fields and listeners.
 */
package com.mirirel.party.ui.login;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirirel.party.R;
import com.mirirel.party.base.view.BaseActivity_ViewBinding;

public class OpenVipActivity_ViewBinding<T extends OpenVipActivity> extends BaseActivity_ViewBinding<T> {
    /**
     * Kept so unbind can detach the click listeners.
     */
    private View payConfirmView;
    private View couponInfoView;

    @UiThread
    public OpenVipActivity_ViewBinding(T target, View source) {
        super(target, source);
        // findRequiredViewAsType throws if the id is missing or the view has another type, and the
        // quoted text names the field in that error.
        target.mVipItem = Utils.findRequiredViewAsType(source, R.id.vip_item, "field 'mVipItem'", RecyclerView.class);
        target.mPayType = Utils.findRequiredViewAsType(source, R.id.pay_type, "field 'mPayType'", RecyclerView.class);
        target.mPayAmount = Utils.findRequiredViewAsType(source, R.id.pay_amount, "field 'mPayAmount'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.pay_confirm, "field 'mPayConfirm' and method 'onClick'");
        target.mPayConfirm = Utils.castView(view, R.id.pay_confirm, "field 'mPayConfirm'", Button.class);
        payConfirmView = view;
        // The debouncing listener drops rapid repeat taps, so one quick double tap cannot request
        // two pay orders.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.coupon_info, "field 'mCouponInfo' and method 'onClick'");
        target.mCouponInfo = Utils.castView(view, R.id.coupon_info, "field 'mCouponInfo'", RelativeLayout.class);
        couponInfoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mCouponInfoCount = Utils.findRequiredViewAsType(source, R.id.coupon_info_count, "field 'mCouponInfoCount'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;

        super.unbind();
        target.mVipItem = null;
        target.mPayType = null;
        target.mPayAmount = null;
        target.mPayConfirm = null;
        target.mCouponInfo = null;
        target.mCouponInfoCount = null;
        // Removing the listeners stops the views from holding the target through the anonymous
        // listeners.
        payConfirmView.setOnClickListener(null);
        payConfirmView = null;
        couponInfoView.setOnClickListener(null);
        couponInfoView = null;
    }
}
