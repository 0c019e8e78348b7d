package com.telvivio.messagelibs.packet;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;

/**
 * Big-endian byte buffer over a Netty ChannelBuffer, with separate read and write positions, so
 * bytes written can be read back from the start without a flip.
 */
public class DataBuffer {

    private ChannelBuffer buffer;

    /**
     * An empty buffer that grows as bytes are written.
     */
    public DataBuffer() {
        buffer = ChannelBuffers.dynamicBuffer();
    }

    /**
     * An empty buffer that grows as bytes are written, starting with room for length bytes.
     */
    public DataBuffer(int length) {
        buffer = ChannelBuffers.dynamicBuffer(length);
    }

    /**
     * Wraps a received frame; reading starts at its current read position.
     */
    public DataBuffer(ChannelBuffer binaryBuffer) {
        buffer = binaryBuffer;
    }

    /**
     * Every byte written so far, from offset 0, whatever has been read.
     */
    public byte[] array() {
        byte[] bytes = new byte[buffer.writerIndex()];
        buffer.getBytes(0, bytes);
        return bytes;
    }

    public void writeByte(byte value) {
        buffer.writeByte(value);
    }

    public void writeShort(short value) {
        buffer.writeShort(value);
    }

    public void writeInt(int value) {
        buffer.writeInt(value);
    }

    public void writeBytes(byte[] bytes) {
        buffer.writeBytes(bytes);
    }

    /**
     * The read methods throw IndexOutOfBoundsException when fewer bytes are left than asked for.
     */
    public byte readByte() {
        return buffer.readByte();
    }

    public short readShort() {
        return buffer.readShort();
    }

    public int readInt() {
        return buffer.readInt();
    }
}
