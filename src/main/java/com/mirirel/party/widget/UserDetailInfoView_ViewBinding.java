/*
 * ButterKnife binding for UserDetailInfoView, created by ButterKnife.bind in that view's
 * constructor after layout_detail_user_info is inflated. The constructor resolves sixteen child
 * views by id and type into the view's package-private fields. These include the nested
 * UserCommonInfoView, which already bound its own children in its constructor during inflation.
 * unbind clears all sixteen fields and can succeed only once.
 */
package com.mirirel.party.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirirel.party.R;
import com.mirirel.party.widget.radius.RadiusTextView;

public class UserDetailInfoView_ViewBinding<T extends UserDetailInfoView> implements Unbinder {
  protected T target;

  @UiThread
  public UserDetailInfoView_ViewBinding(T target, View source) {
    // Held so that unbind can clear the same fields and can tell a second call apart.
    this.target = target;

    // Lookups are required: a missing id or a view of another class raises an exception naming the
    // field from the description string, so layout mismatches show up as soon as the view is
    // built.
    target.mUserCommonInfo = Utils.findRequiredViewAsType(source, R.id.user_common_info, "field 'mUserCommonInfo'", UserCommonInfoView.class);
    target.mUserLimitNotice = Utils.findRequiredViewAsType(source, R.id.user_limit_notice, "field 'mUserLimitNotice'", TextView.class);
    target.mUserLimitApply = Utils.findRequiredViewAsType(source, R.id.user_limit_apply, "field 'mUserLimitApply'", RadiusTextView.class);
    target.mUserLimit = Utils.findRequiredViewAsType(source, R.id.user_limit, "field 'mUserLimit'", LinearLayout.class);
    target.mUserHeight = Utils.findRequiredViewAsType(source, R.id.user_height, "field 'mUserHeight'", FemaleIconInfoView.class);
    target.mUserWeight = Utils.findRequiredViewAsType(source, R.id.user_weight, "field 'mUserWeight'", FemaleIconInfoView.class);
    target.mUserCup = Utils.findRequiredViewAsType(source, R.id.user_cup, "field 'mUserCup'", FemaleIconInfoView.class);
    target.mUserFemaleInfo = Utils.findRequiredViewAsType(source, R.id.user_female_info, "field 'mUserFemaleInfo'", LinearLayout.class);
    // This RecyclerView must resolve here, because the view's constructor sets its layout manager,
    // adapter and item decoration straight after binding.
    target.mUserImage = Utils.findRequiredViewAsType(source, R.id.user_image, "field 'mUserImage'", RecyclerView.class);
    target.mUserImageApply = Utils.findRequiredViewAsType(source, R.id.user_image_apply, "field 'mUserImageApply'", RadiusTextView.class);
    // The view's constructor also edits this layout's LayoutParams right after binding, so it has
    // to be present as well.
    target.mImageApplyLayout = Utils.findRequiredViewAsType(source, R.id.user_image_apply_layout, "field 'mImageApplyLayout'", RelativeLayout.class);
    target.mUserImageLayout = Utils.findRequiredViewAsType(source, R.id.user_image_layout, "field 'mUserImageLayout'", RelativeLayout.class);
    target.mMaleInfoDes = Utils.findRequiredViewAsType(source, R.id.male_info_des, "field 'mMaleInfoDes'", TextView.class);
    target.mMaleDesLayout = Utils.findRequiredViewAsType(source, R.id.male_des_layout, "field 'mMaleDesLayout'", LinearLayout.class);
    target.mUserBroadcast = Utils.findRequiredViewAsType(source, R.id.user_broadcast, "field 'mUserBroadcast'", RelativeLayout.class);
    target.mFemaleDetail = Utils.findRequiredViewAsType(source, R.id.female_detail, "field 'mFemaleDetail'", FemaleDetailInfoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails fast instead of nulling fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mUserCommonInfo = null;
    target.mUserLimitNotice = null;
    target.mUserLimitApply = null;
    target.mUserLimit = null;
    target.mUserHeight = null;
    target.mUserWeight = null;
    target.mUserCup = null;
    target.mUserFemaleInfo = null;
    target.mUserImage = null;
    target.mUserImageApply = null;
    target.mImageApplyLayout = null;
    target.mUserImageLayout = null;
    target.mMaleInfoDes = null;
    target.mMaleDesLayout = null;
    target.mUserBroadcast = null;
    target.mFemaleDetail = null;

    // Dropping target ends the binding; the view's fields stay null unless the view is bound
    // again.
    this.target = null;
  }
}
