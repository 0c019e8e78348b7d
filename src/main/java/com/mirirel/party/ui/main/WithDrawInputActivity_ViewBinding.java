/*
 * Connects WithDrawInputActivity to its layout. The constructor finds each required view by id,
 * casts it and stores it in the activity's fields, and it routes clicks on total_with_draw and
 * with_draw to the activity's single onClick. unbind reverses this by clearing those fields and
 * the two click listeners, so it can run only after the constructor.
 */
package com.mirirel.party.ui.main;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirirel.party.R;
import com.mirirel.party.base.view.BaseActivity_ViewBinding;

public class WithDrawInputActivity_ViewBinding<T extends WithDrawInputActivity> extends BaseActivity_ViewBinding<T> {
  /**
   * Kept only so that unbind can remove the listener later.
   */
  private View totalWithDrawView;

  private View withDrawView;

  @UiThread
  public WithDrawInputActivity_ViewBinding(final T target, View source) {
    super(target, source);

    // The quoted description appears in the error raised when the id is missing or the view has
    // another type.
    target.mWithDrawAccountInput = Utils.findRequiredViewAsType(source, R.id.with_draw_account_input, "field 'mWithDrawAccountInput'", LinearLayout.class);
    target.mWithDrawTotalAmount = Utils.findRequiredViewAsType(source, R.id.with_draw_total_amount, "field 'mWithDrawTotalAmount'", TextView.class);
    target.mWithDrawTitle = Utils.findRequiredViewAsType(source, R.id.with_draw_title, "field 'mWithDrawTitle'", TextView.class);
    target.mWithDrawAmount = Utils.findRequiredViewAsType(source, R.id.with_draw_amount, "field 'mWithDrawAmount'", EditText.class);
    target.mWithDrawFee = Utils.findRequiredViewAsType(source, R.id.with_draw_fee, "field 'mWithDrawFee'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.total_with_draw, "field 'mTotalWithDraw' and method 'onClick'");
    target.mTotalWithDraw = Utils.castView(view, R.id.total_with_draw, "field 'mTotalWithDraw'", TextView.class);
    totalWithDrawView = view;
    // DebouncingOnClickListener drops a click that follows another too closely, which limits
    // duplicate onClick calls.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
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
    T target = this.target;
    super.unbind();

    target.mWithDrawAccountInput = null;
    target.mWithDrawTotalAmount = null;
    target.mWithDrawTitle = null;
    target.mWithDrawAmount = null;
    target.mWithDrawFee = null;
    target.mTotalWithDraw = null;
    target.mWithDraw = null;

    // Listeners are detached before the view references are dropped, so the views stop calling
    // into the activity.
    totalWithDrawView.setOnClickListener(null);
    totalWithDrawView = null;
    withDrawView.setOnClickListener(null);
    withDrawView = null;
  }
}
