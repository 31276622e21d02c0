/*
 * Wraps a growable netty ChannelBuffer: each write advances the writer index and each read
 * advances the reader index, so values come back in the order they were written.
 */
package com.prirara.msg.protobuf.base;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;

/**
 * Growable byte buffer over a netty ChannelBuffer, used to assemble and take apart IM packets.
 */
public class DataBuffer {

    private final ChannelBuffer buffer;

    public DataBuffer() {
        buffer = ChannelBuffers.dynamicBuffer();
    }

    public DataBuffer(int length) {
        // Clamps zero or negative lengths to 1. This is only a starting capacity, and the buffer
        // still grows past it.
        buffer = ChannelBuffers.dynamicBuffer(Math.max(length, 1));
    }

    /**
     * The underlying buffer; its readable bytes are what is left after the header was read.
     */
    public ChannelBuffer getOrignalBuffer() {
        return buffer;
    }

    /**
     * The readable bytes, copied out.
     */
    public byte[] array() {
        // getBytes at readerIndex copies without moving the reader index, so calling array twice
        // returns the same bytes.
        byte[] bytes = new byte[buffer.readableBytes()];
        buffer.getBytes(buffer.readerIndex(), bytes);
        return bytes;
    }

    public void writeBytes(byte[] bytes) {
        buffer.writeBytes(bytes);
    }

    public void writeDataBuffer(DataBuffer other) {
        if (other != null) {
            // Appends only the other buffer's readable bytes and leaves its reader index where it
            // was; a null buffer is ignored.
            buffer.writeBytes(other.buffer, other.buffer.readerIndex(), other.buffer.readableBytes());
        }
    }

    public void writeShort(short value) {
        buffer.writeShort(value);
    }

    public void writeInt(int value) {
        buffer.writeInt(value);
    }

    public short readShort() {
        return buffer.readShort();
    }

    public int readInt() {
        return buffer.readInt();
    }

    public void skipBytes(int length) {
        buffer.skipBytes(length);
    }
}
