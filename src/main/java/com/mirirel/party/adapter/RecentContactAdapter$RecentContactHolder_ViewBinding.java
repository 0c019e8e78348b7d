/*
 * Wires the seven view fields of a RecentContactAdapter.RecentContactHolder. The constructor looks
 * each one up by id in the item view and casts it to ImageView, TextView or EmojiconTextView.
 * unbind nulls all seven fields and clears the stored holder, so the binding no longer references
 * them.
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

public class RecentContactAdapter$RecentContactHolder_ViewBinding<T extends RecentContactAdapter.RecentContactHolder> implements Unbinder {

    protected T target;

    @UiThread
    public RecentContactAdapter$RecentContactHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if its id is absent from source or the found view is not of the
        // requested class, so the layout must contain all seven ids.
        target.mUserIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field \'mUserIcon\'", ImageView.class);
        target.mUserIconBg = Utils.findRequiredViewAsType(source, R.id.user_icon_bg, "field \'mUserIconBg\'", ImageView.class);
        target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field \'mUserName\'", EmojiconTextView.class);
        target.mDeleteContact = Utils.findRequiredViewAsType(source, R.id.delete_contact, "field \'mDeleteContact\'", ImageView.class);
        target.mMessageTime = Utils.findRequiredViewAsType(source, R.id.message_time, "field \'mMessageTime\'", TextView.class);
        target.mRecentContact = Utils.findRequiredViewAsType(source, R.id.recent_contact, "field \'mRecentContact\'", EmojiconTextView.class);
        target.mMessageUnreadCount = Utils.findRequiredViewAsType(source, R.id.message_unread_count, "field \'mMessageUnreadCount\'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // target is null only after an earlier unbind, so calling unbind twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mUserIcon = null;
        target.mUserIconBg = null;
        target.mUserName = null;
        target.mDeleteContact = null;
        target.mMessageTime = null;
        target.mRecentContact = null;
        target.mMessageUnreadCount = null;

        this.target = null;
    }

}
