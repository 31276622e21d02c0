// Stand-in for the Sina Weibo SDK's WeiboException (the SDK is not served by any registry here).
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {

    public WeiboException(String message) {
        super(message);
    }
}
