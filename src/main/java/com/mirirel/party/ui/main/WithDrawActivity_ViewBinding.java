/*
 * Binds the withdrawal screen's views to the fields of a WithDrawActivity. Clicks on the account
 * row, the total-amount shortcut, the withdraw button and the detail link all go to its single
 * onClick, which tells them apart by id. The constructor resolves every view by id from the source
 * tree and keeps the four clickable ones in private fields. unbind nulls all eight activity fields
 * and removes the four listeners; it calls into each kept view, so it assumes the constructor
 * completed.
 */
package com.mirirel.party.ui.main;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirirel.party.R;
import com.mirirel.party.base.view.BaseActivity_ViewBinding;

public class WithDrawActivity_ViewBinding<T extends WithDrawActivity> extends BaseActivity_ViewBinding<T> {
  /**
   * The four clickable views, held only so unbind can detach their listeners.
   */
  private View withDrawAccountLayoutView;
  private View totalWithDrawView;
  private View withDrawButtonView;
  private View withDrawDetailView;

  @UiThread
  public WithDrawActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.mWithDrawAccount = Utils.findRequiredViewAsType(source, R.id.with_draw_account, "field 'mWithDrawAccount'", TextView.class);
    View view;
    // Each clickable view is fetched as a plain View, cast into its field and stored, so one
    // lookup serves the field, the listener and the later cleanup. A missing or mistyped view
    // fails construction, with the quoted names in the message.
    view = Utils.findRequiredView(source, R.id.with_draw_account_layout, "field 'mWithDrawAccountLayout' and method 'onClick'");
    target.mWithDrawAccountLayout = Utils.castView(view, R.id.with_draw_account_layout, "field 'mWithDrawAccountLayout'", RelativeLayout.class);
    withDrawAccountLayoutView = view;
    // A debouncing listener collapses taps that arrive in quick succession before passing the view
    // to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mWithDrawTitle = Utils.findRequiredViewAsType(source, R.id.with_draw_title, "field 'mWithDrawTitle'", TextView.class);
    target.mWithDrawAmount = Utils.findRequiredViewAsType(source, R.id.with_draw_amount, "field 'mWithDrawAmount'", EditText.class);
    target.mWithDrawTotalAmount = Utils.findRequiredViewAsType(source, R.id.with_draw_total_amount, "field 'mWithDrawTotalAmount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.total_with_draw, "field 'mTotalWithDraw' and method 'onClick'");
    target.mTotalWithDraw = Utils.castView(view, R.id.total_with_draw, "field 'mTotalWithDraw'", TextView.class);
    totalWithDrawView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.with_draw, "field 'mWithDraw' and method 'onClick'");
    target.mWithDraw = Utils.castView(view, R.id.with_draw, "field 'mWithDraw'", Button.class);
    withDrawButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.with_draw_detail, "field 'mWithDrawDetail' and method 'onClick'");
    target.mWithDrawDetail = Utils.castView(view, R.id.with_draw_detail, "field 'mWithDrawDetail'", TextView.class);
    withDrawDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Taken into a local before the base unbind runs, so the clearing below acts on the same
    // activity.
    T target = this.target;
    super.unbind();

    target.mWithDrawAccount = null;
    target.mWithDrawAccountLayout = null;
    target.mWithDrawTitle = null;
    target.mWithDrawAmount = null;
    target.mWithDrawTotalAmount = null;
    target.mTotalWithDraw = null;
    target.mWithDraw = null;
    target.mWithDrawDetail = null;

    withDrawAccountLayoutView.setOnClickListener(null);
    withDrawAccountLayoutView = null;
    totalWithDrawView.setOnClickListener(null);
    totalWithDrawView = null;
    withDrawButtonView.setOnClickListener(null);
    withDrawButtonView = null;
    withDrawDetailView.setOnClickListener(null);
    withDrawDetailView = null;
  }
}
