/*
 * Connects an InviteFriendActivity to its layout. The constructor looks up each required view by
 * id, stores it in the activity's fields and hooks the copy button to the activity's onClick;
 * unbind reverses these steps. The superclass binds and unbinds the shared base views, so both
 * steps call super.
 */
package com.mirirel.party.ui.main;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirirel.party.R;
import com.mirirel.party.base.view.BaseActivity_ViewBinding;
import com.mirirel.party.widget.radius.RadiusTextView;
import com.zhouwei.mzbanner.MZBannerView;

public class InviteFriendActivity_ViewBinding<T extends InviteFriendActivity> extends BaseActivity_ViewBinding<T> {
  /**
   * Kept so unbind can detach the listener it set even after the activity's own field has been
   * cleared.
   */
  private View viewCopyInviteCode;

  @UiThread
  public InviteFriendActivity_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    target.mBannerNormal = Utils.findRequiredViewAsType(source, R.id.banner_normal, "field 'mBannerNormal'", MZBannerView.class);
    target.mInviteCode = Utils.findRequiredViewAsType(source, R.id.invite_code, "field 'mInviteCode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.copy_invite_code, "field 'mCopyInviteCode' and method 'onClick'");
    target.mCopyInviteCode = Utils.castView(view, R.id.copy_invite_code, "field 'mCopyInviteCode'", RadiusTextView.class);
    viewCopyInviteCode = view;
    // The debouncing listener drops clicks that follow one another too closely, so a quick double
    // tap copies once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mInviteBarcode = Utils.findRequiredViewAsType(source, R.id.invite_barcode, "field 'mInviteBarcode'", ImageView.class);
  }

  @Override
  public void unbind() {
    InviteFriendActivity target = (InviteFriendActivity) this.target;

    super.unbind();

    target.mBannerNormal = null;
    target.mInviteCode = null;
    target.mCopyInviteCode = null;
    target.mInviteBarcode = null;

    // Removing the listener drops the view's reference back to the target activity.
    viewCopyInviteCode.setOnClickListener(null);
    viewCopyInviteCode = null;
  }
}
