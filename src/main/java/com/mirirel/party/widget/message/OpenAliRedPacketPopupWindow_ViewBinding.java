/*
 * Binds the six view fields of an OpenAliRedPacketPopupWindow to views found by id inside a source
 * view, and clears them again. The constructor does every lookup, and unbind reverses them once; a
 * second unbind call throws.
 */
package com.mirirel.party.widget.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirirel.party.R;

import io.github.rockerhieu.emojicon.EmojiconTextView;

public class OpenAliRedPacketPopupWindow_ViewBinding<T extends OpenAliRedPacketPopupWindow> implements Unbinder {
  protected T target;

  @UiThread
  public OpenAliRedPacketPopupWindow_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: Butter Knife's findRequiredViewAsType fails if the id is absent or
    // the view has another type, and the quoted field name appears in that error.
    target.mClose = Utils.findRequiredViewAsType(source, R.id.close, "field 'mClose'", ImageView.class);
    target.mAliRedPacketOpen = Utils.findRequiredViewAsType(source, R.id.ali_red_packet_open, "field 'mAliRedPacketOpen'", ImageView.class);
    target.mAliRedPacketNotice = Utils.findRequiredViewAsType(source, R.id.ali_red_packet_notice, "field 'mAliRedPacketNotice'", EmojiconTextView.class);
    target.mAliRedPacketStatus = Utils.findRequiredViewAsType(source, R.id.ali_red_packet_status, "field 'mAliRedPacketStatus'", EmojiconTextView.class);
    target.mAliRedPacketLayout = Utils.findRequiredViewAsType(source, R.id.ali_red_packet_layout, "field 'mAliRedPacketLayout'", RelativeLayout.class);
    target.mAliRedPacketShade = Utils.findRequiredViewAsType(source, R.id.ali_red_packet_shade, "field 'mAliRedPacketShade'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mClose = null;
    target.mAliRedPacketOpen = null;
    target.mAliRedPacketNotice = null;
    target.mAliRedPacketStatus = null;
    target.mAliRedPacketLayout = null;
    target.mAliRedPacketShade = null;

    // Clearing target last makes it the marker checked at the top of unbind, so the bindings can
    // be released only once.
    this.target = null;
  }
}
