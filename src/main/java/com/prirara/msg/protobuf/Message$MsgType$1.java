/*
 * Maps a numeric wire value to the matching MsgType through MsgType.forNumber.
 */
package com.prirara.msg.protobuf;

import com.google.protobuf.Internal;

final class Message$MsgType$1 implements Internal.EnumLiteMap<Message.MsgType> {
          public Message.MsgType findValueByNumber(int number) {
            return Message.MsgType.forNumber(number);
          }
        }
