/*
 * Defines seven protocol buffer message types and one enum whose fields carry 64-bit sender,
 * receiver and message ids, UTF-8 text, opaque byte payloads, unsigned task numbers, flags and raw
 * error-code numbers. Each message type pairs an immutable message class with a mutable Builder
 * and a read-only OrBuilder interface that both implement. Bytes come in through a type's PARSER,
 * which runs a private constructor that decodes fields tag by tag; bytes go out through writeTo,
 * which relies on the size that getSerializedSize caches. InstructMsgInfo and BulkInstructMsgInfo
 * embed InstructMsgData and InstructMsgMeta, and InstructMsgInfo also embeds TaskData. All
 * descriptors live in static fields that the static initializer at the end of Instruction fills,
 * after the imported Message descriptor is built; that must finish before any descriptor or
 * reflective access works.
 */
package com.prirara.msg.protobuf;

import com.google.protobuf.AbstractMessageLite;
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
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.SingleFieldBuilder;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Acts only as a namespace for the message classes, their OrBuilder interfaces, the enum and the
 * shared descriptors; the private constructor below stops anyone from creating an instance.
 */
public final class Instruction {
  private Instruction() {}

  /**
   * The body adds nothing to the given registry, so calling it leaves the registry as it was.
   */
  public static void registerAllExtensions(
      ExtensionRegistry registry) {
  }

  /**
   * Immutable message carrying three int64 ids, a UTF-8 error text and a raw error-code number.
   * Instances come from Builder.buildPartial, from the parsing constructor via PARSER, or are the
   * shared DEFAULT_INSTANCE. Once built, no method changes a field except the lazy
   * String/ByteString swap in errMsg_.
   */
  public static final class InstructMsgSendError extends
      GeneratedMessage implements InstructMsgSendErrorOrBuilder {
    // Use InstructMsgSendError.newBuilder() to construct.
    private InstructMsgSendError(GeneratedMessage.Builder<?> builder) {
      super(builder);
    }
    /**
     * Sets every field to its proto3 default. DEFAULT_INSTANCE is made by this constructor, and
     * the parsing constructor calls it first, so any field missing from the input keeps the value
     * set here: an empty input yields ids of 0, an empty errMsg and code 0.
     */
    private InstructMsgSendError() {
      fromId_ = 0L;
      toId_ = 0L;
      msgId_ = 0L;
      errMsg_ = "";
      errorCode_ = 0;
    }

    /**
     * Always returns the empty set. The parsing constructor discards fields with unknown tags
     * through skipField instead of storing them, so a parse followed by writeTo drops any field
     * this class does not declare.
     */
    @Override
    public final UnknownFieldSet
    getUnknownFields() {
      return UnknownFieldSet.getDefaultInstance();
    }
    /**
     * Decodes one message from the stream. Each tag packs (field number << 3) | wire type, so 8 is
     * field 1 as a varint, 16 is field 2, 24 is field 3, 34 is field 4 length-delimited (4 << 3 |
     * 2) and 40 is field 5 as a varint. The loop stops at tag 0, which readTag returns at end of
     * input or at an enclosing limit.
     */
    private InstructMsgSendError(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      this();
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          // Java matches case labels by value, so placing default first changes nothing. Any tag
          // not listed, including a known field number sent with an unexpected wire type, falls to
          // skipField.
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              // skipField discards the field and returns true, but returns false on an end-group
              // tag. That ends parsing, so a message embedded as a group stops at its own end
              // marker.
              if (!input.skipField(tag)) {
                done = true;
              }
              break;
            }
            case 8: {

              // A scalar that appears more than once is overwritten each time, so the last
              // occurrence wins; for example, bytes 08 01 08 02 leave fromId at 2.
              fromId_ = input.readInt64();
              break;
            }
            case 16: {

              toId_ = input.readInt64();
              break;
            }
            case 24: {

              msgId_ = input.readInt64();
              break;
            }
            case 34: {
              // readStringRequireUtf8 throws InvalidProtocolBufferException for bytes that are not
              // valid UTF-8, so errMsg_ holds a well-formed String whenever parsing finishes
              // normally.
              String s = input.readStringRequireUtf8();

              errMsg_ = s;
              break;
            }
            case 40: {
              // The enum is stored as its raw number with no lookup, so a number that has no
              // constant survives the parse and is written back unchanged; only getErrorCode maps
              // it to UNRECOGNIZED.
              int rawValue = input.readEnum();

              errorCode_ = rawValue;
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // Attaching this partly filled message lets Builder.mergeFrom(CodedInputStream) recover
        // the fields read before the failure and merge them before rethrowing.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        // Plain IOExceptions from the stream are wrapped, so the constructor only throws
        // InvalidProtocolBufferException, still carrying the partial message.
        throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
      } finally {
        // Placed in finally so it runs on success and on every failure path before the instance
        // leaves the constructor.
        makeExtensionsImmutable();
      }
    }
    /**
     * Returns the static descriptor assigned in Instruction's static initializer. Reading that
     * field is the first access to Instruction, which runs the initializer, so the value is set by
     * the time this returns.
     */
    public static final Descriptors.Descriptor
    getDescriptor() {
      return Instruction.internal_static_Instruction_InstructMsgSendError_descriptor;
    }

