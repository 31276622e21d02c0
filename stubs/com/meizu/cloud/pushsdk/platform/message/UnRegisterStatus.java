// Stand-in for Meizu push's UnRegisterStatus (Meizu's push SDK, which no registry here serves).
package com.meizu.cloud.pushsdk.platform.message;

public class UnRegisterStatus extends BasicPushStatus {
}
