/*
 * Handles messages pushed while the app is online. Each valid message is stored, cached for the
 * UI, has its file fetched if it carries one, and raises a notification unless the user is viewing
 * that chat. The content checks match the offline handler's but have no show-type exemption. After
 * the loop, all collected ids are acked in one call, and a single summary notice is shown if any
 * message triggered a notification.
 */
package com.mirirel.party.thread;

import android.content.Context;

import cn.droidlover.xdroidmvp.event.CommonEvent;
import cn.droidlover.xdroidmvp.event.RxBusImpl;
import cn.droidlover.xdroidmvp.log.XLog;

import com.telvivio.aoelailiao.protobuf.AoelailiaoMessage;
import com.telvivio.messagelibs.MessageApi;
import com.telvivio.messagelibs.model.MessagesInfo;
import com.telvivio.messagelibs.utils.CommonUtil;
import com.mirirel.party.cache.MessageCache;
import com.mirirel.party.cache.UserCache;
import com.mirirel.party.dao.UserDbManager;
import com.mirirel.party.ui.utils.CommonUtils;
import com.mirirel.party.ui.utils.MessageHelper;
import com.mirirel.party.utils.NotificationManager;
import com.mirirel.party.utils.ProtobufUtil;

import java.util.ArrayList;
import java.util.List;

public class DealReceiveMessageThread implements Runnable {
    private List<AoelailiaoMessage.MsgInfo> msgInfos;
    private Context context;
    public DealReceiveMessageThread(List<AoelailiaoMessage.MsgInfo> msgInfos,Context context){
        this.msgInfos = msgInfos;
        this.context = context;
    }
    @Override
    public void run() {
        // Ids are added before the database insert, so a message that addLoadMessage rejects as
        // already received is still acked. Only the content checks keep an id out.
        List<Long> ackIdList = new ArrayList<>();
        boolean isHasUnreadWithLimit = false;

        for (AoelailiaoMessage.MsgInfo msgInfo : msgInfos) {
            if (msgInfo.getMsgContent() == null) {
                XLog.e("recieve an error message ，no content");
                continue;
            }
            if(CommonUtil.equal(msgInfo.getMsgContent().getMsgContentType(), 0)){
                XLog.e("recieve an error message ，content type error");
                continue;
            }
            ackIdList.add(msgInfo.getMsgId());
            MessagesInfo messagesInfo = ProtobufUtil.getMessagesFromProtoBuf(msgInfo);
            // A false result skips the cache, file, notification and event steps for that message.
            boolean isAddLoadSuccess = UserDbManager.getInstant().addLoadMessage(messagesInfo);
            if (!isAddLoadSuccess) {
                XLog.e("recieve msg has recieve");
                continue;
            }
            /** 2. 通知界面*/
            MessageCache.getInstant().addMessage(messagesInfo, false, true);
            /** 3. 处理文件*/
            if (messagesInfo.isFile()) {
                MessageHelper.httpGetFile(messagesInfo, context);
            }
            /** 4. 处理通知，只有不是查看该聊天界面或者app不在前台时才通知*/
            boolean isTalking = CommonUtils.isRunningForeground(context) && !CommonUtils.isScreenLocked(context)
                    && messagesInfo.getSessionId() == UserCache.getInstance().getSessionId();
            if (!isTalking) {
                NotificationManager.getInstant().receiveMessage(messagesInfo, true);
                isHasUnreadWithLimit = true;
            }
            // Event 1006 is posted once per stored message, with its session id and a flag marking
            // it as an online message.
            CommonEvent commonEvent = new CommonEvent(1006);
            commonEvent.put("session_id", messagesInfo.getSessionId());
            commonEvent.put("is_online_message", true);
            RxBusImpl.get().post(commonEvent);
        }
        MessageApi.getInstance().sendReceiveMessageAck(ackIdList);
        // Set by any notified message, so one summary notice covers the whole batch.
        if (isHasUnreadWithLimit) {
            CommonUtils.showMessageNotice(context);
        }
    }
}
