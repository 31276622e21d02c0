/*
 * Maps a numeric wire value to the matching KickReasonType constant through
 * KickReasonType.forNumber.
 */
package com.prirara.msg.protobuf;

import com.google.protobuf.Internal;

final class User$KickReasonType$1 implements Internal.EnumLiteMap<User.KickReasonType> {
        public User.KickReasonType findValueByNumber(int number) {
          return User.KickReasonType.forNumber(number);
        }
      }
