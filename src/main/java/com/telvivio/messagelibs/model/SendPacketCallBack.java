/*
 * Reports a send outcome as a code, the packet key and a protobuf message as data.
 */
package com.telvivio.messagelibs.model;

import com.google.protobuf.GeneratedMessageLite;

/**
 * 描述: Sendpacket的回掉
 */
public interface SendPacketCallBack {
    void onSendPacketCallBack(int code, String key, GeneratedMessageLite data);
}
