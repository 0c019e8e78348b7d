/*
 * A photo picker screen showing a grid of recent photos, headed by a placeholder entry. The user
 * can check up to mPhoneCnt pictures or take one with the camera. The selection starts from the
 * launch extra, changes with grid check events and with results from the preview screen, and is
 * returned to the caller as the "photos" extra on finishing. With a limit of one, a tap returns
 * that photo at once; otherwise the tap opens the preview, which receives the grid list through
 * the shared PhotoPreviewData holder. Photos load only once storage read permission has been
 * granted.
 */
package com.mirirel.party.ui.photoselector.ui;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.log.XLog;

import com.bumptech.glide.Glide;
import com.mirirel.party.R;
import com.mirirel.party.base.view.BaseActivity;
import com.mirirel.party.ui.photoselector.domain.PhotoSelectorDomain;
import com.mirirel.party.ui.photoselector.model.AlbumModel;
import com.mirirel.party.ui.photoselector.model.PhotoModel;
import com.mirirel.party.ui.photoselector.util.PhotoPreviewData;
import com.mirirel.party.ui.utils.CommonUtils;
import com.mirirel.party.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class PhotoSelectorActivity extends BaseActivity implements View.OnClickListener,
        PhotoItem.onItemClickListener, PhotoItem.onPhotoItemCheckedListener, EasyPermissions.PermissionCallbacks{
    private ArrayList<PhotoModel> selected; // 选中的图片
    /**
     * The current grid list with the placeholder included, so grid positions index it directly.
     */
    private ArrayList<PhotoModel> showphotos;
    private TextView mComplete;
    private PhotoSelectorAdapter photoAdapter;
    @BindView(R.id.gv_photos_ar) GridView gvPhotos;
    public static final String RECCENT_PHOTO = "最近照片";
    /**
     * Static, so it is shared by every instance. initContainerView overwrites it from the launch
     * extra, and it defaults to 8.
     */
    public static int mPhoneCnt = 8;
    public static final int REQUEST_PHOTO = 0;
    public static final int REQUEST_CAMERA = 1;
    public static final int REQUEST_BIG_PHOTO = 2;

    private PhotoSelectorDomain photoSelectorDomain;
    private PhotoPreviewData photoPreviewData = null;

    /**
     * Set just before the camera starts and read back when the camera result arrives.
     */
    private String takePhotoSavePath = "";

    private OnLocalReccentListener reccentListener = new OnLocalReccentListener() {
        @Override
        public void onPhotoLoaded(String title, List<PhotoModel> photos) {
            // placeholder entry at the head of the grid
            photos.add(0, new PhotoModel());
            // The adapter copies these entries into its own list; this reference is what grid taps
            // index and what is handed to the preview.
            showphotos = (ArrayList<PhotoModel>)photos;
            photoAdapter.update(photos);
            // Puts back the check marks for photos that were already selected.
            photoAdapter.setData(selected);
            gvPhotos.smoothScrollToPosition(0);
        }
    };

    /**
     * Names the output file after the current time in milliseconds, with a .jpg suffix in the
     * cache directory. It remembers that path and starts the camera under REQUEST_CAMERA; any
     * exception is only logged.
     */
    private void catchPicture() {
        try {
            //获取文件
            String picPath = FileUtil.getCachePath(getApplicationContext()) + String.valueOf(System.currentTimeMillis()) + ".jpg";
            takePhotoSavePath = picPath;
            CommonUtils.takeCamera(PhotoSelectorActivity.this, REQUEST_CAMERA, picPath);
        } catch (Exception e) {
            XLog.e("PhotoSelectorActivity catchPicture error " + e.toString());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful shot replaces the whole selection with that single photo and finishes at
        // once.
        if(requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
            PhotoModel photo = new PhotoModel(takePhotoSavePath);
            photo.setUri(Uri.fromFile(new File(takePhotoSavePath)));
            selected.clear();
            selected.add(photo);
            ok();

        } else if(requestCode == REQUEST_BIG_PHOTO && resultCode == RESULT_OK) {
            // The preview sends back its possibly changed selection. If isSend is set, this screen
            // finishes; otherwise the grid check marks and the button are refreshed.
            selected = (ArrayList<PhotoModel>)data.getExtras().getSerializable("selects");
            if(data.getExtras().getBoolean("isSend")){
                ok();
            } else {
                photoAdapter.setData(selected);
                updateSendBtn();
            }
        }else if(requestCode == 16061){
            XLog.i("onPermissionsDenied:------>"+"自定义设置授权后返回APP");
            // For this request code the photos are reloaded without checking the result code.
            updatePhoto();
        }
    }

    /**
     * An empty selection returns RESULT_CANCELED, and any other selection goes back under
     * "photos". The screen finishes in both cases.
     */
    private void ok() {
        if (selected.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            Intent it = new Intent();
            Bundle b = new Bundle();
            b.putSerializable("photos", selected);
            it.putExtras(b);
            setResult(RESULT_OK, it);
        }
        finish();
    }

    private void priview() {
        Bundle bundle = new Bundle();
        // The selection is sent as both the page list and the selection, so the preview shows only
        // the chosen photos.
        bundle.putSerializable("photos", selected);
        bundle.putSerializable("selects", selected);
        com.mirirel.party.ui.photoselector.util.CommonUtils.launchActivityForResult(this, bundle, PhotoPreviewActivity.class, REQUEST_BIG_PHOTO);
    }

    private void reset() {
        selected.clear();
    }


    @Override
    public boolean onItemClick(int position) {
        // With a limit of one, the tapped photo is returned on its own without a preview.
        if(mPhoneCnt == 1) {
            Intent it = new Intent();
            Bundle b = new Bundle();
            ArrayList<PhotoModel> models = new ArrayList<>();
            models.add(showphotos.get(position));
            b.putSerializable("photos", models);
            it.putExtras(b);
            setResult(RESULT_OK, it);
            finish();
        } else {
            Bundle bundle = new Bundle();

            //传递选中的photos对象
            bundle.putInt("position", position - 1);
            bundle.putSerializable("selects", selected);
            bundle.putString("album", "");
            // The full grid list, placeholder first, goes through the shared holder instead of the
            // bundle. The preview removes the placeholder, which is why the position sent is one
            // less.
            photoPreviewData.setPreviewData(showphotos);

            com.mirirel.party.ui.photoselector.util.CommonUtils.launchActivityForResult(PhotoSelectorActivity.this, bundle, PhotoPreviewActivity.class, REQUEST_BIG_PHOTO);
        }
        return true;
    }


    @Override
    public boolean onCheckedChanged(PhotoModel photoModel, CompoundButton buttonView,
                                 boolean isChecked) {
        // At the limit a new check is refused with a toast, and the false return makes PhotoItem
        // uncheck its box. Unchecking is never refused. For example, with mPhoneCnt 3 and three
        // photos chosen, a fourth check is turned back.
        if (selected.size() == mPhoneCnt && isChecked) {
            getvDelegate().toastShort("您最多选取" + mPhoneCnt + "张图片");
            return false;
        }
        if (isChecked) {
            selected.add(photoModel);
        } else {
            // Matching is by original path rather than by object, because selected can hold
            // deserialized copies from the launch extra or the preview result.
            int indexOf = getIndex(photoModel);
            selected.remove(indexOf);
        }
        updateSendBtn();
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void initContainerView(Bundle savedInstanceState) {
        mComplete = mHeaderView.setRightText("完成");
        mComplete.setTextColor(CommonUtils.getColor(this, R.color.normal_text_color));
        mHeaderView.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ok();
            }
        });
        // The limit has to be read before the adapter and the button state use it.
        mPhoneCnt = this.getIntent().getIntExtra("photo_count", 8);
        photoSelectorDomain = new PhotoSelectorDomain(getApplicationContext());
        // An earlier selection can arrive in the "photo_model" extra; without one the selection
        // starts empty.
        selected = (ArrayList<PhotoModel>) getIntent().getSerializableExtra("photo_model");
        if(selected == null) {
            selected = new ArrayList<PhotoModel>();
        }
        photoAdapter = new PhotoSelectorAdapter(getApplicationContext(), new ArrayList<PhotoModel>(),
                com.mirirel.party.ui.photoselector.util.CommonUtils.getWidthPixels(this), this, this, this);
        photoAdapter.setSelectCount(mPhoneCnt);
        gvPhotos.setAdapter(photoAdapter);
        // Without permission the photos load later, from onActivityPermissionsGranted, under
        // request code 2002.
        if(EasyPermissions.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            updatePhoto();
        } else {
            List<String> mPermissionList = new ArrayList<>();
            mPermissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            EasyPermissions.requestPermissions(PhotoSelectorActivity.this, "需要查看您的相册", 2002, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        // Relies on mComplete and selected, which were both set above.
        updateSendBtn();
        photoPreviewData = PhotoPreviewData.getInstance();
    }

    private void updatePhoto() {
        photoSelectorDomain.getReccent(RECCENT_PHOTO, reccentListener);
    }

    @Override
    public void onActivityPermissionsGranted(int requestCode, List perms) {
        super.onActivityPermissionsGranted(requestCode, perms);
        XLog.d("onPermissionsGranted:" + requestCode + ":" + perms.size());
        // Code 2002 reloads the grid and 2001 starts the camera.
        if(requestCode == 2002) {
            updatePhoto();
        } else if(requestCode == 2001) {
            catchPicture();
        }
    }

    @Override
    public void onActivityPermissionsDenied(int requestCode, List perms) {
        super.onActivityPermissionsDenied(requestCode, perms);
        if(requestCode == 2002) {
            // If the permission was permanently denied, a dialog leading to system settings is
            // shown; otherwise only a toast is shown.
            if (EasyPermissions.somePermissionPermanentlyDenied(PhotoSelectorActivity.this, perms)) {
                new AppSettingsDialog.Builder(this)
                        .setTitle("权限设置")
                        .setNegativeButton("暂不")
                        .setPositiveButton("去设置")
                        .setRationale("您未允许获取读写手机存储权限，您可在系统设置中开启")
                        .build()
                        .show();
            } else {
                getvDelegate().toastShort("你拒绝了本权限，将无法显示相册");
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_camera_vc) {
            catchPicture();
        }
    }

    public ArrayList<PhotoModel> getSelectPhoto() {
        return selected;
    }

    public void setSelectPhoto(ArrayList<PhotoModel> selectPhoto) {
        this.selected = selectPhoto;
    }

    /**
     * The button is enabled only when at least one photo is chosen. With a limit above one, the
     * label gains a count, so 2 chosen of 9 adds "(2/9)".
     */
    public void updateSendBtn() {
        if(mPhoneCnt == 1) {
            if(selected.isEmpty()) {
                mComplete.setEnabled(false);
                mComplete.setText("完成");
            } else {
                mComplete.setText("完成");
                mComplete.setEnabled(true);
            }
        } else {
            mComplete.setText("完成".concat("(" + selected.size() + "/" + mPhoneCnt) + ")");
            if(selected.isEmpty()) {
                mComplete.setEnabled(false);
            } else {
                mComplete.setEnabled(true);
            }
        }
    }

    /**
     * Searches linearly by original path and returns -1 when nothing matches.
     */
    protected int getIndex(PhotoModel photoModel){

        for (int i=0;i<selected.size();i++){
            if (selected.get(i).getOriginalPath().equals(photoModel.getOriginalPath()))
                return i;
        }

        return -1;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Frees Glide's memory cache when the screen goes away. A failure here is only
            // printed.
            Glide.get(this).clearMemory();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getActivityType() {
        return 3;
    }

    @Override
    public String getBarTitle() {
        return "选择照片";
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.activity_photoselector;
    }

    @Override
    public Object newP() {
        return null;
    }

    public interface OnLocalAlbumListener {

        void onAlbumLoaded(List<AlbumModel> albumList);
    }

    /**
     * The callback for the recent-photos load, which passes a title and the loaded list. Both this
     * screen's reccentListener and PhotoPreviewActivity implement it.
     */
    public interface OnLocalReccentListener {
        void onPhotoLoaded(String title, List<PhotoModel> photos);
    }

}
