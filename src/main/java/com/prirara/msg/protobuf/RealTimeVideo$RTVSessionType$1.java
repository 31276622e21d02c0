/*
 * Resolves a wire number to its RTVSessionType constant by delegating to RTVSessionType.forNumber
 * during protobuf enum lookups.
 */
package com.prirara.msg.protobuf;

import com.google.protobuf.Internal;

final class RealTimeVideo$RTVSessionType$1 implements Internal.EnumLiteMap<RealTimeVideo.RTVSessionType> {
        public RealTimeVideo.RTVSessionType findValueByNumber(int number) {
          return RealTimeVideo.RTVSessionType.forNumber(number);
        }
      }
