/*
 * Holds one outgoing packet waiting to be sent: its encoded bytes, header, lookup key and
 * timeout-tracking callback entity, all as public mutable fields.
 */
package com.telvivio.messagelibs.model;

import com.telvivio.messagelibs.packet.Header;

/**
 * 描述:等待发送的数据包
 */
public class PacketEntity {
    public byte[]binary;
    public PacketCallbackEntity callbackEntity;
    public String key;
    public Header mHeader;

    public PacketEntity(byte[]binary ,PacketCallbackEntity callbackEntity,String key, Header mHeader) {
        this.binary = binary;
        this.callbackEntity = callbackEntity;
        this.key = key;
        this.mHeader = mHeader;
    }
}
