/*
 * Connects the invite-code screen's views to InputInviteCodeActivity's fields by resource id and
 * forwards clicks on four of them to the activity's onClick. Those four are the confirm and apply
 * buttons, the receive-code text and the open-VIP button. The constructor must run before the
 * activity uses these fields. unbind clears every field and detaches the four listeners, using the
 * View references saved during binding.
 */
package com.mirirel.party.ui.login;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirirel.party.R;
import com.mirirel.party.base.view.BaseActivity_ViewBinding;
import com.mirirel.party.widget.radius.RadiusEditText;

public class InputInviteCodeActivity_ViewBinding<T extends InputInviteCodeActivity> extends BaseActivity_ViewBinding<T> {
  /**
   * Each of the four View fields is kept only so unbind can clear that view's click listener.
   */
  private View viewInviteCodeConfirm;

  private View viewApplyInviteCode;

  private View viewReceiveInviteCode;

  private View viewOpenVip;

  @UiThread
  public InputInviteCodeActivity_ViewBinding(final T target, View source) {
    super(target, source);

    // A missing id or wrong view type throws here with the quoted field name in the message.
    target.mInviteCodeTips = Utils.findRequiredViewAsType(source, R.id.invite_code_tips, "field 'mInviteCodeTips'", TextView.class);
    target.mInputCode = Utils.findRequiredViewAsType(source, R.id.input_code, "field 'mInputCode'", RadiusEditText.class);
    View view;
    // A single lookup supplies both the field and the click target, and castView checks that the
    // view is a Button.
    view = Utils.findRequiredView(source, R.id.invite_code_confirm, "field 'mInviteCodeConfirm' and method 'onClick'");
    target.mInviteCodeConfirm = Utils.castView(view, R.id.invite_code_confirm, "field 'mInviteCodeConfirm'", Button.class);
    viewInviteCodeConfirm = view;
    // The debouncing listener filters out rapid repeat clicks, then hands the view to onClick,
    // which branches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mApplyTitle = Utils.findRequiredViewAsType(source, R.id.apply_title, "field 'mApplyTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.apply_invite_code, "field 'mApplyInviteCode' and method 'onClick'");
    target.mApplyInviteCode = Utils.castView(view, R.id.apply_invite_code, "field 'mApplyInviteCode'", Button.class);
    viewApplyInviteCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This target is a TextView and not a button, yet it still receives a click listener and
    // forwards to onClick.
    view = Utils.findRequiredView(source, R.id.receive_invite_code, "field 'mReceiveInviteCode' and method 'onClick'");
    target.mReceiveInviteCode = Utils.castView(view, R.id.receive_invite_code, "field 'mReceiveInviteCode'", TextView.class);
    viewReceiveInviteCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mVipTitle = Utils.findRequiredViewAsType(source, R.id.vip_title, "field 'mVipTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.open_vip, "field 'mOpenVip' and method 'onClick'");
    target.mOpenVip = Utils.castView(view, R.id.open_vip, "field 'mOpenVip'", Button.class);
    viewOpenVip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // InputInviteCodeActivity shows or hides this layout by sex code, so that depends on this
    // lookup having run.
    target.mMaleOtherTypeLayout = Utils.findRequiredViewAsType(source, R.id.male_other_type_layout, "field 'mMaleOtherTypeLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The target is kept in a local before super.unbind so the fields below can still be cleared
    // if the base call resets this.target.
    T target = this.target;
    super.unbind();

    // After this, any activity code that reads these fields gets null.
    target.mInviteCodeTips = null;
    target.mInputCode = null;
    target.mInviteCodeConfirm = null;
    target.mApplyTitle = null;
    target.mApplyInviteCode = null;
    target.mReceiveInviteCode = null;
    target.mVipTitle = null;
    target.mOpenVip = null;
    target.mMaleOtherTypeLayout = null;

    // These View fields are null after the first unbind, so a second call would fail here; unbind
    // must run only once.
    viewInviteCodeConfirm.setOnClickListener(null);
    viewInviteCodeConfirm = null;
    viewApplyInviteCode.setOnClickListener(null);
    viewApplyInviteCode = null;
    viewReceiveInviteCode.setOnClickListener(null);
    viewReceiveInviteCode = null;
    viewOpenVip.setOnClickListener(null);
    viewOpenVip = null;
  }
}
