/*
 * Receives three kinds of incoming protobuf traffic: pushed chat messages, an answer carrying a
 * section of offline messages, and system notice notifications.
 */
package com.telvivio.messagelibs.model;

import com.telvivio.aoelailiao.protobuf.AoelailiaoMessage;

/**
 * 描述: 接收消息的回掉
 */
public interface ReceiveMessageCallBack {
    void onReceiveMessage(AoelailiaoMessage.ServerSendMsgToClientNotify notify);
    void onOfflineMessage(AoelailiaoMessage.ClientGetSectionOfflineMsgAns offlineMsgAns);
    void onNotifySystemMessage(AoelailiaoMessage.SWNoticeClassMsgNotify notify);
}
