/*
 * Connects nine fields of a CouponHolder to views in the coupon row by id, checking each view's
 * type. On unbind, it sets all nine back to null and drops the holder. Every lookup is required,
 * so a layout missing any of these ids fails while binding rather than leaving a field null.
 * unbind may run only once per binding.
 */
package com.mirirel.party.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirirel.party.R;
import com.mirirel.party.widget.radius.RadiusTextView;

public class CouponInfoAdapter$CouponHolder_ViewBinding<T extends CouponInfoAdapter.CouponHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CouponInfoAdapter$CouponHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mCouponShadeBg = Utils.findRequiredViewAsType(source, R.id.coupon_shade_bg, "field 'mCouponShadeBg'", ImageView.class);
    target.mCouponTitle = Utils.findRequiredViewAsType(source, R.id.coupon_title, "field 'mCouponTitle'", TextView.class);
    target.mCouponAmount = Utils.findRequiredViewAsType(source, R.id.coupon_amount, "field 'mCouponAmount'", TextView.class);
    target.mCouponState = Utils.findRequiredViewAsType(source, R.id.coupon_state, "field 'mCouponState'", ImageView.class);
    // The action button is looked up as the custom RadiusTextView type, so the view with that id
    // must be of that class.
    target.mCouponOperation = Utils.findRequiredViewAsType(source, R.id.coupon_operation, "field 'mCouponOperation'", RadiusTextView.class);
    target.mCouponOperationLayout = Utils.findRequiredViewAsType(source, R.id.coupon_operation_layout, "field 'mCouponOperationLayout'", LinearLayout.class);
    target.mCouponDes = Utils.findRequiredViewAsType(source, R.id.coupon_des, "field 'mCouponDes'", TextView.class);
    target.mCouponTime = Utils.findRequiredViewAsType(source, R.id.coupon_time, "field 'mCouponTime'", TextView.class);
    target.mCouponBg = Utils.findRequiredViewAsType(source, R.id.coupon_bg, "field 'mCouponBg'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCouponShadeBg = null;
    target.mCouponTitle = null;
    target.mCouponAmount = null;
    target.mCouponState = null;
    target.mCouponOperation = null;
    target.mCouponOperationLayout = null;
    target.mCouponDes = null;
    target.mCouponTime = null;
    target.mCouponBg = null;

    this.target = null;
  }
}
