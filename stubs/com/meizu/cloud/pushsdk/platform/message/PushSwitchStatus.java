// Stand-in for Meizu push's PushSwitchStatus (Meizu's push SDK, which no registry here serves).
package com.meizu.cloud.pushsdk.platform.message;

public class PushSwitchStatus extends BasicPushStatus {
}
