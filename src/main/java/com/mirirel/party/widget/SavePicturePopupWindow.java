/*
 * Shows a popup that offers to save a bitmap to storage or to cancel. The constructor inflates the
 * layout, routes both buttons to onClick, and dismisses the popup on a tap above the inner layout.
 * setShowBitmap should be called before the save button is pressed, since a null bitmap is
 * reported as a failed save. A save writes a JPEG named by the current time in milliseconds under
 * FileUtil's picture path, then asks CommonUtils to update the media store and shows a toast.
 */
package com.mirirel.party.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.mirirel.party.R;
import com.mirirel.party.ui.utils.CommonUtils;
import com.mirirel.party.utils.FileUtil;

/**
 * 保存图片的弹出窗口
 */

public class SavePicturePopupWindow extends PopupWindow implements View.OnClickListener {
    private Button saveButton;
    private Button cancelButton;
    private View contentView = null;
    /**
     * Stays null until setShowBitmap is called.
     */
    private Bitmap showBitmap;
    private Context context;

    @SuppressLint("InflateParams")
    public SavePicturePopupWindow(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        contentView = inflater.inflate(R.layout.save_picture_popupwindow, null);
        setContentView(contentView);
        //实例化按钮并添加监听
        saveButton = contentView.findViewById(R.id.btn_save_picture);
        cancelButton = contentView.findViewById(R.id.btn_cancel_popupwindow);
        bindClickListeners();

        //设置PopupWindow的宽高
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置视图响应事件
        this.setFocusable(true);
        // A fully transparent ColorDrawable (color 0) gives the window a background without
        // drawing anything; on older platform versions PopupWindow dismisses on back or an outside
        // touch only when a background is set.
        ColorDrawable dw = new ColorDrawable(0);
        this.setBackgroundDrawable(dw);
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // pop_layout's top is in contentView's coordinates, the same space as event.getY()
                // here, so with a top of 600 a release at y 200 dismisses and one at y 700 does
                // not.
                int height = contentView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returns true for every event, so contentView consumes all touches, including
                // those inside pop_layout.
                return true;
            }
        });
    }

    private void bindClickListeners() {
        cancelButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    @SuppressLint("ShowToast")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save_picture:
                String picSavePath = FileUtil.getPicSaveFilePathString();
                if (FileUtil.isSdCardAvailuable()) {
                    long saveTime = System.currentTimeMillis();
                    // The path is concatenated without a separator, so with saveTime 1234 the file
                    // is picSavePath followed by "1234.jpg"; picSavePath must already end with a
                    // separator for the file to land inside that folder.
                    String filename = picSavePath + saveTime + ".jpg";
                    // With no bitmap set, or a failed write, the popup stays open after the failure
                    // toast because break skips dismiss().
                    if (null == showBitmap || !FileUtil.saveBitmap(filename, showBitmap)) {
                        CommonUtils.showToast(context, "保存失败");
                        break;
                    }
                    // The media store is updated before the success toast, so the file can be
                    // picked up by gallery apps.
                    CommonUtils.updateMeida(picSavePath, filename, context);
                    CommonUtils.showToast(context, "文件" + saveTime + ".jpg已保存在" + picSavePath + "中",
                            Toast.LENGTH_LONG);
                } else {
                    CommonUtils.showToast(context, "SD卡不可用");
                }
                // Also runs when the SD card is unavailable, so that case closes the popup after
                // its toast.
                this.dismiss();
                break;
            case R.id.btn_cancel_popupwindow:
                this.dismiss();
                break;
        }
    }

    public void setShowBitmap(Bitmap showBitmap) {
        this.showBitmap = showBitmap;
    }
}
