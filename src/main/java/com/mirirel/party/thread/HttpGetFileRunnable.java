/*
 * Downloads the media of one received chat message and reports the outcome. run reads the content
 * type from messagesInfo. Type 2 is fetched into Glide's cache by blocking on a FutureTarget. Type
 * 3 is fetched with an asynchronous OkHttp call and written to a file named by FileUtil.getTagMd5
 * of its URL, and any other type is only logged. Both download paths set the status to 100 or 7,
 * pass the message to MessageHelper.changeDownloadCompleteMessageState, and post a CommonEvent
 * 1002 with the sender id and message UUID on RxBusImpl; for type 3 this happens on an OkHttp
 * callback thread after run has returned.
 */
package com.mirirel.party.thread;

import android.content.Context;

import cn.droidlover.xdroidmvp.event.CommonEvent;
import cn.droidlover.xdroidmvp.event.RxBusImpl;
import cn.droidlover.xdroidmvp.log.XLog;

import com.telvivio.aoelailiao.protobuf.AoelailiaoMessage;
import com.telvivio.messagelibs.model.MessagesInfo;
import com.telvivio.messagelibs.utils.CommonUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;
import com.mirirel.party.ui.utils.MessageHelper;
import com.mirirel.party.utils.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutionException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpGetFileRunnable implements Runnable {
    /**
     * The message being downloaded; its status is changed in place, from this runnable and later
     * from the OkHttp callback.
     */
    private MessagesInfo messagesInfo;
    private String fileUrl="";
    private Context context;
    /**
     * Assigned in run before the call is enqueued, because the callback reads it as the saved
     * file's name.
     */
    private String tagMd5;
    public HttpGetFileRunnable(MessagesInfo messagesInfo,Context context){
        this.messagesInfo=messagesInfo;
        this.context = context;
    }
    @Override
    public void run() {
        AoelailiaoMessage.MsgContentInfo msgContentInfo=messagesInfo.getMsgContentInfo();
        if(CommonUtil.equal(msgContentInfo.getMsgContentType(), 2)){
            fileUrl=msgContentInfo.getImageMsg().getImageUrl();
            // Status 1 is set before the blocking load; no event is posted for it, so only code
            // reading messagesInfo directly sees it.
            messagesInfo.setStatus(1);
            // downloadOnly with SIZE_ORIGINAL fetches the unscaled source into Glide's disk cache
            // and returns a future for the cached File.
            FutureTarget<File> cacheFile= Glide.with(context).load(fileUrl).downloadOnly(Target.SIZE_ORIGINAL,Target.SIZE_ORIGINAL);
            try {
                    // Blocks this worker thread until Glide finishes; the File itself is not used,
                    // only the fact that get returned.
                    File file=cacheFile.get();
                    messagesInfo.setStatus(100);
            } catch (InterruptedException e) {
                    // Both caught failures set status 7 and still fall through to the notification
                    // below.
                    messagesInfo.setStatus(7);
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    messagesInfo.setStatus(7);
                    e.printStackTrace();
                }


                // Runs after either outcome, so listeners hear about failed image downloads as
                // well as successful ones.
                MessageHelper.changeDownloadCompleteMessageState(messagesInfo);
                CommonEvent updateEvent =new CommonEvent(1002);
                updateEvent.put("session_id", messagesInfo.getFromId());
                updateEvent.put("msg_seq_num", messagesInfo.getMsgUuid());
                RxBusImpl.get().post(updateEvent);



        }else if(CommonUtil.equal(msgContentInfo.getMsgContentType(),3)){
                fileUrl=msgContentInfo.getVoiceMsg().getVoiceUrl();

                // The file name is derived from the URL, the same getTagMd5 naming
                // UploadFileMessageThread uses when caching uploaded images.
                tagMd5=FileUtil.getTagMd5(msgContentInfo.getVoiceMsg().getVoiceUrl());

                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder()
                        .url(fileUrl)
                        .build();

                // enqueue returns at once, so run ends here for voice messages and all further
                // work happens in the callbacks below.
                Call call = client.newCall(request);
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, final IOException e) {
                        XLog.e("http_error");
                        messagesInfo.setStatus(7);
                        MessageHelper.changeDownloadCompleteMessageState(messagesInfo);
                        CommonEvent updateEvent =new CommonEvent(1002);
                        updateEvent.put("session_id", messagesInfo.getFromId());
                        updateEvent.put("msg_seq_num", messagesInfo.getMsgUuid());
                        RxBusImpl.get().post(updateEvent);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        InputStream is = null;
                        byte[] buf = new byte[2048];
                        int len = 0;
                        FileOutputStream fos = null;
                        String savePathDir = "";
                        String saveFilePath = "";
                        // displayType 2 saves under the picture directory, any other value under
                        // the voice directory; the file name is tagMd5 either way.
                        if(messagesInfo.getDisplayType()== 2) {

                            savePathDir = FileUtil.getPicFilePath(context);
                            saveFilePath = tagMd5;
                        }else{

                            savePathDir = FileUtil.getPttFilePath(context);
                            saveFilePath = tagMd5;

                        }

                        File fileDir = new File(savePathDir);//需要判断目录是否存在，如果不存在，新建文件夹
                        if (!fileDir.exists()) {
                            // The mkdirs result is not checked; if the directory still cannot be
                            // created, opening the FileOutputStream throws inside the try and the
                            // failure path runs.
                            fileDir.mkdirs();//创建目录
                        }
                        File file = new File(fileDir, saveFilePath);
                        try {
                            // Turns a non-2xx reply into an IOException, e.g. a 404 becomes "http
                            // 404", so it shares the catch block below.
                            if (!response.isSuccessful()) {
                                response.close();
                                throw new IOException("http " + response.code());
                            }
                            is = response.body().byteStream();
                            long total = response.body().contentLength();

                            // FileOutputStream truncates any existing file of the same name, so a
                            // repeated download overwrites it.
                            fos = new FileOutputStream(file);
                            // Copies the body in 2048-byte chunks until read returns -1 at end of
                            // stream.
                            while ((len = is.read(buf)) != -1) {
                                fos.write(buf, 0, len);
                            }
                            fos.flush();
                            //下载成功
                            messagesInfo.setStatus(100);
                            // Status 100 is set only after the whole body has been written and
                            // flushed.
                            MessageHelper.changeDownloadCompleteMessageState(messagesInfo);
                            XLog.i("sendFileDownloadPacket#end download # time = " + System.currentTimeMillis());

                            CommonEvent updateEvent =new CommonEvent(1002);
                            updateEvent.put("session_id", messagesInfo.getFromId());
                            updateEvent.put("msg_seq_num", messagesInfo.getMsgUuid());
                            RxBusImpl.get().post(updateEvent);


                        } catch (Exception e) {
                            //下载失败
                            messagesInfo.setStatus(7);
                            // Any exception in the try, including the HTTP-status IOException,
                            // marks the message 7 and posts the same event.
                            MessageHelper.changeDownloadCompleteMessageState(messagesInfo);
                            CommonEvent updateEvent =new CommonEvent(1002);
                            updateEvent.put("session_id", messagesInfo.getFromId());
                            updateEvent.put("msg_seq_num", messagesInfo.getMsgUuid());
                            RxBusImpl.get().post(updateEvent);
                        } finally {
                            // Each stream is closed in its own try, so a failing close of one
                            // still lets the other close; close errors are ignored.
                            try {
                                if (is != null)
                                    is.close();
                            } catch (IOException e) {
                            }
                            try {
                                if (fos != null)
                                    fos.close();
                            } catch (IOException e) {
                            }
                        }
                    }
                });



        }else{
            // Unknown content types change no status and post no event.
            XLog.e("error message type");
        }
    }


}
