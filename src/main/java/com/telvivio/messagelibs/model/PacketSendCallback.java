/*
 * Receives either reply bytes, or an error code such as -1, -3 or -4 on timeout.
 */
package com.telvivio.messagelibs.model;

/**
 * 描述:sendpacket消息的回调
 */
public interface PacketSendCallback {
    void callback(byte[] data);
    void errorCallback(int code);

}
