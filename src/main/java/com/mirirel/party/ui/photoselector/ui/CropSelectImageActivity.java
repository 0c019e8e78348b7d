/*
 * Crop screen for a single photo. It takes a PhotoModel from the "select_crop_images" extra and
 * shows it in a ClipImageLayout. When the header's done button is pressed, it takes the cropped
 * bitmap and submits an UploadPhotoThread to ThreadPoolManager. The thread reports back through
 * uiHandler: a message carrying a BitmapUploadEntity ends the screen with that entity under
 * "photos" and RESULT_OK, and the other handled codes dismiss the waiting dialog and show a toast.
 */
package com.mirirel.party.ui.photoselector.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import butterknife.BindView;

import com.mirirel.party.R;
import com.mirirel.party.base.view.BaseActivity;
import com.mirirel.party.model.BitmapUploadEntity;
import com.mirirel.party.thread.ThreadPoolManager;
import com.mirirel.party.thread.UploadPhotoThread;
import com.mirirel.party.ui.photoselector.model.PhotoModel;
import com.mirirel.party.widget.clip.ClipImageLayout;

public class CropSelectImageActivity extends BaseActivity
{
    @BindView(R.id.photo_crop_view)
    ClipImageLayout mPhotoCropView;

    private Handler uiHandler;

    private PhotoModel selectPhoto;

    private BitmapUploadEntity uploadPic;

    protected void initHandler()
    {
        // The no-argument Handler runs on the Looper of the thread that calls initHandler.
        // initContainerView calls it first, so uiHandler exists before the button can pass it to
        // the upload thread.
        this.uiHandler = new Handler() {

            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);

                int what = msg.what;

                // Results that arrive after the activity has started finishing are dropped, so no
                // toast or setResult is attempted on a closing screen.
                if (isFinishing())
                {
                    return;
                }

                if (what == 35)
                {
                    dismissDialog();
                    getvDelegate().toastShort("上传图片失败");
                }
                else if (what == 3666)
                {
                    BitmapUploadEntity entity = (BitmapUploadEntity) msg.obj;
                    uploadPic = entity;
                    ok();
                }
                else if (what == 2004)
                {
                    dismissDialog();
                    getvDelegate().toastShort("处理图片失败");
                }
            }
        };
    }

    private void initCropView()
    {
        mPhotoCropView.setPhotModel(selectPhoto);
        setCropOperationView(true);
    }

    private void setCropOperationView(boolean isVisible)
    {
        mPhotoCropView.setClipViewVisibility(isVisible);
    }

    private void ok()
    {
        Intent lIntent = new Intent();
        Bundle lBundle = new Bundle();
        lBundle.putSerializable("photos", uploadPic);

        lIntent.putExtras(lBundle);
        setResult(RESULT_OK, lIntent);
        finish();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void initContainerView(Bundle savedInstanceState)
    {
        initHandler();
        Intent lIntent = getIntent();
        selectPhoto = (PhotoModel) lIntent.getSerializableExtra("select_crop_images");

        mHeaderView.setRightText("完成").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Bitmap bm = mPhotoCropView.getBitmap();
                // A null bitmap stops here with a toast, before any thread is started or dialog
                // shown.
                if (bm == null)
                {
                    getvDelegate().toastShort("没有获取到图片");
                    return;
                }
                ThreadPoolManager.getInstance().executeThread(new UploadPhotoThread(bm, context, uiHandler));
                showWaitingDialog();
            }
        });

        initCropView();
    }

    @Override
    public String getBarTitle()
    {
        return "裁剪";
    }

    @Override
    public int getContainerLayoutId()
    {
        return R.layout.activity_photo_select_crop;
    }

    @Override
    public Object newP()
    {
        return null;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Calls setImageScale(1.0f) on every resume, including the first one after
        // initContainerView.
        mPhotoCropView.setImageScale(1.0f);
    }
}
