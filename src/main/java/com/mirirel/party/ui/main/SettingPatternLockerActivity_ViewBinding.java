/*
 * Binding for the pattern-setting screen. It looks up the title, notice, grid and cancel button by
 * id and assigns them to the activity's fields, failing if any is missing. The cancel button is
 * wired to the activity's onClick through a debouncing listener. unbind clears those fields and
 * detaches that listener.
 */
package com.mirirel.party.ui.main;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirirel.party.R;
import com.mirirel.party.base.view.BaseActivity_ViewBinding;
import com.github.ihsg.patternlocker.PatternLockerView;

public class SettingPatternLockerActivity_ViewBinding<T extends SettingPatternLockerActivity> extends BaseActivity_ViewBinding<T> {
  private View patternLockCancelView;

  @UiThread
  public SettingPatternLockerActivity_ViewBinding(T target, View source) {
    super(target, source);

    View view;
    target.mLockerTitle = Utils.findRequiredViewAsType(source, R.id.locker_title, "field 'mLockerTitle'", TextView.class);
    target.mLockerNotice = Utils.findRequiredViewAsType(source, R.id.locker_notice, "field 'mLockerNotice'", TextView.class);
    target.mPatternLockView = Utils.findRequiredViewAsType(source, R.id.pattern_lock_view, "field 'mPatternLockView'", PatternLockerView.class);
    // The cancel view is found once, cast for the field, and kept so unbind can remove its click
    // listener.
    view = Utils.findRequiredView(source, R.id.pattern_lock_cancel, "field 'mPatternLockCancel' and method 'onClick'");
    target.mPatternLockCancel = Utils.castView(view, R.id.pattern_lock_cancel, "field 'mPatternLockCancel'", Button.class);
    patternLockCancelView = view;
    // Butterknife's debouncing listener drops rapid repeat clicks before forwarding to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // Taken before super.unbind() so the fields can still be cleared through this local reference.
    T target = this.target;
    super.unbind();

    target.mLockerTitle = null;
    target.mLockerNotice = null;
    target.mPatternLockView = null;
    target.mPatternLockCancel = null;

    patternLockCancelView.setOnClickListener(null);
    patternLockCancelView = null;
  }
}
