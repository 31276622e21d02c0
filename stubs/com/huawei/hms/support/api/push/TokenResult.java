// Stand-in for Huawei Mobile Services' TokenResult (HMS push, which no registry here serves).
package com.huawei.hms.support.api.push;

public class TokenResult {
    private final TokenResp tokenRes;

    public TokenResult(TokenResp tokenRes) {
        this.tokenRes = tokenRes;
    }

    /** Null when no token was issued. */
    public TokenResp getTokenRes() {
        return tokenRes;
    }

    public static class TokenResp {
        private final String token;

        public TokenResp(String token) {
            this.token = token;
        }

        public String getToken() {
            return token;
        }
    }
}
