/*
 * Resolves a wire number to its MsgSendErrorCode constant by delegating to
 * MsgSendErrorCode.forNumber during protobuf enum lookups.
 */
package com.prirara.msg.protobuf;

import com.google.protobuf.Internal;

final class Message$MsgSendErrorCode$1 implements Internal.EnumLiteMap<Message.MsgSendErrorCode> {
        public Message.MsgSendErrorCode findValueByNumber(int number) {
          return Message.MsgSendErrorCode.forNumber(number);
        }
      }
