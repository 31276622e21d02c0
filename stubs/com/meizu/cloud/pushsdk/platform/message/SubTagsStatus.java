// Stand-in for Meizu push's SubTagsStatus (Meizu's push SDK, which no registry here serves).
package com.meizu.cloud.pushsdk.platform.message;

public class SubTagsStatus extends BasicPushStatus {
}
