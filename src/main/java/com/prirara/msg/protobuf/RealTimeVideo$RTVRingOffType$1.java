/*
 * Resolves a wire number to its RTVRingOffType constant by delegating to RTVRingOffType.forNumber
 * during protobuf enum lookups.
 */
package com.prirara.msg.protobuf;

import com.google.protobuf.Internal;

final class RealTimeVideo$RTVRingOffType$1 implements Internal.EnumLiteMap<RealTimeVideo.RTVRingOffType> {
        public RealTimeVideo.RTVRingOffType findValueByNumber(int number) {
          return RealTimeVideo.RTVRingOffType.forNumber(number);
        }
      }
