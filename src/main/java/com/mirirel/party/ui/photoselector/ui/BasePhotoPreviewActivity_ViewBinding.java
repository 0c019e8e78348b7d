/*
 * Binds the three @BindView fields of BasePhotoPreviewActivity to their views by id, on top of the
 * base activity's bindings, and clears them again on unbind.
 */
package com.mirirel.party.ui.photoselector.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import com.mirirel.party.R;
import com.mirirel.party.base.view.BaseActivity_ViewBinding;
import com.mirirel.party.widget.ExtendedViewPager;

public class BasePhotoPreviewActivity_ViewBinding<T extends BasePhotoPreviewActivity> extends BaseActivity_ViewBinding<T>
{
    @UiThread
    public BasePhotoPreviewActivity_ViewBinding(T target, View source)
    {
        super(target, source);

        // findRequiredViewAsType throws if the view with that id is missing or of another type,
        // and names the field in its message.
        target.mVpBaseApp = Utils.findRequiredViewAsType(source, R.id.vp_base_app, "field 'mVpBaseApp'",
                ExtendedViewPager.class);
        target.mBtnImageCheck = Utils.findRequiredViewAsType(source, R.id.btn_image_check, "field " +
                "'mBtnImageCheck'", CheckBox.class);
        target.mLayoutBottonApp = Utils.findRequiredViewAsType(source, R.id.layout_botton_app, "field " +
                "'mLayoutBottonApp'", RelativeLayout.class);
    }

    @Override
    public void unbind()
    {
        // The target is taken into a local before the base unbind runs; the three fields are then
        // nulled so the activity keeps no references to its views.
        BasePhotoPreviewActivity target = (BasePhotoPreviewActivity) this.target;
        super.unbind();

        target.mVpBaseApp = null;
        target.mBtnImageCheck = null;
        target.mLayoutBottonApp = null;
    }
}
