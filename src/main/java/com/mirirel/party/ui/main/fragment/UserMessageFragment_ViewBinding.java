/*
 * Connects the user message fragment to its layout. The constructor finds the header, tab strip
 * and pager by id in the given root view and stores them in the fragment's fields. unbind nulls
 * those fields and drops the fragment, and it may run only once.
 */
package com.mirirel.party.ui.main.fragment;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirirel.party.R;
import com.mirirel.party.widget.HeaderView;

public class UserMessageFragment_ViewBinding<T extends UserMessageFragment> implements Unbinder {
  protected T target;

  @UiThread
  public UserMessageFragment_ViewBinding(T target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws if the id is missing or the view has another
    // type, and the quoted text names the field in that error.
    target.mUserMessageHeader = Utils.findRequiredViewAsType(source, R.id.user_message_header, "field 'mUserMessageHeader'", HeaderView.class);
    target.mUserMessageTab = Utils.findRequiredViewAsType(source, R.id.user_message_tab, "field 'mUserMessageTab'", TabLayout.class);
    target.mUserMessagePager = Utils.findRequiredViewAsType(source, R.id.user_message_pager, "field 'mUserMessagePager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // this.target is nulled at the end, so a second call ends here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mUserMessageHeader = null;
    target.mUserMessageTab = null;
    target.mUserMessagePager = null;

    this.target = null;
  }
}
