/*
 * Fills the three views of an appointment message row into the holder when its constructor calls
 * ButterKnife.bind: the avatar, the text and the time. It nulls them again on unbind.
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

public class SystemMessageDetailAdapter$AppointmentMessageHolder_ViewBinding<T extends SystemMessageDetailAdapter.AppointmentMessageHolder> implements Unbinder {
   protected T target;

   @UiThread
   public SystemMessageDetailAdapter$AppointmentMessageHolder_ViewBinding(T target, View source) {
      this.target = target;
      // A missing id, or a view of another class, makes the lookup throw, and the message names
      // the field.
      target.mUserIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'mUserIcon'", ImageView.class);
      target.mAppointContent = Utils.findRequiredViewAsType(source, R.id.appoint_content, "field 'mAppointContent'", EmojiconTextView.class);
      target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", TextView.class);
   }

   @CallSuper
   public void unbind() {
      // A second unbind finds target already null and throws instead of clearing twice.
      T target = this.target;
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         target.mUserIcon = null;
         target.mAppointContent = null;
         target.mTime = null;
         this.target = null;
      }
   }
}
