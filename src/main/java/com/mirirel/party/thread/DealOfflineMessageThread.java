/*
 * Stores a batch of offline chat messages, groups the stored ones by session into recent contacts
 * and message lists, pushes both into the message cache, and acknowledges the batch to the server.
 * The constructor captures the batch, the user id and the id of the last message the client
 * expects, and run does all the work in one pass on the calling thread. Messages pass a content
 * filter, are converted, and are saved together. Only the list the database call returns drives
 * the grouping step. If the expected last message is not among the kept messages, another page is
 * requested from the smallest id seen, and then the ack is sent.
 */
package com.mirirel.party.thread;

import android.content.Context;
import android.util.SparseArray;

import cn.droidlover.xdroidmvp.log.XLog;

import com.telvivio.aoelailiao.protobuf.AoelailiaoMessage;
import com.telvivio.messagelibs.MessageApi;
import com.telvivio.messagelibs.local.manager.MessageInfoManager;
import com.telvivio.messagelibs.model.MessagesInfo;
import com.telvivio.messagelibs.utils.CommonUtil;
import com.mirirel.party.cache.MessageCache;
import com.mirirel.party.dao.UserDbManager;
import com.mirirel.party.model.RecentContact;
import com.mirirel.party.ui.utils.CommonUtils;
import com.mirirel.party.ui.utils.MessageHelper;
import com.mirirel.party.utils.ProtobufUtil;

import java.util.ArrayList;
import java.util.List;

public class DealOfflineMessageThread implements Runnable {
    /**
     * Protobuf batch as received; null or empty makes the whole run a no-op.
     */
    private List<AoelailiaoMessage.MsgInfo> msgInfos;
    private long userId;
    /**
     * Its presence among the kept messages means no further page is needed; zero makes the run a
     * no-op.
     */
    private long lastMsgId;
    private Context context;
    public DealOfflineMessageThread(Context context,List<AoelailiaoMessage.MsgInfo> msgInfos,long userId,long lastMsgId){
        this.context = context;
        this.msgInfos = msgInfos;
        this.userId = userId;
        this.lastMsgId = lastMsgId;
    }
    @Override
    public void run() {
        dealOfflineMessages();
    }

