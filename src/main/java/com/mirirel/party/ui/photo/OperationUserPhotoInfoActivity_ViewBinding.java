/*
 * Binds OperationUserPhotoInfoActivity's image, checkbox, confirm button and layout_operation view
 * by id. Clicks on the image, the button and the layout all go to the activity's onClick. unbind
 * first runs the base binding's own unbind, then clears the same fields and click listeners.
 */
package com.mirirel.party.ui.photo;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirirel.party.R;
import com.mirirel.party.base.view.BaseActivity_ViewBinding;

public class OperationUserPhotoInfoActivity_ViewBinding<T extends OperationUserPhotoInfoActivity> extends BaseActivity_ViewBinding<T> {

    private View photoInfoView;
    private View confirmView;
    private View layoutOperationView;

    @UiThread
    public OperationUserPhotoInfoActivity_ViewBinding(final T target, View source) {
        super(target, source);

        View view;
        // findRequiredView fails with the given description if the layout lacks this id; the view
        // is kept so that unbind can detach its listener.
        view = Utils.findRequiredView(source, R.id.photo_info, "field 'mPhotoInfo' and method 'onClick'");
        target.mPhotoInfo = Utils.castView(view, R.id.photo_info, "field 'mPhotoInfo'", ImageView.class);
        photoInfoView = view;
        // The debouncing listener drops a click that follows another too quickly, so a fast double
        // tap reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // The checkbox gets no listener here; the activity only reads its checked state.
        target.mPhotoIsBurnAfterRead = Utils.findRequiredViewAsType(source, R.id.photo_is_burn_after_read,
                "field 'mPhotoIsBurnAfterRead'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.confirm, "field 'mConfirm' and method 'onClick'");
        target.mConfirm = Utils.castView(view, R.id.confirm, "field 'mConfirm'", Button.class);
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
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        // The target is read into a local before the base unbind runs. Its view fields are then
        // nulled and all three listeners removed, so the views stop calling into the activity.
        T target = this.target;

        super.unbind();
        target.mPhotoInfo = null;
        target.mPhotoIsBurnAfterRead = null;
        target.mConfirm = null;
        target.mLayoutOperation = null;

        photoInfoView.setOnClickListener(null);
        photoInfoView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
        layoutOperationView.setOnClickListener(null);
        layoutOperationView = null;
    }
}
