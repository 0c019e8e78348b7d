/*
 * Binds the red packet detail screen's five views on top of what BaseActivity_ViewBinding binds.
 * The superclass constructor runs first, then each field is looked up by id in the source view.
 * unbind releases the base bindings and then nulls these fields.
 */
package com.mirirel.party.ui.message;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.mirirel.party.R;
import com.mirirel.party.base.view.BaseActivity_ViewBinding;

public class AliRedPacketDetailActivity_ViewBinding<T extends AliRedPacketDetailActivity> extends BaseActivity_ViewBinding<T> {
  @UiThread
  public AliRedPacketDetailActivity_ViewBinding(T target, View source) {
    super(target, source);

    // Each lookup throws if its id is absent or the view has another type, so the layout must hold
    // all five.
    target.mRedPacketUserIcon = Utils.findRequiredViewAsType(source, R.id.red_packet_user_icon, "field 'mRedPacketUserIcon'", ImageView.class);
    target.mRedPacketUserName = Utils.findRequiredViewAsType(source, R.id.red_packet_user_name, "field 'mRedPacketUserName'", TextView.class);
    target.mRedPacketDesc = Utils.findRequiredViewAsType(source, R.id.red_packet_desc, "field 'mRedPacketDesc'", TextView.class);
    target.mRedPacketAmount = Utils.findRequiredViewAsType(source, R.id.red_packet_amount, "field 'mRedPacketAmount'", TextView.class);
    target.mRedPacketState = Utils.findRequiredViewAsType(source, R.id.red_packet_state, "field 'mRedPacketState'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is kept in a local before super.unbind(), because the base unbind may clear
    // this.target and these fields must still be nulled.
    T target = this.target;
    super.unbind();

    target.mRedPacketUserIcon = null;
    target.mRedPacketUserName = null;
    target.mRedPacketDesc = null;
    target.mRedPacketAmount = null;
    target.mRedPacketState = null;
  }
}
