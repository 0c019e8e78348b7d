/*
 * Finds the eleven child views of an apply-request message row and stores them in the holder's
 * fields, then clears those fields again on unbind. The holder's constructor calls
 * ButterKnife.bind, which looks up this class for the holder and runs its constructor against the
 * inflated row. The adapter's bind step then reads the fields.
 */
package com.mirirel.party.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirirel.party.R;

import io.github.rockerhieu.emojicon.EmojiconTextView;

public class SystemMessageDetailAdapter$ApplyMessageHolder_ViewBinding<T extends SystemMessageDetailAdapter.ApplyMessageHolder> implements Unbinder {
   /**
    * The holder being filled. Unbind sets this to null, which is how a second unbind call is
    * detected.
    */
   protected T target;

   @UiThread
   public SystemMessageDetailAdapter$ApplyMessageHolder_ViewBinding(T target, View source) {
      this.target = target;
      // Each lookup searches the row by id and checks the view's class. If an id is absent from
      // item_apply_message or belongs to a view of another class, the helper throws, so the layout
      // and the holder's field types must change together. The quoted text names the field in that
      // error.
      target.mUserIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'mUserIcon'", ImageView.class);
      target.mUserIconBg = Utils.findRequiredViewAsType(source, R.id.user_icon_bg, "field 'mUserIconBg'", ImageView.class);
      target.mMessageContent = Utils.findRequiredViewAsType(source, R.id.message_content, "field 'mMessageContent'", EmojiconTextView.class);
      target.mMessageImage = Utils.findRequiredViewAsType(source, R.id.message_image, "field 'mMessageImage'", ImageView.class);
      target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", TextView.class);
      target.mSeeMore = Utils.findRequiredViewAsType(source, R.id.see_more, "field 'mSeeMore'", TextView.class);
      target.mApplyStatusAgree = Utils.findRequiredViewAsType(source, R.id.apply_status_agree, "field 'mApplyStatusAgree'", Button.class);
      target.mApplyStatusDisagree = Utils.findRequiredViewAsType(source, R.id.apply_status_disagree, "field 'mApplyStatusDisagree'", Button.class);
      target.mApplyOperationLayout = Utils.findRequiredViewAsType(source, R.id.apply_operation_layout, "field 'mApplyOperationLayout'", RelativeLayout.class);
      target.mApplyStatusContent = Utils.findRequiredViewAsType(source, R.id.apply_status_content, "field 'mApplyStatusContent'", TextView.class);
      target.mApplyOperation = Utils.findRequiredViewAsType(source, R.id.apply_operation, "field 'mApplyOperation'", RelativeLayout.class);
   }

   @CallSuper
   public void unbind() {
      // Clears only once: the first call nulls every field the constructor set and drops the
      // target, and any later call finds target null and throws IllegalStateException.
      T target = this.target;
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         target.mUserIcon = null;
         target.mUserIconBg = null;
         target.mMessageContent = null;
         target.mMessageImage = null;
         target.mTime = null;
         target.mSeeMore = null;
         target.mApplyStatusAgree = null;
         target.mApplyStatusDisagree = null;
         target.mApplyOperationLayout = null;
         target.mApplyStatusContent = null;
         target.mApplyOperation = null;
         this.target = null;
      }
   }
}
