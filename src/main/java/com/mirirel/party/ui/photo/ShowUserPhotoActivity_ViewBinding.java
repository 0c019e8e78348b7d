/*
 * Butter Knife binding for ShowUserPhotoActivity. After the base binding runs, it looks up the
 * required view pic_list_viewpager as an ExtendedViewPager and assigns it to the activity's pager
 * field.
 */
package com.mirirel.party.ui.photo;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.mirirel.party.R;
import com.mirirel.party.base.view.BaseActivity_ViewBinding;
import com.mirirel.party.widget.ExtendedViewPager;

public class ShowUserPhotoActivity_ViewBinding<T extends ShowUserPhotoActivity> extends BaseActivity_ViewBinding<T> {
  @UiThread
  public ShowUserPhotoActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.mPicListViewpager = Utils.findRequiredViewAsType(source, R.id.pic_list_viewpager, "field 'mPicListViewpager'", ExtendedViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();

    // Cleared after the base unbind, so the activity stops holding the pager and the page views
    // attached to it.
    target.mPicListViewpager = null;
  }
}
