/*
 * Resolves a wire number to its VideoFailedType constant by delegating to
 * VideoFailedType.forNumber during protobuf enum lookups.
 */
package com.prirara.msg.protobuf;

import com.google.protobuf.Internal;

final class RealTimeVideo$VideoFailedType$1 implements Internal.EnumLiteMap<RealTimeVideo.VideoFailedType> {
        public RealTimeVideo.VideoFailedType findValueByNumber(int number) {
          return RealTimeVideo.VideoFailedType.forNumber(number);
        }
      }
