/*
 * Fills the ten view fields of a UserPhotoView from its inflated children and clears them again,
 * implementing ButterKnife's Unbinder. The constructor resolves each id through
 * Utils.findRequiredViewAsType, which fails, naming the quoted field, when a view is absent or of
 * another type. unbind nulls the same fields and may run only once.
 */
package com.mirirel.party.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirirel.party.R;

public class UserPhotoView_ViewBinding<T extends UserPhotoView> implements Unbinder {
  /**
   * View being bound; unbind sets it to null, which marks the bindings as cleared.
   */
  protected T target;

  /**
   * Must run on the UI thread after the layout has been inflated into source, since every id is
   * required.
   */
  @UiThread
  public UserPhotoView_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup checks the view against the field's declared type, so an id that points to a
    // different view class fails here rather than at first use.
    target.mUserPhotoLayout = Utils.findRequiredViewAsType(source, R.id.user_photo_layout, "field 'mUserPhotoLayout'", RelativeLayout.class);
    target.mUserPhotoContent = Utils.findRequiredViewAsType(source, R.id.user_photo_content, "field 'mUserPhotoContent'", TouchImageView.class);
    target.mBurnAfterReadCountDown = Utils.findRequiredViewAsType(source, R.id.burn_after_read_count_down, "field 'mBurnAfterReadCountDown'", TasksCompletedView.class);
    target.mPhotoBurnAfterReadNotRead = Utils.findRequiredViewAsType(source, R.id.photo_burn_after_read_not_read, "field 'mPhotoBurnAfterReadNotRead'", LinearLayout.class);
    target.mPhotoBurnAfterReadAfterReadNotice = Utils.findRequiredViewAsType(source, R.id.photo_burn_after_read_after_read_notice, "field 'mPhotoBurnAfterReadAfterReadNotice'", TextView.class);
    target.mPhotoBurnAfterReadAfterReadOperation = Utils.findRequiredViewAsType(source, R.id.photo_burn_after_read_after_read_operation, "field 'mPhotoBurnAfterReadAfterReadOperation'", Button.class);
    target.mPhotoBurnAfterReadAfterRead = Utils.findRequiredViewAsType(source, R.id.photo_burn_after_read_after_read, "field 'mPhotoBurnAfterReadAfterRead'", LinearLayout.class);
    target.mPhotoRedPacketPay = Utils.findRequiredViewAsType(source, R.id.photo_red_packet_pay, "field 'mPhotoRedPacketPay'", Button.class);
    target.mPhotoRedPacket = Utils.findRequiredViewAsType(source, R.id.photo_red_packet, "field 'mPhotoRedPacket'", LinearLayout.class);
    target.mRedPacketPhotoCount = Utils.findRequiredViewAsType(source, R.id.red_packet_photo_count, "field 'mRedPacketPhotoCount'", TextView.class);
  }

  /**
   * Subclasses that override unbind must call this implementation, as CallSuper requires.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field drops the view's references to its bound children.
    target.mUserPhotoLayout = null;
    target.mUserPhotoContent = null;
    target.mBurnAfterReadCountDown = null;
    target.mPhotoBurnAfterReadNotRead = null;
    target.mPhotoBurnAfterReadAfterReadNotice = null;
    target.mPhotoBurnAfterReadAfterReadOperation = null;
    target.mPhotoBurnAfterReadAfterRead = null;
    target.mPhotoRedPacketPay = null;
    target.mPhotoRedPacket = null;
    target.mRedPacketPhotoCount = null;

    this.target = null;
  }
}
