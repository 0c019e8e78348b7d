package com.telvivio.messagelibs.proto;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;

/**
 * A frame that is already complete as bytes (header and body).
 */
public class BinaryPacket extends Packet {

    private byte[] bytes;

    public BinaryPacket(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public ChannelBuffer encode() {
        return ChannelBuffers.wrappedBuffer(bytes);
    }
}
