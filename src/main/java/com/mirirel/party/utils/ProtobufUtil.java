/*
 * Converts a received protobuf message into the app's MessagesInfo record. It copies the time, ids
 * and the raw message, and derives the session key from the logged-in user held in UserCache.
 */
package com.mirirel.party.utils;

import android.text.TextUtils;

import com.telvivio.aoelailiao.protobuf.AoelailiaoMessage;
import com.telvivio.messagelibs.model.MessagesInfo;
import com.telvivio.messagelibs.utils.CommonUtil;
import com.mirirel.party.cache.UserCache;
import com.mirirel.party.ui.utils.CommonUtils;

/**
 * ProtoBuf工具类
 */
public class ProtobufUtil {

    public static MessagesInfo getMessagesFromProtoBuf(AoelailiaoMessage.MsgInfo messages){
        MessagesInfo messagesInfo = new MessagesInfo();

        messagesInfo.setCreateTime(messages.getMsgTime());
        messagesInfo.setFromId(messages.getFromId());
        messagesInfo.setIsGroup(messages.getIsGroupMsg());
        messagesInfo.setMsgInfo(messages);
        // A missing client UUID is replaced by a random value, so the record always has an id.
        if(!TextUtils.isEmpty(messages.getClientMsgUuid())) {
            messagesInfo.setMsgUuid(messages.getClientMsgUuid());
        }else {
            messagesInfo.setMsgUuid(CommonUtils.getRandnum());
        }
        // Show type 5 overrides the group flag copied above with the value 5.
        if(messages.getMsgShowType() == 5) {
            messagesInfo.setIsGroup(5);
        }
        messagesInfo.setMsgId(messages.getMsgId());
        messagesInfo.setStatus(103);
        messagesInfo.setToId(messages.getToId());
        // For a direct message (flag 0) the session is the other party: the recipient when the
        // logged-in user sent it, otherwise the sender. For a group message (flag 1) it is the
        // target id. Any other flag leaves the session unset.
        if(CommonUtil.equal(messages.getIsGroupMsg(), 0)) {
            if(messages.getFromId() == UserCache.getInstance().getLoginUserId()) {
                messagesInfo.setSessionId(messages.getToId());
            }else {
                messagesInfo.setSessionId(messages.getFromId());
            }
        }else if(CommonUtil.equal(messages.getIsGroupMsg(), 1)) {
            messagesInfo.setSessionId(messages.getToId());
        }
        return messagesInfo;
    }
}
