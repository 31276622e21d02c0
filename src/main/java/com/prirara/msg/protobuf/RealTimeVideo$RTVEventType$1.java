/*
 * Resolves a wire number to its RTVEventType constant by delegating to RTVEventType.forNumber
 * during protobuf enum lookups.
 */
package com.prirara.msg.protobuf;

import com.google.protobuf.Internal;

final class RealTimeVideo$RTVEventType$1 implements Internal.EnumLiteMap<RealTimeVideo.RTVEventType> {
        public RealTimeVideo.RTVEventType findValueByNumber(int number) {
          return RealTimeVideo.RTVEventType.forNumber(number);
        }
      }
