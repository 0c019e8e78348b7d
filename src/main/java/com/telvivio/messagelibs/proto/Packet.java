package com.telvivio.messagelibs.proto;

import org.jboss.netty.buffer.ChannelBuffer;

/**
 * A frame to write to the channel; PacketEncoder turns it into bytes.
 */
public abstract class Packet {

    /**
     * The whole frame, header first. Each call gives a fresh buffer, so it can be called more than
     * once.
     */
    public abstract ChannelBuffer encode();
}