    /**
     * Reflection-based accessors in GeneratedMessage use this table.
     * ensureFieldAccessorsInitialized binds the field names listed in the static initializer to
     * this class's and Builder's methods the first time it is needed, and returns the same table
     * later.
     */
    @Override
    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
      return Instruction.internal_static_Instruction_InstructMsgSendError_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              InstructMsgSendError.class, Builder.class);
    }

    /**
     * The field-number constants match the numbers encoded in the parse switch and passed to the
     * write calls; changing one without the others would put a field under the wrong tag.
     */
    public static final int FROM_ID_FIELD_NUMBER = 1;
    private long fromId_;
    public long getFromId() {
      return fromId_;
    }

    public static final int TO_ID_FIELD_NUMBER = 2;
    private long toId_;
    public long getToId() {
      return toId_;
    }

    public static final int MSG_ID_FIELD_NUMBER = 3;
    private long msgId_;
    public long getMsgId() {
      return msgId_;
    }

    public static final int ERR_MSG_FIELD_NUMBER = 4;
    /**
     * Holds either a String or a ByteString of the same UTF-8 text. Each getter converts on demand
     * and stores the form it produced, so repeated calls don't convert again. volatile makes the
     * stored conversion visible to other threads, and two threads racing merely convert twice to
     * equal values.
     */
    private volatile Object errMsg_;
    public String getErrMsg() {
      Object ref = errMsg_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        // toStringUtf8 is only reached when the field holds bytes, for example after
        // Builder.setErrMsgBytes or after getErrMsgBytes ran; the decoded String then replaces the
        // bytes.
        String s = bs.toStringUtf8();
        errMsg_ = s;
        return s;
      }
    }
    /**
     * Encodes the String once with copyFromUtf8 and keeps the bytes. Because writeTo and
     * getSerializedSize call this to test for an empty value, after the first serialization the
     * field holds the ByteString form.
     */
    public ByteString
        getErrMsgBytes() {
      Object ref = errMsg_;
      if (ref instanceof String) {
        ByteString b = ByteString.copyFromUtf8(
            (String) ref);
        errMsg_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int ERROR_CODE_FIELD_NUMBER = 5;
    private int errorCode_;
    public int getErrorCodeValue() {
      return errorCode_;
    }
    /**
     * forNumber returns null for numbers without a constant, and that null is turned into
     * UNRECOGNIZED; use getErrorCodeValue to see the actual number.
     */
    public Message.MsgSendErrorCode getErrorCode() {
      Message.MsgSendErrorCode result = Message.MsgSendErrorCode.forNumber(errorCode_);
      return result == null ? Message.MsgSendErrorCode.UNRECOGNIZED : result;
    }

    /**
     * Tri-state cache: -1 means not yet checked, 1 means initialized, 0 means not initialized. No
     * field here is required, so the first call stores 1 and every later call returns true from
     * the cache.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Writes fields in ascending field-number order and omits any field equal to its default, as
     * proto3 does, so an all-default message writes nothing. Example: fromId 5 and msgId 7, with
     * everything else default, writes the bytes 08 05 18 07.
     */
    public void writeTo(CodedOutputStream output)
        throws IOException {
      if (fromId_ != 0L) {
        output.writeInt64(1, fromId_);
      }
      if (toId_ != 0L) {
        output.writeInt64(2, toId_);
      }
      if (msgId_ != 0L) {
        output.writeInt64(3, msgId_);
      }
      // writeString takes the Object field as it is and writes either the String or the ByteString
      // it holds, so nothing is converted here beyond what the emptiness test already did.
      if (!getErrMsgBytes().isEmpty()) {
        GeneratedMessage.writeString(output, 4, errMsg_);
      }
      // Field 5 is left out when the code equals NOT_FRIEND's number; getSerializedSize applies
      // the same test, so the size and the written bytes agree.
      if (errorCode_ != Message.MsgSendErrorCode.NOT_FRIEND.getNumber()) {
        output.writeEnum(5, errorCode_);
      }
    }

    /**
     * Computes the byte count writeTo will produce and caches it in the inherited memoizedSize,
     * where -1 means not computed. Caching is valid because the fields never change after
     * construction. Each int64 costs one tag byte plus a varint of 1 to 10 bytes: fromId 5 adds 2
     * bytes, while fromId -1 adds 11, because negative int64 values always take 10 varint bytes.
     */
    public int getSerializedSize() {
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      if (fromId_ != 0L) {
        size += CodedOutputStream
          .computeInt64Size(1, fromId_);
      }
      if (toId_ != 0L) {
        size += CodedOutputStream
          .computeInt64Size(2, toId_);
      }
      if (msgId_ != 0L) {
        size += CodedOutputStream
          .computeInt64Size(3, msgId_);
      }
      if (!getErrMsgBytes().isEmpty()) {
        size += GeneratedMessage.computeStringSize(4, errMsg_);
      }
      if (errorCode_ != Message.MsgSendErrorCode.NOT_FRIEND.getNumber()) {
        size += CodedOutputStream
          .computeEnumSize(5, errorCode_);
      }
      memoizedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    /**
     * The parseFrom overloads all delegate to PARSER. Those taking a ByteString or a byte array
     * throw InvalidProtocolBufferException. Those taking a stream go through parseWithIOException,
     * which rethrows the underlying IOException instead of a wrapped one. They treat the whole
     * input as one message and read to its end.
     */
    public static InstructMsgSendError parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static InstructMsgSendError parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static InstructMsgSendError parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static InstructMsgSendError parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static InstructMsgSendError parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessage
          .parseWithIOException(PARSER, input);
    }
    public static InstructMsgSendError parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessage
          .parseWithIOException(PARSER, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix first and then exactly that many bytes as one message, so
     * several messages written with writeDelimitedTo can be read back one at a time from the same
     * stream.
     */
    public static InstructMsgSendError parseDelimitedFrom(InputStream input)
        throws IOException {
      return GeneratedMessage
          .parseDelimitedWithIOException(PARSER, input);
    }
    public static InstructMsgSendError parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessage
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static InstructMsgSendError parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessage
          .parseWithIOException(PARSER, input);
    }
    public static InstructMsgSendError parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessage
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Calls toBuilder on DEFAULT_INSTANCE, which takes the reference-equality branch and returns a
     * fresh Builder with default fields, without merging anything.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Starts empty and merges the prototype. The typed merge skips zero and empty values, and the
     * builder's defaults are already zero and empty, so the result matches the prototype field for
     * field.
     */
    public static Builder newBuilder(InstructMsgSendError prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    /**
     * Returns a Builder holding this message's values; the message itself stays unchanged whatever
     * is later done to the builder.
     */
    public Builder toBuilder() {
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFrom(this);
    }

    /**
     * Used by the runtime when this message is nested in another builder: the parent passed in is
     * notified through onChanged whenever this builder changes, so the outer builder can drop its
     * cached state.
     */
    @Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Mutable counterpart of the message, with its own copy of each field. Every setter and clear
     * method calls onChanged, so a parent builder, if any, learns of the change. buildPartial
     * copies the current values into a new message and leaves the builder usable afterwards.
     */
    public static final class Builder extends
        GeneratedMessage.Builder<Builder> implements
        InstructMsgSendErrorOrBuilder {
      public static final Descriptors.Descriptor
          getDescriptor() {
        return Instruction.internal_static_Instruction_InstructMsgSendError_descriptor;
      }

      @Override
      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return Instruction.internal_static_Instruction_InstructMsgSendError_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                InstructMsgSendError.class, Builder.class);
      }

      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (GeneratedMessage.alwaysUseFieldBuilders) {
        }
      }
      /**
       * super.clear resets the base builder state; the lines after it restore each field to the
       * default that the no-argument message constructor uses.
       */
      @Override
      public Builder clear() {
        super.clear();
        fromId_ = 0L;

        toId_ = 0L;

        msgId_ = 0L;

        errMsg_ = "";

        errorCode_ = 0;

        return this;
      }

      @Override
      public Descriptors.Descriptor
          getDescriptorForType() {
        return Instruction.internal_static_Instruction_InstructMsgSendError_descriptor;
      }

      @Override
      public InstructMsgSendError getDefaultInstanceForType() {
        return InstructMsgSendError.getDefaultInstance();
      }

      /**
       * Same as buildPartial followed by isInitialized. Since no field is required, the check
       * never fails, so newUninitializedMessageException is not reached for this type.
       */
      @Override
      public InstructMsgSendError build() {
        InstructMsgSendError result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      @Override
      public InstructMsgSendError buildPartial() {
        // The message constructor that takes a builder only passes it to the superclass; the
        // fields are copied one by one below. errMsg_ is copied as whichever String or ByteString
        // it currently holds. Both are immutable, so later builder changes replace the builder's
        // reference without touching the built message.
        InstructMsgSendError result = new InstructMsgSendError(this);
        result.fromId_ = fromId_;
        result.toId_ = toId_;
        result.msgId_ = msgId_;
        result.errMsg_ = errMsg_;
        result.errorCode_ = errorCode_;
        onBuilt();
        return result;
      }
      /**
       * A message of exactly this class takes the typed merge below; any other Message goes to
       * super.mergeFrom, which merges by descriptor.
       */
      @Override
      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof InstructMsgSendError) {
          return mergeFrom((InstructMsgSendError)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * Copies only the fields of other that differ from their defaults, so a zero or empty field
       * never overwrites a value already in the builder. Example: a builder with fromId 7 and toId
       * 0, merged with other fromId 0 and toId 9, ends with fromId 7 and toId 9. Merging the
       * default instance returns at once without calling onChanged.
       */
      public Builder mergeFrom(InstructMsgSendError other) {
        if (other == InstructMsgSendError.getDefaultInstance()) return this;
        if (other.getFromId() != 0L) {
          setFromId(other.getFromId());
        }
        if (other.getToId() != 0L) {
          setToId(other.getToId());
        }
        if (other.getMsgId() != 0L) {
          setMsgId(other.getMsgId());
        }
        if (!other.getErrMsg().isEmpty()) {
          // The emptiness test just above calls getErrMsg, which caches a String in other, so the
          // reference copied here is that String; no further conversion is done.
          errMsg_ = other.errMsg_;
          onChanged();
        }
        // Tests the raw number, not the enum, so codes without a constant are copied too.
        if (other.errorCode_ != 0) {
          setErrorCodeValue(other.getErrorCodeValue());
        }
        onChanged();
        return this;
      }

      @Override
      public final boolean isInitialized() {
        return true;
      }

      /**
       * Parses a whole message from the stream and merges it into this builder. On a parse error,
       * the partial message attached by the parsing constructor is taken from the exception and
       * merged in the finally block. The exception is then rethrown, unwrapped to its IOException
       * cause when there is one. Example: input holding field 1 followed by a truncated field 4
       * leaves fromId merged and then throws.
       */
      @Override
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        InstructMsgSendError parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (InstructMsgSendError) e.getUnfinishedMessage();
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }

      private long fromId_ ;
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

      private long toId_ ;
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

      private long msgId_ ;
      public long getMsgId() {
        return msgId_;
      }
      public Builder setMsgId(long value) {
        
        msgId_ = value;
        onChanged();
        return this;
      }
      public Builder clearMsgId() {
        
        msgId_ = 0L;
        onChanged();
        return this;
      }

      private Object errMsg_ = "";
      public String getErrMsg() {
        Object ref = errMsg_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          errMsg_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      public ByteString
          getErrMsgBytes() {
        Object ref = errMsg_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8((String) ref);
          errMsg_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * Rejects null with NullPointerException and stores the String as given; conversion to bytes
       * waits until getErrMsgBytes or serialization asks for it.
       */
      public Builder setErrMsg(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  
        errMsg_ = value;
        onChanged();
        return this;
      }
      public Builder clearErrMsg() {
        
        // Takes the default instance's value, the empty string set by the message constructor,
        // rather than a literal.
        errMsg_ = getDefaultInstance().getErrMsg();
        onChanged();
        return this;
      }
      public Builder setErrMsgBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  // checkByteStringIsUtf8 throws IllegalArgumentException for bytes that are not valid UTF-8, so
  // the builder never holds text that getErrMsg could not decode faithfully.
  checkByteStringIsUtf8(value);
        
        errMsg_ = value;
        onChanged();
        return this;
      }

      /**
       * Raw number starting at 0. Neither setter validates it against the enum, so getErrorCode
       * repeats the forNumber lookup on each call.
       */
      private int errorCode_ = 0;
      public int getErrorCodeValue() {
        return errorCode_;
      }
      /**
       * Accepts any int, including numbers with no MsgSendErrorCode constant; getErrorCode then
       * returns UNRECOGNIZED, while the number is still serialized as given.
       */
      public Builder setErrorCodeValue(int value) {
        
        errorCode_ = value;
        onChanged();
        return this;
      }
      public Message.MsgSendErrorCode getErrorCode() {
        Message.MsgSendErrorCode result = Message.MsgSendErrorCode.forNumber(errorCode_);
        return result == null ? Message.MsgSendErrorCode.UNRECOGNIZED : result;
      }
      /**
       * Stores the constant's number; null is rejected with NullPointerException before anything
       * changes.
       */
      public Builder setErrorCode(Message.MsgSendErrorCode value) {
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
      /**
       * Ignores the given set and returns this builder unchanged, matching the message, which
       * keeps no unknown fields; mergeUnknownFields below does the same.
       */
      @Override
      public final Builder setUnknownFields(
          final UnknownFieldSet unknownFields) {
        return this;
      }

      @Override
      public final Builder mergeUnknownFields(
          final UnknownFieldSet unknownFields) {
        return this;
      }

    }

    /**
     * Single shared all-default instance, created once in the static block. toBuilder and the
     * typed mergeFrom compare against it by reference to skip work, so a message that merely
     * equals the defaults but is a different object takes the longer path.
     */
    private static final InstructMsgSendError DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new InstructMsgSendError();
    }

    public static InstructMsgSendError getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * parsePartialFrom runs the parsing constructor. AbstractParser builds parseFrom and
     * parseDelimitedFrom on top of it and checks isInitialized, which always passes here.
     */
    private static final Parser<InstructMsgSendError>
        PARSER = new AbstractParser<InstructMsgSendError>() {
      public InstructMsgSendError parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new InstructMsgSendError(input, extensionRegistry);
      }
    };

    public static Parser<InstructMsgSendError> parser() {
      return PARSER;
    }

    @Override
    public Parser<InstructMsgSendError> getParserForType() {
      return PARSER;
    }

    @Override
    public InstructMsgSendError getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }

  /**
   * Read-only view implemented by both the message and its Builder, so code that only reads fields
   * can accept either without calling build.
   */
  public interface InstructMsgSendErrorOrBuilder extends
      MessageOrBuilder {

    long getFromId();

    long getToId();

    long getMsgId();

    String getErrMsg();

    ByteString
        getErrMsgBytes();

    int getErrorCodeValue();
    Message.MsgSendErrorCode getErrorCode();
  }

  /**
   * Immutable message of three int64 ids and nothing else. It follows the same parse, size, write
   * and build flow as InstructMsgSendError, without the string and enum handling.
   */
  public static final class InstructMsgSentAck extends
      GeneratedMessage implements InstructMsgSentAckOrBuilder {
    // Use InstructMsgSentAck.newBuilder() to construct.
    private InstructMsgSentAck(GeneratedMessage.Builder<?> builder) {
      super(builder);
    }
    private InstructMsgSentAck() {
      userId_ = 0L;
      peerId_ = 0L;
      msgId_ = 0L;
    }

    @Override
    public final UnknownFieldSet
    getUnknownFields() {
      return UnknownFieldSet.getDefaultInstance();
    }
    /**
     * Tags 8, 16 and 24 are fields 1, 2 and 3 encoded as varints; tag 0 ends the loop and any
     * other tag is skipped, as in the other parsing constructors.
     */
    private InstructMsgSentAck(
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

              peerId_ = input.readInt64();
              break;
            }
            case 24: {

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
      return Instruction.internal_static_Instruction_InstructMsgSentAck_descriptor;
    }

    @Override
    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
      return Instruction.internal_static_Instruction_InstructMsgSentAck_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              InstructMsgSentAck.class, Builder.class);
    }

    public static final int USER_ID_FIELD_NUMBER = 1;
    private long userId_;
    public long getUserId() {
      return userId_;
    }

    public static final int PEER_ID_FIELD_NUMBER = 2;
    private long peerId_;
    public long getPeerId() {
      return peerId_;
    }

    public static final int MSG_ID_FIELD_NUMBER = 3;
    private long msgId_;
    public long getMsgId() {
      return msgId_;
    }

    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Zero ids are not written, so an all-zero ack serializes to no bytes and parsing no bytes
     * gives all zeros back; a receiver cannot tell an id of 0 from a missing one.
     */
    public void writeTo(CodedOutputStream output)
        throws IOException {
      if (userId_ != 0L) {
        output.writeInt64(1, userId_);
      }
      if (peerId_ != 0L) {
        output.writeInt64(2, peerId_);
      }
      if (msgId_ != 0L) {
        output.writeInt64(3, msgId_);
      }
    }

    /**
     * Example: userId 1, peerId 2 and msgId 300 give 2 + 2 + 3 = 7 bytes, since 300 needs a
     * two-byte varint after its one-byte tag.
     */
    public int getSerializedSize() {
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      if (userId_ != 0L) {
        size += CodedOutputStream
          .computeInt64Size(1, userId_);
      }
      if (peerId_ != 0L) {
        size += CodedOutputStream
          .computeInt64Size(2, peerId_);
      }
      if (msgId_ != 0L) {
        size += CodedOutputStream
          .computeInt64Size(3, msgId_);
      }
      memoizedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    public static InstructMsgSentAck parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static InstructMsgSentAck parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static InstructMsgSentAck parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static InstructMsgSentAck parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static InstructMsgSentAck parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessage
          .parseWithIOException(PARSER, input);
    }
    public static InstructMsgSentAck parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessage
          .parseWithIOException(PARSER, input, extensionRegistry);
    }
    public static InstructMsgSentAck parseDelimitedFrom(InputStream input)
        throws IOException {
      return GeneratedMessage
          .parseDelimitedWithIOException(PARSER, input);
    }
    public static InstructMsgSentAck parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessage
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static InstructMsgSentAck parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessage
          .parseWithIOException(PARSER, input);
    }
    public static InstructMsgSentAck parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessage
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(InstructMsgSentAck prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() {
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    public static final class Builder extends
        GeneratedMessage.Builder<Builder> implements
        InstructMsgSentAckOrBuilder {
      public static final Descriptors.Descriptor
          getDescriptor() {
        return Instruction.internal_static_Instruction_InstructMsgSentAck_descriptor;
      }

      @Override
      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return Instruction.internal_static_Instruction_InstructMsgSentAck_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                InstructMsgSentAck.class, Builder.class);
      }

      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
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
        userId_ = 0L;

        peerId_ = 0L;

        msgId_ = 0L;

        return this;
      }

      @Override
      public Descriptors.Descriptor
          getDescriptorForType() {
        return Instruction.internal_static_Instruction_InstructMsgSentAck_descriptor;
      }

      @Override
      public InstructMsgSentAck getDefaultInstanceForType() {
        return InstructMsgSentAck.getDefaultInstance();
      }

      @Override
      public InstructMsgSentAck build() {
        InstructMsgSentAck result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      @Override
      public InstructMsgSentAck buildPartial() {
        InstructMsgSentAck result = new InstructMsgSentAck(this);
        result.userId_ = userId_;
        result.peerId_ = peerId_;
        result.msgId_ = msgId_;
        onBuilt();
        return result;
      }
      @Override
      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof InstructMsgSentAck) {
          return mergeFrom((InstructMsgSentAck)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * Non-zero ids from other replace the builder's; zero ids leave the builder's values as they
       * are. Merging therefore cannot reset an id to 0; that needs the clear methods.
       */
      public Builder mergeFrom(InstructMsgSentAck other) {
        if (other == InstructMsgSentAck.getDefaultInstance()) return this;
        if (other.getUserId() != 0L) {
          setUserId(other.getUserId());
        }
        if (other.getPeerId() != 0L) {
          setPeerId(other.getPeerId());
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
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        InstructMsgSentAck parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (InstructMsgSentAck) e.getUnfinishedMessage();
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }

      private long userId_ ;
      public long getUserId() {
        return userId_;
      }
      public Builder setUserId(long value) {
        
        userId_ = value;
        onChanged();
        return this;
      }
      public Builder clearUserId() {
        
        userId_ = 0L;
        onChanged();
        return this;
      }

      private long peerId_ ;
      public long getPeerId() {
        return peerId_;
      }
      public Builder setPeerId(long value) {
        
        peerId_ = value;
        onChanged();
        return this;
      }
      public Builder clearPeerId() {
        
        peerId_ = 0L;
        onChanged();
        return this;
      }

      private long msgId_ ;
      public long getMsgId() {
        return msgId_;
      }
      public Builder setMsgId(long value) {
        
        msgId_ = value;
        onChanged();
        return this;
      }
      public Builder clearMsgId() {
        
        msgId_ = 0L;
        onChanged();
        return this;
      }
      @Override
      public final Builder setUnknownFields(
          final UnknownFieldSet unknownFields) {
        return this;
      }

      @Override
      public final Builder mergeUnknownFields(
          final UnknownFieldSet unknownFields) {
        return this;
      }

    }

    private static final InstructMsgSentAck DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new InstructMsgSentAck();
    }

    public static InstructMsgSentAck getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static final Parser<InstructMsgSentAck>
        PARSER = new AbstractParser<InstructMsgSentAck>() {
      public InstructMsgSentAck parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new InstructMsgSentAck(input, extensionRegistry);
      }
    };

    public static Parser<InstructMsgSentAck> parser() {
      return PARSER;
    }

    @Override
    public Parser<InstructMsgSentAck> getParserForType() {
      return PARSER;
    }

    @Override
    public InstructMsgSentAck getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }

  public interface InstructMsgSentAckOrBuilder extends
      MessageOrBuilder {

    long getUserId();

    long getPeerId();

    long getMsgId();
  }

  /**
   * Immutable message with two int64 ids and three optional nested messages. Unlike the scalar
   * fields, each nested field records presence: a null reference means absent and hasX reports it,
   * while getX returns the nested type's default instance, so callers never receive null.
   */
  public static final class InstructMsgInfo extends
      GeneratedMessage implements InstructMsgInfoOrBuilder {
    // Use InstructMsgInfo.newBuilder() to construct.
    private InstructMsgInfo(GeneratedMessage.Builder<?> builder) {
      super(builder);
    }
    private InstructMsgInfo() {
      fromId_ = 0L;
      toId_ = 0L;
    }

    @Override
    public final UnknownFieldSet
    getUnknownFields() {
      return UnknownFieldSet.getDefaultInstance();
    }
    private InstructMsgInfo(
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

              fromId_ = input.readInt64();
              break;
            }
            case 16: {

              toId_ = input.readInt64();
              break;
            }
            // Tag 26 is field 3 as a length-delimited value (3 << 3 | 2). When the field occurs
            // again, the earlier value is turned into a builder, the new one is merged into it and
            // the result is rebuilt. Non-default fields of the later copy win, and the others keep
            // the earlier values.
            case 26: {
              InstructMsgData.Builder subBuilder = null;
              if (msgData_ != null) {
                subBuilder = msgData_.toBuilder();
              }
              // readMessage reads the length prefix, limits the stream to that many bytes and runs
              // InstructMsgData's parser inside the limit, passing the registry along.
              msgData_ = input.readMessage(InstructMsgData.parser(), extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(msgData_);
                msgData_ = subBuilder.buildPartial();
              }

              break;
            }
            // Tag 34 is field 4, handled with the same merge-on-repeat steps as field 3.
            case 34: {
              InstructMsgMeta.Builder subBuilder = null;
              if (msgMeta_ != null) {
                subBuilder = msgMeta_.toBuilder();
              }
              msgMeta_ = input.readMessage(InstructMsgMeta.parser(), extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(msgMeta_);
                msgMeta_ = subBuilder.buildPartial();
              }

              break;
            }
            // Tag 42 is field 5 (5 << 3 | 2), holding TaskData, merged the same way when it is
            // repeated.
            case 42: {
              TaskData.Builder subBuilder = null;
              if (taskData_ != null) {
                subBuilder = taskData_.toBuilder();
              }
              taskData_ = input.readMessage(TaskData.parser(), extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(taskData_);
                taskData_ = subBuilder.buildPartial();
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
      return Instruction.internal_static_Instruction_InstructMsgInfo_descriptor;
    }

    @Override
    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
      return Instruction.internal_static_Instruction_InstructMsgInfo_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              InstructMsgInfo.class, Builder.class);
    }

    public static final int FROM_ID_FIELD_NUMBER = 1;
    private long fromId_;
    public long getFromId() {
      return fromId_;
    }

    public static final int TO_ID_FIELD_NUMBER = 2;
    private long toId_;
    public long getToId() {
      return toId_;
    }

    public static final int MSG_DATA_FIELD_NUMBER = 3;
    private InstructMsgData msgData_;
    /**
     * Presence comes straight from the null check. The parsing constructor sets the reference only
     * when tag 26 appears, so an input without field 3 leaves this false.
     */
    public boolean hasMsgData() {
      return msgData_ != null;
    }
    /**
     * Substitutes the default instance for null; hasMsgData is the only way to tell an absent
     * field from one explicitly set to the default.
     */
    public InstructMsgData getMsgData() {
      return msgData_ == null ? InstructMsgData.getDefaultInstance() : msgData_;
    }
    public InstructMsgDataOrBuilder getMsgDataOrBuilder() {
      return getMsgData();
    }

    public static final int MSG_META_FIELD_NUMBER = 4;
    private InstructMsgMeta msgMeta_;
    public boolean hasMsgMeta() {
      return msgMeta_ != null;
    }
    public InstructMsgMeta getMsgMeta() {
      return msgMeta_ == null ? InstructMsgMeta.getDefaultInstance() : msgMeta_;
    }
    public InstructMsgMetaOrBuilder getMsgMetaOrBuilder() {
      return getMsgMeta();
    }

    public static final int TASK_DATA_FIELD_NUMBER = 5;
    private TaskData taskData_;
    public boolean hasTaskData() {
      return taskData_ != null;
    }
    public TaskData getTaskData() {
      return taskData_ == null ? TaskData.getDefaultInstance() : taskData_;
    }
    public TaskDataOrBuilder getTaskDataOrBuilder() {
      return getTaskData();
    }

    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Writes each present nested message as its tag, its length and its own bytes. Presence, not
     * content, decides: a nested message set to its default instance is written as tag 26 followed
     * by length 0, so hasMsgData stays true after a round trip.
     */
    public void writeTo(CodedOutputStream output)
        throws IOException {
      if (fromId_ != 0L) {
        output.writeInt64(1, fromId_);
      }
      if (toId_ != 0L) {
        output.writeInt64(2, toId_);
      }
      if (msgData_ != null) {
        output.writeMessage(3, getMsgData());
      }
      if (msgMeta_ != null) {
        output.writeMessage(4, getMsgMeta());
      }
      if (taskData_ != null) {
        output.writeMessage(5, getTaskData());
      }
    }

    /**
     * computeMessageSize asks each nested message for getSerializedSize, which is cached in that
     * nested instance, and adds its tag and length prefix. Example: fromId 1 plus an empty msgData
     * gives 2 + 2 = 4 bytes.
     */
    public int getSerializedSize() {
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      if (fromId_ != 0L) {
        size += CodedOutputStream
          .computeInt64Size(1, fromId_);
      }
      if (toId_ != 0L) {
        size += CodedOutputStream
          .computeInt64Size(2, toId_);
      }
      if (msgData_ != null) {
        size += CodedOutputStream
          .computeMessageSize(3, getMsgData());
      }
      if (msgMeta_ != null) {
        size += CodedOutputStream
          .computeMessageSize(4, getMsgMeta());
      }
      if (taskData_ != null) {
        size += CodedOutputStream
          .computeMessageSize(5, getTaskData());
      }
      memoizedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    public static InstructMsgInfo parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static InstructMsgInfo parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static InstructMsgInfo parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static InstructMsgInfo parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static InstructMsgInfo parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessage
          .parseWithIOException(PARSER, input);
    }
    public static InstructMsgInfo parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessage
          .parseWithIOException(PARSER, input, extensionRegistry);
    }
    public static InstructMsgInfo parseDelimitedFrom(InputStream input)
        throws IOException {
      return GeneratedMessage
          .parseDelimitedWithIOException(PARSER, input);
    }
    public static InstructMsgInfo parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessage
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static InstructMsgInfo parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessage
          .parseWithIOException(PARSER, input);
    }
    public static InstructMsgInfo parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessage
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(InstructMsgInfo prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() {
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Each nested field is held either as a plain message reference or, once a caller asks for a
     * nested builder, as a SingleFieldBuilder. The methods for each field check which form is
     * active, and they keep at most one of the pair non-null.
     */
    public static final class Builder extends
        GeneratedMessage.Builder<Builder> implements
        InstructMsgInfoOrBuilder {
      public static final Descriptors.Descriptor
          getDescriptor() {
        return Instruction.internal_static_Instruction_InstructMsgInfo_descriptor;
      }

      @Override
      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return Instruction.internal_static_Instruction_InstructMsgInfo_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                InstructMsgInfo.class, Builder.class);
      }

      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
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

        // Both branches null the message reference; when a field builder exists it is dropped as
        // well, which returns the field to plain-reference mode.
        if (msgDataBuilder_ == null) {
          msgData_ = null;
        } else {
          msgData_ = null;
          msgDataBuilder_ = null;
        }
        if (msgMetaBuilder_ == null) {
          msgMeta_ = null;
        } else {
          msgMeta_ = null;
          msgMetaBuilder_ = null;
        }
        if (taskDataBuilder_ == null) {
          taskData_ = null;
        } else {
          taskData_ = null;
          taskDataBuilder_ = null;
        }
        return this;
      }

      @Override
      public Descriptors.Descriptor
          getDescriptorForType() {
        return Instruction.internal_static_Instruction_InstructMsgInfo_descriptor;
      }

      @Override
      public InstructMsgInfo getDefaultInstanceForType() {
        return InstructMsgInfo.getDefaultInstance();
      }

      @Override
      public InstructMsgInfo build() {
        InstructMsgInfo result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Copies the scalars, then for each nested field takes the plain reference or, when a field
       * builder is active, builds it. A nested build also runs that type's isInitialized check,
       * which always passes for these types.
       */
      @Override
      public InstructMsgInfo buildPartial() {
        InstructMsgInfo result = new InstructMsgInfo(this);
        result.fromId_ = fromId_;
        result.toId_ = toId_;
        if (msgDataBuilder_ == null) {
          result.msgData_ = msgData_;
        } else {
          result.msgData_ = msgDataBuilder_.build();
        }
        if (msgMetaBuilder_ == null) {
          result.msgMeta_ = msgMeta_;
        } else {
          result.msgMeta_ = msgMetaBuilder_.build();
        }
        if (taskDataBuilder_ == null) {
          result.taskData_ = taskData_;
        } else {
          result.taskData_ = taskDataBuilder_.build();
        }
        onBuilt();
        return result;
      }
      @Override
      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof InstructMsgInfo) {
          return mergeFrom((InstructMsgInfo)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * Scalars follow the non-zero rule of the other types, but nested fields present in other
       * are merged into the builder's current value rather than replacing it; see mergeMsgData.
       */
      public Builder mergeFrom(InstructMsgInfo other) {
        if (other == InstructMsgInfo.getDefaultInstance()) return this;
        if (other.getFromId() != 0L) {
          setFromId(other.getFromId());
        }
        if (other.getToId() != 0L) {
          setToId(other.getToId());
        }
        if (other.hasMsgData()) {
          mergeMsgData(other.getMsgData());
        }
        if (other.hasMsgMeta()) {
          mergeMsgMeta(other.getMsgMeta());
        }
        if (other.hasTaskData()) {
          mergeTaskData(other.getTaskData());
        }
        onChanged();
        return this;
      }

      @Override
      public final boolean isInitialized() {
        return true;
      }

      @Override
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        InstructMsgInfo parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (InstructMsgInfo) e.getUnfinishedMessage();
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }

      private long fromId_ ;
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

      private long toId_ ;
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

      /**
       * Plain-reference form of field 3; it is set to null when getMsgDataFieldBuilder hands the
       * value over to msgDataBuilder_.
       */
      private InstructMsgData msgData_ = null;
      private SingleFieldBuilder<
          InstructMsgData, InstructMsgData.Builder, InstructMsgDataOrBuilder> msgDataBuilder_;
      /**
       * True when either form is active, so obtaining a nested builder with getMsgDataBuilder
       * marks the field present even if nothing is set on it.
       */
      public boolean hasMsgData() {
        return msgDataBuilder_ != null || msgData_ != null;
      }
      public InstructMsgData getMsgData() {
        if (msgDataBuilder_ == null) {
          return msgData_ == null ? InstructMsgData.getDefaultInstance() : msgData_;
        } else {
          return msgDataBuilder_.getMessage();
        }
      }
      /**
       * Rejects null on the plain-reference path. When a field builder is active, the value goes
       * to its setMessage, which replaces that nested builder's contents.
       */
      public Builder setMsgData(InstructMsgData value) {
        if (msgDataBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          msgData_ = value;
          onChanged();
        } else {
          msgDataBuilder_.setMessage(value);
        }

        return this;
      }
      /**
       * Builds the given builder at once and stores the result, so later edits to builderForValue
       * do not reach this field.
       */
      public Builder setMsgData(
          InstructMsgData.Builder builderForValue) {
        if (msgDataBuilder_ == null) {
          msgData_ = builderForValue.build();
          onChanged();
        } else {
          msgDataBuilder_.setMessage(builderForValue.build());
        }

        return this;
      }
      /**
       * Merges field by field into an existing value, or adopts value directly when the field is
       * absent. Example: existing data with msgType NOTIFICATION_TASK and text "a", merged with a
       * value having only text "b", gives NOTIFICATION_TASK and "b".
       */
      public Builder mergeMsgData(InstructMsgData value) {
        if (msgDataBuilder_ == null) {
          if (msgData_ != null) {
            msgData_ =
              InstructMsgData.newBuilder(msgData_).mergeFrom(value).buildPartial();
          } else {
            msgData_ = value;
          }
          onChanged();
        } else {
          msgDataBuilder_.mergeFrom(value);
        }

        return this;
      }
      /**
       * Returns the field to absent. When a field builder exists it is discarded rather than
       * reset, so a builder previously returned by getMsgDataBuilder is no longer attached to this
       * one.
       */
      public Builder clearMsgData() {
        if (msgDataBuilder_ == null) {
          msgData_ = null;
          onChanged();
        } else {
          msgData_ = null;
          msgDataBuilder_ = null;
        }

        return this;
      }
      /**
       * Returns a live nested builder whose edits show up in this builder's getMsgData and
       * buildPartial. The first call switches the field to field-builder mode, which lasts until
       * clearMsgData or clear.
       */
      public InstructMsgData.Builder getMsgDataBuilder() {
        
        onChanged();
        return getMsgDataFieldBuilder().getBuilder();
      }
      /**
       * When a field builder exists, returns its current message-or-builder without building it;
       * otherwise returns the plain reference or the default instance.
       */
      public InstructMsgDataOrBuilder getMsgDataOrBuilder() {
        if (msgDataBuilder_ != null) {
          return msgDataBuilder_.getMessageOrBuilder();
        } else {
          return msgData_ == null ?
              InstructMsgData.getDefaultInstance() : msgData_;
        }
      }
      /**
       * Creates the field builder lazily. It is seeded with the current value (the default
       * instance if the field is absent), given getParentForChildren so nested edits notify this
       * builder, and isClean for its starting state. The plain reference is then dropped so only
       * one form stays active.
       */
      private SingleFieldBuilder<
          InstructMsgData, InstructMsgData.Builder, InstructMsgDataOrBuilder> 
          getMsgDataFieldBuilder() {
        if (msgDataBuilder_ == null) {
          msgDataBuilder_ = new SingleFieldBuilder<
              InstructMsgData, InstructMsgData.Builder, InstructMsgDataOrBuilder>(
                  getMsgData(),
                  getParentForChildren(),
                  isClean());
          msgData_ = null;
        }
        return msgDataBuilder_;
      }

      /**
       * Field 4 follows the same two-form scheme as field 3: msgMeta_ is used until
       * getMsgMetaBuilder creates msgMetaBuilder_, after which msgMeta_ stays null.
       */
      private InstructMsgMeta msgMeta_ = null;
      private SingleFieldBuilder<
          InstructMsgMeta, InstructMsgMeta.Builder, InstructMsgMetaOrBuilder> msgMetaBuilder_;
      public boolean hasMsgMeta() {
        return msgMetaBuilder_ != null || msgMeta_ != null;
      }
      public InstructMsgMeta getMsgMeta() {
        if (msgMetaBuilder_ == null) {
          return msgMeta_ == null ? InstructMsgMeta.getDefaultInstance() : msgMeta_;
        } else {
          return msgMetaBuilder_.getMessage();
        }
      }
      public Builder setMsgMeta(InstructMsgMeta value) {
        if (msgMetaBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          msgMeta_ = value;
          onChanged();
        } else {
          msgMetaBuilder_.setMessage(value);
        }

        return this;
      }
      public Builder setMsgMeta(
          InstructMsgMeta.Builder builderForValue) {
        if (msgMetaBuilder_ == null) {
          msgMeta_ = builderForValue.build();
          onChanged();
        } else {
          msgMetaBuilder_.setMessage(builderForValue.build());
        }

        return this;
      }
      /**
       * Same merge rule as mergeMsgData: an existing value is merged field by field, so a false or
       * zero field in value never resets a true or non-zero one already held.
       */
      public Builder mergeMsgMeta(InstructMsgMeta value) {
        if (msgMetaBuilder_ == null) {
          if (msgMeta_ != null) {
            msgMeta_ =
              InstructMsgMeta.newBuilder(msgMeta_).mergeFrom(value).buildPartial();
          } else {
            msgMeta_ = value;
          }
          onChanged();
        } else {
          msgMetaBuilder_.mergeFrom(value);
        }

        return this;
      }
      public Builder clearMsgMeta() {
        if (msgMetaBuilder_ == null) {
          msgMeta_ = null;
          onChanged();
        } else {
          msgMeta_ = null;
          msgMetaBuilder_ = null;
        }

        return this;
      }
      public InstructMsgMeta.Builder getMsgMetaBuilder() {
        
        onChanged();
        return getMsgMetaFieldBuilder().getBuilder();
      }
      public InstructMsgMetaOrBuilder getMsgMetaOrBuilder() {
        if (msgMetaBuilder_ != null) {
          return msgMetaBuilder_.getMessageOrBuilder();
        } else {
          return msgMeta_ == null ?
              InstructMsgMeta.getDefaultInstance() : msgMeta_;
        }
      }
      private SingleFieldBuilder<
          InstructMsgMeta, InstructMsgMeta.Builder, InstructMsgMetaOrBuilder> 
          getMsgMetaFieldBuilder() {
        if (msgMetaBuilder_ == null) {
          msgMetaBuilder_ = new SingleFieldBuilder<
              InstructMsgMeta, InstructMsgMeta.Builder, InstructMsgMetaOrBuilder>(
                  getMsgMeta(),
                  getParentForChildren(),
                  isClean());
          msgMeta_ = null;
        }
        return msgMetaBuilder_;
      }

      /**
       * Field 5 uses the same two-form scheme; setTaskData, mergeTaskData and getTaskDataBuilder
       * behave like their field 3 counterparts.
       */
      private TaskData taskData_ = null;
      private SingleFieldBuilder<
          TaskData, TaskData.Builder, TaskDataOrBuilder> taskDataBuilder_;
      public boolean hasTaskData() {
        return taskDataBuilder_ != null || taskData_ != null;
      }
      public TaskData getTaskData() {
        if (taskDataBuilder_ == null) {
          return taskData_ == null ? TaskData.getDefaultInstance() : taskData_;
        } else {
          return taskDataBuilder_.getMessage();
        }
      }
      public Builder setTaskData(TaskData value) {
        if (taskDataBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          taskData_ = value;
          onChanged();
        } else {
          taskDataBuilder_.setMessage(value);
        }

        return this;
      }
      public Builder setTaskData(
          TaskData.Builder builderForValue) {
        if (taskDataBuilder_ == null) {
          taskData_ = builderForValue.build();
          onChanged();
        } else {
          taskDataBuilder_.setMessage(builderForValue.build());
        }

        return this;
      }
      public Builder mergeTaskData(TaskData value) {
        if (taskDataBuilder_ == null) {
          if (taskData_ != null) {
            taskData_ =
              TaskData.newBuilder(taskData_).mergeFrom(value).buildPartial();
          } else {
            taskData_ = value;
          }
          onChanged();
        } else {
          taskDataBuilder_.mergeFrom(value);
        }

        return this;
      }
      public Builder clearTaskData() {
        if (taskDataBuilder_ == null) {
          taskData_ = null;
          onChanged();
        } else {
          taskData_ = null;
          taskDataBuilder_ = null;
        }

        return this;
      }
      public TaskData.Builder getTaskDataBuilder() {
        
        onChanged();
        return getTaskDataFieldBuilder().getBuilder();
      }
      public TaskDataOrBuilder getTaskDataOrBuilder() {
        if (taskDataBuilder_ != null) {
          return taskDataBuilder_.getMessageOrBuilder();
        } else {
          return taskData_ == null ?
              TaskData.getDefaultInstance() : taskData_;
        }
      }
      private SingleFieldBuilder<
          TaskData, TaskData.Builder, TaskDataOrBuilder> 
          getTaskDataFieldBuilder() {
        if (taskDataBuilder_ == null) {
          taskDataBuilder_ = new SingleFieldBuilder<
              TaskData, TaskData.Builder, TaskDataOrBuilder>(
                  getTaskData(),
                  getParentForChildren(),
                  isClean());
          taskData_ = null;
        }
        return taskDataBuilder_;
      }
      @Override
      public final Builder setUnknownFields(
          final UnknownFieldSet unknownFields) {
        return this;
      }

      @Override
      public final Builder mergeUnknownFields(
          final UnknownFieldSet unknownFields) {
        return this;
      }

    }

    private static final InstructMsgInfo DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new InstructMsgInfo();
    }

    public static InstructMsgInfo getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static final Parser<InstructMsgInfo>
        PARSER = new AbstractParser<InstructMsgInfo>() {
      public InstructMsgInfo parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new InstructMsgInfo(input, extensionRegistry);
      }
    };

    public static Parser<InstructMsgInfo> parser() {
      return PARSER;
    }

    @Override
    public Parser<InstructMsgInfo> getParserForType() {
      return PARSER;
    }

    @Override
    public InstructMsgInfo getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }

  public interface InstructMsgInfoOrBuilder extends
      MessageOrBuilder {

    long getFromId();

    long getToId();

    boolean hasMsgData();
    InstructMsgData getMsgData();
    InstructMsgDataOrBuilder getMsgDataOrBuilder();

    boolean hasMsgMeta();
    InstructMsgMeta getMsgMeta();
    InstructMsgMetaOrBuilder getMsgMetaOrBuilder();

    boolean hasTaskData();
    TaskData getTaskData();
    TaskDataOrBuilder getTaskDataOrBuilder();
  }

  /**
   * Immutable message with two unsigned 32-bit numbers held in Java ints and one signed int64; it
   * has no nested fields and no strings.
   */
  public static final class TaskData extends
      GeneratedMessage implements TaskDataOrBuilder {
    // Use TaskData.newBuilder() to construct.
    private TaskData(GeneratedMessage.Builder<?> builder) {
      super(builder);
    }
    private TaskData() {
      taskId_ = 0;
      deadline_ = 0L;
      taskScore_ = 0;
    }

    @Override
    public final UnknownFieldSet
    getUnknownFields() {
      return UnknownFieldSet.getDefaultInstance();
    }
    private TaskData(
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

              // readUInt32 returns the raw 32 bits in a signed int, so values above 2147483647
              // read as negative: 3000000000 on the wire becomes -1294967296 here.
              // Integer.toUnsignedLong gives the unsigned value back.
              taskId_ = input.readUInt32();
              break;
            }
            case 16: {

              deadline_ = input.readInt64();
              break;
            }
            case 24: {

              taskScore_ = input.readUInt32();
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
      return Instruction.internal_static_Instruction_TaskData_descriptor;
    }

    @Override
    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
      return Instruction.internal_static_Instruction_TaskData_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              TaskData.class, Builder.class);
    }

    public static final int TASK_ID_FIELD_NUMBER = 1;
    private int taskId_;
    public int getTaskId() {
      return taskId_;
    }

    public static final int DEADLINE_FIELD_NUMBER = 2;
    private long deadline_;
    public long getDeadline() {
      return deadline_;
    }

    public static final int TASK_SCORE_FIELD_NUMBER = 3;
    private int taskScore_;
    public int getTaskScore() {
      return taskScore_;
    }

    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * writeUInt32 writes the int as an unsigned 32-bit varint, so -1 takes 5 bytes (the bits of
     * 4294967295), whereas writeInt64 of a negative deadline takes 10.
     */
    public void writeTo(CodedOutputStream output)
        throws IOException {
      if (taskId_ != 0) {
        output.writeUInt32(1, taskId_);
      }
      if (deadline_ != 0L) {
        output.writeInt64(2, deadline_);
      }
      if (taskScore_ != 0) {
        output.writeUInt32(3, taskScore_);
      }
    }

    /**
     * Example: taskId 1, deadline 0 and taskScore -1 give 2 + 0 + 6 = 8 bytes. That is one tag
     * byte plus one varint byte for taskId, nothing for the zero deadline, and one tag byte plus
     * five varint bytes for taskScore.
     */
    public int getSerializedSize() {
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      if (taskId_ != 0) {
        size += CodedOutputStream
          .computeUInt32Size(1, taskId_);
      }
      if (deadline_ != 0L) {
        size += CodedOutputStream
          .computeInt64Size(2, deadline_);
      }
      if (taskScore_ != 0) {
        size += CodedOutputStream
          .computeUInt32Size(3, taskScore_);
      }
      memoizedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    public static TaskData parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static TaskData parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static TaskData parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static TaskData parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static TaskData parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessage
          .parseWithIOException(PARSER, input);
    }
    public static TaskData parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessage
          .parseWithIOException(PARSER, input, extensionRegistry);
    }
    public static TaskData parseDelimitedFrom(InputStream input)
        throws IOException {
      return GeneratedMessage
          .parseDelimitedWithIOException(PARSER, input);
    }
    public static TaskData parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessage
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static TaskData parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessage
          .parseWithIOException(PARSER, input);
    }
    public static TaskData parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessage
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(TaskData prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() {
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    public static final class Builder extends
        GeneratedMessage.Builder<Builder> implements
        TaskDataOrBuilder {
      public static final Descriptors.Descriptor
          getDescriptor() {
        return Instruction.internal_static_Instruction_TaskData_descriptor;
      }

      @Override
      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return Instruction.internal_static_Instruction_TaskData_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                TaskData.class, Builder.class);
      }

      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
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
        taskId_ = 0;

        deadline_ = 0L;

        taskScore_ = 0;

        return this;
      }

      @Override
      public Descriptors.Descriptor
          getDescriptorForType() {
        return Instruction.internal_static_Instruction_TaskData_descriptor;
      }

      @Override
      public TaskData getDefaultInstanceForType() {
        return TaskData.getDefaultInstance();
      }

      @Override
      public TaskData build() {
        TaskData result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      @Override
      public TaskData buildPartial() {
        TaskData result = new TaskData(this);
        result.taskId_ = taskId_;
        result.deadline_ = deadline_;
        result.taskScore_ = taskScore_;
        onBuilt();
        return result;
      }
      @Override
      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof TaskData) {
          return mergeFrom((TaskData)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * Copies non-zero values only; a negative int counts as non-zero, so a wrapped unsigned
       * value is copied like any other.
       */
      public Builder mergeFrom(TaskData other) {
        if (other == TaskData.getDefaultInstance()) return this;
        if (other.getTaskId() != 0) {
          setTaskId(other.getTaskId());
        }
        if (other.getDeadline() != 0L) {
          setDeadline(other.getDeadline());
        }
        if (other.getTaskScore() != 0) {
          setTaskScore(other.getTaskScore());
        }
        onChanged();
        return this;
      }

      @Override
      public final boolean isInitialized() {
        return true;
      }

      @Override
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        TaskData parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (TaskData) e.getUnfinishedMessage();
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }

      private int taskId_ ;
      public int getTaskId() {
        return taskId_;
      }
      /**
       * Stores any int. A caller wanting a value above 2147483647 passes the wrapped negative int,
       * for example (int) 3000000000L, which writeTo then sends as the unsigned value.
       */
      public Builder setTaskId(int value) {
        
        taskId_ = value;
        onChanged();
        return this;
      }
      public Builder clearTaskId() {
        
        taskId_ = 0;
        onChanged();
        return this;
      }

      private long deadline_ ;
      public long getDeadline() {
        return deadline_;
      }
      public Builder setDeadline(long value) {
        
        deadline_ = value;
        onChanged();
        return this;
      }
      public Builder clearDeadline() {
        
        deadline_ = 0L;
        onChanged();
        return this;
      }

      private int taskScore_ ;
      public int getTaskScore() {
        return taskScore_;
      }
      public Builder setTaskScore(int value) {
        
        taskScore_ = value;
        onChanged();
        return this;
      }
      public Builder clearTaskScore() {
        
        taskScore_ = 0;
        onChanged();
        return this;
      }
      @Override
      public final Builder setUnknownFields(
          final UnknownFieldSet unknownFields) {
        return this;
      }

      @Override
      public final Builder mergeUnknownFields(
          final UnknownFieldSet unknownFields) {
        return this;
      }

    }

    private static final TaskData DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new TaskData();
    }

    public static TaskData getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static final Parser<TaskData>
        PARSER = new AbstractParser<TaskData>() {
      public TaskData parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new TaskData(input, extensionRegistry);
      }
    };

    public static Parser<TaskData> parser() {
      return PARSER;
    }

    @Override
    public Parser<TaskData> getParserForType() {
      return PARSER;
    }

    @Override
    public TaskData getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }

  public interface TaskDataOrBuilder extends
      MessageOrBuilder {

    int getTaskId();

    long getDeadline();

    int getTaskScore();
  }

  /**
   * Immutable message with a raw enum number, a UTF-8 string held lazily as a String or a
   * ByteString, and an opaque byte payload stored as a ByteString.
   */
  public static final class InstructMsgData extends
      GeneratedMessage implements InstructMsgDataOrBuilder {
    // Use InstructMsgData.newBuilder() to construct.
    private InstructMsgData(GeneratedMessage.Builder<?> builder) {
      super(builder);
    }
    private InstructMsgData() {
      msgType_ = 0;
      textContent_ = "";
      msgBody_ = ByteString.EMPTY;
    }

    @Override
    public final UnknownFieldSet
    getUnknownFields() {
      return UnknownFieldSet.getDefaultInstance();
    }
    private InstructMsgData(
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
              int rawValue = input.readEnum();

              // As with the error code in InstructMsgSendError, the number is kept without lookup,
              // so values with no InstructMsgType constant round-trip unchanged.
              msgType_ = rawValue;
              break;
            }
            // Tag 18 is field 2, length-delimited (2 << 3 | 2); invalid UTF-8 aborts the parse
            // with InvalidProtocolBufferException.
            case 18: {
              String s = input.readStringRequireUtf8();

              textContent_ = s;
              break;
            }
            case 26: {

              // readBytes returns an immutable ByteString, so the payload can be shared with later
              // builders and copies without being copied again.
              msgBody_ = input.readBytes();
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
      return Instruction.internal_static_Instruction_InstructMsgData_descriptor;
    }

    @Override
    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
      return Instruction.internal_static_Instruction_InstructMsgData_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              InstructMsgData.class, Builder.class);
    }

    public static final int MSG_TYPE_FIELD_NUMBER = 1;
    private int msgType_;
    public int getMsgTypeValue() {
      return msgType_;
    }
    /**
     * Returns UNRECOGNIZED for numbers outside 0 to 4, the range forNumber knows; getMsgTypeValue
     * still returns the stored number.
     */
    public InstructMsgType getMsgType() {
      InstructMsgType result = InstructMsgType.forNumber(msgType_);
      return result == null ? InstructMsgType.UNRECOGNIZED : result;
    }

    public static final int TEXT_CONTENT_FIELD_NUMBER = 2;
    /**
     * Same String/ByteString caching scheme as errMsg_ in InstructMsgSendError: whichever form a
     * getter returns is the form kept afterwards.
     */
    private volatile Object textContent_;
    public String getTextContent() {
      Object ref = textContent_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        textContent_ = s;
        return s;
      }
    }
    public ByteString
        getTextContentBytes() {
      Object ref = textContent_;
      if (ref instanceof String) {
        ByteString b = ByteString.copyFromUtf8(
            (String) ref);
        textContent_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int MSG_BODY_FIELD_NUMBER = 3;
    private ByteString msgBody_;
    public ByteString getMsgBody() {
      return msgBody_;
    }

    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * The type is skipped when it equals RESERVED_MT's number, 0, the proto3 default; text and
     * body are skipped when empty. Example: msgType NOTIFICATION_JUMP with a three-byte body
     * writes 08 03 1A 03, followed by those three bytes.
     */
    public void writeTo(CodedOutputStream output)
        throws IOException {
      if (msgType_ != InstructMsgType.RESERVED_MT.getNumber()) {
        output.writeEnum(1, msgType_);
      }
      if (!getTextContentBytes().isEmpty()) {
        GeneratedMessage.writeString(output, 2, textContent_);
      }
      if (!msgBody_.isEmpty()) {
        output.writeBytes(3, msgBody_);
      }
    }

    /**
     * Example: msgType NOTIFICATION_TASK, text "hi" and an empty body give 2 + 4 = 6 bytes. That
     * is a tag and a value for the enum, then a tag, length 2 and two characters for the text.
     */
    public int getSerializedSize() {
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      if (msgType_ != InstructMsgType.RESERVED_MT.getNumber()) {
        size += CodedOutputStream
          .computeEnumSize(1, msgType_);
      }
      if (!getTextContentBytes().isEmpty()) {
        size += GeneratedMessage.computeStringSize(2, textContent_);
      }
      if (!msgBody_.isEmpty()) {
        size += CodedOutputStream
          .computeBytesSize(3, msgBody_);
      }
      memoizedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    public static InstructMsgData parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static InstructMsgData parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static InstructMsgData parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static InstructMsgData parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static InstructMsgData parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessage
          .parseWithIOException(PARSER, input);
    }
    public static InstructMsgData parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessage
          .parseWithIOException(PARSER, input, extensionRegistry);
    }
    public static InstructMsgData parseDelimitedFrom(InputStream input)
        throws IOException {
      return GeneratedMessage
          .parseDelimitedWithIOException(PARSER, input);
    }
    public static InstructMsgData parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessage
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static InstructMsgData parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessage
          .parseWithIOException(PARSER, input);
    }
    public static InstructMsgData parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessage
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(InstructMsgData prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() {
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    public static final class Builder extends
        GeneratedMessage.Builder<Builder> implements
        InstructMsgDataOrBuilder {
      public static final Descriptors.Descriptor
          getDescriptor() {
        return Instruction.internal_static_Instruction_InstructMsgData_descriptor;
      }

      @Override
      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return Instruction.internal_static_Instruction_InstructMsgData_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                InstructMsgData.class, Builder.class);
      }

      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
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
        msgType_ = 0;

        textContent_ = "";

        msgBody_ = ByteString.EMPTY;

        return this;
      }

      @Override
      public Descriptors.Descriptor
          getDescriptorForType() {
        return Instruction.internal_static_Instruction_InstructMsgData_descriptor;
      }

      @Override
      public InstructMsgData getDefaultInstanceForType() {
        return InstructMsgData.getDefaultInstance();
      }

      @Override
      public InstructMsgData build() {
        InstructMsgData result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      @Override
      public InstructMsgData buildPartial() {
        InstructMsgData result = new InstructMsgData(this);
        result.msgType_ = msgType_;
        result.textContent_ = textContent_;
        result.msgBody_ = msgBody_;
        onBuilt();
        return result;
      }
      @Override
      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof InstructMsgData) {
          return mergeFrom((InstructMsgData)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * Copies a non-zero type number and non-empty text. The text test calls getTextContent,
       * which caches a String in other, and that String reference is what gets copied.
       */
      public Builder mergeFrom(InstructMsgData other) {
        if (other == InstructMsgData.getDefaultInstance()) return this;
        if (other.msgType_ != 0) {
          setMsgTypeValue(other.getMsgTypeValue());
        }
        if (!other.getTextContent().isEmpty()) {
          textContent_ = other.textContent_;
          onChanged();
        }
        if (other.getMsgBody() != ByteString.EMPTY) {
          setMsgBody(other.getMsgBody());
        }
        onChanged();
        return this;
      }

      @Override
      public final boolean isInitialized() {
        return true;
      }

      @Override
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        InstructMsgData parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (InstructMsgData) e.getUnfinishedMessage();
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }

      /**
       * Raw number, so setMsgTypeValue can hold values that have no constant; getMsgType repeats
       * the forNumber lookup on each call.
       */
      private int msgType_ = 0;
      public int getMsgTypeValue() {
        return msgType_;
      }
      public Builder setMsgTypeValue(int value) {
        
        msgType_ = value;
        onChanged();
        return this;
      }
      public InstructMsgType getMsgType() {
        InstructMsgType result = InstructMsgType.forNumber(msgType_);
        return result == null ? InstructMsgType.UNRECOGNIZED : result;
      }
      /**
       * Stores value.getNumber(). Passing UNRECOGNIZED makes getNumber throw
       * IllegalArgumentException, so only real constants can be set this way; setMsgTypeValue is
       * the route for arbitrary numbers.
       */
      public Builder setMsgType(InstructMsgType value) {
        if (value == null) {
          throw new NullPointerException();
        }
        
        msgType_ = value.getNumber();
        onChanged();
        return this;
      }
      public Builder clearMsgType() {
        
        msgType_ = 0;
        onChanged();
        return this;
      }

      private Object textContent_ = "";
      public String getTextContent() {
        Object ref = textContent_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          textContent_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      public ByteString
          getTextContentBytes() {
        Object ref = textContent_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8((String) ref);
          textContent_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      public Builder setTextContent(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  
        textContent_ = value;
        onChanged();
        return this;
      }
      public Builder clearTextContent() {
        
        textContent_ = getDefaultInstance().getTextContent();
        onChanged();
        return this;
      }
      public Builder setTextContentBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  // checkByteStringIsUtf8 throws IllegalArgumentException on invalid UTF-8, so the builder never
  // holds text that the string getters could not decode faithfully.
  checkByteStringIsUtf8(value);
        
        textContent_ = value;
        onChanged();
        return this;
      }

      private ByteString msgBody_ = ByteString.EMPTY;
      public ByteString getMsgBody() {
        return msgBody_;
      }
      /**
       * Stores the ByteString reference without copying; ByteString is immutable, so the caller
       * cannot change the stored bytes afterwards.
       */
      public Builder setMsgBody(ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  
        msgBody_ = value;
        onChanged();
        return this;
      }
      public Builder clearMsgBody() {
        
        // Resets the payload to the default instance's value, ByteString.EMPTY.
        msgBody_ = getDefaultInstance().getMsgBody();
        onChanged();
        return this;
      }
      @Override
      public final Builder setUnknownFields(
          final UnknownFieldSet unknownFields) {
        return this;
      }

      @Override
      public final Builder mergeUnknownFields(
          final UnknownFieldSet unknownFields) {
        return this;
      }

    }

    private static final InstructMsgData DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new InstructMsgData();
    }

    public static InstructMsgData getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static final Parser<InstructMsgData>
        PARSER = new AbstractParser<InstructMsgData>() {
      public InstructMsgData parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new InstructMsgData(input, extensionRegistry);
      }
    };

    public static Parser<InstructMsgData> parser() {
      return PARSER;
    }

    @Override
    public Parser<InstructMsgData> getParserForType() {
      return PARSER;
    }

    @Override
    public InstructMsgData getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }

  public interface InstructMsgDataOrBuilder extends
      MessageOrBuilder {

    int getMsgTypeValue();
    InstructMsgType getMsgType();

    String getTextContent();

    ByteString
        getTextContentBytes();

    ByteString getMsgBody();
  }

  /**
   * Immutable message with three int64 values and two booleans; both booleans default to false and
   * are only written when true.
   */
  public static final class InstructMsgMeta extends
      GeneratedMessage implements InstructMsgMetaOrBuilder {
    // Use InstructMsgMeta.newBuilder() to construct.
    private InstructMsgMeta(GeneratedMessage.Builder<?> builder) {
      super(builder);
    }
    private InstructMsgMeta() {
      msgId_ = 0L;
      createdAt_ = 0L;
      localMsgId_ = 0L;
      isResend_ = false;
      needPush_ = false;
    }

    @Override
    public final UnknownFieldSet
    getUnknownFields() {
      return UnknownFieldSet.getDefaultInstance();
    }
    private InstructMsgMeta(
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
            case 16: {

              createdAt_ = input.readInt64();
              break;
            }
            case 24: {

              localMsgId_ = input.readInt64();
              break;
            }
            case 32: {

              // readBool reads a varint and treats any non-zero value as true, so 01 and 02 both
              // give true.
              isResend_ = input.readBool();
              break;
            }
            case 40: {

              needPush_ = input.readBool();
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
      return Instruction.internal_static_Instruction_InstructMsgMeta_descriptor;
    }

    @Override
    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
      return Instruction.internal_static_Instruction_InstructMsgMeta_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              InstructMsgMeta.class, Builder.class);
    }

    public static final int MSG_ID_FIELD_NUMBER = 1;
    private long msgId_;
    public long getMsgId() {
      return msgId_;
    }

    public static final int CREATED_AT_FIELD_NUMBER = 2;
    private long createdAt_;
    public long getCreatedAt() {
      return createdAt_;
    }

    public static final int LOCAL_MSG_ID_FIELD_NUMBER = 3;
    private long localMsgId_;
    public long getLocalMsgId() {
      return localMsgId_;
    }

    public static final int IS_RESEND_FIELD_NUMBER = 4;
    private boolean isResend_;
    public boolean getIsResend() {
      return isResend_;
    }

    public static final int NEED_PUSH_FIELD_NUMBER = 5;
    private boolean needPush_;
    public boolean getNeedPush() {
      return needPush_;
    }

    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Example: msgId 1 and isResend true, with the rest default, writes the four bytes 08 01 20
     * 01; tag 32 is field 4 as a varint.
     */
    public void writeTo(CodedOutputStream output)
        throws IOException {
      if (msgId_ != 0L) {
        output.writeInt64(1, msgId_);
      }
      if (createdAt_ != 0L) {
        output.writeInt64(2, createdAt_);
      }
      if (localMsgId_ != 0L) {
        output.writeInt64(3, localMsgId_);
      }
      if (isResend_ != false) {
        output.writeBool(4, isResend_);
      }
      if (needPush_ != false) {
        output.writeBool(5, needPush_);
      }
    }

    /**
     * Each true boolean adds two bytes, a tag and a one-byte value. An int64 needs one varint byte
     * per 7 bits of magnitude, so a value of 2^40 (41 bits) takes 6 bytes plus its tag.
     */
    public int getSerializedSize() {
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      if (msgId_ != 0L) {
        size += CodedOutputStream
          .computeInt64Size(1, msgId_);
      }
      if (createdAt_ != 0L) {
        size += CodedOutputStream
          .computeInt64Size(2, createdAt_);
      }
      if (localMsgId_ != 0L) {
        size += CodedOutputStream
          .computeInt64Size(3, localMsgId_);
      }
      if (isResend_ != false) {
        size += CodedOutputStream
          .computeBoolSize(4, isResend_);
      }
      if (needPush_ != false) {
        size += CodedOutputStream
          .computeBoolSize(5, needPush_);
      }
      memoizedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    public static InstructMsgMeta parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static InstructMsgMeta parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static InstructMsgMeta parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static InstructMsgMeta parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static InstructMsgMeta parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessage
          .parseWithIOException(PARSER, input);
    }
    public static InstructMsgMeta parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessage
          .parseWithIOException(PARSER, input, extensionRegistry);
    }
    public static InstructMsgMeta parseDelimitedFrom(InputStream input)
        throws IOException {
      return GeneratedMessage
          .parseDelimitedWithIOException(PARSER, input);
    }
    public static InstructMsgMeta parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessage
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static InstructMsgMeta parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessage
          .parseWithIOException(PARSER, input);
    }
    public static InstructMsgMeta parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessage
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(InstructMsgMeta prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() {
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    public static final class Builder extends
        GeneratedMessage.Builder<Builder> implements
        InstructMsgMetaOrBuilder {
      public static final Descriptors.Descriptor
          getDescriptor() {
        return Instruction.internal_static_Instruction_InstructMsgMeta_descriptor;
      }

      @Override
      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return Instruction.internal_static_Instruction_InstructMsgMeta_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                InstructMsgMeta.class, Builder.class);
      }

      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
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
        msgId_ = 0L;

        createdAt_ = 0L;

        localMsgId_ = 0L;

        isResend_ = false;

        needPush_ = false;

        return this;
      }

      @Override
      public Descriptors.Descriptor
          getDescriptorForType() {
        return Instruction.internal_static_Instruction_InstructMsgMeta_descriptor;
      }

      @Override
      public InstructMsgMeta getDefaultInstanceForType() {
        return InstructMsgMeta.getDefaultInstance();
      }

      @Override
      public InstructMsgMeta build() {
        InstructMsgMeta result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      @Override
      public InstructMsgMeta buildPartial() {
        InstructMsgMeta result = new InstructMsgMeta(this);
        result.msgId_ = msgId_;
        result.createdAt_ = createdAt_;
        result.localMsgId_ = localMsgId_;
        result.isResend_ = isResend_;
        result.needPush_ = needPush_;
        onBuilt();
        return result;
      }
      @Override
      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof InstructMsgMeta) {
          return mergeFrom((InstructMsgMeta)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * Non-default values of other win; false booleans and zero ids are skipped, so merging
       * cannot turn a true isResend back to false. Example: a builder with isResend true, merged
       * with other isResend false, keeps true.
       */
      public Builder mergeFrom(InstructMsgMeta other) {
        if (other == InstructMsgMeta.getDefaultInstance()) return this;
        if (other.getMsgId() != 0L) {
          setMsgId(other.getMsgId());
        }
        if (other.getCreatedAt() != 0L) {
          setCreatedAt(other.getCreatedAt());
        }
        if (other.getLocalMsgId() != 0L) {
          setLocalMsgId(other.getLocalMsgId());
        }
        if (other.getIsResend() != false) {
          setIsResend(other.getIsResend());
        }
        if (other.getNeedPush() != false) {
          setNeedPush(other.getNeedPush());
        }
        onChanged();
        return this;
      }

      @Override
      public final boolean isInitialized() {
        return true;
      }

      @Override
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        InstructMsgMeta parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (InstructMsgMeta) e.getUnfinishedMessage();
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }

      private long msgId_ ;
      public long getMsgId() {
        return msgId_;
      }
      public Builder setMsgId(long value) {
        
        msgId_ = value;
        onChanged();
        return this;
      }
      public Builder clearMsgId() {
        
        msgId_ = 0L;
        onChanged();
        return this;
      }

      private long createdAt_ ;
      public long getCreatedAt() {
        return createdAt_;
      }
      public Builder setCreatedAt(long value) {
        
        createdAt_ = value;
        onChanged();
        return this;
      }
      public Builder clearCreatedAt() {
        
        createdAt_ = 0L;
        onChanged();
        return this;
      }

      private long localMsgId_ ;
      public long getLocalMsgId() {
        return localMsgId_;
      }
      public Builder setLocalMsgId(long value) {
        
        localMsgId_ = value;
        onChanged();
        return this;
      }
      public Builder clearLocalMsgId() {
        
        localMsgId_ = 0L;
        onChanged();
        return this;
      }

      private boolean isResend_ ;
      public boolean getIsResend() {
        return isResend_;
      }
      public Builder setIsResend(boolean value) {
        
        isResend_ = value;
        onChanged();
        return this;
      }
      public Builder clearIsResend() {
        
        isResend_ = false;
        onChanged();
        return this;
      }

      private boolean needPush_ ;
      public boolean getNeedPush() {
        return needPush_;
      }
      public Builder setNeedPush(boolean value) {
        
        needPush_ = value;
        onChanged();
        return this;
      }
      public Builder clearNeedPush() {
        
        needPush_ = false;
        onChanged();
        return this;
      }
      @Override
      public final Builder setUnknownFields(
          final UnknownFieldSet unknownFields) {
        return this;
      }

      @Override
      public final Builder mergeUnknownFields(
          final UnknownFieldSet unknownFields) {
        return this;
      }

    }

    private static final InstructMsgMeta DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new InstructMsgMeta();
    }

    public static InstructMsgMeta getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static final Parser<InstructMsgMeta>
        PARSER = new AbstractParser<InstructMsgMeta>() {
      public InstructMsgMeta parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new InstructMsgMeta(input, extensionRegistry);
      }
    };

    public static Parser<InstructMsgMeta> parser() {
      return PARSER;
    }

    @Override
    public Parser<InstructMsgMeta> getParserForType() {
      return PARSER;
    }

    @Override
    public InstructMsgMeta getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }

  public interface InstructMsgMetaOrBuilder extends
      MessageOrBuilder {

    long getMsgId();

    long getCreatedAt();

    long getLocalMsgId();

    boolean getIsResend();

    boolean getNeedPush();
  }

  /**
   * Immutable message with one int64 sender, a repeated int64 list and the same two optional
   * nested messages as InstructMsgInfo. The list is the only repeated field in this file and is
   * written packed.
   */
  public static final class BulkInstructMsgInfo extends
      GeneratedMessage implements BulkInstructMsgInfoOrBuilder {
    // Use BulkInstructMsgInfo.newBuilder() to construct.
    private BulkInstructMsgInfo(GeneratedMessage.Builder<?> builder) {
      super(builder);
    }
    private BulkInstructMsgInfo() {
      fromId_ = 0L;
      // Starts from the shared immutable empty list; the parser and the builder replace it with an
      // ArrayList before adding anything.
      toIdList_ = java.util.Collections.emptyList();
    }

    @Override
    public final UnknownFieldSet
    getUnknownFields() {
      return UnknownFieldSet.getDefaultInstance();
    }
    private BulkInstructMsgInfo(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      this();
      // Local flag word. Bit 0x2 is set once toIdList_ has been replaced by a private ArrayList,
      // so later elements are appended to that list and the finally block knows to freeze it.
      int mutable_bitField0_ = 0;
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

              fromId_ = input.readInt64();
              break;
            }
            // Tag 16 is field 2 as a single unpacked varint (2 << 3 | 0); each occurrence appends
            // one element.
            case 16: {
        if (!((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
          toIdList_ = new ArrayList<Long>();
          mutable_bitField0_ |= 0x00000002;
        }
        toIdList_.add(input.readInt64());
        break;
            }
            // Tag 18 is field 2 packed: a varint byte length followed by varints with no tags.
            // pushLimit confines reads to that many bytes, and popLimit restores the outer limit.
            // Both encodings may be mixed in one input, and all values are appended in order.
            case 18: {
              int length = input.readRawVarint32();
              int limit = input.pushLimit(length);
              // The list is allocated only when the packed run actually holds bytes, so a
              // zero-length run leaves the shared empty list in place.
              if (!((mutable_bitField0_ & 0x00000002) == 0x00000002) && input.getBytesUntilLimit() > 0) {
                toIdList_ = new ArrayList<Long>();
                mutable_bitField0_ |= 0x00000002;
              }
              while (input.getBytesUntilLimit() > 0) {
                toIdList_.add(input.readInt64());
              }
              input.popLimit(limit);
              break;
            }
            case 26: {
              InstructMsgData.Builder subBuilder = null;
              if (msgData_ != null) {
                subBuilder = msgData_.toBuilder();
              }
              msgData_ = input.readMessage(InstructMsgData.parser(), extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(msgData_);
                msgData_ = subBuilder.buildPartial();
              }

              break;
            }
            case 34: {
              InstructMsgMeta.Builder subBuilder = null;
              if (msgMeta_ != null) {
                subBuilder = msgMeta_.toBuilder();
              }
              msgMeta_ = input.readMessage(InstructMsgMeta.parser(), extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(msgMeta_);
                msgMeta_ = subBuilder.buildPartial();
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
        // Freezes the list on success and on failure, so even a partial message attached to an
        // exception exposes an unmodifiable list.
        if (((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
          toIdList_ = Collections.unmodifiableList(toIdList_);
        }
        makeExtensionsImmutable();
      }
    }
    public static final Descriptors.Descriptor
    getDescriptor() {
      return Instruction.internal_static_Instruction_BulkInstructMsgInfo_descriptor;
    }

    @Override
    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
      return Instruction.internal_static_Instruction_BulkInstructMsgInfo_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              BulkInstructMsgInfo.class, Builder.class);
    }

    private int bitField0_;
    public static final int FROM_ID_FIELD_NUMBER = 1;
    private long fromId_;
    public long getFromId() {
      return fromId_;
    }

    public static final int TO_ID_LIST_FIELD_NUMBER = 2;
    /**
     * Unmodifiable in every instance: it is the empty default, the list frozen by the parser, or
     * the list frozen by Builder.buildPartial.
     */
    private List<Long> toIdList_;
    public List<Long>
        getToIdListList() {
      return toIdList_;
    }
    public int getToIdListCount() {
      return toIdList_.size();
    }
    /**
     * Unboxes the element; an index outside 0 to count - 1 throws IndexOutOfBoundsException from
     * the list.
     */
    public long getToIdList(int index) {
      return toIdList_.get(index);
    }
    /**
     * Byte length of the packed payload of field 2, without its tag or length prefix.
     * getSerializedSize sets it and writeTo reads it as the length to write, so it only holds a
     * real value after getSerializedSize has run.
     */
    private int toIdListMemoizedSerializedSize = -1;

    public static final int MSG_DATA_FIELD_NUMBER = 3;
    private InstructMsgData msgData_;
    public boolean hasMsgData() {
      return msgData_ != null;
    }
    public InstructMsgData getMsgData() {
      return msgData_ == null ? InstructMsgData.getDefaultInstance() : msgData_;
    }
    public InstructMsgDataOrBuilder getMsgDataOrBuilder() {
      return getMsgData();
    }

    public static final int MSG_META_FIELD_NUMBER = 4;
    private InstructMsgMeta msgMeta_;
    public boolean hasMsgMeta() {
      return msgMeta_ != null;
    }
    public InstructMsgMeta getMsgMeta() {
      return msgMeta_ == null ? InstructMsgMeta.getDefaultInstance() : msgMeta_;
    }
    public InstructMsgMetaOrBuilder getMsgMetaOrBuilder() {
      return getMsgMeta();
    }

    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(CodedOutputStream output)
        throws IOException {
      // Called first for its side effect of setting toIdListMemoizedSerializedSize; without this
      // call, a message written before its size was computed would write the initial -1 as the
      // packed length.
      getSerializedSize();
      if (fromId_ != 0L) {
        output.writeInt64(1, fromId_);
      }
      // Writes tag 18 and the payload length only for a non-empty list, then each value as a bare
      // varint. Example: the list [1, 300] writes 12 03 01 AC 02: tag 18 (0x12), length 3, then 1
      // in one byte and 300 in two.
      if (getToIdListList().size() > 0) {
        output.writeRawVarint32(18);
        output.writeRawVarint32(toIdListMemoizedSerializedSize);
      }
      for (int i = 0; i < toIdList_.size(); i++) {
        output.writeInt64NoTag(toIdList_.get(i));
      }
      if (msgData_ != null) {
        output.writeMessage(3, getMsgData());
      }
      if (msgMeta_ != null) {
        output.writeMessage(4, getMsgMeta());
      }
    }

    /**
     * Cached like the other types. For the list, it adds the varint sizes of all elements and,
     * when the list is non-empty, one byte for tag 18 plus the varint size of the payload length.
     * Example: [1, 300] gives 3 + 1 + 1 = 5 bytes.
     */
    public int getSerializedSize() {
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      if (fromId_ != 0L) {
        size += CodedOutputStream
          .computeInt64Size(1, fromId_);
      }
      {
        int dataSize = 0;
        for (int i = 0; i < toIdList_.size(); i++) {
          dataSize += CodedOutputStream
            .computeInt64SizeNoTag(toIdList_.get(i));
        }
        size += dataSize;
        // Tag 18 always fits in one byte, hence the literal 1; computeInt32SizeNoTag then sizes
        // the length prefix.
        if (!getToIdListList().isEmpty()) {  size += 1;
          size += CodedOutputStream.computeInt32SizeNoTag(dataSize);
        }
        toIdListMemoizedSerializedSize = dataSize;
      }
      if (msgData_ != null) {
        size += CodedOutputStream
          .computeMessageSize(3, getMsgData());
      }
      if (msgMeta_ != null) {
        size += CodedOutputStream
          .computeMessageSize(4, getMsgMeta());
      }
      memoizedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    public static BulkInstructMsgInfo parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static BulkInstructMsgInfo parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static BulkInstructMsgInfo parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static BulkInstructMsgInfo parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static BulkInstructMsgInfo parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessage
          .parseWithIOException(PARSER, input);
    }
    public static BulkInstructMsgInfo parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessage
          .parseWithIOException(PARSER, input, extensionRegistry);
    }
    public static BulkInstructMsgInfo parseDelimitedFrom(InputStream input)
        throws IOException {
      return GeneratedMessage
          .parseDelimitedWithIOException(PARSER, input);
    }
    public static BulkInstructMsgInfo parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessage
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static BulkInstructMsgInfo parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessage
          .parseWithIOException(PARSER, input);
    }
    public static BulkInstructMsgInfo parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessage
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(BulkInstructMsgInfo prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() {
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Builder with a copy-on-write list. Bit 0x2 of bitField0_ tells whether toIdList_ is a
     * private ArrayList this builder may change, or a list shared with a built or merged message,
     * which must be copied before any change.
     */
    public static final class Builder extends
        GeneratedMessage.Builder<Builder> implements
        BulkInstructMsgInfoOrBuilder {
      public static final Descriptors.Descriptor
          getDescriptor() {
        return Instruction.internal_static_Instruction_BulkInstructMsgInfo_descriptor;
      }

      @Override
      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return Instruction.internal_static_Instruction_BulkInstructMsgInfo_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                BulkInstructMsgInfo.class, Builder.class);
      }

      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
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

        toIdList_ = java.util.Collections.emptyList();
        // Clearing the bit marks the new empty list as not owned, so the next add goes through
        // ensureToIdListIsMutable and allocates a fresh ArrayList.
        bitField0_ = (bitField0_ & ~0x00000002);
        if (msgDataBuilder_ == null) {
          msgData_ = null;
        } else {
          msgData_ = null;
          msgDataBuilder_ = null;
        }
        if (msgMetaBuilder_ == null) {
          msgMeta_ = null;
        } else {
          msgMeta_ = null;
          msgMetaBuilder_ = null;
        }
        return this;
      }

      @Override
      public Descriptors.Descriptor
          getDescriptorForType() {
        return Instruction.internal_static_Instruction_BulkInstructMsgInfo_descriptor;
      }

      @Override
      public BulkInstructMsgInfo getDefaultInstanceForType() {
        return BulkInstructMsgInfo.getDefaultInstance();
      }

      @Override
      public BulkInstructMsgInfo build() {
        BulkInstructMsgInfo result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      @Override
      public BulkInstructMsgInfo buildPartial() {
        BulkInstructMsgInfo result = new BulkInstructMsgInfo(this);
        int from_bitField0_ = bitField0_;
        result.fromId_ = fromId_;
        // Freezes the builder's list and hands the same list to the message. Clearing the bit
        // means the next builder change copies the list first, so the built message's list never
        // changes afterwards.
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
          toIdList_ = Collections.unmodifiableList(toIdList_);
          bitField0_ = (bitField0_ & ~0x00000002);
        }
        result.toIdList_ = toIdList_;
        if (msgDataBuilder_ == null) {
          result.msgData_ = msgData_;
        } else {
          result.msgData_ = msgDataBuilder_.build();
        }
        if (msgMetaBuilder_ == null) {
          result.msgMeta_ = msgMeta_;
        } else {
          result.msgMeta_ = msgMetaBuilder_.build();
        }
        result.bitField0_ = 0;
        onBuilt();
        return result;
      }
      @Override
      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof BulkInstructMsgInfo) {
          return mergeFrom((BulkInstructMsgInfo)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * Scalars and nested fields follow the InstructMsgInfo rules. For the list, an empty builder
       * list simply adopts other's list by reference, marked as not owned; otherwise the builder's
       * list is made mutable and other's elements are appended. Example: builder [1, 2] merged
       * with other [3] gives [1, 2, 3]; merging never removes elements.
       */
      public Builder mergeFrom(BulkInstructMsgInfo other) {
        if (other == BulkInstructMsgInfo.getDefaultInstance()) return this;
        if (other.getFromId() != 0L) {
          setFromId(other.getFromId());
        }
        if (!other.toIdList_.isEmpty()) {
          if (toIdList_.isEmpty()) {
            toIdList_ = other.toIdList_;
            bitField0_ = (bitField0_ & ~0x00000002);
          } else {
            ensureToIdListIsMutable();
            toIdList_.addAll(other.toIdList_);
          }
          onChanged();
        }
        if (other.hasMsgData()) {
          mergeMsgData(other.getMsgData());
        }
        if (other.hasMsgMeta()) {
          mergeMsgMeta(other.getMsgMeta());
        }
        onChanged();
        return this;
      }

      @Override
      public final boolean isInitialized() {
        return true;
      }

      @Override
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        BulkInstructMsgInfo parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (BulkInstructMsgInfo) e.getUnfinishedMessage();
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * Ownership bits for the builder's list; only bit 0x2 is tested or changed, by
       * ensureToIdListIsMutable, buildPartial, mergeFrom and the clear methods.
       */
      private int bitField0_;

      private long fromId_ ;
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

      private List<Long> toIdList_ = java.util.Collections.emptyList();
      /**
       * Copies the current list into a new ArrayList the first time a change is needed and sets
       * bit 0x2. Later calls find the bit set and do nothing, so the copy happens once after each
       * adoption or build.
       */
      private void ensureToIdListIsMutable() {
        if (!((bitField0_ & 0x00000002) == 0x00000002)) {
          toIdList_ = new ArrayList<Long>(toIdList_);
          bitField0_ |= 0x00000002;
         }
      }
      /**
       * Returns an unmodifiable view of the builder's list. The view only reflects later builder
       * changes while the same list object is kept, since ensureToIdListIsMutable may swap in a
       * new one.
       */
      public List<Long>
          getToIdListList() {
        return java.util.Collections.unmodifiableList(toIdList_);
      }
      public int getToIdListCount() {
        return toIdList_.size();
      }
      public long getToIdList(int index) {
        return toIdList_.get(index);
      }
      /**
       * Replaces the element at index after making the list mutable; an index outside the current
       * size throws IndexOutOfBoundsException from ArrayList.set.
       */
      public Builder setToIdList(
          int index, long value) {
        ensureToIdListIsMutable();
        toIdList_.set(index, value);
        onChanged();
        return this;
      }
      public Builder addToIdList(long value) {
        ensureToIdListIsMutable();
        toIdList_.add(value);
        onChanged();
        return this;
      }
      /**
       * Makes the list mutable and appends every element of values in iteration order through
       * AbstractMessageLite.Builder.addAll.
       */
      public Builder addAllToIdList(
          Iterable<? extends Long> values) {
        ensureToIdListIsMutable();
        AbstractMessageLite.Builder.addAll(
            values, toIdList_);
        onChanged();
        return this;
      }
      /**
       * Resets to the shared empty list and clears the ownership bit, so no elements are copied
       * and the next add allocates a new list.
       */
      public Builder clearToIdList() {
        toIdList_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000002);
        onChanged();
        return this;
      }

      /**
       * Nested fields 3 and 4 use the same plain-reference or SingleFieldBuilder scheme as
       * InstructMsgInfo.Builder; the bit word above plays no part in them.
       */
      private InstructMsgData msgData_ = null;
      private SingleFieldBuilder<
          InstructMsgData, InstructMsgData.Builder, InstructMsgDataOrBuilder> msgDataBuilder_;
      public boolean hasMsgData() {
        return msgDataBuilder_ != null || msgData_ != null;
      }
      public InstructMsgData getMsgData() {
        if (msgDataBuilder_ == null) {
          return msgData_ == null ? InstructMsgData.getDefaultInstance() : msgData_;
        } else {
          return msgDataBuilder_.getMessage();
        }
      }
      public Builder setMsgData(InstructMsgData value) {
        if (msgDataBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          msgData_ = value;
          onChanged();
        } else {
          msgDataBuilder_.setMessage(value);
        }

        return this;
      }
      public Builder setMsgData(
          InstructMsgData.Builder builderForValue) {
        if (msgDataBuilder_ == null) {
          msgData_ = builderForValue.build();
          onChanged();
        } else {
          msgDataBuilder_.setMessage(builderForValue.build());
        }

        return this;
      }
      public Builder mergeMsgData(InstructMsgData value) {
        if (msgDataBuilder_ == null) {
          if (msgData_ != null) {
            msgData_ =
              InstructMsgData.newBuilder(msgData_).mergeFrom(value).buildPartial();
          } else {
            msgData_ = value;
          }
          onChanged();
        } else {
          msgDataBuilder_.mergeFrom(value);
        }

        return this;
      }
      public Builder clearMsgData() {
        if (msgDataBuilder_ == null) {
          msgData_ = null;
          onChanged();
        } else {
          msgData_ = null;
          msgDataBuilder_ = null;
        }

        return this;
      }
      public InstructMsgData.Builder getMsgDataBuilder() {
        
        onChanged();
        return getMsgDataFieldBuilder().getBuilder();
      }
      public InstructMsgDataOrBuilder getMsgDataOrBuilder() {
        if (msgDataBuilder_ != null) {
          return msgDataBuilder_.getMessageOrBuilder();
        } else {
          return msgData_ == null ?
              InstructMsgData.getDefaultInstance() : msgData_;
        }
      }
      private SingleFieldBuilder<
          InstructMsgData, InstructMsgData.Builder, InstructMsgDataOrBuilder> 
          getMsgDataFieldBuilder() {
        if (msgDataBuilder_ == null) {
          msgDataBuilder_ = new SingleFieldBuilder<
              InstructMsgData, InstructMsgData.Builder, InstructMsgDataOrBuilder>(
                  getMsgData(),
                  getParentForChildren(),
                  isClean());
          msgData_ = null;
        }
        return msgDataBuilder_;
      }

      private InstructMsgMeta msgMeta_ = null;
      private SingleFieldBuilder<
          InstructMsgMeta, InstructMsgMeta.Builder, InstructMsgMetaOrBuilder> msgMetaBuilder_;
      public boolean hasMsgMeta() {
        return msgMetaBuilder_ != null || msgMeta_ != null;
      }
      public InstructMsgMeta getMsgMeta() {
        if (msgMetaBuilder_ == null) {
          return msgMeta_ == null ? InstructMsgMeta.getDefaultInstance() : msgMeta_;
        } else {
          return msgMetaBuilder_.getMessage();
        }
      }
      public Builder setMsgMeta(InstructMsgMeta value) {
        if (msgMetaBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          msgMeta_ = value;
          onChanged();
        } else {
          msgMetaBuilder_.setMessage(value);
        }

        return this;
      }
      public Builder setMsgMeta(
          InstructMsgMeta.Builder builderForValue) {
        if (msgMetaBuilder_ == null) {
          msgMeta_ = builderForValue.build();
          onChanged();
        } else {
          msgMetaBuilder_.setMessage(builderForValue.build());
        }

        return this;
      }
      public Builder mergeMsgMeta(InstructMsgMeta value) {
        if (msgMetaBuilder_ == null) {
          if (msgMeta_ != null) {
            msgMeta_ =
              InstructMsgMeta.newBuilder(msgMeta_).mergeFrom(value).buildPartial();
          } else {
            msgMeta_ = value;
          }
          onChanged();
        } else {
          msgMetaBuilder_.mergeFrom(value);
        }

        return this;
      }
      public Builder clearMsgMeta() {
        if (msgMetaBuilder_ == null) {
          msgMeta_ = null;
          onChanged();
        } else {
          msgMeta_ = null;
          msgMetaBuilder_ = null;
        }

        return this;
      }
      public InstructMsgMeta.Builder getMsgMetaBuilder() {
        
        onChanged();
        return getMsgMetaFieldBuilder().getBuilder();
      }
      public InstructMsgMetaOrBuilder getMsgMetaOrBuilder() {
        if (msgMetaBuilder_ != null) {
          return msgMetaBuilder_.getMessageOrBuilder();
        } else {
          return msgMeta_ == null ?
              InstructMsgMeta.getDefaultInstance() : msgMeta_;
        }
      }
      private SingleFieldBuilder<
          InstructMsgMeta, InstructMsgMeta.Builder, InstructMsgMetaOrBuilder> 
          getMsgMetaFieldBuilder() {
        if (msgMetaBuilder_ == null) {
          msgMetaBuilder_ = new SingleFieldBuilder<
              InstructMsgMeta, InstructMsgMeta.Builder, InstructMsgMetaOrBuilder>(
                  getMsgMeta(),
                  getParentForChildren(),
                  isClean());
          msgMeta_ = null;
        }
        return msgMetaBuilder_;
      }
      @Override
      public final Builder setUnknownFields(
          final UnknownFieldSet unknownFields) {
        return this;
      }

      @Override
      public final Builder mergeUnknownFields(
          final UnknownFieldSet unknownFields) {
        return this;
      }

    }

    private static final BulkInstructMsgInfo DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new BulkInstructMsgInfo();
    }

    public static BulkInstructMsgInfo getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static final Parser<BulkInstructMsgInfo>
        PARSER = new AbstractParser<BulkInstructMsgInfo>() {
      public BulkInstructMsgInfo parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new BulkInstructMsgInfo(input, extensionRegistry);
      }
    };

    public static Parser<BulkInstructMsgInfo> parser() {
      return PARSER;
    }

    @Override
    public Parser<BulkInstructMsgInfo> getParserForType() {
      return PARSER;
    }

    @Override
    public BulkInstructMsgInfo getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }

  public interface BulkInstructMsgInfoOrBuilder extends
      MessageOrBuilder {

    long getFromId();

    List<Long> getToIdListList();
    int getToIdListCount();
    long getToIdList(int index);

    boolean hasMsgData();
    InstructMsgData getMsgData();
    InstructMsgDataOrBuilder getMsgDataOrBuilder();

    boolean hasMsgMeta();
    InstructMsgMeta getMsgMeta();
    InstructMsgMetaOrBuilder getMsgMetaOrBuilder();
  }

  /**
   * Enum for field 1 of InstructMsgData. UNRECOGNIZED stands for any number without a constant and
   * carries -1, which getNumber refuses to return; the other constants map one-to-one to the
   * numbers 0 to 4.
   */
  public enum InstructMsgType implements ProtocolMessageEnum {
    RESERVED_MT(0),
    NOTIFICATION_OPERATE(1),
    NOTIFICATION_TASK(2),
    NOTIFICATION_JUMP(3),
    NOTIFICATION_NEW_GAME(4),
    UNRECOGNIZED(-1),
    ;

    public static final int RESERVED_MT_VALUE = 0;
    public static final int NOTIFICATION_OPERATE_VALUE = 1;
    public static final int NOTIFICATION_TASK_VALUE = 2;
    public static final int NOTIFICATION_JUMP_VALUE = 3;
    public static final int NOTIFICATION_NEW_GAME_VALUE = 4;


    /**
     * Throws for UNRECOGNIZED because -1 is not a real wire value; callers holding an unknown
     * number must read it from getMsgTypeValue instead.
     */
    public final int getNumber() {
      if (this == UNRECOGNIZED) {
        throw new IllegalArgumentException(
            "Can't get the number of an unknown enum value.");
      }
      return value;
    }

    /**
     * Deprecated alias of forNumber, with the same null result for unknown numbers.
     */
    @Deprecated
    public static InstructMsgType valueOf(int value) {
      return forNumber(value);
    }

    /**
     * Returns null, not UNRECOGNIZED, for numbers other than 0 to 4; the message and builder
     * getters turn that null into UNRECOGNIZED themselves.
     */
    public static InstructMsgType forNumber(int value) {
      switch (value) {
        case 0: return RESERVED_MT;
        case 1: return NOTIFICATION_OPERATE;
        case 2: return NOTIFICATION_TASK;
        case 3: return NOTIFICATION_JUMP;
        case 4: return NOTIFICATION_NEW_GAME;
        default: return null;
      }
    }

    public static Internal.EnumLiteMap<InstructMsgType>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * Lookup object the runtime uses to map wire numbers to constants; it defers to forNumber, so
     * unknown numbers give null here too.
     */
    private static final Internal.EnumLiteMap<
        InstructMsgType> internalValueMap =
          new Internal.EnumLiteMap<InstructMsgType>() {
            public InstructMsgType findValueByNumber(int number) {
              return InstructMsgType.forNumber(number);
            }
          };

    public final Descriptors.EnumValueDescriptor
        getValueDescriptor() {
      // Indexes the descriptor's values by ordinal, relying on the constants being declared in the
      // same order as the values in the file descriptor.
      return getDescriptor().getValues().get(ordinal());
    }
    public final Descriptors.EnumDescriptor
        getDescriptorForType() {
      return getDescriptor();
    }
    public static final Descriptors.EnumDescriptor
        getDescriptor() {
      // Takes enum index 0 of the file descriptor; the constant order declared here must match
      // that descriptor's value order.
      return Instruction.getDescriptor().getEnumTypes().get(0);
    }

    /**
     * Cached copy of values(), since values() returns a new array on every call.
     */
    private static final InstructMsgType[] VALUES = values();

    /**
     * Rejects descriptors of another enum type. An index of -1 maps to UNRECOGNIZED, and any other
     * index selects from VALUES, again relying on the declaration order matching the descriptor.
     */
    public static InstructMsgType valueOf(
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

    private InstructMsgType(int value) {
      this.value = value;
    }

  }


  /**
   * File-level descriptor shared by every message and the enum; it is set once by the assigner
   * callback in the static initializer below.
   */
  public static Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  /**
   * Not final because it is assigned inside the anonymous assigner rather than directly by the
   * initializer.
   */
  private static Descriptors.FileDescriptor
      descriptor;
  /**
   * Per-message pairs of descriptor and accessor table, all final and each assigned once in the
   * static initializer; each message class's getDescriptor and internalGetFieldAccessorTable read
   * them.
   */
  private static final Descriptors.Descriptor
    internal_static_Instruction_BulkInstructMsgInfo_descriptor;
  private static final
    GeneratedMessage.FieldAccessorTable
      internal_static_Instruction_BulkInstructMsgInfo_fieldAccessorTable;
  private static final Descriptors.Descriptor
    internal_static_Instruction_InstructMsgMeta_descriptor;
  private static final
    GeneratedMessage.FieldAccessorTable
      internal_static_Instruction_InstructMsgMeta_fieldAccessorTable;
  private static final Descriptors.Descriptor
    internal_static_Instruction_InstructMsgData_descriptor;
  private static final
    GeneratedMessage.FieldAccessorTable
      internal_static_Instruction_InstructMsgData_fieldAccessorTable;
  private static final Descriptors.Descriptor
    internal_static_Instruction_TaskData_descriptor;
  private static final
    GeneratedMessage.FieldAccessorTable
      internal_static_Instruction_TaskData_fieldAccessorTable;
  private static final Descriptors.Descriptor
    internal_static_Instruction_InstructMsgInfo_descriptor;
  private static final
    GeneratedMessage.FieldAccessorTable
      internal_static_Instruction_InstructMsgInfo_fieldAccessorTable;
  private static final Descriptors.Descriptor
    internal_static_Instruction_InstructMsgSentAck_descriptor;
  private static final
    GeneratedMessage.FieldAccessorTable
      internal_static_Instruction_InstructMsgSentAck_fieldAccessorTable;
  private static final Descriptors.Descriptor
    internal_static_Instruction_InstructMsgSendError_descriptor;
  private static final
    GeneratedMessage.FieldAccessorTable
      internal_static_Instruction_InstructMsgSendError_fieldAccessorTable;
  static {
    // Serialized file descriptor, split across string literals and joined by concatenation. The
    // runtime receives these bytes as they are, and every descriptor lookup below depends on their
    // content and order.
    String[] descriptorData = {
      "\n\021instruction.proto\022\013Instruction\032\rmessag" +
      "e.proto\"\232\001\n\023BulkInstructMsgInfo\022\017\n\007from_" +
      "id\030\001 \001(\003\022\022\n\nto_id_list\030\002 \003(\003\022.\n\010msg_data" +
      "\030\003 \001(\0132\034.Instruction.InstructMsgData\022.\n\010" +
      "msg_meta\030\004 \001(\0132\034.Instruction.InstructMsg" +
      "Meta\"q\n\017InstructMsgMeta\022\016\n\006msg_id\030\001 \001(\003\022" +
      "\022\n\ncreated_at\030\002 \001(\003\022\024\n\flocal_msg_id\030\003 \001(" +
      "\003\022\021\n\tis_resend\030\004 \001(\010\022\021\n\tneed_push\030\005 \001(\010\"" +
      "i\n\017InstructMsgData\022.\n\010msg_type\030\001 \001(\0162\034.I" +
      "nstruction.InstructMsgType\022\024\n\ftext_conte" +
      "nt\030\002 \001(\t\022\020\n\010msg_body\030\003 \001(\014\"A\n\010TaskData\022\017\n" +
      "\007task_id\030\001 \001(\r\022\020\n\010deadline\030\002 \001(\003\022\022\n\ntask" +
      "_score\030\003 \001(\r\"\273\001\n\017InstructMsgInfo\022\017\n\007from" +
      "_id\030\001 \001(\003\022\r\n\005to_id\030\002 \001(\003\022.\n\010msg_data\030\003 \001" +
      "(\0132\034.Instruction.InstructMsgData\022.\n\010msg_m" +
      "eta\030\004 \001(\0132\034.Instruction.InstructMsgMeta\022(" +
      "\n\ttask_data\030\005 \001(\0132\025.Instruction.TaskData" +
      "\"F\n\022InstructMsgSentAck\022\017\n\007user_id\030\001 \001(\003\022\017" +
      "\n\007peer_id\030\002 \001(\003\022\016\n\006msg_id\030\003 \001(\003\"\206\001\n\024Inst" +
      "ructMsgSendError\022\017\n\007from_id\030\001 \001(\003\022\r\n\005to_" +
      "id\030\002 \001(\003\022\016\n\006msg_id\030\003 \001(\003\022\017\n\007err_msg\030\004 \001(" +
      "\t\022-\n\nerror_code\030\005 \001(\0162\031.Message.MsgSendE" +
      "rrorCode*\205\001\n\017InstructMsgType\022\017\n\013RESERVED_" +
      "MT\020\000\022\030\n\024NOTIFICATION_OPERATE\020\001\022\025\n\021NOTIFI" +
      "CATION_TASK\020\002\022\025\n\021NOTIFICATION_JUMP\020\003\022\031\n\025" +
      "NOTIFICATION_NEW_GAME\020\004B)\n\026com.magic.msg" +
      ".protobufB\013InstructionZ\002pbb\006proto3"
    };
    // Receives the built root descriptor and stores it in the static field; returning null tells
    // the runtime there is no extension registry to apply.
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
        new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
          public ExtensionRegistry assignDescriptors(
              Descriptors.FileDescriptor root) {
            descriptor = root;
            return null;
          }
        };
    // Builds the file descriptor from the serialized data together with its dependency. Calling
    // Message.getDescriptor here forces the Message class to initialize first, so the types it
    // provides can be resolved.
    Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
          com.prirara.msg.protobuf.Message.getDescriptor(),
        }, assigner);
    // Message descriptors are fetched by position, 0 to 6. Each index must stay paired with the
    // class that reads the resulting field, or the wrong descriptor would be attached to a message
    // type.
    internal_static_Instruction_BulkInstructMsgInfo_descriptor =
      getDescriptor().getMessageTypes().get(0);
    // The CamelCase names are turned into getX, setX and similar method names that the accessor
    // table looks up by reflection, in field-number order; a name that matches no method makes the
    // first reflective access fail.
    internal_static_Instruction_BulkInstructMsgInfo_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_Instruction_BulkInstructMsgInfo_descriptor,
        new String[] { "FromId", "ToIdList", "MsgData", "MsgMeta", });
    internal_static_Instruction_InstructMsgMeta_descriptor =
      getDescriptor().getMessageTypes().get(1);
    internal_static_Instruction_InstructMsgMeta_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_Instruction_InstructMsgMeta_descriptor,
        new String[] { "MsgId", "CreatedAt", "LocalMsgId", "IsResend", "NeedPush", });
    internal_static_Instruction_InstructMsgData_descriptor =
      getDescriptor().getMessageTypes().get(2);
    internal_static_Instruction_InstructMsgData_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_Instruction_InstructMsgData_descriptor,
        new String[] { "MsgType", "TextContent", "MsgBody", });
    internal_static_Instruction_TaskData_descriptor =
      getDescriptor().getMessageTypes().get(3);
    internal_static_Instruction_TaskData_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_Instruction_TaskData_descriptor,
        new String[] { "TaskId", "Deadline", "TaskScore", });
    internal_static_Instruction_InstructMsgInfo_descriptor =
      getDescriptor().getMessageTypes().get(4);
    internal_static_Instruction_InstructMsgInfo_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_Instruction_InstructMsgInfo_descriptor,
        new String[] { "FromId", "ToId", "MsgData", "MsgMeta", "TaskData", });
    internal_static_Instruction_InstructMsgSentAck_descriptor =
      getDescriptor().getMessageTypes().get(5);
    internal_static_Instruction_InstructMsgSentAck_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_Instruction_InstructMsgSentAck_descriptor,
        new String[] { "UserId", "PeerId", "MsgId", });
    internal_static_Instruction_InstructMsgSendError_descriptor =
      getDescriptor().getMessageTypes().get(6);
    internal_static_Instruction_InstructMsgSendError_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_Instruction_InstructMsgSendError_descriptor,
        new String[] { "FromId", "ToId", "MsgId", "ErrMsg", "ErrorCode", });
    // Calls Message.getDescriptor again after all the assignments, which only makes sure that
    // class's initialization has run; the return value is ignored.
    com.prirara.msg.protobuf.Message.getDescriptor();
  }

}
