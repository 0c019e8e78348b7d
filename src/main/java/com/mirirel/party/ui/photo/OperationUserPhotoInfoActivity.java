/*
 * Shows one album photo with its mPhotoIsBurnAfterRead checkbox and sends an album operation for
 * it through the presenter. The launching intent supplies an operation type (default 1). It also
 * supplies either a local PhotoModel, which type 1 requires, or an existing PhotoInfo, which any
 * other type requires. On confirm, a local photo is first uploaded on the thread pool, and its
 * returned URL is written into the PhotoInfo before the request goes out. Without a local photo,
 * only the photo type is updated. Tapping the image lets the user pick a replacement, which
 * switches confirm to the upload path, and the presenter's answer comes back through
 * dealOperationPhotoInfo.
 */
package com.mirirel.party.ui.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.droidlover.xdroidmvp.event.BusProvider;
import cn.droidlover.xdroidmvp.event.CommonEvent;

import com.telvivio.rosebar.protobuf.RosebarCommon;
import com.telvivio.rosebar.protobuf.RosebarLogin;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mirirel.party.R;
import com.mirirel.party.base.view.BaseActivity;
import com.mirirel.party.photo.ImageLoadManager;
import com.mirirel.party.present.photo.OperationUserPhotoInfoPresent;
import com.mirirel.party.thread.ThreadPoolManager;
import com.mirirel.party.thread.UploadImageTask;
import com.mirirel.party.ui.photoselector.model.PhotoModel;
import com.mirirel.party.ui.photoselector.ui.PhotoSelectorActivity;
import com.mirirel.party.ui.utils.ZoomTransform;
import com.mirirel.party.upload.UploadFileCallback;

import java.util.List;

/**
 * 修改相册照片属性、删除相册照片 activity
 *
 */

public class OperationUserPhotoInfoActivity extends BaseActivity<OperationUserPhotoInfoPresent> {

    @BindView(R.id.photo_info)
    ImageView mPhotoInfo;
    @BindView(R.id.photo_is_burn_after_read)
    CheckBox mPhotoIsBurnAfterRead;
    @BindView(R.id.confirm)
    Button mConfirm;
    @BindView(R.id.layout_operation)
    RelativeLayout mLayoutOperation;
    /**
     * Photo record sent to the presenter; it is replaced with a rebuilt copy each time its URL or
     * type changes.
     */
    private RosebarCommon.PhotoInfo mSelectInfo;
    /**
     * Operation code from the intent, passed unchanged to the presenter; the values 1 and 6 also
     * make the preview come from the local photo.
     */
    private int mOperationType;
    /**
     * Local image to upload, set from the intent or by the picker result; when it is present,
     * confirm uploads it before sending.
     */
    private PhotoModel photo;

    /**
     * Handler for messages 35, 3666 and 2004; see initHandler.
     */
    private Handler uiHandler;

