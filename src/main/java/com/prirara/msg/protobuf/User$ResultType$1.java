/*
 * Maps a numeric wire value to the matching ResultType through ResultType.forNumber.
 */
package com.prirara.msg.protobuf;

import com.google.protobuf.Internal;

final class User$ResultType$1 implements Internal.EnumLiteMap<User.ResultType> {
        public User.ResultType findValueByNumber(int number) {
          return User.ResultType.forNumber(number);
        }
      }
