/*
 * Compresses selected photos in the background, names each result by its upper-case MD5 and writes
 * it to two locations, then reports to a Handler. The type passed at construction picks both the
 * compression routine and the target folders: type 1 uses the picture and big-image folders, and
 * any other value uses the tweet-image folder for both. doInBackground expects a list of
 * PhotoModel, a Context and a Handler, in that order, in its params array.
 */
package com.mirirel.party.thread;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import cn.droidlover.xdroidmvp.log.XLog;

import com.mirirel.party.ui.photoselector.model.PhotoModel;
import com.mirirel.party.utils.FileUtil;
import com.mirirel.party.utils.Md5Helper;
import com.mirirel.party.utils.PicUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DealPicTask extends AsyncTask<Object, Integer, List<String>> {
    private int dealType;
    private String savePath,bigSavePath;

    /**
     * Any dealType other than 1 sets tweet paths, but doInBackground only processes types 1 and 2.
     * Any other value saves nothing and reports 2002 with an empty list.
     */
    public DealPicTask(int dealType,Context context){
        this.dealType = dealType;
        if(dealType == 1) {
            this.savePath = FileUtil.getPicFilePath(context);
            bigSavePath = FileUtil.getBigImageFilePath(context);
        }else {
            this.savePath = FileUtil.getTweetImageFilePath(context);
            bigSavePath = FileUtil.getTweetImageFilePath(context);
        }
    }

    @Override
    @SuppressLint("DefaultLocale")
    protected List<String> doInBackground(Object... params) {
        List<PhotoModel> fileList = (List<PhotoModel>)params[0];
        Context context = (Context)params[1];
        Handler handler = (Handler)params[2];
        List<String> savePathList = new ArrayList<>();
        List<String> md5List = new ArrayList<>();
        for(PhotoModel photoModel:fileList){
            PicUtil picUtil = new PicUtil();
            if(dealType==1) {
                byte[] file = picUtil.compressBitmap(photoModel.getOriginalPath());
                // A failed compression aborts the whole batch. Message 2004 carries the MD5s of
                // the photos already saved, and the task result is null.
                if(file == null){
                    Message message = handler.obtainMessage();
                    message.what = 2004;
                    message.obj = md5List;
                    handler.sendMessage(message);
                    return null;
                }
                String md5 =  Md5Helper.encode(file);
                String upperCaseMd5 = md5.toUpperCase();
                // The file name is the folder path followed directly by the upper-case hex digest,
                // so identical compressed bytes map to the same file.
                String filePath = savePath + upperCaseMd5;
                String bigFilePath = bigSavePath + upperCaseMd5;
                XLog.i("DealPic#savePath:" +filePath);
                picUtil.savePic(filePath, file,context);
                picUtil.savePic(bigFilePath, file,context);
                // Reads the saved file back and compares its digest with the in-memory one, only
                // for logging.
                XLog.i("byte md5 = " + md5+",file md5 = "+Md5Helper.getFileMD5String(new File(filePath)) );
                savePathList.add(filePath);
                md5List.add(upperCaseMd5);
            } else if(dealType==2){
                byte[] file = picUtil.compressTweetBitmaps(photoModel.getOriginalPath());
                // Same abort path as type 1: earlier photos stay saved, and the handler gets 2004
                // with their digests.
                if(file == null){
                    Message message = handler.obtainMessage();
                    message.what = 2004;
                    message.obj = md5List;
                    handler.sendMessage(message);
                    return null;
                }
                String md5 =  Md5Helper.encode(file).toUpperCase();
                String filePath = savePath + md5;
                String bigFilePath = bigSavePath + md5;
                XLog.i("DealPic#savePath:" +filePath);
                picUtil.savePic(filePath, file,context);
                picUtil.savePic(bigFilePath, file,context);
                XLog.i("byte md5 = " + md5+",file md5 = "+Md5Helper.getFileMD5String(new File(filePath)) );
                savePathList.add(filePath);
                md5List.add(md5);
            }
        }
        // Reached only when every photo compressed. Message 2002 carries the MD5 list in the same
        // order as the returned path list.
        Message message = handler.obtainMessage();
        message.what = 2002;
        message.obj = md5List;
        handler.sendMessage(message);
        return savePathList;
    }
}
