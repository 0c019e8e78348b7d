/*
 * Compresses a Bitmap with PicUtil.compAvator, uploads it through QiniuUploadFileManager and
 * reports back by sending Messages to the given Handler. A null bitmap does nothing. No compressed
 * bytes sends what 2004 and upload failure sends what 35. Success sends what 3666 with a
 * BitmapUploadEntity holding the bitmap's size, the remote URL and a local path.
 */
package com.mirirel.party.thread;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.mirirel.party.model.BitmapUploadEntity;
import com.mirirel.party.upload.QiniuUploadFileManager;
import com.mirirel.party.upload.UploadFileCallback;
import com.mirirel.party.utils.FileUtil;
import com.mirirel.party.utils.PicUtil;

public class UploadPhotoThread implements Runnable {
    private Bitmap bitmap;
    private Context context;
    private Handler handler;
    public UploadPhotoThread(Bitmap bitmap, Context context, Handler handler){
        this.bitmap=bitmap;
        this.context = context;
        this.handler = handler;
    }
    @Override
    public void run() {
        if(bitmap!=null){
            byte[] byteData=null;
            try {
                PicUtil picUtil = new PicUtil();
                byteData=picUtil.compAvator(bitmap,true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(byteData==null){
                Message fail = handler.obtainMessage();
                fail.what = 2004;
                handler.sendMessage(fail);
                return;
            }
            // A final copy, so the anonymous callback can capture the bytes and save them after
            // the upload.
            final byte[] data=byteData;

            //上传七牛云
            QiniuUploadFileManager.getInstance().uploadFile(byteData, new UploadFileCallback() {
                @Override
                public void onUploadOk(String url, String key) {
                    Message msg = handler.obtainMessage();
                    msg.what = 3666;
                    BitmapUploadEntity entity = new BitmapUploadEntity();
                    // The bitmap field is read again in the callback, so its size is taken after
                    // the upload has finished.
                    entity.height = bitmap.getHeight();
                    entity.width = bitmap.getWidth();
                    entity.uploadUrl = url;
                    // The local path is the tweet image directory plus the upload key.
                    String path = FileUtil.getTweetImageFilePath(context) + key;
                    entity.locationPath = path;
                    msg.obj=entity;
                    // The Handler message is sent before saveByteToFile writes the bytes to that
                    // path.
                    handler.sendMessage(msg);

                    FileUtil.saveByteToFile(path,data,context);

                }

                @Override
                public void onUploadFail(int code, String message) {

                    Message fail = handler.obtainMessage();
                    fail.what = 35;
                    handler.sendMessage(fail);
                }
            });

        }
    }
}
