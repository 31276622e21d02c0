// Stand-in for the Sina Weibo SDK's MusicObject (the SDK is not served by any registry here), with
// the short field names its callers use.
package com.sina.weibo.sdk.api;

public class MusicObject extends BaseMediaObject {
    /** Address the music plays from. */
    public String i;
    /** Address of the high-quality stream. */
    public String j;
    /** Length in seconds. */
    public int k;
}
