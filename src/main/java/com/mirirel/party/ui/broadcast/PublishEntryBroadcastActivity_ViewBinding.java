/*
 * Binds PublishEntryBroadcastActivity's view fields to the layout and wires its click handling.
 * The constructor finds each required view by id, casts it to its field type and stores it in the
 * target. The city, date, time and publish views each get a DebouncingOnClickListener that
 * forwards to target.onClick. These four views are also kept in fields so unbind can detach their
 * listeners after clearing the target's references.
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

public class PublishEntryBroadcastActivity_ViewBinding<T extends PublishEntryBroadcastActivity> extends BaseActivity_ViewBinding<T> {
  /**
   * The clickable views are remembered only so that unbind can remove their listeners.
   */
  private View cityView;

  private View dateView;

  private View timeView;

  private View publishView;

  @UiThread
  public PublishEntryBroadcastActivity_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    // findRequiredView throws if the id is absent from source, using this description in its
    // message; castView then checks the view against the field's type.
    view = Utils.findRequiredView(source, R.id.broadcast_city, "field 'mBroadcastCity' and method 'onClick'");
    target.mBroadcastCity = Utils.castView(view, R.id.broadcast_city, "field 'mBroadcastCity'", TextView.class);
    cityView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so one tap reaches onClick once even if
    // the user taps again straight away.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a click handler are looked up and cast in a single step.
    target.mBroadcastTimeTitle = Utils.findRequiredViewAsType(source, R.id.broadcast_time_title, "field 'mBroadcastTimeTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.broadcast_date, "field 'mBroadcastDate' and method 'onClick'");
    target.mBroadcastDate = Utils.castView(view, R.id.broadcast_date, "field 'mBroadcastDate'", TextView.class);
    dateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.broadcast_time, "field 'mBroadcastTime' and method 'onClick'");
    target.mBroadcastTime = Utils.castView(view, R.id.broadcast_time, "field 'mBroadcastTime'", TextView.class);
    timeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mBroadcastContent = Utils.findRequiredViewAsType(source, R.id.broadcast_content, "field 'mBroadcastContent'", EmojiconEditText.class);
    target.mBroadcastImage = Utils.findRequiredViewAsType(source, R.id.broadcast_image, "field 'mBroadcastImage'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.publish_broadcast, "field 'mPublishBroadcast' and method 'onClick'");
    target.mPublishBroadcast = Utils.castView(view, R.id.publish_broadcast, "field 'mPublishBroadcast'", Button.class);
    publishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mPublicNotice = Utils.findRequiredViewAsType(source, R.id.public_notice, "field 'mPublicNotice'", TextView.class);
  }

  /**
   * target is copied to a local first, so the clearing below does not rely on this.target after
   * super.unbind.
   */
  @Override
  public void unbind() {
    T target = this.target;
    super.unbind();

    // Every field set in the constructor is nulled, so the activity no longer refers to views of
    // the released layout.
    target.mBroadcastCity = null;
    target.mBroadcastTimeTitle = null;
    target.mBroadcastDate = null;
    target.mBroadcastTime = null;
    target.mBroadcastContent = null;
    target.mBroadcastImage = null;
    target.mPublishBroadcast = null;
    target.mPublicNotice = null;

    // Removing each listener drops the anonymous listener, which holds the activity as target.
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
