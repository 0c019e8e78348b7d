/*
 * Binds PersonPhotoActivity's pager by id on top of the base activity binding, failing if the
 * layout lacks it. unbind runs the base unbind and then nulls the pager field.
 */
package com.mirirel.party.ui.photo;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.mirirel.party.R;
import com.mirirel.party.base.view.BaseActivity_ViewBinding;
import com.mirirel.party.widget.ExtendedViewPager;

public class PersonPhotoActivity_ViewBinding<T extends PersonPhotoActivity> extends BaseActivity_ViewBinding<T> {
    @UiThread
    public PersonPhotoActivity_ViewBinding(T target, View source) {
        super(target, source);

        target.mPicListViewpager = Utils.findRequiredViewAsType(source, R.id.pic_list_viewpager, "field " +
                "'mPicListViewpager'", ExtendedViewPager.class);
    }

    @Override
    public void unbind() {
        T target = this.target;

        super.unbind();
        target.mPicListViewpager = null;
    }
}
