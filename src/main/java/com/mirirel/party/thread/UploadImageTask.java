/*
 * Compresses the picture at picUrl with PicUtil.compressBitmap and uploads the bytes through
 * QiniuUploadFileManager, forwarding the result to the caller's UploadFileCallback. A compression
 * exception or null result is reported as onUploadFail with code -1 and nothing is uploaded;
 * otherwise success or failure is forwarded unchanged.
 */
package com.mirirel.party.thread;

import android.content.Context;

import com.mirirel.party.upload.QiniuUploadFileManager;
import com.mirirel.party.upload.UploadFileCallback;
import com.mirirel.party.utils.PicUtil;

public class UploadImageTask implements Runnable {
    private String picUrl;
    private Context context;
    private UploadFileCallback callback;

    public UploadImageTask(String picUrl, Context context,UploadFileCallback callback) {
        this.picUrl = picUrl;
        this.context = context;
        this.callback=callback;
    }

    @Override
    public void run() {
        byte[] byteData=null;
        try {
            PicUtil picUtil = new PicUtil();
            byteData=picUtil.compressBitmap(picUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(byteData==null){
            callback.onUploadFail(-1,"没有获取到数据");
            return;
        }
        //上传七牛云
        QiniuUploadFileManager.getInstance().uploadFile(byteData, new UploadFileCallback() {
            @Override
            public void onUploadOk(String url, String key) {

                callback.onUploadOk(url,key);
            }

            @Override
            public void onUploadFail(int code, String message) {
                callback.onUploadFail(code,message);

            }
        });


    }
}
