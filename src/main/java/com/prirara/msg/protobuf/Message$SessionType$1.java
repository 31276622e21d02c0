/*
 * Maps a numeric wire value to the matching SessionType constant through SessionType.forNumber.
 */
package com.prirara.msg.protobuf;

import com.google.protobuf.Internal;

final class Message$SessionType$1 implements Internal.EnumLiteMap<Message.SessionType> {
          public Message.SessionType findValueByNumber(int number) {
            return Message.SessionType.forNumber(number);
          }
        }
