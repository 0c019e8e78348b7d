/*
 * Encodes a header-only heartbeat frame for uid once, in the constructor, and keeps the bytes.
 * getByte and encode both hand out that same array without rebuilding it.
 */
package com.telvivio.messagelibs.proto;

import com.telvivio.messagelibs.config.ProtocolConstant;
import com.telvivio.messagelibs.packet.DefaultHeader;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;

/**
 * Heartbeat request: a header alone (service 3, command 1, length 20) with a fresh sequence
 * number.
 */
public class HeartBeatPacket extends Packet {

    private byte[] bytes;

    public HeartBeatPacket(int uid) {
        DefaultHeader header = new DefaultHeader(ProtocolConstant.SID_MSG, ProtocolConstant.CID_HEART_BEAT, uid);
        // No body follows, so the frame length is the header length alone.
        header.setLength(ProtocolConstant.PROTOCOL_HEADER_LENGTH);
        // array() copies every byte the header wrote from offset 0.
        bytes = header.encode().array();
    }

    public byte[] getByte() {
        return bytes;
    }

    @Override
    public ChannelBuffer encode() {
        // Each call wraps the stored array in a new buffer, so the frame can be sent repeatedly.
        return ChannelBuffers.wrappedBuffer(bytes);
    }
}
