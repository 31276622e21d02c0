/*
 * Resolves a wire number to its EventSendErrorCode constant by delegating to
 * EventSendErrorCode.forNumber during protobuf enum lookups.
 */
package com.prirara.msg.protobuf;

import com.google.protobuf.Internal;

final class Event$EventSendErrorCode$1 implements Internal.EnumLiteMap<Event.EventSendErrorCode> {
        public Event.EventSendErrorCode findValueByNumber(int number) {
          return Event.EventSendErrorCode.forNumber(number);
        }
      }
