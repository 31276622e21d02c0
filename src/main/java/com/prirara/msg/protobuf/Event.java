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
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.SingleFieldBuilder;

import java.io.IOException;
import java.io.InputStream;

public final class Event {

    static Descriptors.FileDescriptor descriptor;

    // Must run before the descriptor fields below, which read the built file descriptor.
    static {
        String[] descriptorData = {"\n\u000bevent.proto\u0012\u0005Event\"1\n\tHeartBeat\u0012\u0011\n\tcurr_time\u0018\u0001 \u0001(\u0003\u0012\u0011\n\tis_active\u0018\u0002 \u0001(\b\"\u0086\u0001\n\tEventInfo\u0012\u000f\n\u0007from_id\u0018\u0001 \u0001(\u0003\u0012\r\n\u0005to_id\u0018\u0002 \u0001(\u0003\u0012$\n\nevent_type\u0018\u0003 \u0001(\u000e2\u0010.Event.EventType\u0012\u0012\n\nevent_data\u0018\u0004 \u0001(\f\u0012\u0010\n\bevent_id\u0018\u0005 \u0001(\u0003\u0012\r\n\u0005token\u0018\u0006 \u0001(\u0003\"/\n\fEventSendReq\u0012\u001f\n\u0005event\u0018\u0001 \u0001(\u000b2\u0010.Event.EventInfo\"Z\n\fEventSendRsp\u0012\u001f\n\u0005event\u0018\u0001 \u0001(\u000b2\u0010.Event.EventInfo\u0012)\n\nsend_error\u0018\u0002 \u0001(\u000b2\u0015.Event.EventSendError\"\u0098\u0001\n\u000eEventSendError\u0012\u000f\n\u0007from_id\u0018\u0001 \u0001(\u0003\u0012\r\n\u0005to_id\u0018\u0002 \u0001(\u0003\u0012$\n\nevent_type\u0018\u0003 \u0001(\u000e2\u0010.Event.EventType\u0012-\n\nerror_code\u0018\u0004 \u0001(\u000e2\u0019.Event.EventSendErrorCode\u0012\u0011\n\terror_msg\u0018\u0005 \u0001(\t*\u009e\u0001\n\tEventType\u0012\f\n\bRESERVED\u0010\u0000\u0012\f\n\bINPUTING\u0010\u0001\u0012\r\n\tSTOPINPUT\u0010\u0002\u0012\u000f\n\u000bQUITSESSION\u0010\u0003\u0012\t\n\u0005FLASH\u0010\u0004\u0012\u0016\n\u0012ANONYMOUS_INPUTING\u0010\u0005\u0012\u0017\n\u0013ANONYMOUS_STOPINPUT\u0010\u0006\u0012\u0019\n\u0015ANONYMOUS_QUITSESSION\u0010\u0007*6\n\u0012EventSendErrorCode\u0012\r\n\tDB_FAILED\u0010\u0000\u0012\u0011\n\rALREADY_FLASH\u0010\u0001B#\n\u0016com.magic.msg.protobufB\u0005EventZ\u0002pbb\u0006proto3"};
        com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            @Override
            public ExtensionRegistry assignDescriptors(com.google.protobuf.Descriptors.FileDescriptor root) {
                descriptor = root;
                return null;
            }
        };
        com.google.protobuf.Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new com.google.protobuf.Descriptors.FileDescriptor[]{}, assigner);
    }

    private static final com.google.protobuf.Descriptors.Descriptor internal_static_Event_HeartBeat_descriptor = getDescriptor().getMessageTypes().get(0);
    private static final com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_Event_HeartBeat_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_Event_HeartBeat_descriptor, new String[]{ "CurrTime", "IsActive" });

    private static final com.google.protobuf.Descriptors.Descriptor internal_static_Event_EventInfo_descriptor = getDescriptor().getMessageTypes().get(1);
    private static final com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_Event_EventInfo_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_Event_EventInfo_descriptor, new String[]{ "FromId", "ToId", "EventType", "EventData", "EventId", "Token" });

    private static final com.google.protobuf.Descriptors.Descriptor internal_static_Event_EventSendReq_descriptor = getDescriptor().getMessageTypes().get(2);
    private static final com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_Event_EventSendReq_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_Event_EventSendReq_descriptor, new String[]{ "Event" });

    private static final com.google.protobuf.Descriptors.Descriptor internal_static_Event_EventSendRsp_descriptor = getDescriptor().getMessageTypes().get(3);
    private static final com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_Event_EventSendRsp_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_Event_EventSendRsp_descriptor, new String[]{ "Event", "SendError" });
    private static final com.google.protobuf.Descriptors.Descriptor internal_static_Event_EventSendError_descriptor = getDescriptor().getMessageTypes().get(4);
    private static final com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_Event_EventSendError_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_Event_EventSendError_descriptor, new String[]{ "FromId", "ToId", "EventType", "ErrorCode", "ErrorMsg" });

    public static void registerAllExtensions(com.google.protobuf.ExtensionRegistry registry) {
    }

    public static com.google.protobuf.Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    private Event() {

    }

    /// Protobuf type {@code Event.EventSendReq}
    public static final class EventSendReq extends GeneratedMessage implements EventSendReqOrBuilder {

        public static final int EVENT_FIELD_NUMBER = 1;

        private static final EventSendReq DEFAULT_INSTANCE = new EventSendReq();
        private static final Parser<EventSendReq> PARSER = new AbstractParser<EventSendReq>() {
            @Override
            public EventSendReq parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new EventSendReq(input, extensionRegistry);
            }
        };
        private static final long serialVersionUID = 0L;
        private byte memoizedIsInitialized = -1;
        private EventInfo event_;

        private EventSendReq(GeneratedMessage.Builder<?> builder) {
            super(builder);

        }

        private EventSendReq() {

        }

        @Override
        public final com.google.protobuf.UnknownFieldSet getUnknownFields() {
            return com.google.protobuf.UnknownFieldSet.getDefaultInstance();
        }

        private EventSendReq(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            boolean done = false;
            try {
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            if (!input.skipField(tag)) done = true;
                            break;
                        }
                        case 10: {
                            EventInfo.Builder subBuilder = null;
                            if (event_ != null) {
                                subBuilder = event_.toBuilder();
                            }
                            event_ = input.readMessage(EventInfo.parser(), extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(event_);
                                event_ = subBuilder.buildPartial();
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

        public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
            return internal_static_Event_EventSendReq_descriptor;
        }

        public static EventSendReq getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<EventSendReq> parser() {
            return PARSER;
        }

        public static EventSendReq parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static EventSendReq parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static EventSendReq parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static EventSendReq parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static EventSendReq parseFrom(InputStream input) throws IOException {
            return GeneratedMessage.parseWithIOException(PARSER, input);
        }

        public static EventSendReq parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessage.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static EventSendReq parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessage.parseDelimitedWithIOException(PARSER, input);
        }

        public static EventSendReq parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessage.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static EventSendReq parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessage.parseWithIOException(PARSER, input);
        }

        public static EventSendReq parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessage.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(EventSendReq prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        public boolean hasEvent() {
            return event_ != null;
        }

        @Override
        public EventInfo getEvent() {
            return event_ == null ? EventInfo.getDefaultInstance() : event_;
        }

        @Override
        public EventInfoOrBuilder getEventOrBuilder() {
            return getEvent();
        }

        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if (event_ != null) {
                output.writeMessage(1, getEvent());
            }
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) return size;

            size = 0;
            if (event_ != null) {
                size += CodedOutputStream.computeMessageSize(1, getEvent());
            }
            memoizedSize = size;
            return size;
        }

        @Override
        protected Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
            return new Builder(parent);
        }

        @Override
        protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return internal_static_Event_EventSendReq_fieldAccessorTable.ensureFieldAccessorsInitialized(EventSendReq.class, Builder.class);
        }

        @Override
        public Parser<EventSendReq> getParserForType() {
            return PARSER;
        }

        @Override
        public EventSendReq.Builder newBuilderForType() {
            return newBuilder();
        }

        @Override
        public EventSendReq getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
        }

        public static final class Builder extends GeneratedMessage.Builder<Builder> implements EventSendReqOrBuilder {

            private EventInfo event_ = null;
            private SingleFieldBuilder<EventInfo, EventInfo.Builder, EventInfoOrBuilder> eventBuilder_;

            public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
                return internal_static_Event_EventSendReq_descriptor;
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessage.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (GeneratedMessage.alwaysUseFieldBuilders) {
                }
            }

            @Override
            public Builder clear() {
                super.clear();
                if (eventBuilder_ == null) {
                    event_ = null;
                } else {
                    event_ = null;
                    eventBuilder_ = null;
                }
                return this;
            }

            @Override
            public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
                return internal_static_Event_EventSendReq_descriptor;
            }

            @Override
            public EventSendReq getDefaultInstanceForType() {
                return EventSendReq.getDefaultInstance();
            }

            @Override
            public EventSendReq build() {
                EventSendReq result = buildPartial();
                if (result.isInitialized()) return result;

                throw newUninitializedMessageException(result);
            }

            @Override
            public EventSendReq buildPartial() {
                EventSendReq result = new EventSendReq(this);
                if (eventBuilder_ == null) {
                    result.event_ = event_;
                } else {
                    result.event_ = eventBuilder_.build();
                }
                onBuilt();
                return result;
            }

            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof EventSendReq) {
                    return mergeFrom((EventSendReq) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(EventSendReq other) {
                if (other == EventSendReq.getDefaultInstance()) return this;
                if (other.hasEvent()) {
                    mergeEvent(other.getEvent());
                }
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                EventSendReq parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (EventSendReq) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) mergeFrom(parsedMessage);
                }
                return this;
            }

            @Override
            protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return internal_static_Event_EventSendReq_fieldAccessorTable.ensureFieldAccessorsInitialized(EventSendReq.class, Builder.class);
            }

            @Override
            public boolean hasEvent() {
                return eventBuilder_ != null || event_ != null;
            }

            @Override
            public EventInfo getEvent() {
                return this.eventBuilder_ == null ? event_ == null ? EventInfo.getDefaultInstance() : event_ : this.eventBuilder_.getMessage();
            }

            public Builder setEvent(EventInfo value) {
                if (this.eventBuilder_ == null) {
                    if (value != null) {
                        this.event_ = value;
                        onChanged();
                    } else {
                        throw new NullPointerException();
                    }
                } else {
                    this.eventBuilder_.setMessage(value);
                }
                return this;
            }

            public Builder setEvent(EventInfo.Builder builderForValue) {
                if (this.eventBuilder_ == null) {
                    this.event_ = builderForValue.build();
                    onChanged();
                } else {
                    this.eventBuilder_.setMessage(builderForValue.build());
                }
                return this;
            }

            public Builder mergeEvent(EventInfo value) {
                if (this.eventBuilder_ == null) {
                    if (this.event_ != null) {
                        this.event_ = EventInfo.newBuilder(this.event_).mergeFrom(value).buildPartial();
                    } else {
                        this.event_ = value;
                    }

                    onChanged();
                } else {
                    this.eventBuilder_.mergeFrom(value);
                }
                return this;
            }

            public Builder clearEvent() {
                if (this.eventBuilder_ == null) {
                    this.event_ = null;
                    onChanged();
                } else {
                    this.event_ = null;
                    this.eventBuilder_ = null;
                }
                return this;
            }

            public EventInfo.Builder getEventBuilder() {
                onChanged();
                return getEventFieldBuilder().getBuilder();
            }

            @Override
            public EventInfoOrBuilder getEventOrBuilder() {
                return this.eventBuilder_ != null ? this.eventBuilder_.getMessageOrBuilder() : (this.event_ == null ? EventInfo.getDefaultInstance() : this.event_);
            }

            private SingleFieldBuilder<EventInfo, EventInfo.Builder, EventInfoOrBuilder> getEventFieldBuilder() {
                if (this.eventBuilder_ == null) {
                    this.eventBuilder_ = new SingleFieldBuilder<EventInfo, EventInfo.Builder, EventInfoOrBuilder>(getEvent(), getParentForChildren(), isClean());
                    this.event_ = null;
                }
                return this.eventBuilder_;
            }

            @Override
            public final Builder setUnknownFields(final com.google.protobuf.UnknownFieldSet unknownFields) {
                return this;
            }

            @Override
            public final Builder mergeUnknownFields(final com.google.protobuf.UnknownFieldSet unknownFields) {
                return this;
            }
        }
    }

    /// Protobuf type {@code Event.HeartBeat}
    public static final class HeartBeat extends GeneratedMessage implements HeartBeatOrBuilder {

        public static final int CURR_TIME_FIELD_NUMBER = 1;
        public static final int IS_ACTIVE_FIELD_NUMBER = 2;
        private static final HeartBeat DEFAULT_INSTANCE = new HeartBeat();
        private static final Parser<HeartBeat> PARSER = new AbstractParser<HeartBeat>() {
            @Override
            public HeartBeat parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new HeartBeat(input, extensionRegistry);
            }
        };
        private static final long serialVersionUID = 0L;
        private byte memoizedIsInitialized = -1;
        private long currTime_;
        private boolean isActive_;

        private HeartBeat(GeneratedMessage.Builder<?> builder) {
            super(builder);
        }

        private HeartBeat() {
            currTime_ = 0L;
            isActive_ = false;
        }

        @Override
        public final com.google.protobuf.UnknownFieldSet getUnknownFields() {
            return com.google.protobuf.UnknownFieldSet.getDefaultInstance();
        }

        private HeartBeat(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            boolean done = false;
            try {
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
                            currTime_ = input.readInt64();
                            break;
                        }
                        case 16: {
                            isActive_ = input.readBool();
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

        public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
            return internal_static_Event_HeartBeat_descriptor;
        }

        public static HeartBeat getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<HeartBeat> parser() {
            return PARSER;
        }

        public static HeartBeat parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static HeartBeat parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static HeartBeat parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static HeartBeat parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static HeartBeat parseFrom(InputStream input) throws IOException {
            return GeneratedMessage.parseWithIOException(PARSER, input);
        }

        public static HeartBeat parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessage.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static HeartBeat parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessage.parseDelimitedWithIOException(PARSER, input);
        }

        public static HeartBeat parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessage.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static HeartBeat parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessage.parseWithIOException(PARSER, input);
        }

        public static HeartBeat parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessage.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(HeartBeat prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        public long getCurrTime() {
            return currTime_;
        }

        @Override
        public boolean getIsActive() {
            return isActive_;
        }

        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if (currTime_ != 0L) {
                output.writeInt64(1, currTime_);
            }
            if (isActive_) {
                output.writeBool(2, isActive_);
            }
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) return size;

            size = 0;
            if (currTime_ != 0L) {
                size += CodedOutputStream.computeInt64Size(1, currTime_);
            }
            if (isActive_) {
                size += CodedOutputStream.computeBoolSize(2, isActive_);
            }
            memoizedSize = size;
            return size;
        }

        @Override
        protected Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
            return new Builder(parent);
        }

        @Override
        protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return internal_static_Event_HeartBeat_fieldAccessorTable.ensureFieldAccessorsInitialized(HeartBeat.class, Builder.class);
        }

        @Override
        public Parser<HeartBeat> getParserForType() {
            return PARSER;
        }

        @Override
        public HeartBeat.Builder newBuilderForType() {
            return newBuilder();
        }

        @Override
        public HeartBeat getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
        }

        public static final class Builder extends GeneratedMessage.Builder<Builder> implements HeartBeatOrBuilder {

            private long currTime_;
            private boolean isActive_;

            public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
                return internal_static_Event_HeartBeat_descriptor;
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessage.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (GeneratedMessage.alwaysUseFieldBuilders) {
                }
            }

            @Override
            public Builder clear() {
                super.clear();
                currTime_ = 0L;
                isActive_ = false;
                return this;
            }

            @Override
            public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
                return internal_static_Event_HeartBeat_descriptor;
            }

            @Override
            public HeartBeat getDefaultInstanceForType() {
                return HeartBeat.getDefaultInstance();
            }

            @Override
            public HeartBeat build() {
                HeartBeat result = buildPartial();
                if (result.isInitialized()) return result;

                throw newUninitializedMessageException(result);
            }

            @Override
            public HeartBeat buildPartial() {
                HeartBeat result = new HeartBeat(this);
                result.currTime_ = currTime_;
                result.isActive_ = isActive_;
                onBuilt();
                return result;
            }

            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof HeartBeat) {
                    return mergeFrom((HeartBeat) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(HeartBeat other) {
                if (other == HeartBeat.getDefaultInstance()) return this;

                if (other.getCurrTime() != 0L) {
                    setCurrTime(other.getCurrTime());
                }
                if (other.getIsActive()) {
                    setIsActive(other.getIsActive());
                }
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                HeartBeat parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (HeartBeat) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) mergeFrom(parsedMessage);
                }
                return this;
            }

            @Override
            protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return internal_static_Event_HeartBeat_fieldAccessorTable.ensureFieldAccessorsInitialized(HeartBeat.class, Builder.class);
            }

            @Override
            public long getCurrTime() {
                return currTime_;
            }

            public Builder setCurrTime(long value) {
                currTime_ = value;
                onChanged();
                return this;
            }

            public Builder clearCurrTime() {
                currTime_ = 0L;
                onChanged();
                return this;
            }

            @Override
            public boolean getIsActive() {
                return isActive_;
            }

            public Builder setIsActive(boolean value) {
                isActive_ = value;
                onChanged();
                return this;
            }

            public Builder clearIsActive() {
                isActive_ = false;
                onChanged();
                return this;
            }

            @Override
            public final Builder setUnknownFields(final com.google.protobuf.UnknownFieldSet unknownFields) {
                return this;
            }

            @Override
            public final Builder mergeUnknownFields(final com.google.protobuf.UnknownFieldSet unknownFields) {
                return this;
            }
        }
    }

    public interface HeartBeatOrBuilder extends MessageOrBuilder {

        long getCurrTime();

        boolean getIsActive();
    }

    /// Protobuf type {@code Event.EventInfo}
    public static final class EventInfo extends GeneratedMessage implements EventInfoOrBuilder {

        public static final int FROM_ID_FIELD_NUMBER = 1;
        public static final int TO_ID_FIELD_NUMBER = 2;
        public static final int EVENT_TYPE_FIELD_NUMBER = 3;
        public static final int EVENT_DATA_FIELD_NUMBER = 4;
        public static final int EVENT_ID_FIELD_NUMBER = 5;
        public static final int TOKEN_FIELD_NUMBER = 6;
        private static final EventInfo DEFAULT_INSTANCE = new EventInfo();
        private static final Parser<EventInfo> PARSER = new AbstractParser<EventInfo>() {
            @Override
            public EventInfo parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new EventInfo(input, extensionRegistry);
            }
        };
        private static final long serialVersionUID = 0L;
        private byte memoizedIsInitialized = -1;
        private long fromId_;
        private long toId_;
        private int eventType_;
        private ByteString eventData_;
        private long eventId_;
        private long token_;

        private EventInfo(GeneratedMessage.Builder<?> builder) {
            super(builder);
        }

        private EventInfo() {
            fromId_ = 0L;
            toId_ = 0L;
            eventType_ = 0;
            eventData_ = ByteString.EMPTY;
            eventId_ = 0L;
            token_ = 0L;
        }

        @Override
        public final com.google.protobuf.UnknownFieldSet getUnknownFields() {
            return com.google.protobuf.UnknownFieldSet.getDefaultInstance();
        }

        private EventInfo(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            boolean done = false;
            try {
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
                            fromId_ = input.readInt64();
                            break;
                        }
                        case 16: {
                            toId_ = input.readInt64();
                            break;
                        }
                        case 24: {
                            eventType_ = input.readEnum();
                            break;
                        }
                        case 34: {
                            eventData_ = input.readBytes();
                            break;
                        }
                        case 40: {
                            eventId_ = input.readInt64();
                            break;
                        }
                        case 48: {
                            token_ = input.readInt64();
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

        public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
            return internal_static_Event_EventInfo_descriptor;
        }

        public static EventInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<EventInfo> parser() {
            return PARSER;
        }

        public static EventInfo parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static EventInfo parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static EventInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static EventInfo parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static EventInfo parseFrom(InputStream input) throws IOException {
            return GeneratedMessage.parseWithIOException(PARSER, input);
        }

        public static EventInfo parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessage.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static EventInfo parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessage.parseDelimitedWithIOException(PARSER, input);
        }

        public static EventInfo parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessage.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static EventInfo parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessage.parseWithIOException(PARSER, input);
        }

        public static EventInfo parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessage.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(EventInfo prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        public long getFromId() {
            return fromId_;
        }

        @Override
        public long getToId() {
            return toId_;
        }

        @Override
        public int getEventTypeValue() {
            return eventType_;
        }

        @Override
        public EventType getEventType() {
            EventType result = EventType.forNumber(eventType_);
            return result == null ? EventType.UNRECOGNIZED : result;
        }

        @Override
        public ByteString getEventData() {
            return eventData_;
        }

        @Override
        public long getEventId() {
            return eventId_;
        }

        @Override
        public long getToken() {
            return token_;
        }

        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if (fromId_ != 0L) {
                output.writeInt64(1, fromId_);
            }
            if (toId_ != 0L) {
                output.writeInt64(2, toId_);
            }
            if (eventType_ != EventType.RESERVED.getNumber()) {
                output.writeEnum(3, eventType_);
            }
            if (!eventData_.isEmpty()) {
                output.writeBytes(4, eventData_);
            }
            if (eventId_ != 0L) {
                output.writeInt64(5, eventId_);
            }
            if (token_ != 0L) {
                output.writeInt64(6, token_);
            }
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) return size;

            size = 0;
            if (fromId_ != 0L) {
                size += CodedOutputStream.computeInt64Size(1, fromId_);
            }
            if (toId_ != 0L) {
                size += CodedOutputStream.computeInt64Size(2, toId_);
            }
            if (eventType_ != EventType.RESERVED.getNumber()) {
                size += CodedOutputStream.computeEnumSize(3, eventType_);
            }
            if (!eventData_.isEmpty()) {
                size += CodedOutputStream.computeBytesSize(4, eventData_);
            }
            if (eventId_ != 0L) {
                size += CodedOutputStream.computeInt64Size(5, eventId_);
            }
            if (token_ != 0L) {
                size += CodedOutputStream.computeInt64Size(6, token_);
            }
            memoizedSize = size;
            return size;
        }

        @Override
        protected Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
            return new Builder(parent);
        }

        @Override
        protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return internal_static_Event_EventInfo_fieldAccessorTable.ensureFieldAccessorsInitialized(EventInfo.class, Builder.class);
        }

        @Override
        public Parser<EventInfo> getParserForType() {
            return PARSER;
        }

        @Override
        public EventInfo.Builder newBuilderForType() {
            return newBuilder();
        }

        @Override
        public EventInfo getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
        }

        public static final class Builder extends GeneratedMessage.Builder<Builder> implements EventInfoOrBuilder {

            private long fromId_;
            private long toId_;
            private int eventType_ = 0;
            private ByteString eventData_ = ByteString.EMPTY;
            private long eventId_;
            private long token_;

            public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
                return internal_static_Event_EventInfo_descriptor;
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessage.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (GeneratedMessage.alwaysUseFieldBuilders) {
                }
            }

            @Override
            public Builder clear() {
                super.clear();
                fromId_ = 0L;
                toId_ = 0L;
                eventType_ = 0;
                eventData_ = ByteString.EMPTY;
                eventId_ = 0L;
                token_ = 0L;
                return this;
            }

            @Override
            public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
                return internal_static_Event_EventInfo_descriptor;
            }

            @Override
            public EventInfo getDefaultInstanceForType() {
                return EventInfo.getDefaultInstance();
            }

            @Override
            public EventInfo build() {
                EventInfo result = buildPartial();
                if (result.isInitialized()) return result;

                throw newUninitializedMessageException(result);
            }

            @Override
            public EventInfo buildPartial() {
                EventInfo result = new EventInfo(this);
                result.fromId_ = fromId_;
                result.toId_ = toId_;
                result.eventType_ = eventType_;
                result.eventData_ = eventData_;
                result.eventId_ = eventId_;
                result.token_ = token_;
                onBuilt();
                return result;
            }

            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof EventInfo) {
                    return mergeFrom((EventInfo) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(EventInfo other) {
                if (other == EventInfo.getDefaultInstance()) return this;

                if (other.getFromId() != 0L) {
                    setFromId(other.getFromId());
                }
                if (other.getToId() != 0L) {
                    setToId(other.getToId());
                }
                if (other.eventType_ != 0) {
                    setEventTypeValue(other.getEventTypeValue());
                }
                if (other.getEventData() != ByteString.EMPTY) {
                    setEventData(other.getEventData());
                }
                if (other.getEventId() != 0L) {
                    setEventId(other.getEventId());
                }
                if (other.getToken() != 0L) {
                    setToken(other.getToken());
                }
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                EventInfo parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (EventInfo) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) mergeFrom(parsedMessage);
                }
                return this;
            }

            @Override
            protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return internal_static_Event_EventInfo_fieldAccessorTable.ensureFieldAccessorsInitialized(EventInfo.class, Builder.class);
            }

            @Override
            public long getFromId() {
                return fromId_;
            }

            public Builder setFromId(long value) {
                fromId_ = value;
                onChanged();
                return this;
            }

            public Builder clearFromId() {
                fromId_ = 0L;
                onChanged();
                return this;
            }

            @Override
            public long getToId() {
                return toId_;
            }

            public Builder setToId(long value) {
                toId_ = value;
                onChanged();
                return this;
            }

            public Builder clearToId() {
                toId_ = 0L;
                onChanged();
                return this;
            }

            @Override
            public int getEventTypeValue() {
                return eventType_;
            }

            public Builder setEventTypeValue(int value) {
                eventType_ = value;
                onChanged();
                return this;
            }

            @Override
            public EventType getEventType() {
                EventType result = EventType.forNumber(eventType_);
                return result == null ? EventType.UNRECOGNIZED : result;
            }

            public Builder setEventType(EventType value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                eventType_ = value.getNumber();
                onChanged();
                return this;
            }

            public Builder clearEventType() {
                eventType_ = 0;
                onChanged();
                return this;
            }

            @Override
            public ByteString getEventData() {
                return eventData_;
            }

            public Builder setEventData(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                eventData_ = value;
                onChanged();
                return this;
            }

            public Builder clearEventData() {
                eventData_ = getDefaultInstance().getEventData();
                onChanged();
                return this;
            }

            @Override
            public long getEventId() {
                return eventId_;
            }

            public Builder setEventId(long value) {
                eventId_ = value;
                onChanged();
                return this;
            }

            public Builder clearEventId() {
                eventId_ = 0L;
                onChanged();
                return this;
            }

            @Override
            public long getToken() {
                return token_;
            }

            public Builder setToken(long value) {
                token_ = value;
                onChanged();
                return this;
            }

            public Builder clearToken() {
                token_ = 0L;
                onChanged();
                return this;
            }

            @Override
            public final Builder setUnknownFields(final com.google.protobuf.UnknownFieldSet unknownFields) {
                return this;
            }

            @Override
            public final Builder mergeUnknownFields(final com.google.protobuf.UnknownFieldSet unknownFields) {
                return this;
            }
        }
    }

    public interface EventInfoOrBuilder extends MessageOrBuilder {

        long getFromId();

        long getToId();

        int getEventTypeValue();

        EventType getEventType();

        ByteString getEventData();

        long getEventId();

        long getToken();
    }

    public interface EventSendReqOrBuilder extends MessageOrBuilder {

        boolean hasEvent();

        EventInfo getEvent();

        EventInfoOrBuilder getEventOrBuilder();
    }

    /// Protobuf type {@code Event.EventSendRsp}
    public static final class EventSendRsp extends GeneratedMessage implements EventSendRspOrBuilder {

        public static final int EVENT_FIELD_NUMBER = 1;
        public static final int SEND_ERROR_FIELD_NUMBER = 2;
        private static final EventSendRsp DEFAULT_INSTANCE = new EventSendRsp();
        private static final Parser<EventSendRsp> PARSER = new AbstractParser<EventSendRsp>() {
            @Override
            public EventSendRsp parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new EventSendRsp(input, extensionRegistry);
            }
        };
        private static final long serialVersionUID = 0L;
        private byte memoizedIsInitialized = -1;
        private EventInfo event_;
        private EventSendError sendError_;

        private EventSendRsp(GeneratedMessage.Builder<?> builder) {
            super(builder);
        }

        private EventSendRsp() {

        }

        @Override
        public final com.google.protobuf.UnknownFieldSet getUnknownFields() {
            return com.google.protobuf.UnknownFieldSet.getDefaultInstance();
        }

        private EventSendRsp(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            boolean done = false;
            try {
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
                        case 10: {
                            EventInfo.Builder subBuilder = null;
                            if (event_ != null) {
                                subBuilder = event_.toBuilder();
                            }
                            event_ = input.readMessage(EventInfo.parser(), extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(event_);
                                event_ = subBuilder.buildPartial();
                            }
                            break;
                        }
                        case 18: {
                            EventSendError.Builder subBuilder = null;
                            if (sendError_ != null) {
                                subBuilder = sendError_.toBuilder();
                            }
                            sendError_ = input.readMessage(EventSendError.parser(), extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(sendError_);
                                sendError_ = subBuilder.buildPartial();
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

        public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
            return internal_static_Event_EventSendRsp_descriptor;
        }

        public static EventSendRsp getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<EventSendRsp> parser() {
            return PARSER;
        }

        public static EventSendRsp parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static EventSendRsp parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static EventSendRsp parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static EventSendRsp parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static EventSendRsp parseFrom(InputStream input) throws IOException {
            return GeneratedMessage.parseWithIOException(PARSER, input);
        }

        public static EventSendRsp parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessage.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static EventSendRsp parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessage.parseDelimitedWithIOException(PARSER, input);
        }

        public static EventSendRsp parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessage.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static EventSendRsp parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessage.parseWithIOException(PARSER, input);
        }

        public static EventSendRsp parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessage.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(EventSendRsp prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        public boolean hasEvent() {
            return event_ != null;
        }

        @Override
        public EventInfo getEvent() {
            return event_ == null ? EventInfo.getDefaultInstance() : event_;
        }

        @Override
        public EventInfoOrBuilder getEventOrBuilder() {
            return getEvent();
        }

        @Override
        public boolean hasSendError() {
            return sendError_ != null;
        }

        @Override
        public EventSendError getSendError() {
            return sendError_ == null ? EventSendError.getDefaultInstance() : sendError_;
        }

        @Override
        public EventSendErrorOrBuilder getSendErrorOrBuilder() {
            return getSendError();
        }

        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if (event_ != null) {
                output.writeMessage(1, getEvent());
            }
            if (sendError_ != null) {
                output.writeMessage(2, getSendError());
            }
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) return size;

            size = 0;
            if (event_ != null) {
                size += CodedOutputStream.computeMessageSize(1, getEvent());
            }
            if (sendError_ != null) {
                size += CodedOutputStream.computeMessageSize(2, getSendError());
            }
            memoizedSize = size;
            return size;
        }

        @Override
        protected Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
            return new Builder(parent);
        }

        @Override
        protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return internal_static_Event_EventSendRsp_fieldAccessorTable.ensureFieldAccessorsInitialized(EventSendRsp.class, Builder.class);
        }

        @Override
        public Parser<EventSendRsp> getParserForType() {
            return PARSER;
        }

        @Override
        public EventSendRsp.Builder newBuilderForType() {
            return newBuilder();
        }

        @Override
        public EventSendRsp getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
        }

        public static final class Builder extends GeneratedMessage.Builder<Builder> implements EventSendRspOrBuilder {

            private EventInfo event_ = null;
            private SingleFieldBuilder<EventInfo, EventInfo.Builder, EventInfoOrBuilder> eventBuilder_;
            private EventSendError sendError_ = null;
            private SingleFieldBuilder<EventSendError, EventSendError.Builder, EventSendErrorOrBuilder> sendErrorBuilder_;

            public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
                return internal_static_Event_EventSendRsp_descriptor;
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (GeneratedMessage.alwaysUseFieldBuilders) {
                }
            }

            @Override
            public Builder clear() {
                super.clear();
                if (eventBuilder_ == null) {
                    event_ = null;
                } else {
                    event_ = null;
                    eventBuilder_ = null;
                }
                if (sendErrorBuilder_ == null) {
                    sendError_ = null;
                } else {
                    sendError_ = null;
                    sendErrorBuilder_ = null;
                }
                return this;
            }

            @Override
            public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
                return internal_static_Event_EventSendRsp_descriptor;
            }

            @Override
            public EventSendRsp getDefaultInstanceForType() {
                return EventSendRsp.getDefaultInstance();
            }

            @Override
            public EventSendRsp build() {
                EventSendRsp result = buildPartial();
                if (result.isInitialized()) return result;

                throw newUninitializedMessageException(result);
            }

            @Override
            public EventSendRsp buildPartial() {
                EventSendRsp result = new EventSendRsp(this);
                if (eventBuilder_ == null) {
                    result.event_ = event_;
                } else {
                    result.event_ = eventBuilder_.build();
                }
                if (sendErrorBuilder_ == null) {
                    result.sendError_ = sendError_;
                } else {
                    result.sendError_ = sendErrorBuilder_.build();
                }
                onBuilt();
                return result;
            }

            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof EventSendRsp) {
                    return mergeFrom((EventSendRsp) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(EventSendRsp other) {
                if (other == EventSendRsp.getDefaultInstance()) return this;

                if (other.hasEvent()) {
                    mergeEvent(other.getEvent());
                }
                if (other.hasSendError()) {
                    mergeSendError(other.getSendError());
                }
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                EventSendRsp parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (EventSendRsp) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) mergeFrom(parsedMessage);
                }
                return this;
            }

            @Override
            protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return internal_static_Event_EventSendRsp_fieldAccessorTable.ensureFieldAccessorsInitialized(EventSendRsp.class, Builder.class);
            }

            @Override
            public boolean hasEvent() {
                return eventBuilder_ != null || event_ != null;
            }

            @Override
            public EventInfo getEvent() {
                return this.eventBuilder_ == null ? event_ == null ? EventInfo.getDefaultInstance() : event_ : this.eventBuilder_.getMessage();
            }

            public Builder setEvent(EventInfo value) {
                if (this.eventBuilder_ == null) {
                    if (value != null) {
                        this.event_ = value;
                        onChanged();
                    } else {
                        throw new NullPointerException();
                    }
                } else {
                    this.eventBuilder_.setMessage(value);
                }
                return this;
            }

            public Builder setEvent(EventInfo.Builder builderForValue) {
                if (this.eventBuilder_ == null) {
                    this.event_ = builderForValue.build();
                    onChanged();
                } else {
                    this.eventBuilder_.setMessage(builderForValue.build());
                }
                return this;
            }

            public Builder mergeEvent(EventInfo value) {
                if (this.eventBuilder_ == null) {
                    if (this.event_ != null) {
                        this.event_ = EventInfo.newBuilder(this.event_).mergeFrom(value).buildPartial();
                    } else {
                        this.event_ = value;
                    }

                    onChanged();
                } else {
                    this.eventBuilder_.mergeFrom(value);
                }
                return this;
            }

            public Builder clearEvent() {
                if (this.eventBuilder_ == null) {
                    this.event_ = null;
                    onChanged();
                } else {
                    this.event_ = null;
                    this.eventBuilder_ = null;
                }
                return this;
            }

            public EventInfo.Builder getEventBuilder() {
                onChanged();
                return getEventFieldBuilder().getBuilder();
            }

            @Override
            public EventInfoOrBuilder getEventOrBuilder() {
                return this.eventBuilder_ != null ? this.eventBuilder_.getMessageOrBuilder() : (this.event_ == null ? EventInfo.getDefaultInstance() : this.event_);
            }

            private SingleFieldBuilder<EventInfo, EventInfo.Builder, EventInfoOrBuilder> getEventFieldBuilder() {
                if (this.eventBuilder_ == null) {
                    this.eventBuilder_ = new SingleFieldBuilder<EventInfo, EventInfo.Builder, EventInfoOrBuilder>(getEvent(), getParentForChildren(), isClean());
                    this.event_ = null;
                }
                return this.eventBuilder_;
            }

            @Override
            public boolean hasSendError() {
                return sendErrorBuilder_ != null || sendError_ != null;
            }

            @Override
            public EventSendError getSendError() {
                return this.sendErrorBuilder_ == null ? sendError_ == null ? EventSendError.getDefaultInstance() : sendError_ : this.sendErrorBuilder_.getMessage();
            }

            public Builder setSendError(EventSendError value) {
                if (this.sendErrorBuilder_ == null) {
                    if (value != null) {
                        this.sendError_ = value;
                        onChanged();
                    } else {
                        throw new NullPointerException();
                    }
                } else {
                    this.sendErrorBuilder_.setMessage(value);
                }
                return this;
            }

            public Builder setSendError(EventSendError.Builder builderForValue) {
                if (this.sendErrorBuilder_ == null) {
                    this.sendError_ = builderForValue.build();
                    onChanged();
                } else {
                    this.sendErrorBuilder_.setMessage(builderForValue.build());
                }
                return this;
            }

            public Builder mergeSendError(EventSendError value) {
                if (this.sendErrorBuilder_ == null) {
                    if (this.sendError_ != null) {
                        this.sendError_ = EventSendError.newBuilder(this.sendError_).mergeFrom(value).buildPartial();
                    } else {
                        this.sendError_ = value;
                    }

                    onChanged();
                } else {
                    this.sendErrorBuilder_.mergeFrom(value);
                }
                return this;
            }

            public Builder clearSendError() {
                if (this.sendErrorBuilder_ == null) {
                    this.sendError_ = null;
                    onChanged();
                } else {
                    this.sendError_ = null;
                    this.sendErrorBuilder_ = null;
                }
                return this;
            }

            public EventSendError.Builder getSendErrorBuilder() {
                onChanged();
                return getSendErrorFieldBuilder().getBuilder();
            }

            @Override
            public EventSendErrorOrBuilder getSendErrorOrBuilder() {
                return this.sendErrorBuilder_ != null ? this.sendErrorBuilder_.getMessageOrBuilder() : (this.sendError_ == null ? EventSendError.getDefaultInstance() : this.sendError_);
            }

            private SingleFieldBuilder<EventSendError, EventSendError.Builder, EventSendErrorOrBuilder> getSendErrorFieldBuilder() {
                if (this.sendErrorBuilder_ == null) {
                    this.sendErrorBuilder_ = new SingleFieldBuilder<EventSendError, EventSendError.Builder, EventSendErrorOrBuilder>(getSendError(), getParentForChildren(), isClean());
                    this.sendError_ = null;
                }
                return this.sendErrorBuilder_;
            }

            @Override
            public final Builder setUnknownFields(final com.google.protobuf.UnknownFieldSet unknownFields) {
                return this;
            }

            @Override
            public final Builder mergeUnknownFields(final com.google.protobuf.UnknownFieldSet unknownFields) {
                return this;
            }
        }
    }

    public interface EventSendRspOrBuilder extends MessageOrBuilder {

        boolean hasEvent();

        EventInfo getEvent();

        EventInfoOrBuilder getEventOrBuilder();

        boolean hasSendError();

        EventSendError getSendError();

        EventSendErrorOrBuilder getSendErrorOrBuilder();
    }

    /// Protobuf type {@code Event.EventSendError}
    public static final class EventSendError extends GeneratedMessage implements EventSendErrorOrBuilder {

        public static final int FROM_ID_FIELD_NUMBER = 1;
        public static final int TO_ID_FIELD_NUMBER = 2;
        public static final int EVENT_TYPE_FIELD_NUMBER = 3;
        public static final int ERROR_CODE_FIELD_NUMBER = 4;
        public static final int ERROR_MSG_FIELD_NUMBER = 5;
        private static final EventSendError DEFAULT_INSTANCE = new EventSendError();
        private static final Parser<EventSendError> PARSER = new AbstractParser<EventSendError>() {
            @Override
            public EventSendError parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new EventSendError(input, extensionRegistry);
            }
        };
        private static final long serialVersionUID = 0L;
        private byte memoizedIsInitialized = -1;
        private long fromId_;
        private long toId_;
        private int eventType_;
        private int errorCode_;
        private volatile Object errorMsg_;

        private EventSendError(GeneratedMessage.Builder<?> builder) {
            super(builder);
        }

        private EventSendError() {
            fromId_ = 0L;
            toId_ = 0L;
            eventType_ = 0;
            errorCode_ = 0;
            errorMsg_ = "";
        }

        @Override
        public final com.google.protobuf.UnknownFieldSet getUnknownFields() {
            return com.google.protobuf.UnknownFieldSet.getDefaultInstance();
        }

        private EventSendError(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            boolean done = false;
            try {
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
                            fromId_ = input.readInt64();
                            break;
                        }
                        case 16: {
                            toId_ = input.readInt64();
                            break;
                        }
                        case 24: {
                            eventType_ = input.readEnum();
                            break;
                        }
                        case 32: {
                            errorCode_ = input.readEnum();
                            break;
                        }
                        case 42: {
                            errorMsg_ = input.readStringRequireUtf8();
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

        public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
            return internal_static_Event_EventSendError_descriptor;
        }

        public static EventSendError getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<EventSendError> parser() {
            return PARSER;
        }

        public static EventSendError parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static EventSendError parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static EventSendError parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static EventSendError parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static EventSendError parseFrom(InputStream input) throws IOException {
            return GeneratedMessage.parseWithIOException(PARSER, input);
        }

        public static EventSendError parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessage.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static EventSendError parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessage.parseDelimitedWithIOException(PARSER, input);
        }

        public static EventSendError parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessage.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static EventSendError parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessage.parseWithIOException(PARSER, input);
        }

        public static EventSendError parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessage.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(EventSendError prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        public long getFromId() {
            return fromId_;
        }

        @Override
        public long getToId() {
            return toId_;
        }

        @Override
        public int getEventTypeValue() {
            return eventType_;
        }

        @Override
        public EventType getEventType() {
            EventType result = EventType.forNumber(eventType_);
            return result == null ? EventType.UNRECOGNIZED : result;
        }

        @Override
        public int getErrorCodeValue() {
            return errorCode_;
        }

        @Override
        public EventSendErrorCode getErrorCode() {
            EventSendErrorCode result = EventSendErrorCode.forNumber(errorCode_);
            return result == null ? EventSendErrorCode.UNRECOGNIZED : result;
        }

        @Override
        public String getErrorMsg() {
            Object ref = errorMsg_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                errorMsg_ = s;
                return s;
            }
        }

        @Override
        public ByteString getErrorMsgBytes() {
            Object ref = errorMsg_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                errorMsg_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if (fromId_ != 0L) {
                output.writeInt64(1, fromId_);
            }
            if (toId_ != 0L) {
                output.writeInt64(2, toId_);
            }
            if (eventType_ != EventType.RESERVED.getNumber()) {
                output.writeEnum(3, eventType_);
            }
            if (errorCode_ != EventSendErrorCode.DB_FAILED.getNumber()) {
                output.writeEnum(4, errorCode_);
            }
            if (!getErrorMsgBytes().isEmpty()) {
                GeneratedMessage.writeString(output, 5, errorMsg_);
            }
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) return size;

            size = 0;
            if (fromId_ != 0L) {
                size += CodedOutputStream.computeInt64Size(1, fromId_);
            }
            if (toId_ != 0L) {
                size += CodedOutputStream.computeInt64Size(2, toId_);
            }
            if (eventType_ != EventType.RESERVED.getNumber()) {
                size += CodedOutputStream.computeEnumSize(3, eventType_);
            }
            if (errorCode_ != EventSendErrorCode.DB_FAILED.getNumber()) {
                size += CodedOutputStream.computeEnumSize(4, errorCode_);
            }
            if (!getErrorMsgBytes().isEmpty()) {
                size += GeneratedMessage.computeStringSize(5, errorMsg_);
            }
            memoizedSize = size;
            return size;
        }

        @Override
        protected Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
            return new Builder(parent);
        }

        @Override
        protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return internal_static_Event_EventSendError_fieldAccessorTable.ensureFieldAccessorsInitialized(EventSendError.class, Builder.class);
        }

        @Override
        public Parser<EventSendError> getParserForType() {
            return PARSER;
        }

        @Override
        public EventSendError.Builder newBuilderForType() {
            return newBuilder();
        }

        @Override
        public EventSendError getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
        }

        public static final class Builder extends GeneratedMessage.Builder<Builder> implements EventSendErrorOrBuilder {

            private long fromId_;
            private long toId_;
            private int eventType_ = 0;
            private int errorCode_ = 0;
            private Object errorMsg_ = "";

            public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
                return internal_static_Event_EventSendError_descriptor;
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (GeneratedMessage.alwaysUseFieldBuilders) {
                }
            }

            @Override
            public Builder clear() {
                super.clear();
                fromId_ = 0L;
                toId_ = 0L;
                eventType_ = 0;
                errorCode_ = 0;
                errorMsg_ = "";
                return this;
            }

            @Override
            public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
                return internal_static_Event_EventSendError_descriptor;
            }

            @Override
            public EventSendError getDefaultInstanceForType() {
                return EventSendError.getDefaultInstance();
            }

            @Override
            public EventSendError build() {
                EventSendError result = buildPartial();
                if (result.isInitialized()) return result;

                throw newUninitializedMessageException(result);
            }

            @Override
            public EventSendError buildPartial() {
                EventSendError result = new EventSendError(this);
                result.fromId_ = fromId_;
                result.toId_ = toId_;
                result.eventType_ = eventType_;
                result.errorCode_ = errorCode_;
                result.errorMsg_ = errorMsg_;
                onBuilt();
                return result;
            }

            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof EventSendError) {
                    return mergeFrom((EventSendError) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(EventSendError other) {
                if (other == EventSendError.getDefaultInstance()) return this;

                if (other.getFromId() != 0L) {
                    setFromId(other.getFromId());
                }
                if (other.getToId() != 0L) {
                    setToId(other.getToId());
                }
                if (other.eventType_ != 0) {
                    setEventTypeValue(other.getEventTypeValue());
                }
                if (other.errorCode_ != 0) {
                    setErrorCodeValue(other.getErrorCodeValue());
                }
                if (!other.getErrorMsg().isEmpty()) {
                    errorMsg_ = other.errorMsg_;
                    onChanged();
                }
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                EventSendError parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (EventSendError) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) mergeFrom(parsedMessage);
                }
                return this;
            }

            @Override
            protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return internal_static_Event_EventSendError_fieldAccessorTable.ensureFieldAccessorsInitialized(EventSendError.class, Builder.class);
            }

            @Override
            public long getFromId() {
                return fromId_;
            }

            public Builder setFromId(long value) {
                fromId_ = value;
                onChanged();
                return this;
            }

            public Builder clearFromId() {
                fromId_ = 0L;
                onChanged();
                return this;
            }

            @Override
            public long getToId() {
                return toId_;
            }

            public Builder setToId(long value) {
                toId_ = value;
                onChanged();
                return this;
            }

            public Builder clearToId() {
                toId_ = 0L;
                onChanged();
                return this;
            }

            @Override
            public int getEventTypeValue() {
                return eventType_;
            }

            public Builder setEventTypeValue(int value) {
                eventType_ = value;
                onChanged();
                return this;
            }

            @Override
            public EventType getEventType() {
                EventType result = EventType.forNumber(eventType_);
                return result == null ? EventType.UNRECOGNIZED : result;
            }

            public Builder setEventType(EventType value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                eventType_ = value.getNumber();
                onChanged();
                return this;
            }

            public Builder clearEventType() {
                eventType_ = 0;
                onChanged();
                return this;
            }

            @Override
            public int getErrorCodeValue() {
                return errorCode_;
            }

            public Builder setErrorCodeValue(int value) {
                errorCode_ = value;
                onChanged();
                return this;
            }

            @Override
            public EventSendErrorCode getErrorCode() {
                EventSendErrorCode result = EventSendErrorCode.forNumber(errorCode_);
                return result == null ? EventSendErrorCode.UNRECOGNIZED : result;
            }

            public Builder setErrorCode(EventSendErrorCode value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                errorCode_ = value.getNumber();
                onChanged();
                return this;
            }

            public Builder clearErrorCode() {
                errorCode_ = 0;
                onChanged();
                return this;
            }

            @Override
            public String getErrorMsg() {
                Object ref = errorMsg_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    errorMsg_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            @Override
            public ByteString getErrorMsgBytes() {
                Object ref = errorMsg_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    errorMsg_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public Builder setErrorMsg(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                errorMsg_ = value;
                onChanged();
                return this;
            }

            public Builder clearErrorMsg() {
                errorMsg_ = getDefaultInstance().getErrorMsg();
                onChanged();
                return this;
            }

            public Builder setErrorMsgBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                checkByteStringIsUtf8(value);

                errorMsg_ = value;
                onChanged();
                return this;
            }

            @Override
            public final Builder setUnknownFields(final com.google.protobuf.UnknownFieldSet unknownFields) {
                return this;
            }

            @Override
            public final Builder mergeUnknownFields(final com.google.protobuf.UnknownFieldSet unknownFields) {
                return this;
            }
        }
    }

    public interface EventSendErrorOrBuilder extends MessageOrBuilder {

        long getFromId();

        long getToId();

        int getEventTypeValue();

        EventType getEventType();

        int getErrorCodeValue();

        EventSendErrorCode getErrorCode();

        String getErrorMsg();

        ByteString getErrorMsgBytes();
    }

    public enum EventType implements ProtocolMessageEnum {

        RESERVED(0),
        INPUTING(1),
        STOPINPUT(2),
        QUITSESSION(3),
        FLASH(4),
        ANONYMOUS_INPUTING(5),
        ANONYMOUS_STOPINPUT(6),
        ANONYMOUS_QUITSESSION(7),
        UNRECOGNIZED(-1), ;

        public static final int RESERVED_VALUE = 0;
        public static final int INPUTING_VALUE = 1;
        public static final int STOPINPUT_VALUE = 2;
        public static final int QUITSESSION_VALUE = 3;
        public static final int FLASH_VALUE = 4;
        public static final int ANONYMOUS_INPUTING_VALUE = 5;
        public static final int ANONYMOUS_STOPINPUT_VALUE = 6;
        public static final int ANONYMOUS_QUITSESSION_VALUE = 7;
        private static final Internal.EnumLiteMap<EventType> internalValueMap = new Internal.EnumLiteMap<EventType>() {
            @Override
            public EventType findValueByNumber(int number) {
                return EventType.forNumber(number);
            }
        };
        private static final EventType[] VALUES = values();
        private final int value;

        EventType(int index) {
            this.value = index;
        }

        public static EventType forNumber(int value) {
            switch (value) {
                case 0:
                    return RESERVED;
                case 1:
                    return INPUTING;
                case 2:
                    return STOPINPUT;
                case 3:
                    return QUITSESSION;
                case 4:
                    return FLASH;
                case 5:
                    return ANONYMOUS_INPUTING;
                case 6:
                    return ANONYMOUS_STOPINPUT;
                case 7:
                    return ANONYMOUS_QUITSESSION;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<EventType> internalGetValueMap() {
            return internalValueMap;
        }

        public static final com.google.protobuf.Descriptors.EnumDescriptor getDescriptor() {
            return Event.getDescriptor().getEnumTypes().get(0);
        }

        public static EventType valueOf(com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
            }
            return (desc.getIndex() == -1) ? UNRECOGNIZED : VALUES[desc.getIndex()];
        }

        @Deprecated
        public static EventType valueOf(int value) {
            return forNumber(value);
        }

        @Override
        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
            }
            return value;
        }

        @Override
        public final com.google.protobuf.Descriptors.EnumValueDescriptor getValueDescriptor() {
            return getDescriptor().getValues().get(ordinal());
        }

        @Override
        public final com.google.protobuf.Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

    }

    public enum EventSendErrorCode implements ProtocolMessageEnum {

        DB_FAILED(0),
        ALREADY_FLASH(1),
        UNRECOGNIZED(-1), ;

        public static final int DB_FAILED_VALUE = 0;
        public static final int ALREADY_FLASH_VALUE = 1;
        private static final Internal.EnumLiteMap<EventSendErrorCode> internalValueMap = new Internal.EnumLiteMap<EventSendErrorCode>() {
            @Override
            public EventSendErrorCode findValueByNumber(int number) {
                return EventSendErrorCode.forNumber(number);
            }
        };
        private static final EventSendErrorCode[] VALUES = values();
        private final int value;

        EventSendErrorCode(int index) {
            this.value = index;
        }

        public static EventSendErrorCode forNumber(int value) {
            switch (value) {
                case 0:
                    return DB_FAILED;
                case 1:
                    return ALREADY_FLASH;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<EventSendErrorCode> internalGetValueMap() {
            return internalValueMap;
        }

        public static final com.google.protobuf.Descriptors.EnumDescriptor getDescriptor() {
            return Event.getDescriptor().getEnumTypes().get(1);
        }

        public static EventSendErrorCode valueOf(com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
            }
            return (desc.getIndex() == -1) ? UNRECOGNIZED : VALUES[desc.getIndex()];
        }

        @Deprecated
        public static EventSendErrorCode valueOf(int value) {
            return forNumber(value);
        }

        @Override
        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
            }
            return value;
        }

        @Override
        public final com.google.protobuf.Descriptors.EnumValueDescriptor getValueDescriptor() {
            return getDescriptor().getValues().get(ordinal());
        }

        @Override
        public final com.google.protobuf.Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

    }
}
