/*
 * Connects each view field of PublishNormalBroadcastActivity to its layout id and sends taps on
 * the city, date, time and publish views to the activity's onClick through debouncing listeners.
 * unbind reverses this by nulling the fields and detaching those four listeners.
 */
package com.mirirel.party.ui.broadcast;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirirel.party.R;
import com.mirirel.party.base.view.BaseActivity_ViewBinding;

import io.github.rockerhieu.emojicon.EmojiconEditText;

/**
 * The four clickable views are kept so that unbind can remove their listeners later.
 */
public class PublishNormalBroadcastActivity_ViewBinding<T extends PublishNormalBroadcastActivity> extends BaseActivity_ViewBinding<T> {
  private View cityView;
  private View dateView;
  private View timeView;
  private View publishView;

  @UiThread
  public PublishNormalBroadcastActivity_ViewBinding(T target, View source) {
    super(target, source);

    // findRequiredViewAsType fails with the quoted description if the id is missing or the view
    // has a different type.
    target.mBroadcastContent = Utils.findRequiredViewAsType(source, R.id.broadcast_content, "field 'mBroadcastContent'", EmojiconEditText.class);
    target.mBroadcastImage = Utils.findRequiredViewAsType(source, R.id.broadcast_image, "field 'mBroadcastImage'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.broadcast_city, "field 'mBroadcastCity' and method 'onClick'");
    target.mBroadcastCity = Utils.castView(view, R.id.broadcast_city, "field 'mBroadcastCity'", TextView.class);
    cityView = view;
    // ButterKnife's DebouncingOnClickListener lets only one of several rapid taps through to
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mBroadcastTimeTitle = Utils.findRequiredViewAsType(source, R.id.broadcast_time_title, "field 'mBroadcastTimeTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.broadcast_date, "field 'mBroadcastDate' and method 'onClick'");
    target.mBroadcastDate = Utils.castView(view, R.id.broadcast_date, "field 'mBroadcastDate'", TextView.class);
    dateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.broadcast_time, "field 'mBroadcastTime' and method 'onClick'");
    target.mBroadcastTime = Utils.castView(view, R.id.broadcast_time, "field 'mBroadcastTime'", TextView.class);
    timeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.publish_broadcast, "field 'mPublicBroadcast' and method 'onClick'");
    target.mPublicBroadcast = Utils.castView(view, R.id.publish_broadcast, "field 'mPublicBroadcast'", Button.class);
    publishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mPublicNotice = Utils.findRequiredViewAsType(source, R.id.public_notice, "field 'mPublicNotice'", TextView.class);
  }

  @Override
  public void unbind() {
    // target is read before super.unbind(), so the field clearing below does not depend on what
    // the base unbind does to it.
    T target = this.target;

    super.unbind();
    target.mBroadcastContent = null;
    target.mBroadcastImage = null;
    target.mBroadcastCity = null;
    target.mBroadcastTimeTitle = null;
    target.mBroadcastDate = null;
    target.mBroadcastTime = null;
    target.mPublicBroadcast = null;
    target.mPublicNotice = null;

    // Removing the listeners drops the references they hold to the activity through the target.
    cityView.setOnClickListener(null);
    cityView = null;
    dateView.setOnClickListener(null);
    dateView = null;
    timeView.setOnClickListener(null);
    timeView = null;
    publishView.setOnClickListener(null);
    publishView = null;
  }
}
