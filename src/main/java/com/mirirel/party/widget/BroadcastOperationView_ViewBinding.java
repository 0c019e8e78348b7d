/*
 * Butter Knife binding for BroadcastOperationView: the constructor finds each of the seven
 * required child views by id in source, casts it to its field's type and assigns it to the target,
 * and unbind nulls those fields and then the target reference.
 */
package com.mirirel.party.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirirel.party.R;
import com.mirirel.party.widget.radius.RadiusTextView;

public class BroadcastOperationView_ViewBinding<T extends BroadcastOperationView> implements Unbinder {
  protected T target;

  @UiThread
  public BroadcastOperationView_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing from source or the view has a different
    // type, naming the quoted field in the message, so the layout must hold every id listed here.
    target.mCloseNormalBroadcast = Utils.findRequiredViewAsType(source, R.id.close_normal_broadcast, "field 'mCloseNormalBroadcast'", TextView.class);
    target.mCloseNormalBroadcastNotice = Utils.findRequiredViewAsType(source, R.id.close_normal_broadcast_notice, "field 'mCloseNormalBroadcastNotice'", TextView.class);
    target.mBroadcastNormalOperation = Utils.findRequiredViewAsType(source, R.id.broadcast_normal_operation, "field 'mBroadcastNormalOperation'", LinearLayout.class);
    target.mEntryBroadcastOperation = Utils.findRequiredViewAsType(source, R.id.entry_broadcast_operation, "field 'mEntryBroadcastOperation'", TextView.class);
    target.mEntryBroadcastCheck = Utils.findRequiredViewAsType(source, R.id.entry_broadcast_check, "field 'mEntryBroadcastCheck'", RadiusTextView.class);
    target.mBroadcastEntryOperation = Utils.findRequiredViewAsType(source, R.id.broadcast_entry_operation, "field 'mBroadcastEntryOperation'", LinearLayout.class);
    target.mBroadcastStatusClose = Utils.findRequiredViewAsType(source, R.id.broadcast_normal_status_close, "field 'mBroadcastStatusClose'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Only one unbind is allowed; target is nulled at the end, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mCloseNormalBroadcast = null;
    target.mCloseNormalBroadcastNotice = null;
    target.mBroadcastNormalOperation = null;
    target.mEntryBroadcastOperation = null;
    target.mEntryBroadcastCheck = null;
    target.mBroadcastEntryOperation = null;
    target.mBroadcastStatusClose = null;

    this.target = null;
  }
}
