/*
 * Binds seven views of an evaluation message row to the holder: avatar, title, notice text,
 * content, time and a pair of report buttons. The adapter shows exactly one of the two buttons,
 * depending on whether the evaluation was appealed. Both buttons must still exist in the layout,
 * since every lookup here is required.
 */
package com.mirirel.party.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirirel.party.R;

import io.github.rockerhieu.emojicon.EmojiconTextView;

public class SystemMessageDetailAdapter$EvaluateHolder_ViewBinding<T extends SystemMessageDetailAdapter.EvaluateHolder> implements Unbinder {
   protected T target;

   @UiThread
   public SystemMessageDetailAdapter$EvaluateHolder_ViewBinding(T target, View source) {
      this.target = target;
      target.mUserIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'mUserIcon'", ImageView.class);
      target.mMessageContent = Utils.findRequiredViewAsType(source, R.id.message_content, "field 'mMessageContent'", EmojiconTextView.class);
      target.mMessageNotice = Utils.findRequiredViewAsType(source, R.id.message_notice, "field 'mMessageNotice'", TextView.class);
      target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", TextView.class);
      // Both report buttons are looked up as Button. A missing id or a different class in
      // item_comment_message makes the constructor throw.
      target.mMessageStatusReport = Utils.findRequiredViewAsType(source, R.id.message_status_report, "field 'mMessageStatusReport'", Button.class);
      target.mMessageStatusReported = Utils.findRequiredViewAsType(source, R.id.message_status_reported, "field 'mMessageStatusReported'", Button.class);
      target.mMessageTitle = Utils.findRequiredViewAsType(source, R.id.message_title, "field 'mMessageTitle'", TextView.class);
   }

   @CallSuper
   public void unbind() {
      // Unbind nulls all seven fields and then the target; calling it again throws.
      T target = this.target;
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         target.mUserIcon = null;
         target.mMessageContent = null;
         target.mMessageNotice = null;
         target.mTime = null;
         target.mMessageStatusReport = null;
         target.mMessageStatusReported = null;
         target.mMessageTitle = null;
         // Clearing the target last marks the binding as spent, so the null check above catches
         // any repeat call.
         this.target = null;
      }
   }
}
