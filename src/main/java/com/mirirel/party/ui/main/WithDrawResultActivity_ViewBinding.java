/*
 * Binds the with_draw button of WithDrawResultActivity. The constructor looks the button up by id,
 * stores it in mWithDraw and sends its debounced clicks to onClick; unbind clears the field and
 * the listener.
 */
package com.mirirel.party.ui.main;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirirel.party.R;
import com.mirirel.party.base.view.BaseActivity_ViewBinding;

public class WithDrawResultActivity_ViewBinding<T extends WithDrawResultActivity> extends BaseActivity_ViewBinding<T> {
  private View withDrawView;

  @UiThread
  public WithDrawResultActivity_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    view = Utils.findRequiredView(source, R.id.with_draw, "field 'mWithDraw' and method 'onClick'");
    target.mWithDraw = Utils.castView(view, R.id.with_draw, "field 'mWithDraw'", Button.class);
    withDrawView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // super.unbind runs first; then the button field and its click listener are cleared, so the
    // view no longer refers to the activity.
    T target = this.target;
    super.unbind();

    target.mWithDraw = null;

    withDrawView.setOnClickListener(null);
    withDrawView = null;
  }
}
