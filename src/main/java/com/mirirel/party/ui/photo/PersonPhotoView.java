/*
 * One pager page showing an album photo with its burn-after-read checkbox and a confirm button
 * relabelled to delete, built on the same layout as OperationUserPhotoInfoActivity. The owner must
 * call setPresent and then initData. After that, confirm sends operation 2, and every checkbox
 * change sends operation 3 with the rebuilt photo through the shared presenter.
 */
package com.mirirel.party.ui.photo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvivio.rosebar.protobuf.RosebarCommon;
import com.mirirel.party.R;
import com.mirirel.party.photo.ImageLoadManager;
import com.mirirel.party.present.photo.PersonPhotoPresent;
import com.mirirel.party.widget.TouchImageView;

/**
 * 单个相册展示
 *
 */

public class PersonPhotoView extends RelativeLayout {
    @BindView(R.id.photo_info)
    TouchImageView mPhotoInfo;
    @BindView(R.id.photo_is_burn_after_read)
    CheckBox mPhotoIsBurnAfterRead;
    @BindView(R.id.confirm)
    Button mConfirm;
    @BindView(R.id.layout_operation)
    RelativeLayout mLayoutOperation;
    private PersonPhotoPresent present;
    private RosebarCommon.PhotoInfo photoInfo;

    public PersonPhotoView(Context context) {
        this(context, null);
    }

    public PersonPhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PersonPhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the layout into this view itself and then binds the fields, so mConfirm exists
        // before its text is set.
        LayoutInflater.from(context).inflate(R.layout.activity_operation_photo_info, this);
        ButterKnife.bind(this);
        mConfirm.setText("删除");

    }


    @OnClick({R.id.confirm, R.id.layout_operation})
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.confirm) {
            // A page whose initData never ran ignores delete clicks.
            if (photoInfo != null) {
                present.operationUserPhotoInfo(photoInfo, 2);
            }
        }
    }

    public void setPresent(PersonPhotoPresent present) {
        this.present = present;
    }

    public void initData(RosebarCommon.PhotoInfo photoInfo1) {
        this.photoInfo = photoInfo1;
        ImageLoadManager.getInstant().loadBitmapIntoScaleView(getContext(), photoInfo.getPhotoUrl(), mPhotoInfo);
        // Photo types other than 1 and 2 leave the checkbox as it is.
        if (photoInfo.getPhotoType() == 1) {
            mPhotoIsBurnAfterRead.setChecked(false);
        } else if (photoInfo.getPhotoType() == 2) {
            mPhotoIsBurnAfterRead.setChecked(true);
        }
        // The listener is attached after the initial state is set, so loading a page sends no
        // request. Each user toggle stores the new type (2 if ticked, 1 if not) in photoInfo
        // before sending it.
        mPhotoIsBurnAfterRead.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                photoInfo = photoInfo.toBuilder().setPhotoType((mPhotoIsBurnAfterRead.isChecked() ? 2 : 1)).build();
                present.operationUserPhotoInfo(photoInfo, 3);
            }
        });
    }
}
