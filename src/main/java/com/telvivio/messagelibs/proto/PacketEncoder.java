package com.telvivio.messagelibs.proto;

import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.handler.codec.oneone.OneToOneEncoder;

/**
 * Writes a Packet as its encoded frame; anything else passes through unchanged.
 */
public class PacketEncoder extends OneToOneEncoder {

    @Override
    protected Object encode(ChannelHandlerContext ctx, Channel channel, Object msg) throws Exception {
        if (msg instanceof Packet) {
            return ((Packet) msg).encode();
        }
        return msg;
    }
}