    private void dealOfflineMessages() {
        // Any exception ends processing with only a stack trace. Because the ack is sent last,
        // nothing is acknowledged in that case.
        try{
            // Passed to addMessageInfos and later sent as the acknowledgement list, so its final
            // contents are whatever that call leaves in it.
            List<Long> ackList = new ArrayList<>();
            if(msgInfos == null||msgInfos.isEmpty()||userId==0||lastMsgId==0){
                return;
            }
            XLog.i("receive message offline all count :" + msgInfos.size());
            // This ends as the smallest id in the batch, skipped messages included, so the next page
            // starts below them.
            Long minMsgId = Long.MAX_VALUE;
            boolean isHasLastMessage = false;

            // Both maps are keyed by session id. Recent contacts carry the unread count and
            // preview, while message lists collect the non-system messages of each session.
            SparseArray<RecentContact> recentContactList = new SparseArray<>();
            SparseArray<List<MessagesInfo>> messagesInfoList = new SparseArray<>();
            List<MessagesInfo> totalList = new ArrayList<>();
            List<MessagesInfo> notifyList = new ArrayList<MessagesInfo>();
            for (AoelailiaoMessage.MsgInfo messageInfo : msgInfos) {
                if (minMsgId > messageInfo.getMsgId()) {
                    minMsgId = messageInfo.getMsgId();
                }
                // Show type 6 skips the content checks. Other messages with no content or content
                // type 0 are dropped, so they are neither stored nor acked.
                if(!CommonUtil.equal(messageInfo.getMsgShowType(),6)){
                    if (messageInfo.getMsgContent() == null) {
                        XLog.e("receive an error message ，no content msgId:" + messageInfo.getMsgId());
                        continue;
                    }
                    if(CommonUtil.equal(messageInfo.getMsgContent().getMsgContentType(), 0)){
                        XLog.e("receive an error message ，content type error msgId:" + messageInfo.getMsgId());
                        continue;
                    }
                }
                // Checked only after filtering, so a matching id on a dropped message still leads
                // to another page request.
                if(lastMsgId == messageInfo.getMsgId()){
                    isHasLastMessage = true;
                }
                MessagesInfo messagesInfo = ProtobufUtil.getMessagesFromProtoBuf(messageInfo);
                totalList.add(messagesInfo);
            }

            // Grouping below uses only the returned list, not totalList, so a message the database
            // step does not return gets no contact or cache entry.
            List<MessagesInfo> loadMessageList = UserDbManager.getInstant().addMessageInfos(totalList, ackList);
            XLog.i("receive message addMessageInfos all count :" + loadMessageList.size());
            for (MessagesInfo messagesInfo : loadMessageList) {
                AoelailiaoMessage.MsgInfo msgInfo = messagesInfo.getMsgInfo();
                Integer isGroupMsg = msgInfo.getIsGroupMsg();
                int sessionId = messagesInfo.getSessionId();
                // All show type 5 messages collapse into one system contact of type 5, keyed by
                // the session id of the first such message; later ones only raise its unread
                // count. They go to notifyList instead of the per-session message lists.
                if(CommonUtil.equal(msgInfo.getMsgShowType(),5)){
                    notifyList.add(messagesInfo);
                    RecentContact systemRecentContact = null;
                    // Scans every entry and keeps the last one whose type is 5.
                    for(int i=0;i<recentContactList.size();i++){
                        RecentContact recentContact = recentContactList.valueAt(i);
                        if(recentContact.getRecentContactType()==5){
                            systemRecentContact = recentContact;
                        }
                    }
                    if(systemRecentContact==null){
                        systemRecentContact = new RecentContact();
                        systemRecentContact.setContactId(sessionId);
                        systemRecentContact.setRecentContactType(5);
                        systemRecentContact.setLastMessageTime(messagesInfo.getCreateTime());
                        systemRecentContact.setLastMessageContent(CommonUtils.getLastContactContent(messagesInfo,context));
                        systemRecentContact.setUnreadCnt(1);
                        recentContactList.put(sessionId,systemRecentContact);
                    }else {
                        systemRecentContact.setUnreadCnt(systemRecentContact.getUnreadCnt()+1);
                    }
                }else {
                    // The first message of a session sets the contact's time and preview, and
                    // later messages in the same batch only add to the unread count. For example,
                    // three messages in session 7 give one contact with unread 3 and the first
                    // message's content.
                    RecentContact recentContact = recentContactList.get(sessionId);
                    if(recentContact == null){
                        recentContact = new RecentContact();
                        recentContact.setContactId(sessionId);
                        recentContact.setRecentContactType(isGroupMsg);
                        recentContact.setLastMessageTime(messagesInfo.getCreateTime());
                        recentContact.setLastMessageContent(CommonUtils.getLastContactContent(messagesInfo,context));
                        recentContact.setUnreadCnt(1);
                        recentContactList.put(sessionId,recentContact);
                    }else {
                        recentContact.setUnreadCnt(recentContact.getUnreadCnt()+1);
                    }

                    List<MessagesInfo> messageList = messagesInfoList.get(sessionId);
                    if (messageList == null) {
                        messageList = new ArrayList<MessagesInfo>();
                        messageList.add(messagesInfo);
                        messagesInfoList.put(sessionId, messageList);
                    } else {
                        messageList.add(messagesInfo);
                    }
                }
                // File messages of both kinds, system and regular, start a download through
                // MessageHelper.
                if (messagesInfo.isFile()) {
                    MessageHelper.httpGetFile(messagesInfo, context);
                }
            }
            MessageCache.getInstant().addOffLineRecentContact(recentContactList,notifyList);
            MessageCache.getInstant().addMessages(messagesInfoList);
            // The last message was not in this batch, so request the earlier ones
            if(!isHasLastMessage) {
                // Example: kept ids 105, 103 and 104 with lastMsgId 100 give minMsgId 103, so the
                // next request starts from 103.
                MessageInfoManager.getInstant().getOfflineMessage(minMsgId);
            }
            // Runs after the cache updates and the page request, so an exception in any of those
            // steps skips the ack.
            MessageApi.getInstance().sendReceiveMessageAck(ackList);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
