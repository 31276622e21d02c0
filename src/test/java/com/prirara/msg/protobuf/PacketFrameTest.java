/*
 * Round-trips an IM frame through the same steps the socket code uses. A Header is encoded and
 * followed by the serialized protobuf body in one DataBuffer. The raw bytes are then decoded, with
 * the header read first and the body parsed from whatever follows it. Further tests pin down how a
 * command id beyond the signed short range comes back, and check that generated types referring to
 * other proto files resolve and round-trip.
 */
package com.prirara.msg.protobuf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.prirara.msg.protobuf.base.DataBuffer;
import com.prirara.msg.protobuf.base.Header;

import org.jboss.netty.buffer.ChannelBufferInputStream;
import org.junit.Test;

/**
 * An IM frame as the socket managers build and read it: a 32-byte header, then the protobuf body.
 */
public class PacketFrameTest {

    /**
     * The message fills fields across several nested types, including a role from another proto
     * file, so the equality check after parsing covers all of them.
     */
    private static Message.MsgInfo textMessage() {
        return Message.MsgInfo.newBuilder()
                .setFromId(11).setToId(22)
                .setMsgMeta(Message.MsgMeta.newBuilder().setMsgId(5000).setLocalMsgId(5000).setRoleOn(true))
                .setMsgData(Message.MsgData.newBuilder().setMsgTypeValue(1).setMsgBody(ByteString.copyFromUtf8("hi")))
                .setFromUserRole(User.RoleInfo.newBuilder().setRoleId(7).setRoleName("knight"))
                .setToken(99)
                .build();
    }

    @Test
    public void frameCarriesHeaderAndBodyBackToTheReader() throws Exception {
        Header header = new Header();
        header.setVersion((short) 9017);
        header.setServiceId((short) 3);
        header.setCommandId((short) 521);
        header.setSeqnum((short) 42);
        // The reserved field is set but never checked after decoding.
        header.setReserved(48);
        Message.MsgInfo sent = textMessage();

        // as sendSecretPacket and buildAndSendPacket assemble it
        DataBuffer body = new DataBuffer();
        body.writeBytes(sent.toByteArray());
        // 32 is the header's encoded length, which the assertion below ties to
        // Header.HEADER_LENGTH, so the buffer is sized for both parts.
        DataBuffer frame = new DataBuffer(32 + sent.getSerializedSize());
        frame.writeDataBuffer(header.encode());
        frame.writeDataBuffer(body);
        byte[] bytes = frame.array();
        assertEquals(Header.HEADER_LENGTH + sent.getSerializedSize(), bytes.length);

        // as packetDispatch and dispatchPacket take it apart
        DataBuffer received = new DataBuffer();
        received.writeBytes(bytes);
        Header read = new Header();
        // decode consumes the header bytes. The body parse below depends on that, since it reads
        // from the same underlying buffer.
        read.decode(received);
        assertEquals(3, read.getServiceId());
        assertEquals(521, read.getCommandId());
        assertEquals(42, read.getSeqnum());
        assertEquals(9017, read.getVersion());
        // The body is parsed from the underlying Netty buffer's remaining bytes.
        Message.MsgInfo got = Message.MsgInfo.parseFrom(
                CodedInputStream.newInstance(new ChannelBufferInputStream(received.getOrignalBuffer())));
        assertEquals(sent, got);
        assertEquals("knight", got.getFromUserRole().getRoleName());
        assertTrue(got.getMsgMeta().getRoleOn());
    }

    @Test
    public void commandIdsAboveShortRangeWrapAsTheHeaderNarrowsThem() {
        Header header = new Header();
        // (short) 40000 is 40000 - 65536 = -25536. The header must keep that signed value through
        // encode and decode.
        header.setCommandId((short) 40000);
        DataBuffer buffer = new DataBuffer();
        buffer.writeDataBuffer(header.encode());
        Header read = new Header();
        read.decode(buffer);
        assertEquals((short) 40000, read.getCommandId());
        assertEquals(-25536, read.getCommandId());
    }

    @Test
    public void dependentFilesResolveTheGeneratedTypes() throws Exception {
        // instruction.proto takes its error code from message.proto, moment.proto its sender from
        // user.proto: both must resolve against the generated outer classes.
        Instruction.InstructMsgSendError error = Instruction.InstructMsgSendError.newBuilder()
                .setErrorCodeValue(12).build();
        assertEquals(Message.MsgSendErrorCode.NOT_SUPPORT_VERSION, error.getErrorCode());
        // An unset error code reads as the enum's zero value, NOT_FRIEND here.
        assertEquals(Message.MsgSendErrorCode.NOT_FRIEND,
                Instruction.InstructMsgSendError.getDefaultInstance().getErrorCode());
        // An unknown number such as 999 reads as UNRECOGNIZED, as proto3 open enums do.
        assertEquals(Message.MsgSendErrorCode.UNRECOGNIZED,
                Instruction.InstructMsgSendError.newBuilder().setErrorCodeValue(999).build().getErrorCode());

        Moment.MomentMsg moment = Moment.MomentMsg.newBuilder()
                .setFromUser(User.UserInfo.newBuilder().setUserId(3).setUserNickName("n")).build();
        // The nested sender from user.proto survives serialisation.
        assertEquals("n", Moment.MomentMsg.parseFrom(moment.toByteArray()).getFromUser().getUserNickName());

        RealTimeVideo.RTVMsgSendError rtvError = RealTimeVideo.RTVMsgSendError.parseFrom(
                RealTimeVideo.RTVMsgSendError.newBuilder().setErrorCode(Message.MsgSendErrorCode.BLOCKING)
                        .setSessionType(RealTimeVideo.RTVSessionType.MASK).build().toByteArray());
        // getErrorCodeValue gives the wire number behind BLOCKING, which the test expects to be 9.
        assertEquals(9, rtvError.getErrorCodeValue());
        assertEquals(RealTimeVideo.RTVSessionType.MASK, rtvError.getSessionType());
    }
}
