package com.prirara.msg.protobuf;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;

@SuppressWarnings("ALL")
public final class Moment {
    private Moment() {}

    public static void registerAllExtensions(
            com.google.protobuf.ExtensionRegistry registry) {
    }
    public interface MomentMsgOrBuilder extends
            // @@protoc_insertion_point(interface_extends:Moment.MomentMsg)
            com.google.protobuf.MessageOrBuilder {

        /**
         * <code>optional int64 msg_id = 1;</code>
         */
        long getMsgId();

        /**
         * <code>optional bytes msg_body = 2;</code>
         */
        ByteString getMsgBody();

        /**
         * <code>optional .Moment.MomentMsgType msg_type = 3;</code>
         */
        int getMsgTypeValue();
        /**
         * <code>optional .Moment.MomentMsgType msg_type = 3;</code>
         */
        Moment.MomentMsgType getMsgType();

        /**
         * <code>optional int64 created_at = 4;</code>
         */
        long getCreatedAt();

        /**
         * <code>optional .User.UserInfo from_user = 5;</code>
         */
        boolean hasFromUser();
        /**
         * <code>optional .User.UserInfo from_user = 5;</code>
         */
        User.UserInfo getFromUser();
        /**
         * <code>optional .User.UserInfo from_user = 5;</code>
         */
        User.UserInfoOrBuilder getFromUserOrBuilder();

        /**
         * <code>optional int64 from_id = 6;</code>
         */
        long getFromId();

        /**
         * <code>optional int64 to_id = 7;</code>
         */
        long getToId();

        /**
         * <code>optional int64 moment_id = 8;</code>
         */
        long getMomentId();

        /**
         * <code>optional .Moment.MomentType moment_type = 9;</code>
         */
        int getMomentTypeValue();
        /**
         * <code>optional .Moment.MomentType moment_type = 9;</code>
         */
        Moment.MomentType getMomentType();

        /**
         * <code>optional int64 moment_uid = 10;</code>
         */
        long getMomentUid();

        /**
         * <code>optional int64 source_id = 11;</code>
         */
        long getSourceId();

        /**
         * <pre>
         * 推送相关参数
         * </pre>
         *
         * <code>optional .Moment.MomentPush push_info = 12;</code>
         */
        boolean hasPushInfo();
        /**
         * <pre>
         * 推送相关参数
         * </pre>
         *
         * <code>optional .Moment.MomentPush push_info = 12;</code>
         */
        Moment.MomentPush getPushInfo();
        /**
         * <pre>
         * 推送相关参数
         * </pre>
         *
         * <code>optional .Moment.MomentPush push_info = 12;</code>
         */
        Moment.MomentPushOrBuilder getPushInfoOrBuilder();
    }
    /**
     * Protobuf type {@code Moment.MomentMsg}
     *
     * <pre>
     * 动态消息
     * </pre>
     */
    public  static final class MomentMsg extends
            GeneratedMessage implements
            // @@protoc_insertion_point(message_implements:Moment.MomentMsg)
            MomentMsgOrBuilder {
        // Use MomentMsg.newBuilder() to construct.
        private MomentMsg(GeneratedMessage.Builder<?> builder) {
            super(builder);
        }
        private MomentMsg() {
            msgId_ = 0L;
            msgBody_ = ByteString.EMPTY;
            msgType_ = 0;
            createdAt_ = 0L;
            fromId_ = 0L;
            toId_ = 0L;
            momentId_ = 0L;
            momentType_ = 0;
            momentUid_ = 0L;
            sourceId_ = 0L;
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return UnknownFieldSet.getDefaultInstance();
        }
        private MomentMsg(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            if (!input.skipField(tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 8: {

                            msgId_ = input.readInt64();
                            break;
                        }
                        case 18: {

                            msgBody_ = input.readBytes();
                            break;
                        }
                        case 24: {
                            int rawValue = input.readEnum();

                            msgType_ = rawValue;
                            break;
                        }
                        case 32: {

                            createdAt_ = input.readInt64();
                            break;
                        }
                        case 42: {
                            User.UserInfo.Builder subBuilder = null;
                            if (fromUser_ != null) {
                                subBuilder = fromUser_.toBuilder();
                            }
                            fromUser_ = input.readMessage(User.UserInfo.parser(), extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(fromUser_);
                                fromUser_ = subBuilder.buildPartial();
                            }

                            break;
                        }
                        case 48: {

                            fromId_ = input.readInt64();
                            break;
                        }
                        case 56: {

                            toId_ = input.readInt64();
                            break;
                        }
                        case 64: {

                            momentId_ = input.readInt64();
                            break;
                        }
                        case 72: {
                            int rawValue = input.readEnum();

                            momentType_ = rawValue;
                            break;
                        }
                        case 80: {

                            momentUid_ = input.readInt64();
                            break;
                        }
                        case 88: {

                            sourceId_ = input.readInt64();
                            break;
                        }
                        case 98: {
                            Moment.MomentPush.Builder subBuilder = null;
                            if (pushInfo_ != null) {
                                subBuilder = pushInfo_.toBuilder();
                            }
                            pushInfo_ = input.readMessage(Moment.MomentPush.parser(), extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(pushInfo_);
                                pushInfo_ = subBuilder.buildPartial();
                            }

                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
            } finally {
                makeExtensionsImmutable();
            }
        }
        public static final Descriptors.Descriptor
        getDescriptor() {
            return Moment.internal_static_Moment_MomentMsg_descriptor;
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return Moment.internal_static_Moment_MomentMsg_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            Moment.MomentMsg.class, Moment.MomentMsg.Builder.class);
        }

        public static final int MSG_ID_FIELD_NUMBER = 1;
        private long msgId_;
        /**
         * <code>optional int64 msg_id = 1;</code>
         */
        public long getMsgId() {
            return msgId_;
        }

        public static final int MSG_BODY_FIELD_NUMBER = 2;
        private ByteString msgBody_;
        /**
         * <code>optional bytes msg_body = 2;</code>
         */
        public ByteString getMsgBody() {
            return msgBody_;
        }

        public static final int MSG_TYPE_FIELD_NUMBER = 3;
        private int msgType_;
        /**
         * <code>optional .Moment.MomentMsgType msg_type = 3;</code>
         */
        public int getMsgTypeValue() {
            return msgType_;
        }
        /**
         * <code>optional .Moment.MomentMsgType msg_type = 3;</code>
         */
        public Moment.MomentMsgType getMsgType() {
            Moment.MomentMsgType result = Moment.MomentMsgType.forNumber(msgType_);
            return result == null ? Moment.MomentMsgType.UNRECOGNIZED : result;
        }

        public static final int CREATED_AT_FIELD_NUMBER = 4;
        private long createdAt_;
        /**
         * <code>optional int64 created_at = 4;</code>
         */
        public long getCreatedAt() {
            return createdAt_;
        }

        public static final int FROM_USER_FIELD_NUMBER = 5;
        private User.UserInfo fromUser_;
        /**
         * <code>optional .User.UserInfo from_user = 5;</code>
         */
        public boolean hasFromUser() {
            return fromUser_ != null;
        }
        /**
         * <code>optional .User.UserInfo from_user = 5;</code>
         */
        public User.UserInfo getFromUser() {
            return fromUser_ == null ? User.UserInfo.getDefaultInstance() : fromUser_;
        }
        /**
         * <code>optional .User.UserInfo from_user = 5;</code>
         */
        public User.UserInfoOrBuilder getFromUserOrBuilder() {
            return getFromUser();
        }

        public static final int FROM_ID_FIELD_NUMBER = 6;
        private long fromId_;
        /**
         * <code>optional int64 from_id = 6;</code>
         */
        public long getFromId() {
            return fromId_;
        }

        public static final int TO_ID_FIELD_NUMBER = 7;
        private long toId_;
        /**
         * <code>optional int64 to_id = 7;</code>
         */
        public long getToId() {
            return toId_;
        }

        public static final int MOMENT_ID_FIELD_NUMBER = 8;
        private long momentId_;
        /**
         * <code>optional int64 moment_id = 8;</code>
         */
        public long getMomentId() {
            return momentId_;
        }

        public static final int MOMENT_TYPE_FIELD_NUMBER = 9;
        private int momentType_;
        /**
         * <code>optional .Moment.MomentType moment_type = 9;</code>
         */
        public int getMomentTypeValue() {
            return momentType_;
        }
        /**
         * <code>optional .Moment.MomentType moment_type = 9;</code>
         */
        public Moment.MomentType getMomentType() {
            Moment.MomentType result = Moment.MomentType.forNumber(momentType_);
            return result == null ? Moment.MomentType.UNRECOGNIZED : result;
        }

        public static final int MOMENT_UID_FIELD_NUMBER = 10;
        private long momentUid_;
        /**
         * <code>optional int64 moment_uid = 10;</code>
         */
        public long getMomentUid() {
            return momentUid_;
        }

        public static final int SOURCE_ID_FIELD_NUMBER = 11;
        private long sourceId_;
        /**
         * <code>optional int64 source_id = 11;</code>
         */
        public long getSourceId() {
            return sourceId_;
        }

        public static final int PUSH_INFO_FIELD_NUMBER = 12;
        private Moment.MomentPush pushInfo_;
        /**
         * <pre>
         * 推送相关参数
         * </pre>
         *
         * <code>optional .Moment.MomentPush push_info = 12;</code>
         */
        public boolean hasPushInfo() {
            return pushInfo_ != null;
        }
        /**
         * <pre>
         * 推送相关参数
         * </pre>
         *
         * <code>optional .Moment.MomentPush push_info = 12;</code>
         */
        public Moment.MomentPush getPushInfo() {
            return pushInfo_ == null ? Moment.MomentPush.getDefaultInstance() : pushInfo_;
        }
        /**
         * <pre>
         * 推送相关参数
         * </pre>
         *
         * <code>optional .Moment.MomentPush push_info = 12;</code>
         */
        public Moment.MomentPushOrBuilder getPushInfoOrBuilder() {
            return getPushInfo();
        }

        private byte memoizedIsInitialized = -1;
        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            if (msgId_ != 0L) {
                output.writeInt64(1, msgId_);
            }
            if (!msgBody_.isEmpty()) {
                output.writeBytes(2, msgBody_);
            }
            if (msgType_ != Moment.MomentMsgType.RESERVED_MMT.getNumber()) {
                output.writeEnum(3, msgType_);
            }
            if (createdAt_ != 0L) {
                output.writeInt64(4, createdAt_);
            }
            if (fromUser_ != null) {
                output.writeMessage(5, getFromUser());
            }
            if (fromId_ != 0L) {
                output.writeInt64(6, fromId_);
            }
            if (toId_ != 0L) {
                output.writeInt64(7, toId_);
            }
            if (momentId_ != 0L) {
                output.writeInt64(8, momentId_);
            }
            if (momentType_ != Moment.MomentType.RESERVED_MTT.getNumber()) {
                output.writeEnum(9, momentType_);
            }
            if (momentUid_ != 0L) {
                output.writeInt64(10, momentUid_);
            }
            if (sourceId_ != 0L) {
                output.writeInt64(11, sourceId_);
            }
            if (pushInfo_ != null) {
                output.writeMessage(12, getPushInfo());
            }
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) return size;

            size = 0;
            if (msgId_ != 0L) {
                size += CodedOutputStream
                        .computeInt64Size(1, msgId_);
            }
            if (!msgBody_.isEmpty()) {
                size += CodedOutputStream
                        .computeBytesSize(2, msgBody_);
            }
            if (msgType_ != Moment.MomentMsgType.RESERVED_MMT.getNumber()) {
                size += CodedOutputStream
                        .computeEnumSize(3, msgType_);
            }
            if (createdAt_ != 0L) {
                size += CodedOutputStream
                        .computeInt64Size(4, createdAt_);
            }
            if (fromUser_ != null) {
                size += CodedOutputStream
                        .computeMessageSize(5, getFromUser());
            }
            if (fromId_ != 0L) {
                size += CodedOutputStream
                        .computeInt64Size(6, fromId_);
            }
            if (toId_ != 0L) {
                size += CodedOutputStream
                        .computeInt64Size(7, toId_);
            }
            if (momentId_ != 0L) {
                size += CodedOutputStream
                        .computeInt64Size(8, momentId_);
            }
            if (momentType_ != Moment.MomentType.RESERVED_MTT.getNumber()) {
                size += CodedOutputStream
                        .computeEnumSize(9, momentType_);
            }
            if (momentUid_ != 0L) {
                size += CodedOutputStream
                        .computeInt64Size(10, momentUid_);
            }
            if (sourceId_ != 0L) {
                size += CodedOutputStream
                        .computeInt64Size(11, sourceId_);
            }
            if (pushInfo_ != null) {
                size += CodedOutputStream
                        .computeMessageSize(12, getPushInfo());
            }
            memoizedSize = size;
            return size;
        }

