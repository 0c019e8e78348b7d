/*
 * Links the five view fields of the membership item holder to their views by id, and clears them
 * again on unbind. Each lookup throws if its id is absent from the row layout or the view has
 * another type, and the quoted field name appears in that error. After unbind the holder refers to
 * no views, and a second unbind throws.
 */
package com.mirirel.party.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirirel.party.R;

public class VipItemAdapter$VipItemHolder_ViewBinding<T extends VipItemAdapter.VipItemHolder> implements Unbinder {
  protected T target;

  @UiThread
  public VipItemAdapter$VipItemHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mVipInfoTitle = Utils.findRequiredViewAsType(source, R.id.vip_info_title, "field 'mVipInfoTitle'", TextView.class);
    target.mVipInfoTime = Utils.findRequiredViewAsType(source, R.id.vip_info_time, "field 'mVipInfoTime'", TextView.class);
    target.mVipInfoPrice = Utils.findRequiredViewAsType(source, R.id.vip_info_price, "field 'mVipInfoPrice'", TextView.class);
    target.mVipInfoBg = Utils.findRequiredViewAsType(source, R.id.vip_info_bg, "field 'mVipInfoBg'", RelativeLayout.class);
    target.mVipRecommend = Utils.findRequiredViewAsType(source, R.id.vip_recommend, "field 'mVipRecommend'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mVipInfoTitle = null;
    target.mVipInfoTime = null;
    target.mVipInfoPrice = null;
    target.mVipInfoBg = null;
    target.mVipRecommend = null;

    // Clearing target last is what lets a repeated unbind be detected by the check above.
    this.target = null;
  }
}
