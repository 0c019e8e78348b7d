/*
 * Binds the eight authentication-screen views into AuthenticationActivity's fields and routes a
 * click on any of them to the single target.onClick(View), which tells them apart by the clicked
 * view. The constructor runs on the UI thread after the activity's layout exists, because each
 * lookup is required and fails if an id is missing or holds another widget type. Each bound view
 * is also kept in a private field here, so that unbind() can detach its listener. unbind() then
 * clears both the activity's fields and these references.
 */
package com.mirirel.party.ui.main;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirirel.party.R;
import com.mirirel.party.base.view.BaseActivity_ViewBinding;
import com.mirirel.party.widget.radius.RadiusTextView;

public class AuthenticationActivity_ViewBinding<T extends AuthenticationActivity> extends BaseActivity_ViewBinding<T> {
  /**
   * Held so that unbind() can remove the click listener. The same object is also stored in
   * target.mUserIcon.
   */
  private View userIconView;

  private View wechatTitleView;

  private View wechatAccountView;

  private View photoTitleView;

  private View photoStepOneView;

  private View photoNumberView;

  private View photoStepTwoView;

  private View authenticationConfirmView;

  @UiThread
  public AuthenticationActivity_ViewBinding(final T target, View source) {
    super(target, source);

    // One local is reused for every lookup: find the required view, cast it into the activity's
    // field, remember it here, then attach the listener.
    View view;
    view = Utils.findRequiredView(source, R.id.user_icon, "field 'mUserIcon' and method 'onClick'");
    target.mUserIcon = Utils.castView(view, R.id.user_icon, "field 'mUserIcon'", ImageView.class);
    userIconView = view;
    // A debouncing listener drops a second click that arrives before the first one's pending
    // re-enable has run, so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wechat_title, "field 'mWechatTitle' and method 'onClick'");
    target.mWechatTitle = Utils.castView(view, R.id.wechat_title, "field 'mWechatTitle'", LinearLayout.class);
    wechatTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wechat_account, "field 'mWechatAccount' and method 'onClick'");
    target.mWechatAccount = Utils.castView(view, R.id.wechat_account, "field 'mWechatAccount'", TextView.class);
    wechatAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.photo_title, "field 'mPhotoTitle' and method 'onClick'");
    target.mPhotoTitle = Utils.castView(view, R.id.photo_title, "field 'mPhotoTitle'", LinearLayout.class);
    photoTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.photo_step_one, "field 'mPhotoStepOne' and method 'onClick'");
    target.mPhotoStepOne = Utils.castView(view, R.id.photo_step_one, "field 'mPhotoStepOne'", TextView.class);
    photoStepOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.photo_number, "field 'mPhotoNumber' and method 'onClick'");
    target.mPhotoNumber = Utils.castView(view, R.id.photo_number, "field 'mPhotoNumber'", TextView.class);
    photoNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.photo_step_two, "field 'mPhotoStepTwo' and method 'onClick'");
    target.mPhotoStepTwo = Utils.castView(view, R.id.photo_step_two, "field 'mPhotoStepTwo'", TextView.class);
    photoStepTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The confirm button is bound as a RadiusTextView. If the layout puts a different widget under
    // this id, castView fails and the screen cannot be bound.
    view = Utils.findRequiredView(source, R.id.authentication_confirm, "field 'mAuthenticationConfirm' and method 'onClick'");
    target.mAuthenticationConfirm = Utils.castView(view, R.id.authentication_confirm, "field 'mAuthenticationConfirm'", RadiusTextView.class);
    authenticationConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read into a local before super.unbind(), so the clearing below still reaches
    // the activity whatever the parent does with its own reference.
    T target = this.target;
    super.unbind();
    target.mUserIcon = null;
    target.mWechatTitle = null;
    target.mWechatAccount = null;
    target.mPhotoTitle = null;
    target.mPhotoStepOne = null;
    target.mPhotoNumber = null;
    target.mPhotoStepTwo = null;
    target.mAuthenticationConfirm = null;

    // Each listener is removed before its reference is dropped. The anonymous listeners hold the
    // activity, so this stops the views from keeping it reachable.
    userIconView.setOnClickListener(null);
    userIconView = null;
    wechatTitleView.setOnClickListener(null);
    wechatTitleView = null;
    wechatAccountView.setOnClickListener(null);
    wechatAccountView = null;
    photoTitleView.setOnClickListener(null);
    photoTitleView = null;
    photoStepOneView.setOnClickListener(null);
    photoStepOneView = null;
    photoNumberView.setOnClickListener(null);
    photoNumberView = null;
    photoStepTwoView.setOnClickListener(null);
    photoStepTwoView = null;
    authenticationConfirmView.setOnClickListener(null);
    authenticationConfirmView = null;
  }
}