        private static final long serialVersionUID = 0L;
        public static Moment.MomentMsg parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static Moment.MomentMsg parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static Moment.MomentMsg parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static Moment.MomentMsg parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static Moment.MomentMsg parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessage
                    .parseWithIOException(PARSER, input);
        }
        public static Moment.MomentMsg parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessage
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }
        public static Moment.MomentMsg parseDelimitedFrom(InputStream input)
                throws IOException {
            return GeneratedMessage
                    .parseDelimitedWithIOException(PARSER, input);
        }
        public static Moment.MomentMsg parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessage
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }
        public static Moment.MomentMsg parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessage
                    .parseWithIOException(PARSER, input);
        }
        public static Moment.MomentMsg parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessage
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public Moment.MomentMsg.Builder newBuilderForType() { return newBuilder(); }
        public static Moment.MomentMsg.Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }
        public static Moment.MomentMsg.Builder newBuilder(Moment.MomentMsg prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }
        @Override
        public Moment.MomentMsg.Builder toBuilder() {
            return this == DEFAULT_INSTANCE
                    ? new Moment.MomentMsg.Builder() : new Moment.MomentMsg.Builder().mergeFrom(this);
        }

        @Override
        protected Moment.MomentMsg.Builder newBuilderForType(
                BuilderParent parent) {
            Moment.MomentMsg.Builder builder = new Moment.MomentMsg.Builder(parent);
            return builder;
        }
        /**
         * Protobuf type {@code Moment.MomentMsg}
         *
         * <pre>
         * 动态消息
         * </pre>
         */
        public static final class Builder extends
                GeneratedMessage.Builder<Moment.MomentMsg.Builder> implements
                // @@protoc_insertion_point(builder_implements:Moment.MomentMsg)
                Moment.MomentMsgOrBuilder {
            public static final Descriptors.Descriptor
            getDescriptor() {
                return Moment.internal_static_Moment_MomentMsg_descriptor;
            }

            @Override
            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                return Moment.internal_static_Moment_MomentMsg_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                Moment.MomentMsg.class, Moment.MomentMsg.Builder.class);
            }

            // Construct using Moment.MomentMsg.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(
                    BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }
            private void maybeForceBuilderInitialization() {
                if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
                }
            }
            @Override
            public Moment.MomentMsg.Builder clear() {
                super.clear();
                msgId_ = 0L;

                msgBody_ = ByteString.EMPTY;

                msgType_ = 0;

                createdAt_ = 0L;

                if (fromUserBuilder_ == null) {
                    fromUser_ = null;
                } else {
                    fromUser_ = null;
                    fromUserBuilder_ = null;
                }
                fromId_ = 0L;

                toId_ = 0L;

                momentId_ = 0L;

                momentType_ = 0;

                momentUid_ = 0L;

                sourceId_ = 0L;

                if (pushInfoBuilder_ == null) {
                    pushInfo_ = null;
                } else {
                    pushInfo_ = null;
                    pushInfoBuilder_ = null;
                }
                return this;
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return Moment.internal_static_Moment_MomentMsg_descriptor;
            }

            @Override
            public Moment.MomentMsg getDefaultInstanceForType() {
                return Moment.MomentMsg.getDefaultInstance();
            }

            @Override
            public Moment.MomentMsg build() {
                Moment.MomentMsg result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public Moment.MomentMsg buildPartial() {
                Moment.MomentMsg result = new Moment.MomentMsg(this);
                result.msgId_ = msgId_;
                result.msgBody_ = msgBody_;
                result.msgType_ = msgType_;
                result.createdAt_ = createdAt_;
                if (fromUserBuilder_ == null) {
                    result.fromUser_ = fromUser_;
                } else {
                    result.fromUser_ = fromUserBuilder_.build();
                }
                result.fromId_ = fromId_;
                result.toId_ = toId_;
                result.momentId_ = momentId_;
                result.momentType_ = momentType_;
                result.momentUid_ = momentUid_;
                result.sourceId_ = sourceId_;
                if (pushInfoBuilder_ == null) {
                    result.pushInfo_ = pushInfo_;
                } else {
                    result.pushInfo_ = pushInfoBuilder_.build();
                }
                onBuilt();
                return result;
            }

            @Override
            public Moment.MomentMsg.Builder mergeFrom(com.google.protobuf.Message other) {
                if (other instanceof Moment.MomentMsg) {
                    return mergeFrom((Moment.MomentMsg)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Moment.MomentMsg.Builder mergeFrom(Moment.MomentMsg other) {
                if (other == Moment.MomentMsg.getDefaultInstance()) return this;
                if (other.getMsgId() != 0L) {
                    setMsgId(other.getMsgId());
                }
                if (other.getMsgBody() != ByteString.EMPTY) {
                    setMsgBody(other.getMsgBody());
                }
                if (other.msgType_ != 0) {
                    setMsgTypeValue(other.getMsgTypeValue());
                }
                if (other.getCreatedAt() != 0L) {
                    setCreatedAt(other.getCreatedAt());
                }
                if (other.hasFromUser()) {
                    mergeFromUser(other.getFromUser());
                }
                if (other.getFromId() != 0L) {
                    setFromId(other.getFromId());
                }
                if (other.getToId() != 0L) {
                    setToId(other.getToId());
                }
                if (other.getMomentId() != 0L) {
                    setMomentId(other.getMomentId());
                }
                if (other.momentType_ != 0) {
                    setMomentTypeValue(other.getMomentTypeValue());
                }
                if (other.getMomentUid() != 0L) {
                    setMomentUid(other.getMomentUid());
                }
                if (other.getSourceId() != 0L) {
                    setSourceId(other.getSourceId());
                }
                if (other.hasPushInfo()) {
                    mergePushInfo(other.getPushInfo());
                }
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public Moment.MomentMsg.Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                Moment.MomentMsg parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (Moment.MomentMsg) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            private long msgId_;
            /**
             * <code>optional int64 msg_id = 1;</code>
             */
            public long getMsgId() {
                return msgId_;
            }
            /**
             * <code>optional int64 msg_id = 1;</code>
             */
            public Moment.MomentMsg.Builder setMsgId(long value) {

                msgId_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>optional int64 msg_id = 1;</code>
             */
            public Moment.MomentMsg.Builder clearMsgId() {

                msgId_ = 0L;
                onChanged();
                return this;
            }

            private ByteString msgBody_ = ByteString.EMPTY;
            /**
             * <code>optional bytes msg_body = 2;</code>
             */
            public ByteString getMsgBody() {
                return msgBody_;
            }
            /**
             * <code>optional bytes msg_body = 2;</code>
             */
            public Moment.MomentMsg.Builder setMsgBody(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                msgBody_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>optional bytes msg_body = 2;</code>
             */
            public Moment.MomentMsg.Builder clearMsgBody() {

                msgBody_ = getDefaultInstance().getMsgBody();
                onChanged();
                return this;
            }

            private int msgType_ = 0;
            /**
             * <code>optional .Moment.MomentMsgType msg_type = 3;</code>
             */
            public int getMsgTypeValue() {
                return msgType_;
            }
            /**
             * <code>optional .Moment.MomentMsgType msg_type = 3;</code>
             */
            public Moment.MomentMsg.Builder setMsgTypeValue(int value) {
                msgType_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>optional .Moment.MomentMsgType msg_type = 3;</code>
             */
            public Moment.MomentMsgType getMsgType() {
                Moment.MomentMsgType result = Moment.MomentMsgType.forNumber(msgType_);
                return result == null ? Moment.MomentMsgType.UNRECOGNIZED : result;
            }
            /**
             * <code>optional .Moment.MomentMsgType msg_type = 3;</code>
             */
            public Moment.MomentMsg.Builder setMsgType(Moment.MomentMsgType value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                msgType_ = value.getNumber();
                onChanged();
                return this;
            }
            /**
             * <code>optional .Moment.MomentMsgType msg_type = 3;</code>
             */
            public Moment.MomentMsg.Builder clearMsgType() {

                msgType_ = 0;
                onChanged();
                return this;
            }

            private long createdAt_;
            /**
             * <code>optional int64 created_at = 4;</code>
             */
            public long getCreatedAt() {
                return createdAt_;
            }
            /**
             * <code>optional int64 created_at = 4;</code>
             */
            public Moment.MomentMsg.Builder setCreatedAt(long value) {

                createdAt_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>optional int64 created_at = 4;</code>
             */
            public Moment.MomentMsg.Builder clearCreatedAt() {

                createdAt_ = 0L;
                onChanged();
                return this;
            }

            private User.UserInfo fromUser_ = null;
            private com.google.protobuf.SingleFieldBuilder<
                    User.UserInfo, User.UserInfo.Builder, User.UserInfoOrBuilder> fromUserBuilder_;
            /**
             * <code>optional .User.UserInfo from_user = 5;</code>
             */
            public boolean hasFromUser() {
                return fromUserBuilder_ != null || fromUser_ != null;
            }
            /**
             * <code>optional .User.UserInfo from_user = 5;</code>
             */
            public User.UserInfo getFromUser() {
                if (fromUserBuilder_ == null) {
                    return fromUser_ == null ? User.UserInfo.getDefaultInstance() : fromUser_;
                } else {
                    return fromUserBuilder_.getMessage();
                }
            }
            /**
             * <code>optional .User.UserInfo from_user = 5;</code>
             */
            public Moment.MomentMsg.Builder setFromUser(User.UserInfo value) {
                if (fromUserBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    fromUser_ = value;
                    onChanged();
                } else {
                    fromUserBuilder_.setMessage(value);
                }

                return this;
            }
            /**
             * <code>optional .User.UserInfo from_user = 5;</code>
             */
            public Moment.MomentMsg.Builder setFromUser(
                    User.UserInfo.Builder builderForValue) {
                if (fromUserBuilder_ == null) {
                    fromUser_ = builderForValue.build();
                    onChanged();
                } else {
                    fromUserBuilder_.setMessage(builderForValue.build());
                }

                return this;
            }
            /**
             * <code>optional .User.UserInfo from_user = 5;</code>
             */
            public Moment.MomentMsg.Builder mergeFromUser(User.UserInfo value) {
                if (fromUserBuilder_ == null) {
                    if (fromUser_ != null) {
                        fromUser_ =
                                User.UserInfo.newBuilder(fromUser_).mergeFrom(value).buildPartial();
                    } else {
                        fromUser_ = value;
                    }
                    onChanged();
                } else {
                    fromUserBuilder_.mergeFrom(value);
                }

                return this;
            }
            /**
             * <code>optional .User.UserInfo from_user = 5;</code>
             */
            public Moment.MomentMsg.Builder clearFromUser() {
                if (fromUserBuilder_ == null) {
                    fromUser_ = null;
                    onChanged();
                } else {
                    fromUser_ = null;
                    fromUserBuilder_ = null;
                }

                return this;
            }
            /**
             * <code>optional .User.UserInfo from_user = 5;</code>
             */
            public User.UserInfo.Builder getFromUserBuilder() {

                onChanged();
                return getFromUserFieldBuilder().getBuilder();
            }
            /**
             * <code>optional .User.UserInfo from_user = 5;</code>
             */
            public User.UserInfoOrBuilder getFromUserOrBuilder() {
                if (fromUserBuilder_ != null) {
                    return fromUserBuilder_.getMessageOrBuilder();
                } else {
                    return fromUser_ == null ?
                            User.UserInfo.getDefaultInstance() : fromUser_;
                }
            }
            /**
             * <code>optional .User.UserInfo from_user = 5;</code>
             */
            private com.google.protobuf.SingleFieldBuilder<
                    User.UserInfo, User.UserInfo.Builder, User.UserInfoOrBuilder>
            getFromUserFieldBuilder() {
                if (fromUserBuilder_ == null) {
                    fromUserBuilder_ = new com.google.protobuf.SingleFieldBuilder<
                            User.UserInfo, User.UserInfo.Builder, User.UserInfoOrBuilder>(
                            getFromUser(),
                            getParentForChildren(),
                            isClean());
                    fromUser_ = null;
                }
                return fromUserBuilder_;
            }

            private long fromId_;
            /**
             * <code>optional int64 from_id = 6;</code>
             */
            public long getFromId() {
                return fromId_;
            }
            /**
             * <code>optional int64 from_id = 6;</code>
             */
            public Moment.MomentMsg.Builder setFromId(long value) {

                fromId_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>optional int64 from_id = 6;</code>
             */
            public Moment.MomentMsg.Builder clearFromId() {

                fromId_ = 0L;
                onChanged();
                return this;
            }

            private long toId_;
            /**
             * <code>optional int64 to_id = 7;</code>
             */
            public long getToId() {
                return toId_;
            }
            /**
             * <code>optional int64 to_id = 7;</code>
             */
            public Moment.MomentMsg.Builder setToId(long value) {

                toId_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>optional int64 to_id = 7;</code>
             */
            public Moment.MomentMsg.Builder clearToId() {

                toId_ = 0L;
                onChanged();
                return this;
            }

            private long momentId_;
            /**
             * <code>optional int64 moment_id = 8;</code>
             */
            public long getMomentId() {
                return momentId_;
            }
            /**
             * <code>optional int64 moment_id = 8;</code>
             */
            public Moment.MomentMsg.Builder setMomentId(long value) {

                momentId_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>optional int64 moment_id = 8;</code>
             */
            public Moment.MomentMsg.Builder clearMomentId() {

                momentId_ = 0L;
                onChanged();
                return this;
            }

            private int momentType_ = 0;
            /**
             * <code>optional .Moment.MomentType moment_type = 9;</code>
             */
            public int getMomentTypeValue() {
                return momentType_;
            }
            /**
             * <code>optional .Moment.MomentType moment_type = 9;</code>
             */
            public Moment.MomentMsg.Builder setMomentTypeValue(int value) {
                momentType_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>optional .Moment.MomentType moment_type = 9;</code>
             */
            public Moment.MomentType getMomentType() {
                Moment.MomentType result = Moment.MomentType.forNumber(momentType_);
                return result == null ? Moment.MomentType.UNRECOGNIZED : result;
            }
            /**
             * <code>optional .Moment.MomentType moment_type = 9;</code>
             */
            public Moment.MomentMsg.Builder setMomentType(Moment.MomentType value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                momentType_ = value.getNumber();
                onChanged();
                return this;
            }
            /**
             * <code>optional .Moment.MomentType moment_type = 9;</code>
             */
            public Moment.MomentMsg.Builder clearMomentType() {

                momentType_ = 0;
                onChanged();
                return this;
            }

            private long momentUid_;
            /**
             * <code>optional int64 moment_uid = 10;</code>
             */
            public long getMomentUid() {
                return momentUid_;
            }
            /**
             * <code>optional int64 moment_uid = 10;</code>
             */
            public Moment.MomentMsg.Builder setMomentUid(long value) {

                momentUid_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>optional int64 moment_uid = 10;</code>
             */
            public Moment.MomentMsg.Builder clearMomentUid() {

                momentUid_ = 0L;
                onChanged();
                return this;
            }

            private long sourceId_;
            /**
             * <code>optional int64 source_id = 11;</code>
             */
            public long getSourceId() {
                return sourceId_;
            }
            /**
             * <code>optional int64 source_id = 11;</code>
             */
            public Moment.MomentMsg.Builder setSourceId(long value) {

                sourceId_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>optional int64 source_id = 11;</code>
             */
            public Moment.MomentMsg.Builder clearSourceId() {

                sourceId_ = 0L;
                onChanged();
                return this;
            }

            private Moment.MomentPush pushInfo_ = null;
            private com.google.protobuf.SingleFieldBuilder<
                    Moment.MomentPush, Moment.MomentPush.Builder, Moment.MomentPushOrBuilder> pushInfoBuilder_;
            /**
             * <pre>
             * 推送相关参数
             * </pre>
             *
             * <code>optional .Moment.MomentPush push_info = 12;</code>
             */
            public boolean hasPushInfo() {
                return pushInfoBuilder_ != null || pushInfo_ != null;
            }
            /**
             * <pre>
             * 推送相关参数
             * </pre>
             *
             * <code>optional .Moment.MomentPush push_info = 12;</code>
             */
            public Moment.MomentPush getPushInfo() {
                if (pushInfoBuilder_ == null) {
                    return pushInfo_ == null ? Moment.MomentPush.getDefaultInstance() : pushInfo_;
                } else {
                    return pushInfoBuilder_.getMessage();
                }
            }
            /**
             * <pre>
             * 推送相关参数
             * </pre>
             *
             * <code>optional .Moment.MomentPush push_info = 12;</code>
             */
            public Moment.MomentMsg.Builder setPushInfo(Moment.MomentPush value) {
                if (pushInfoBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    pushInfo_ = value;
                    onChanged();
                } else {
                    pushInfoBuilder_.setMessage(value);
                }

                return this;
            }
            /**
             * <pre>
             * 推送相关参数
             * </pre>
             *
             * <code>optional .Moment.MomentPush push_info = 12;</code>
             */
            public Moment.MomentMsg.Builder setPushInfo(
                    Moment.MomentPush.Builder builderForValue) {
                if (pushInfoBuilder_ == null) {
                    pushInfo_ = builderForValue.build();
                    onChanged();
                } else {
                    pushInfoBuilder_.setMessage(builderForValue.build());
                }

                return this;
            }
            /**
             * <pre>
             * 推送相关参数
             * </pre>
             *
             * <code>optional .Moment.MomentPush push_info = 12;</code>
             */
            public Moment.MomentMsg.Builder mergePushInfo(Moment.MomentPush value) {
                if (pushInfoBuilder_ == null) {
                    if (pushInfo_ != null) {
                        pushInfo_ =
                                Moment.MomentPush.newBuilder(pushInfo_).mergeFrom(value).buildPartial();
                    } else {
                        pushInfo_ = value;
                    }
                    onChanged();
                } else {
                    pushInfoBuilder_.mergeFrom(value);
                }

                return this;
            }
            /**
             * <pre>
             * 推送相关参数
             * </pre>
             *
             * <code>optional .Moment.MomentPush push_info = 12;</code>
             */
            public Moment.MomentMsg.Builder clearPushInfo() {
                if (pushInfoBuilder_ == null) {
                    pushInfo_ = null;
                    onChanged();
                } else {
                    pushInfo_ = null;
                    pushInfoBuilder_ = null;
                }

                return this;
            }
            /**
             * <pre>
             * 推送相关参数
             * </pre>
             *
             * <code>optional .Moment.MomentPush push_info = 12;</code>
             */
            public Moment.MomentPush.Builder getPushInfoBuilder() {

                onChanged();
                return getPushInfoFieldBuilder().getBuilder();
            }
            /**
             * <pre>
             * 推送相关参数
             * </pre>
             *
             * <code>optional .Moment.MomentPush push_info = 12;</code>
             */
            public Moment.MomentPushOrBuilder getPushInfoOrBuilder() {
                if (pushInfoBuilder_ != null) {
                    return pushInfoBuilder_.getMessageOrBuilder();
                } else {
                    return pushInfo_ == null ?
                            Moment.MomentPush.getDefaultInstance() : pushInfo_;
                }
            }
            /**
             * <pre>
             * 推送相关参数
             * </pre>
             *
             * <code>optional .Moment.MomentPush push_info = 12;</code>
             */
            private com.google.protobuf.SingleFieldBuilder<
                    Moment.MomentPush, Moment.MomentPush.Builder, Moment.MomentPushOrBuilder>
            getPushInfoFieldBuilder() {
                if (pushInfoBuilder_ == null) {
                    pushInfoBuilder_ = new com.google.protobuf.SingleFieldBuilder<
                            Moment.MomentPush, Moment.MomentPush.Builder, Moment.MomentPushOrBuilder>(
                            getPushInfo(),
                            getParentForChildren(),
                            isClean());
                    pushInfo_ = null;
                }
                return pushInfoBuilder_;
            }
            @Override
            public final Moment.MomentMsg.Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return this;
            }

            @Override
            public final Moment.MomentMsg.Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return this;
            }


            // @@protoc_insertion_point(builder_scope:Moment.MomentMsg)
        }

        // @@protoc_insertion_point(class_scope:Moment.MomentMsg)
        private static final Moment.MomentMsg DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new Moment.MomentMsg();
        }

        public static Moment.MomentMsg getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static final Parser<MomentMsg>
                PARSER = new AbstractParser<MomentMsg>() {
            public Moment.MomentMsg parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new Moment.MomentMsg(input, extensionRegistry);
            }
        };

        public static Parser<MomentMsg> parser() {
            return PARSER;
        }

        @Override
        public Parser<MomentMsg> getParserForType() {
            return PARSER;
        }

        @Override
        public Moment.MomentMsg getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

    }

    public interface MomentPushOrBuilder extends
            // @@protoc_insertion_point(interface_extends:Moment.MomentPush)
            com.google.protobuf.MessageOrBuilder {

        /**
         * <code>optional int64 to_id = 1;</code>
         */
        long getToId();

        /**
         * <code>optional uint32 badge_incr = 2;</code>
         */
        int getBadgeIncr();

        /**
         * <code>optional string push_message = 3;</code>
         */
        String getPushMessage();
        /**
         * <code>optional string push_message = 3;</code>
         */
        ByteString
        getPushMessageBytes();

        /**
         * <code>optional bool silent_push = 4;</code>
         */
        boolean getSilentPush();
    }
    /**
     * Protobuf type {@code Moment.MomentPush}
     */
    public  static final class MomentPush extends
            GeneratedMessage implements
            // @@protoc_insertion_point(message_implements:Moment.MomentPush)
            MomentPushOrBuilder {
        // Use MomentPush.newBuilder() to construct.
        private MomentPush(GeneratedMessage.Builder<?> builder) {
            super(builder);
        }
        private MomentPush() {
            toId_ = 0L;
            badgeIncr_ = 0;
            pushMessage_ = "";
            silentPush_ = false;
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return UnknownFieldSet.getDefaultInstance();
        }
        private MomentPush(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            if (!input.skipField(tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 8: {

                            toId_ = input.readInt64();
                            break;
                        }
                        case 16: {

                            badgeIncr_ = input.readUInt32();
                            break;
                        }
                        case 26: {
                            String s = input.readStringRequireUtf8();

                            pushMessage_ = s;
                            break;
                        }
                        case 32: {

                            silentPush_ = input.readBool();
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
            } finally {
                makeExtensionsImmutable();
            }
        }
        public static final Descriptors.Descriptor
        getDescriptor() {
            return Moment.internal_static_Moment_MomentPush_descriptor;
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return Moment.internal_static_Moment_MomentPush_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            Moment.MomentPush.class, Moment.MomentPush.Builder.class);
        }

        public static final int TO_ID_FIELD_NUMBER = 1;
        private long toId_;
        /**
         * <code>optional int64 to_id = 1;</code>
         */
        public long getToId() {
            return toId_;
        }

        public static final int BADGE_INCR_FIELD_NUMBER = 2;
        private int badgeIncr_;
        /**
         * <code>optional uint32 badge_incr = 2;</code>
         */
        public int getBadgeIncr() {
            return badgeIncr_;
        }

        public static final int PUSH_MESSAGE_FIELD_NUMBER = 3;
        private volatile Object pushMessage_;
        /**
         * <code>optional string push_message = 3;</code>
         */
        public String getPushMessage() {
            Object ref = pushMessage_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                pushMessage_ = s;
                return s;
            }
        }
        /**
         * <code>optional string push_message = 3;</code>
         */
        public ByteString
        getPushMessageBytes() {
            Object ref = pushMessage_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                pushMessage_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int SILENT_PUSH_FIELD_NUMBER = 4;
        private boolean silentPush_;
        /**
         * <code>optional bool silent_push = 4;</code>
         */
        public boolean getSilentPush() {
            return silentPush_;
        }

        private byte memoizedIsInitialized = -1;
        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            if (toId_ != 0L) {
                output.writeInt64(1, toId_);
            }
            if (badgeIncr_ != 0) {
                output.writeUInt32(2, badgeIncr_);
            }
            if (!getPushMessageBytes().isEmpty()) {
                GeneratedMessage.writeString(output, 3, pushMessage_);
            }
            if (silentPush_ != false) {
                output.writeBool(4, silentPush_);
            }
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) return size;

            size = 0;
            if (toId_ != 0L) {
                size += CodedOutputStream
                        .computeInt64Size(1, toId_);
            }
            if (badgeIncr_ != 0) {
                size += CodedOutputStream
                        .computeUInt32Size(2, badgeIncr_);
            }
            if (!getPushMessageBytes().isEmpty()) {
                size += GeneratedMessage.computeStringSize(3, pushMessage_);
            }
            if (silentPush_ != false) {
                size += CodedOutputStream
                        .computeBoolSize(4, silentPush_);
            }
            memoizedSize = size;
            return size;
        }

        private static final long serialVersionUID = 0L;
        public static Moment.MomentPush parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static Moment.MomentPush parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static Moment.MomentPush parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static Moment.MomentPush parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static Moment.MomentPush parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessage
                    .parseWithIOException(PARSER, input);
        }
        public static Moment.MomentPush parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessage
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }
        public static Moment.MomentPush parseDelimitedFrom(InputStream input)
                throws IOException {
            return GeneratedMessage
                    .parseDelimitedWithIOException(PARSER, input);
        }
        public static Moment.MomentPush parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessage
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }
        public static Moment.MomentPush parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessage
                    .parseWithIOException(PARSER, input);
        }
        public static Moment.MomentPush parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessage
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public Moment.MomentPush.Builder newBuilderForType() { return newBuilder(); }
        public static Moment.MomentPush.Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }
        public static Moment.MomentPush.Builder newBuilder(Moment.MomentPush prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }
        @Override
        public Moment.MomentPush.Builder toBuilder() {
            return this == DEFAULT_INSTANCE
                    ? new Moment.MomentPush.Builder() : new Moment.MomentPush.Builder().mergeFrom(this);
        }

        @Override
        protected Moment.MomentPush.Builder newBuilderForType(
                BuilderParent parent) {
            Moment.MomentPush.Builder builder = new Moment.MomentPush.Builder(parent);
            return builder;
        }
        /**
         * Protobuf type {@code Moment.MomentPush}
         */
        public static final class Builder extends
                GeneratedMessage.Builder<Moment.MomentPush.Builder> implements
                // @@protoc_insertion_point(builder_implements:Moment.MomentPush)
                Moment.MomentPushOrBuilder {
            public static final Descriptors.Descriptor
            getDescriptor() {
                return Moment.internal_static_Moment_MomentPush_descriptor;
            }

            @Override
            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                return Moment.internal_static_Moment_MomentPush_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                Moment.MomentPush.class, Moment.MomentPush.Builder.class);
            }

            // Construct using Moment.MomentPush.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(
                    BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }
            private void maybeForceBuilderInitialization() {
                if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
                }
            }
            @Override
            public Moment.MomentPush.Builder clear() {
                super.clear();
                toId_ = 0L;

                badgeIncr_ = 0;

                pushMessage_ = "";

                silentPush_ = false;

                return this;
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return Moment.internal_static_Moment_MomentPush_descriptor;
            }

            @Override
            public Moment.MomentPush getDefaultInstanceForType() {
                return Moment.MomentPush.getDefaultInstance();
            }

            @Override
            public Moment.MomentPush build() {
                Moment.MomentPush result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public Moment.MomentPush buildPartial() {
                Moment.MomentPush result = new Moment.MomentPush(this);
                result.toId_ = toId_;
                result.badgeIncr_ = badgeIncr_;
                result.pushMessage_ = pushMessage_;
                result.silentPush_ = silentPush_;
                onBuilt();
                return result;
            }

            @Override
            public Moment.MomentPush.Builder mergeFrom(com.google.protobuf.Message other) {
                if (other instanceof Moment.MomentPush) {
                    return mergeFrom((Moment.MomentPush)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Moment.MomentPush.Builder mergeFrom(Moment.MomentPush other) {
                if (other == Moment.MomentPush.getDefaultInstance()) return this;
                if (other.getToId() != 0L) {
                    setToId(other.getToId());
                }
                if (other.getBadgeIncr() != 0) {
                    setBadgeIncr(other.getBadgeIncr());
                }
                if (!other.getPushMessage().isEmpty()) {
                    pushMessage_ = other.pushMessage_;
                    onChanged();
                }
                if (other.getSilentPush() != false) {
                    setSilentPush(other.getSilentPush());
                }
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public Moment.MomentPush.Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                Moment.MomentPush parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (Moment.MomentPush) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            private long toId_;
            /**
             * <code>optional int64 to_id = 1;</code>
             */
            public long getToId() {
                return toId_;
            }
            /**
             * <code>optional int64 to_id = 1;</code>
             */
            public Moment.MomentPush.Builder setToId(long value) {

                toId_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>optional int64 to_id = 1;</code>
             */
            public Moment.MomentPush.Builder clearToId() {

                toId_ = 0L;
                onChanged();
                return this;
            }

            private int badgeIncr_;
            /**
             * <code>optional uint32 badge_incr = 2;</code>
             */
            public int getBadgeIncr() {
                return badgeIncr_;
            }
            /**
             * <code>optional uint32 badge_incr = 2;</code>
             */
            public Moment.MomentPush.Builder setBadgeIncr(int value) {

                badgeIncr_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>optional uint32 badge_incr = 2;</code>
             */
            public Moment.MomentPush.Builder clearBadgeIncr() {

                badgeIncr_ = 0;
                onChanged();
                return this;
            }

            private Object pushMessage_ = "";
            /**
             * <code>optional string push_message = 3;</code>
             */
            public String getPushMessage() {
                Object ref = pushMessage_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    pushMessage_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }
            /**
             * <code>optional string push_message = 3;</code>
             */
            public ByteString
            getPushMessageBytes() {
                Object ref = pushMessage_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    pushMessage_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            /**
             * <code>optional string push_message = 3;</code>
             */
            public Moment.MomentPush.Builder setPushMessage(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                pushMessage_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>optional string push_message = 3;</code>
             */
            public Moment.MomentPush.Builder clearPushMessage() {

                pushMessage_ = getDefaultInstance().getPushMessage();
                onChanged();
                return this;
            }
            /**
             * <code>optional string push_message = 3;</code>
             */
            public Moment.MomentPush.Builder setPushMessageBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                checkByteStringIsUtf8(value);

                pushMessage_ = value;
                onChanged();
                return this;
            }

            private boolean silentPush_;
            /**
             * <code>optional bool silent_push = 4;</code>
             */
            public boolean getSilentPush() {
                return silentPush_;
            }
            /**
             * <code>optional bool silent_push = 4;</code>
             */
            public Moment.MomentPush.Builder setSilentPush(boolean value) {

                silentPush_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>optional bool silent_push = 4;</code>
             */
            public Moment.MomentPush.Builder clearSilentPush() {

                silentPush_ = false;
                onChanged();
                return this;
            }
            @Override
            public final Moment.MomentPush.Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return this;
            }

            @Override
            public final Moment.MomentPush.Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return this;
            }


            // @@protoc_insertion_point(builder_scope:Moment.MomentPush)
        }

        // @@protoc_insertion_point(class_scope:Moment.MomentPush)
        private static final Moment.MomentPush DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new Moment.MomentPush();
        }

        public static Moment.MomentPush getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static final Parser<MomentPush>
                PARSER = new AbstractParser<MomentPush>() {
            public Moment.MomentPush parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new Moment.MomentPush(input, extensionRegistry);
            }
        };

        public static Parser<MomentPush> parser() {
            return PARSER;
        }

        @Override
        public Parser<MomentPush> getParserForType() {
            return PARSER;
        }

        @Override
        public Moment.MomentPush getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

    }

    public interface MomentMsgReceivedAckOrBuilder extends
            // @@protoc_insertion_point(interface_extends:Moment.MomentMsgReceivedAck)
            com.google.protobuf.MessageOrBuilder {

        /**
         * <code>optional int64 user_id = 1;</code>
         */
        long getUserId();

        /**
         * <code>optional int64 msg_id = 2;</code>
         */
        long getMsgId();
    }
    /**
     * Protobuf type {@code Moment.MomentMsgReceivedAck}
     *
     * <pre>
     * client 收到 moment packet 后的确认消息
     * </pre>
     */
    public  static final class MomentMsgReceivedAck extends
            GeneratedMessage implements
            // @@protoc_insertion_point(message_implements:Moment.MomentMsgReceivedAck)
            MomentMsgReceivedAckOrBuilder {
        // Use MomentMsgReceivedAck.newBuilder() to construct.
        private MomentMsgReceivedAck(GeneratedMessage.Builder<?> builder) {
            super(builder);
        }
        private MomentMsgReceivedAck() {
            userId_ = 0L;
            msgId_ = 0L;
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return UnknownFieldSet.getDefaultInstance();
        }
        private MomentMsgReceivedAck(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            if (!input.skipField(tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 8: {

                            userId_ = input.readInt64();
                            break;
                        }
                        case 16: {

                            msgId_ = input.readInt64();
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
            } finally {
                makeExtensionsImmutable();
            }
        }
        public static final Descriptors.Descriptor
        getDescriptor() {
            return Moment.internal_static_Moment_MomentMsgReceivedAck_descriptor;
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return Moment.internal_static_Moment_MomentMsgReceivedAck_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            Moment.MomentMsgReceivedAck.class, Moment.MomentMsgReceivedAck.Builder.class);
        }

        public static final int USER_ID_FIELD_NUMBER = 1;
        private long userId_;
        /**
         * <code>optional int64 user_id = 1;</code>
         */
        public long getUserId() {
            return userId_;
        }

        public static final int MSG_ID_FIELD_NUMBER = 2;
        private long msgId_;
        /**
         * <code>optional int64 msg_id = 2;</code>
         */
        public long getMsgId() {
            return msgId_;
        }

        private byte memoizedIsInitialized = -1;
        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            if (userId_ != 0L) {
                output.writeInt64(1, userId_);
            }
            if (msgId_ != 0L) {
                output.writeInt64(2, msgId_);
            }
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) return size;

            size = 0;
            if (userId_ != 0L) {
                size += CodedOutputStream
                        .computeInt64Size(1, userId_);
            }
            if (msgId_ != 0L) {
                size += CodedOutputStream
                        .computeInt64Size(2, msgId_);
            }
            memoizedSize = size;
            return size;
        }

        private static final long serialVersionUID = 0L;
        public static Moment.MomentMsgReceivedAck parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static Moment.MomentMsgReceivedAck parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static Moment.MomentMsgReceivedAck parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static Moment.MomentMsgReceivedAck parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static Moment.MomentMsgReceivedAck parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessage
                    .parseWithIOException(PARSER, input);
        }
        public static Moment.MomentMsgReceivedAck parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessage
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }
        public static Moment.MomentMsgReceivedAck parseDelimitedFrom(InputStream input)
                throws IOException {
            return GeneratedMessage
                    .parseDelimitedWithIOException(PARSER, input);
        }
        public static Moment.MomentMsgReceivedAck parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessage
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }
        public static Moment.MomentMsgReceivedAck parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessage
                    .parseWithIOException(PARSER, input);
        }
        public static Moment.MomentMsgReceivedAck parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessage
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public Moment.MomentMsgReceivedAck.Builder newBuilderForType() { return newBuilder(); }
        public static Moment.MomentMsgReceivedAck.Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }
        public static Moment.MomentMsgReceivedAck.Builder newBuilder(Moment.MomentMsgReceivedAck prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }
        @Override
        public Moment.MomentMsgReceivedAck.Builder toBuilder() {
            return this == DEFAULT_INSTANCE
                    ? new Moment.MomentMsgReceivedAck.Builder() : new Moment.MomentMsgReceivedAck.Builder().mergeFrom(this);
        }

        @Override
        protected Moment.MomentMsgReceivedAck.Builder newBuilderForType(
                BuilderParent parent) {
            Moment.MomentMsgReceivedAck.Builder builder = new Moment.MomentMsgReceivedAck.Builder(parent);
            return builder;
        }
        /**
         * Protobuf type {@code Moment.MomentMsgReceivedAck}
         *
         * <pre>
         * client 收到 moment packet 后的确认消息
         * </pre>
         */
        public static final class Builder extends
                GeneratedMessage.Builder<Moment.MomentMsgReceivedAck.Builder> implements
                // @@protoc_insertion_point(builder_implements:Moment.MomentMsgReceivedAck)
                Moment.MomentMsgReceivedAckOrBuilder {
            public static final Descriptors.Descriptor
            getDescriptor() {
                return Moment.internal_static_Moment_MomentMsgReceivedAck_descriptor;
            }

            @Override
            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                return Moment.internal_static_Moment_MomentMsgReceivedAck_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                Moment.MomentMsgReceivedAck.class, Moment.MomentMsgReceivedAck.Builder.class);
            }

            // Construct using Moment.MomentMsgReceivedAck.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(
                    BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }
            private void maybeForceBuilderInitialization() {
                if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
                }
            }
            @Override
            public Moment.MomentMsgReceivedAck.Builder clear() {
                super.clear();
                userId_ = 0L;

                msgId_ = 0L;

                return this;
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return Moment.internal_static_Moment_MomentMsgReceivedAck_descriptor;
            }

            @Override
            public Moment.MomentMsgReceivedAck getDefaultInstanceForType() {
                return Moment.MomentMsgReceivedAck.getDefaultInstance();
            }

            @Override
            public Moment.MomentMsgReceivedAck build() {
                Moment.MomentMsgReceivedAck result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public Moment.MomentMsgReceivedAck buildPartial() {
                Moment.MomentMsgReceivedAck result = new Moment.MomentMsgReceivedAck(this);
                result.userId_ = userId_;
                result.msgId_ = msgId_;
                onBuilt();
                return result;
            }

            @Override
            public Moment.MomentMsgReceivedAck.Builder mergeFrom(com.google.protobuf.Message other) {
                if (other instanceof Moment.MomentMsgReceivedAck) {
                    return mergeFrom((Moment.MomentMsgReceivedAck)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Moment.MomentMsgReceivedAck.Builder mergeFrom(Moment.MomentMsgReceivedAck other) {
                if (other == Moment.MomentMsgReceivedAck.getDefaultInstance()) return this;
                if (other.getUserId() != 0L) {
                    setUserId(other.getUserId());
                }
                if (other.getMsgId() != 0L) {
                    setMsgId(other.getMsgId());
                }
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public Moment.MomentMsgReceivedAck.Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                Moment.MomentMsgReceivedAck parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (Moment.MomentMsgReceivedAck) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            private long userId_;
            /**
             * <code>optional int64 user_id = 1;</code>
             */
            public long getUserId() {
                return userId_;
            }
            /**
             * <code>optional int64 user_id = 1;</code>
             */
            public Moment.MomentMsgReceivedAck.Builder setUserId(long value) {

                userId_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>optional int64 user_id = 1;</code>
             */
            public Moment.MomentMsgReceivedAck.Builder clearUserId() {

                userId_ = 0L;
                onChanged();
                return this;
            }

            private long msgId_;
            /**
             * <code>optional int64 msg_id = 2;</code>
             */
            public long getMsgId() {
                return msgId_;
            }
            /**
             * <code>optional int64 msg_id = 2;</code>
             */
            public Moment.MomentMsgReceivedAck.Builder setMsgId(long value) {

                msgId_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>optional int64 msg_id = 2;</code>
             */
            public Moment.MomentMsgReceivedAck.Builder clearMsgId() {

                msgId_ = 0L;
                onChanged();
                return this;
            }
            @Override
            public final Moment.MomentMsgReceivedAck.Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return this;
            }

            @Override
            public final Moment.MomentMsgReceivedAck.Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return this;
            }


            // @@protoc_insertion_point(builder_scope:Moment.MomentMsgReceivedAck)
        }

        // @@protoc_insertion_point(class_scope:Moment.MomentMsgReceivedAck)
        private static final Moment.MomentMsgReceivedAck DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new Moment.MomentMsgReceivedAck();
        }

        public static Moment.MomentMsgReceivedAck getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static final Parser<MomentMsgReceivedAck>
                PARSER = new AbstractParser<MomentMsgReceivedAck>() {
            public Moment.MomentMsgReceivedAck parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new Moment.MomentMsgReceivedAck(input, extensionRegistry);
            }
        };

        public static Parser<MomentMsgReceivedAck> parser() {
            return PARSER;
        }

        @Override
        public Parser<MomentMsgReceivedAck> getParserForType() {
            return PARSER;
        }

        @Override
        public Moment.MomentMsgReceivedAck getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

    }

    /**
     * Protobuf enum {@code Moment.MomentMsgType}
     */
    public enum MomentMsgType
            implements ProtocolMessageEnum {
        /**
         * <pre>
         * 保留的消息 type
         * </pre>
         *
         * <code>RESERVED_MMT = 0;</code>
         */
        RESERVED_MMT(0),
        /**
         * <pre>
         * 新的动态
         * </pre>
         *
         * <code>NEW_MOMENT = 1;</code>
         */
        NEW_MOMENT(1),
        /**
         * <code>RM_MOMENT = 2;</code>
         */
        RM_MOMENT(2),
        /**
         * <pre>
         * 点赞操作
         * </pre>
         *
         * <code>LIKE = 3;</code>
         */
        LIKE(3),
        /**
         * <code>UNLIKE = 4;</code>
         */
        UNLIKE(4),
        /**
         * <pre>
         * 评论操作
         * </pre>
         *
         * <code>COMMENT = 5;</code>
         */
        COMMENT(5),
        /**
         * <code>UNCOMMENT = 6;</code>
         */
        UNCOMMENT(6),
        UNRECOGNIZED(-1),
        ;

        /**
         * <pre>
         * 保留的消息 type
         * </pre>
         *
         * <code>RESERVED_MMT = 0;</code>
         */
        public static final int RESERVED_MMT_VALUE = 0;
        /**
         * <pre>
         * 新的动态
         * </pre>
         *
         * <code>NEW_MOMENT = 1;</code>
         */
        public static final int NEW_MOMENT_VALUE = 1;
        /**
         * <code>RM_MOMENT = 2;</code>
         */
        public static final int RM_MOMENT_VALUE = 2;
        /**
         * <pre>
         * 点赞操作
         * </pre>
         *
         * <code>LIKE = 3;</code>
         */
        public static final int LIKE_VALUE = 3;
        /**
         * <code>UNLIKE = 4;</code>
         */
        public static final int UNLIKE_VALUE = 4;
        /**
         * <pre>
         * 评论操作
         * </pre>
         *
         * <code>COMMENT = 5;</code>
         */
        public static final int COMMENT_VALUE = 5;
        /**
         * <code>UNCOMMENT = 6;</code>
         */
        public static final int UNCOMMENT_VALUE = 6;


        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static MomentMsgType valueOf(int value) {
            return forNumber(value);
        }

        public static MomentMsgType forNumber(int value) {
            switch (value) {
                case 0: return RESERVED_MMT;
                case 1: return NEW_MOMENT;
                case 2: return RM_MOMENT;
                case 3: return LIKE;
                case 4: return UNLIKE;
                case 5: return COMMENT;
                case 6: return UNCOMMENT;
                default: return null;
            }
        }

        public static Internal.EnumLiteMap<MomentMsgType>
        internalGetValueMap() {
            return internalValueMap;
        }
        private static final Internal.EnumLiteMap<
                MomentMsgType> internalValueMap =
                new Internal.EnumLiteMap<MomentMsgType>() {
                    public MomentMsgType findValueByNumber(int number) {
                        return MomentMsgType.forNumber(number);
                    }
                };

        public final Descriptors.EnumValueDescriptor
        getValueDescriptor() {
            return getDescriptor().getValues().get(ordinal());
        }
        public final Descriptors.EnumDescriptor
        getDescriptorForType() {
            return getDescriptor();
        }
        public static final Descriptors.EnumDescriptor
        getDescriptor() {
            return Moment.getDescriptor().getEnumTypes().get(0);
        }

        private static final MomentMsgType[] VALUES = values();

        public static MomentMsgType valueOf(
                Descriptors.EnumValueDescriptor desc) {
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException(
                        "EnumValueDescriptor is not for this type.");
            }
            if (desc.getIndex() == -1) {
                return UNRECOGNIZED;
            }
            return VALUES[desc.getIndex()];
        }

        private final int value;

        private MomentMsgType(int value) {
            this.value = value;
        }

        // @@protoc_insertion_point(enum_scope:Moment.MomentMsgType)
    }

    /**
     * Protobuf enum {@code Moment.MomentType}
     */
    public enum MomentType
            implements ProtocolMessageEnum {
        /**
         * <pre>
         * 保留的消息 type
         * </pre>
         *
         * <code>RESERVED_MTT = 0;</code>
         */
        RESERVED_MTT(0),
        /**
         * <code>TEXT = 1;</code>
         */
        TEXT(1),
        /**
         * <code>DOODLE = 2;</code>
         */
        DOODLE(2),
        /**
         * <code>EMOTION = 3;</code>
         */
        EMOTION(3),
        /**
         * <code>IMAGE = 4;</code>
         */
        IMAGE(4),
        /**
         * <code>VIDEO = 5;</code>
         */
        VIDEO(5),
        /**
         * <code>AUDIO = 6;</code>
         */
        AUDIO(6),
        UNRECOGNIZED(-1),
        ;

        /**
         * <pre>
         * 保留的消息 type
         * </pre>
         *
         * <code>RESERVED_MTT = 0;</code>
         */
        public static final int RESERVED_MTT_VALUE = 0;
        /**
         * <code>TEXT = 1;</code>
         */
        public static final int TEXT_VALUE = 1;
        /**
         * <code>DOODLE = 2;</code>
         */
        public static final int DOODLE_VALUE = 2;
        /**
         * <code>EMOTION = 3;</code>
         */
        public static final int EMOTION_VALUE = 3;
        /**
         * <code>IMAGE = 4;</code>
         */
        public static final int IMAGE_VALUE = 4;
        /**
         * <code>VIDEO = 5;</code>
         */
        public static final int VIDEO_VALUE = 5;
        /**
         * <code>AUDIO = 6;</code>
         */
        public static final int AUDIO_VALUE = 6;


        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static MomentType valueOf(int value) {
            return forNumber(value);
        }

        public static MomentType forNumber(int value) {
            switch (value) {
                case 0: return RESERVED_MTT;
                case 1: return TEXT;
                case 2: return DOODLE;
                case 3: return EMOTION;
                case 4: return IMAGE;
                case 5: return VIDEO;
                case 6: return AUDIO;
                default: return null;
            }
        }

        public static Internal.EnumLiteMap<MomentType>
        internalGetValueMap() {
            return internalValueMap;
        }
        private static final Internal.EnumLiteMap<
                MomentType> internalValueMap =
                new Internal.EnumLiteMap<MomentType>() {
                    public MomentType findValueByNumber(int number) {
                        return MomentType.forNumber(number);
                    }
                };

        public final Descriptors.EnumValueDescriptor
        getValueDescriptor() {
            return getDescriptor().getValues().get(ordinal());
        }
        public final Descriptors.EnumDescriptor
        getDescriptorForType() {
            return getDescriptor();
        }
        public static final Descriptors.EnumDescriptor
        getDescriptor() {
            return Moment.getDescriptor().getEnumTypes().get(1);
        }

        private static final MomentType[] VALUES = values();

        public static MomentType valueOf(
                Descriptors.EnumValueDescriptor desc) {
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException(
                        "EnumValueDescriptor is not for this type.");
            }
            if (desc.getIndex() == -1) {
                return UNRECOGNIZED;
            }
            return VALUES[desc.getIndex()];
        }

        private final int value;

        private MomentType(int value) {
            this.value = value;
        }

        // @@protoc_insertion_point(enum_scope:Moment.MomentType)
    }

    private static final Descriptors.Descriptor
            internal_static_Moment_MomentMsg_descriptor;
    private static final
    GeneratedMessage.FieldAccessorTable
            internal_static_Moment_MomentMsg_fieldAccessorTable;
    private static final Descriptors.Descriptor
            internal_static_Moment_MomentPush_descriptor;
    private static final
    GeneratedMessage.FieldAccessorTable
            internal_static_Moment_MomentPush_fieldAccessorTable;
    private static final Descriptors.Descriptor
            internal_static_Moment_MomentMsgReceivedAck_descriptor;
    private static final
    GeneratedMessage.FieldAccessorTable
            internal_static_Moment_MomentMsgReceivedAck_fieldAccessorTable;

    public static Descriptors.FileDescriptor
    getDescriptor() {
        return descriptor;
    }
    static Descriptors.FileDescriptor
            descriptor;
    static {
        String[] descriptorData = {
                "\n\fmoment.proto\u0012\u0006Moment\u001a\nuser.proto\"\u00b7\u0002\n\tMomentMsg\u0012\u000e\n\u0006msg_id\u0018\u0001 \u0001(\u0003\u0012\u0010\n\bmsg_body\u0018\u0002 \u0001(\f\u0012'\n\bmsg_type\u0018\u0003 \u0001(\u000e2\u0015.Moment.MomentMsgType\u0012\u0012\n\ncreated_at\u0018\u0004 \u0001(\u0003\u0012!\n\tfrom_user\u0018\u0005 \u0001(\u000b2\u000e.User.UserInfo\u0012\u000f\n\u0007from_id\u0018\u0006 \u0001(\u0003\u0012\r\n\u0005to_id\u0018\u0007 \u0001(\u0003\u0012\u0011\n\tmoment_id\u0018\b \u0001(\u0003\u0012'\n\u000bmoment_type\u0018\t \u0001(\u000e2\u0012.Moment.MomentType\u0012\u0012\n\nmoment_uid\u0018\n \u0001(\u0003\u0012\u0011\n\tsource_id\u0018\u000b \u0001(\u0003\u0012%\n\tpush_info\u0018\f \u0001(\u000b2\u0012.Moment.MomentPush\"Z\n\nMomentPush\u0012\r\n\u0005to_id\u0018\u0001 \u0001(\u0003\u0012\u0012\n\nbadge_incr\u0018\u0002 \u0001(\r\u0012\u0014\n",
                "\fpush_message\u0018\u0003 \u0001(\t\u0012\u0013\n\u000bsilent_push\u0018\u0004 \u0001(\b\"7\n\u0014MomentMsgReceivedAck\u0012\u000f\n\u0007user_id\u0018\u0001 \u0001(\u0003\u0012\u000e\n\u0006msg_id\u0018\u0002 \u0001(\u0003*r\n\rMomentMsgType\u0012\u0010\n\fRESERVED_MMT\u0010\0\u0012\u000e\n\nNEW_MOMENT\u0010\u0001\u0012\r\n\tRM_MOMENT\u0010\u0002\u0012\b\n\u0004LIKE\u0010\u0003\u0012\n\n\u0006UNLIKE\u0010\u0004\u0012\u000b\n\u0007COMMENT\u0010\u0005\u0012\r\n\tUNCOMMENT\u0010\u0006*b\n\nMomentType\u0012\u0010\n\fRESERVED_MTT\u0010\0\u0012\b\n\u0004TEXT\u0010\u0001\u0012\n\n\u0006DOODLE\u0010\u0002\u0012\u000b\n\u0007EMOTION\u0010\u0003\u0012\t\n\u0005IMAGE\u0010\u0004\u0012\t\n\u0005VIDEO\u0010\u0005\u0012\t\n\u0005AUDIO\u0010\u0006B$\n\u0016com.magic.msg.protobufB\u0006MomentZ\u0002pbb\u0006proto3"
        };
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
                new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
                    public ExtensionRegistry assignDescriptors(
                            Descriptors.FileDescriptor root) {
                        descriptor = root;
                        return null;
                    }
                };
        Descriptors.FileDescriptor
                .internalBuildGeneratedFileFrom(descriptorData,
                        new Descriptors.FileDescriptor[] {
                                User.getDescriptor(),
                        }, assigner);
        internal_static_Moment_MomentMsg_descriptor =
                getDescriptor().getMessageTypes().get(0);
        internal_static_Moment_MomentMsg_fieldAccessorTable = new
                GeneratedMessage.FieldAccessorTable(
                internal_static_Moment_MomentMsg_descriptor,
                new String[] { "MsgId", "MsgBody", "MsgType", "CreatedAt", "FromUser", "FromId", "ToId", "MomentId", "MomentType", "MomentUid", "SourceId", "PushInfo", });
        internal_static_Moment_MomentPush_descriptor =
                getDescriptor().getMessageTypes().get(1);
        internal_static_Moment_MomentPush_fieldAccessorTable = new
                GeneratedMessage.FieldAccessorTable(
                internal_static_Moment_MomentPush_descriptor,
                new String[] { "ToId", "BadgeIncr", "PushMessage", "SilentPush", });
        internal_static_Moment_MomentMsgReceivedAck_descriptor =
                getDescriptor().getMessageTypes().get(2);
        internal_static_Moment_MomentMsgReceivedAck_fieldAccessorTable = new
                GeneratedMessage.FieldAccessorTable(
                internal_static_Moment_MomentMsgReceivedAck_descriptor,
                new String[] { "UserId", "MsgId", });
        User.getDescriptor();
    }

    // @@protoc_insertion_point(outer_class_scope)
}
