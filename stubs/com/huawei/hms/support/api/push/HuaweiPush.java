// Stand-in for Huawei Mobile Services' HuaweiPush (HMS push, which no registry here serves). No
// HMS runs on this machine, so no token is ever issued.
package com.huawei.hms.support.api.push;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;

public final class HuaweiPush {
    /** The push API that a client is built with. */
    public static final Object PUSH_API = "HuaweiPush.API";

    private HuaweiPush() {
    }

    public static final class HuaweiPushApi {
        private HuaweiPushApi() {
        }

        /**
         * Does nothing here; in HMS it switches delivery of pass-through messages on or off.
         */
        public static void enableReceiveNormalMsg(HuaweiApiClient client, boolean enable) {
        }

        public static PendingResult<TokenResult> getToken(HuaweiApiClient client) {
            return new PendingResult<>(new TokenResult(null));
        }
    }
}
