// Stand-in for the Sina Weibo SDK's WebpageObject (the SDK is not served by any registry here).
package com.sina.weibo.sdk.api;

public class WebpageObject extends BaseMediaObject {
}
