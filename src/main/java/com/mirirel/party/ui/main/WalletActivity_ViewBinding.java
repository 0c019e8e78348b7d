/*
 * Binds the wallet screen's views to the fields of a WalletActivity and routes clicks on the
 * withdrawal-record view and the withdraw button to its onClick. The constructor finds each view
 * in the source tree by id, casts it to the field's type, and keeps the two clickable views.
 * unbind then clears both the activity fields and those listeners, so it expects the constructor
 * to have completed.
 */
package com.mirirel.party.ui.main;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirirel.party.R;
import com.mirirel.party.base.view.BaseActivity_ViewBinding;
import com.mirirel.party.widget.radius.RadiusTextView;

public class WalletActivity_ViewBinding<T extends WalletActivity> extends BaseActivity_ViewBinding<T> {
  private View withDrawRecordView;
  private View withDrawButtonView;

  @UiThread
  public WalletActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.mWalletAmount = Utils.findRequiredViewAsType(source, R.id.wallet_amount, "field 'mWalletAmount'", TextView.class);
    View view;
    // Fetched as a plain View first, so one lookup serves the cast field, the listener and the
    // later cleanup in unbind. A missing id fails here, with the quoted field and method names in
    // the message.
    view = Utils.findRequiredView(source, R.id.with_draw_record, "field 'mWithDrawRecord' and method 'onClick'");
    target.mWithDrawRecord = Utils.castView(view, R.id.with_draw_record, "field 'mWithDrawRecord'", RadiusTextView.class);
    withDrawRecordView = view;
    // A debouncing listener collapses taps in quick succession before passing the view to the
    // activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mWithDrawType = Utils.findRequiredViewAsType(source, R.id.with_draw_type, "field 'mWithDrawType'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.with_draw, "field 'mWithDraw' and method 'onClick'");
    target.mWithDraw = Utils.castView(view, R.id.with_draw, "field 'mWithDraw'", Button.class);
    withDrawButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mWalletNotice = Utils.findRequiredViewAsType(source, R.id.wallet_notice, "field 'mWalletNotice'", TextView.class);
  }

  @Override
  public void unbind() {
    // Taken into a local before the base unbind runs, so the clearing below acts on the same
    // activity.
    T target = this.target;
    super.unbind();

    target.mWalletAmount = null;
    target.mWithDrawRecord = null;
    target.mWithDrawType = null;
    target.mWithDraw = null;
    target.mWalletNotice = null;

    withDrawRecordView.setOnClickListener(null);
    withDrawRecordView = null;
    withDrawButtonView.setOnClickListener(null);
    withDrawButtonView = null;
  }
}
