/*
 * Makes sure an outgoing image or voice message has a remote media URL, then sends it. run treats
 * a URL starting with "http" as already uploaded and goes straight to dealUploadSuccess. Otherwise
 * it reads the local file into bytes and uploads them through QiniuUploadFileManager. A successful
 * upload also ends in dealUploadSuccess, while a failed one passes the message UUID to
 * UnAckMsgManager.handleTimeoutUnAckMsg. dealUploadSuccess caches the local file under the new
 * URL's name, rebuilds the protobuf message with that URL, stores it back, updates MessageCache
 * and sends the message.
 */
package com.mirirel.party.thread;

import android.content.Context;

import com.telvivio.aoelailiao.protobuf.AoelailiaoMessage;
import com.telvivio.messagelibs.model.MessagesInfo;
import com.telvivio.messagelibs.utils.CommonUtil;
import com.mirirel.party.cache.MessageCache;
import com.mirirel.party.ui.utils.MessageHelper;
import com.mirirel.party.ui.utils.UnAckMsgManager;
import com.mirirel.party.upload.QiniuUploadFileManager;
import com.mirirel.party.upload.UploadFileCallback;
import com.mirirel.party.utils.FileUtil;

import java.io.File;

public class UploadFileMessageThread implements Runnable {
    private MessagesInfo messagesInfo;
    private Context context;
    public UploadFileMessageThread(MessagesInfo messagesInfo,Context context){
        this.messagesInfo=messagesInfo;
        this.context=context;
    }
    @Override
    public void run() {
        byte[] bytes=null;
        if(CommonUtil.equal(messagesInfo.getMsgContentInfo().getMsgContentType(),2)){
            if(messagesInfo.getMsgContentInfo().getImageMsg().getImageUrl().startsWith("http")){
                dealUploadSuccess(messagesInfo.getMsgContentInfo().getImageMsg().getImageUrl());
                return;
            }else {
                // A local path: the whole file is read into memory for the upload.
                bytes = FileUtil.getFileContent(messagesInfo.getMsgContentInfo().getImageMsg().getImageUrl());
            }
        }else if(CommonUtil.equal(messagesInfo.getMsgContentInfo().getMsgContentType(), 3)){
            if(messagesInfo.getMsgContentInfo().getVoiceMsg().getVoiceUrl().startsWith("http")){
                dealUploadSuccess(messagesInfo.getMsgContentInfo().getVoiceMsg().getVoiceUrl());
                return;
            }else {
                bytes = FileUtil.getFileContent(messagesInfo.getMsgContentInfo().getVoiceMsg().getVoiceUrl());
            }
        }
        // If the content type is neither 2 nor 3, no branch assigns bytes and null is passed as it
        // is.
        QiniuUploadFileManager.getInstance().uploadFile(bytes, new UploadFileCallback() {
            @Override
            public void onUploadOk(String url, String key) {
                dealUploadSuccess(url);
            }

            @Override
            public void onUploadFail(int code, String msg) {

                // An upload failure does not send the message; it is handed over by UUID to the
                // unacknowledged-message handling.
                UnAckMsgManager.instance().handleTimeoutUnAckMsg(messagesInfo.getMsgUuid());
            }
        });

    }

    /**
     * Expects messagesInfo to still hold the original media path, since that path is the copy
     * source before the URL is replaced.
     */
    public void dealUploadSuccess(String url){
        AoelailiaoMessage.MsgInfo msgInfos=messagesInfo.getMsgInfo();
        AoelailiaoMessage.MsgContentInfo msgContentInfo= messagesInfo.getMsgContentInfo();


        if(CommonUtil.equal(msgContentInfo.getMsgContentType(), 2)) {
            AoelailiaoMessage.ImageMsgInfo imageMsgInfo = msgContentInfo.getImageMsg();
            String fromPath=msgContentInfo.getImageMsg().getImageUrl();

            //按上传后的地址复制一份缓存文件
            String toPath=FileUtil.getPicFilePath(context)+FileUtil.getTagMd5(url);
            // Copies to the picture directory under getTagMd5 of the uploaded URL, so the file can
            // later be found by the remote URL's name.
            FileUtil.fileChannelCopy(new File(fromPath), new File(toPath));


            // Protobuf messages are immutable, so the URL is applied by rebuilding outward:
            // ImageMsgInfo, then MsgContentInfo, then MsgInfo.
            AoelailiaoMessage.ImageMsgInfo imageMsgInfo1 =imageMsgInfo.toBuilder().setImageUrl(url).build();
            msgContentInfo=msgContentInfo.toBuilder().setImageMsg(imageMsgInfo1).build();

            msgInfos=msgInfos.toBuilder().setMsgContent(msgContentInfo).build();

        }else if(CommonUtil.equal(messagesInfo.getMsgContentInfo().getMsgContentType(), 3)) {

            AoelailiaoMessage.VoiceMsgInfo voiceMsgInfo = msgContentInfo.getVoiceMsg();
            AoelailiaoMessage.VoiceMsgInfo voiceMsgInfo1 =voiceMsgInfo.toBuilder().setVoiceUrl(url).build();
            String fromPath=msgContentInfo.getVoiceMsg().getVoiceUrl();

            //按上传后的地址复制一份缓存文件
            String toPath=FileUtil.getVoiceFilePath(context,url);
            // Voice files are cached at the path FileUtil.getVoiceFilePath gives for the uploaded
            // URL.
            FileUtil.fileChannelCopy(new File(fromPath), new File(toPath));


            msgContentInfo=msgContentInfo.toBuilder().setVoiceMsg(voiceMsgInfo1).build();
            msgInfos=msgInfos.toBuilder().setMsgContent(msgContentInfo).build();



        }
        // Stored before the cache update and send, so both work with the message carrying the
        // remote URL.
        messagesInfo.setMsgInfo(msgInfos);

        //更新缓存中的消息内容
        MessageCache.getInstant().upateMessageContent(messagesInfo);

        MessageHelper.sendMessage(messagesInfo);
    }

}
