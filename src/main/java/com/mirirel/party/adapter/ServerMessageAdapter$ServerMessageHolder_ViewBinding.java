/*
 * Assigns the five ServerMessageHolder fields from views found by id in the item view and clears
 * them on unbind. ButterKnife.bind in the holder's constructor creates this binding. The name and
 * recent-content views are looked up as EmojiconTextView, so the layout must declare that type for
 * those ids or binding fails.
 */
package com.mirirel.party.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirirel.party.R;

import io.github.rockerhieu.emojicon.EmojiconTextView;

public class ServerMessageAdapter$ServerMessageHolder_ViewBinding<T extends ServerMessageAdapter.ServerMessageHolder>
    implements Unbinder {
  protected T target;

  @UiThread
  public ServerMessageAdapter$ServerMessageHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mMsgIcon = Utils.findRequiredViewAsType(source, R.id.msg_icon, "field 'mMsgIcon'", ImageView.class);
    target.mMsgName = Utils.findRequiredViewAsType(source, R.id.msg_name, "field 'mMsgName'", EmojiconTextView.class);
    target.mMessageTime = Utils.findRequiredViewAsType(source, R.id.message_time, "field 'mMessageTime'", TextView.class);
    target.mRecentContact = Utils.findRequiredViewAsType(source, R.id.recent_contact, "field 'mRecentContact'", EmojiconTextView.class);
    target.mMessageUnreadCount = Utils.findRequiredViewAsType(source, R.id.message_unread_count, "field 'mMessageUnreadCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Once target has been cleared, a second unbind has nothing to null and throws instead.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMsgIcon = null;
    target.mMsgName = null;
    target.mMessageTime = null;
    target.mRecentContact = null;
    target.mMessageUnreadCount = null;

    this.target = null;
  }
}
