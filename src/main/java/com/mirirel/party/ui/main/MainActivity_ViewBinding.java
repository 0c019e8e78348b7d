/*
 * Binds MainActivity to its layout: the pager and the four tab buttons are looked up by id and
 * stored in the activity, and unbind clears them after the base binding has unbound its own views.
 * Each lookup fails at once if the layout lacks the view or it has another type.
 */
package com.mirirel.party.ui.main;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.mirirel.party.R;
import com.mirirel.party.base.view.BaseActivity_ViewBinding;
import com.mirirel.party.widget.NaviTabButton;
import com.mirirel.party.widget.NoScrollViewPager;

public class MainActivity_ViewBinding<T extends MainActivity> extends BaseActivity_ViewBinding<T> {
  @UiThread
  public MainActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.mMainActivityContainer = Utils.findRequiredViewAsType(source, R.id.main_activity_container, "field 'mMainActivityContainer'", NoScrollViewPager.class);
    // The array keeps the order of the ids listed here, which MainActivity relies on when it uses
    // indexes 0 to 3.
    target.mNaviTabButtons = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.tabbutton_firstPage, "field 'mNaviTabButtons'", NaviTabButton.class),
        Utils.findRequiredViewAsType(source, R.id.tabbutton_secendPage, "field 'mNaviTabButtons'", NaviTabButton.class),
        Utils.findRequiredViewAsType(source, R.id.tabbutton_thirdPage, "field 'mNaviTabButtons'", NaviTabButton.class),
        Utils.findRequiredViewAsType(source, R.id.tabbutton_myPage, "field 'mNaviTabButtons'", NaviTabButton.class));
  }

  @Override
  public void unbind() {
    MainActivity target = (MainActivity) this.target;

    super.unbind();

    target.mMainActivityContainer = null;
    target.mNaviTabButtons = null;
  }
}
