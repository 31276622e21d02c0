/*
 * Resolves a wire number to its RTVOperationType constant by delegating to
 * RTVOperationType.forNumber, giving protobuf its enum lookup.
 */
package com.prirara.msg.protobuf;

import com.google.protobuf.Internal;

final class RealTimeVideo$RTVOperationType$1 implements Internal.EnumLiteMap<RealTimeVideo.RTVOperationType> {
        public RealTimeVideo.RTVOperationType findValueByNumber(int number) {
          return RealTimeVideo.RTVOperationType.forNumber(number);
        }
      }
