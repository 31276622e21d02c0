/*
 * Maps a numeric wire value to the matching MsgStatus constant through MsgStatus.forNumber.
 */
package com.prirara.msg.protobuf;

import com.google.protobuf.Internal;

final class Message$MsgStatus$1 implements Internal.EnumLiteMap<Message.MsgStatus> {
          public Message.MsgStatus findValueByNumber(int number) {
            return Message.MsgStatus.forNumber(number);
          }
        }
