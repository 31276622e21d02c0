// Stand-in for the Sina Weibo SDK's TextObject (the SDK is not served by any registry here), with
// the short field name its callers use.
package com.sina.weibo.sdk.api;

public class TextObject {
    /** The text to share. */
    public String g;
}
