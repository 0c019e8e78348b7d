/*
 * Binds PersonPhotoView's image, checkbox, confirm button and layout_operation view by id. Clicks
 * on the button and the layout go through a debouncing listener to the view's onClick. Unlike in
 * the activity binding, the image is not made clickable. unbind may run only once: it clears the
 * fields and listeners and then nulls target, so a second call throws.
 */
package com.mirirel.party.ui.photo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirirel.party.R;
import com.mirirel.party.widget.TouchImageView;

public class PersonPhotoView_ViewBinding<T extends PersonPhotoView> implements Unbinder {

    private View confirmView;
    private View layoutOperationView;
    protected T target;

    @UiThread
    public PersonPhotoView_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Each required lookup fails with its description if the id is missing from the inflated
        // layout.
        target.mPhotoInfo = Utils.findRequiredViewAsType(source, R.id.photo_info, "field 'mPhotoInfo'",
                TouchImageView.class);
        target.mPhotoIsBurnAfterRead = Utils.findRequiredViewAsType(source, R.id.photo_is_burn_after_read,
                "field 'mPhotoIsBurnAfterRead'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.confirm, "field 'mConfirm' and method 'onClick'");
        target.mConfirm = Utils.castView(view, R.id.confirm, "field 'mConfirm'", Button.class);
        // The clicked views are kept so that unbind can detach their listeners.
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_operation, "field 'mLayoutOperation' and method " +
                "'onClick'");
        target.mLayoutOperation = Utils.castView(view, R.id.layout_operation, "field 'mLayoutOperation'",
                RelativeLayout.class);
        layoutOperationView = view;
        // layout_operation clicks reach onClick but match no branch there.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target doubles as the bound flag, and it is cleared last, after the fields and
        // listeners.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mPhotoInfo = null;
        target.mPhotoIsBurnAfterRead = null;
        target.mConfirm = null;
        target.mLayoutOperation = null;

        confirmView.setOnClickListener(null);
        confirmView = null;
        layoutOperationView.setOnClickListener(null);
        layoutOperationView = null;

        this.target = null;
    }
}
