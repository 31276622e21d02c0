/*
 * Encodes and decodes the fixed packet header, which is four shorts and an int followed by zero
 * padding up to HEADER_LENGTH bytes. encode returns a new buffer that holds only the header.
 * decode consumes the header from the front of a received buffer, so the caller can read the body
 * next.
 */
package com.prirara.msg.protobuf.base;

/**
 * Fixed 32-byte packet header: version, service id, command id, sequence number and a reserved
 * value, big-endian, padded with zeros. The protobuf body follows it.
 */
public class Header {

    public static final int HEADER_LENGTH = 32;

    private short version;
    private short serviceId;
    private short commandId;
    private short seqnum;
    private int reserved;

    public DataBuffer encode() {
        DataBuffer buffer = new DataBuffer(HEADER_LENGTH);
        buffer.writeShort(version);
        buffer.writeShort(serviceId);
        buffer.writeShort(commandId);
        buffer.writeShort(seqnum);
        buffer.writeInt(reserved);
        // The fields take 4 × 2 + 4 = 12 bytes, so 32 − 12 = 20 zero bytes complete the header.
        buffer.writeBytes(new byte[HEADER_LENGTH - 12]);
        return buffer;
    }

    /**
     * Reads the header from the front of the buffer, leaving the body readable.
     */
    public void decode(DataBuffer buffer) {
        version = buffer.readShort();
        serviceId = buffer.readShort();
        commandId = buffer.readShort();
        seqnum = buffer.readShort();
        reserved = buffer.readInt();
        // Skips the 20 padding bytes that encode writes. A buffer shorter than 32 bytes makes a
        // read or this skip throw before decoding completes.
        buffer.skipBytes(HEADER_LENGTH - 12);
    }

    public short getVersion() {
        return version;
    }

    public void setVersion(short version) {
        this.version = version;
    }

    public short getServiceId() {
        return serviceId;
    }

    public void setServiceId(short serviceId) {
        this.serviceId = serviceId;
    }

    public short getCommandId() {
        return commandId;
    }

    public void setCommandId(short commandId) {
        this.commandId = commandId;
    }

    public short getSeqnum() {
        return seqnum;
    }

    public void setSeqnum(short seqnum) {
        this.seqnum = seqnum;
    }

    public int getReserved() {
        return reserved;
    }

    public void setReserved(int reserved) {
        this.reserved = reserved;
    }
}