    @Override
    public void initContainerView(Bundle savedInstanceState) {
        initHandler();
        mOperationType = getIntent().getIntExtra("operation_type", 1);
        mSelectInfo = (RosebarCommon.PhotoInfo) getIntent().getSerializableExtra("photo_info");
        photo = (PhotoModel) getIntent().getSerializableExtra("photo_model");

        // When the input for the chosen type is missing, the screen stays open with no image
        // loaded and the checkbox left unset.
        if (((mOperationType == 1) && (photo == null)) ||
                ((mOperationType != 1) && (mSelectInfo == null))) {
            return;
        }
        // Types 1 and 6 show the local file through Glide with ZoomTransform and draw a
        // placeholder if loading fails; every other type loads the stored URL.
        if (mOperationType == 1 || mOperationType == 6) {
            Glide.with(context)
                    .asBitmap()
                    .load(photo.getOriginalPath())
                    .apply(new RequestOptions().transform(new ZoomTransform(context)))
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap bitmap,
                                                    @Nullable Transition<? super Bitmap> transition) {
                            mPhotoInfo.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            mPhotoInfo.setImageDrawable(
                                    getResources().getDrawable(R.drawable.ic_picture_loadfailed));
                        }
                    });
        } else {
            ImageLoadManager.getInstant()
                            .loadBitmap(context, mSelectInfo.getPhotoUrl(), mPhotoInfo);
        }
        // Only photo type 2 ticks the checkbox and any other value clears it, so confirm later
        // writes back either 1 or 2.
        if (mSelectInfo.getPhotoType() == 2) {
            mPhotoIsBurnAfterRead.setChecked(true);
        } else {
            mPhotoIsBurnAfterRead.setChecked(false);

        }

    }

    @Override
    public OperationUserPhotoInfoPresent newP() {
        return new OperationUserPhotoInfoPresent();
    }


    /**
     * Presenter callback. Result code 0 posts CommonEvent 1018 on the bus and finishes the
     * activity. The server's result string is toasted in every case except a null answer, which
     * only dismisses the waiting dialog.
     */
    public void dealOperationPhotoInfo(RosebarLogin.UserOperateAlbumPhotoAns ans) {
        dismissDialog();
        if (ans == null) {
            return;
        }
        if (ans.getResultCode() == 0) {
            CommonEvent event = new CommonEvent(1018);
            BusProvider.getBus().post(event);
            finish();
        }
        getvDelegate().toastShort(ans.getResultString());
    }

    @Override
    protected int getActivityType() {
        return 3;
    }

    @Override
    public String getBarTitle() {
        return "";
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.activity_operation_photo_info;
    }


    /**
     * Clicks on layout_operation also reach this method, but they match no branch and do nothing.
     */
    @OnClick({R.id.confirm, R.id.layout_operation, R.id.photo_info})
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.confirm) {
            // With a local photo, the upload runs on the thread pool, and the presenter is called
            // from uploadOk only after the upload succeeds; the waiting dialog stays up until the
            // answer or the failure callback dismisses it.
            if (photo != null) {
                ThreadPoolManager.getInstance().executeThread(new UploadImageTask(photo.getOriginalPath(), context,
                        new UploadFileCallback() {
                            @Override
                            public void onUploadOk(String fileurl, String filetype) {
                                uploadOk(fileurl);
                            }

                            @Override
                            public void onUploadFail(int errcode, String errstring) {
                                // Only the failure path posts to the UI thread here; onUploadOk
                                // calls uploadOk directly on whatever thread the callback runs on.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissDialog();
                                        getvDelegate().toastShort("上传图片失败");
                                    }
                                });
                            }
                        }));
                showWaitingDialog();
            } else {
                showWaitingDialog();
                // Without a new image only the type changes: checked becomes 2 and unchecked
                // becomes 1, so unticking a type-2 photo sends type 1 with its old URL.
                mSelectInfo = mSelectInfo.toBuilder().setPhotoType((mPhotoIsBurnAfterRead.isChecked() ? 2 : 1))
                        .build();
                getP().operationUserPhotoInfo(mSelectInfo, mOperationType);
            }
        } else if (i == R.id.photo_info) {
            // Opens the picker for a single photo; onActivityResult matches the result by request
            // code 2007.
            Intent intent = new Intent(context, PhotoSelectorActivity.class);
            intent.putExtra("photo_count", 1);
            startActivityForResult(intent, 2007);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick keeps the current photo.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        switch (requestCode) {

            case 2007:
                if (data != null && data.getExtras() != null) {
                    List<PhotoModel> photos = (List<PhotoModel>) data.getExtras()
                                                                     .getSerializable("photos");
                    // Only the first picked photo is used. It replaces photo and the preview, so
                    // the next confirm uploads it even when the operation type is not 1.
                    if (photos != null && !photos.isEmpty()) {
                        photo = photos.get(0);
                        ImageLoadManager.getInstant()
                                        .loadBitmap(context, photo.getOriginalPath(), mPhotoInfo);
                    }
                }
                break;
        }

    }

    /**
     * Messages that arrive after the activity starts finishing are dropped. Message 3666 carries
     * the uploaded file URL in obj and follows the same path as a successful upload callback.
     * Messages 35 and 2004 dismiss the dialog and toast a failure.
     */
    protected void initHandler() {
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int what = msg.what;
                if (isFinishing()) {
                    return;
                }

                switch (what) {
                    case 35:
                        dismissDialog();
                        getvDelegate().toastShort("上传图片失败");
                        break;
                    case 3666:
                        String fileurl = (String) msg.obj;
                        uploadOk(fileurl);
                        break;
                    case 2004:
                        dismissDialog();
                        getvDelegate().toastShort("处理图片失败");
                        break;
                }
            }
        };

    }

    /**
     * Copies the uploaded URL and the checkbox's type (2 if ticked, else 1) into a new PhotoInfo
     * built from mSelectInfo, stores it, and sends it with the current operation type.
     */
    private void uploadOk(String fileurl) {
        mSelectInfo = mSelectInfo.toBuilder().setPhotoUrl(fileurl)
                            .setPhotoType((mPhotoIsBurnAfterRead.isChecked() ? 2 : 1)).build();
        getP().operationUserPhotoInfo(mSelectInfo, mOperationType);

    }
}
