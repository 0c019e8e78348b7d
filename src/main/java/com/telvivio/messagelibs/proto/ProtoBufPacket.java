package com.telvivio.messagelibs.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.telvivio.messagelibs.config.ProtocolConstant;
import com.telvivio.messagelibs.packet.DataBuffer;
import com.telvivio.messagelibs.packet.DefaultHeader;
import com.telvivio.messagelibs.packet.Header;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;

import java.util.Arrays;

/**
 * A protobuf-lite message framed for the message server: the 20-byte header (service 3, the
 * given command, a fresh sequence number, length = 20 + body) followed by the message bytes.
 */
public class ProtoBufPacket extends Packet {

    private byte[] bytes;

    public ProtoBufPacket() {
        bytes = new byte[0];
    }

    /**
     * The header carries uid 0; the server knows the sender from its relogin on this connection.
     */
    public ProtoBufPacket(int commandId, GeneratedMessageLite message) {
        this(commandId, 0, message);
    }

    public ProtoBufPacket(int commandId, int uid, GeneratedMessageLite message) {
        this(new DefaultHeader(ProtocolConstant.SID_MSG, commandId, uid), message);
    }

    /**
     * Frames message under the given header, whose length is set here. An answer framed under its
     * request's header with the command id plus one matches that request.
     */
    public ProtoBufPacket(Header header, GeneratedMessageLite message) {
        byte[] body = message.toByteArray();
        header.setLength(ProtocolConstant.PROTOCOL_HEADER_LENGTH + body.length);
        DataBuffer buffer = header.encode();
        buffer.writeBytes(body);
        bytes = buffer.array();
    }

    public byte[] getBytes() {
        return bytes;
    }

    @Override
    public ChannelBuffer encode() {
        return ChannelBuffers.wrappedBuffer(bytes);
    }

    /**
     * The body of a whole frame: the bytes after the 20-byte header.
     */
    public static byte[] getProtoBufInputByte(byte[] packet) {
        return Arrays.copyOfRange(packet, ProtocolConstant.PROTOCOL_HEADER_LENGTH, packet.length);
    }
}
