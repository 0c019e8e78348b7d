/*
 * Binds the base activity's frame views by ButterKnife convention. The constructor looks up each
 * view id in the source view and writes it into the matching field of the target, so a missing id
 * makes findRequiredView fail at binding time. unbind nulls the same fields and drops the target.
 * Calling it a second time throws IllegalStateException because the target is already gone.
 */
package com.mirirel.party.base.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirirel.party.R;
import com.mirirel.party.widget.HeaderView;

public class BaseActivity_ViewBinding<T extends BaseActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BaseActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.headerView, "field 'mHeaderView'", HeaderView.class);
    // Kept as a plain View with no type cast, matching the declared View field.
    target.mHeaderSplit = Utils.findRequiredView(source, R.id.header_split, "field 'mHeaderSplit'");
    target.mBaseTitleLayout = Utils.findRequiredViewAsType(source, R.id.base_title_layout, "field 'mBaseTitleLayout'", LinearLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mLinearlayout = Utils.findRequiredViewAsType(source, R.id.linearlayout, "field 'mLinearlayout'", LinearLayout.class);
    target.mBaseContentLayout = Utils.findRequiredViewAsType(source, R.id.base_content_layout, "field 'mBaseContentLayout'", LinearLayout.class);
    target.mActivityMain = Utils.findRequiredViewAsType(source, R.id.activity_main, "field 'mActivityMain'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mHeaderView = null;
    target.mHeaderSplit = null;
    target.mBaseTitleLayout = null;
    target.mToolbar = null;
    target.mLinearlayout = null;
    target.mBaseContentLayout = null;
    target.mActivityMain = null;

    this.target = null;
  }
}
