/*
 * Maps a numeric wire value to the matching EventType through EventType.forNumber.
 */
package com.prirara.msg.protobuf;

import com.google.protobuf.Internal;

final class Event$EventType$1 implements Internal.EnumLiteMap<Event.EventType> {
        public Event.EventType findValueByNumber(int number) {
          return Event.EventType.forNumber(number);
        }
      }
