/*
 * Binds the broadcast row's avatar, avatar background, content, time and see-more views to the
 * holder when it calls ButterKnife.bind, and clears them on unbind. The adapter sets the see-more
 * label and its click handler on every bind, so this binding only supplies the view references.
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

public class SystemMessageDetailAdapter$SystemBroadcastHolder_ViewBinding<T extends SystemMessageDetailAdapter.SystemBroadcastHolder> implements Unbinder {
   protected T target;

   @UiThread
   public SystemMessageDetailAdapter$SystemBroadcastHolder_ViewBinding(T target, View source) {
      this.target = target;
      // Every lookup is required: an id missing from item_message_broadcast, or a view of another
      // class, makes the constructor throw.
      target.mUserIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'mUserIcon'", ImageView.class);
      target.mUserIconBg = Utils.findRequiredViewAsType(source, R.id.user_icon_bg, "field 'mUserIconBg'", ImageView.class);
      target.mMessageContent = Utils.findRequiredViewAsType(source, R.id.message_content, "field 'mMessageContent'", EmojiconTextView.class);
      target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", TextView.class);
      target.mSeeMore = Utils.findRequiredViewAsType(source, R.id.see_more, "field 'mSeeMore'", TextView.class);
   }

   @CallSuper
   public void unbind() {
      // A null target means unbind already ran, so a second call throws.
      T target = this.target;
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         target.mUserIcon = null;
         target.mUserIconBg = null;
         target.mMessageContent = null;
         target.mTime = null;
         target.mSeeMore = null;
         this.target = null;
      }
   }
}
