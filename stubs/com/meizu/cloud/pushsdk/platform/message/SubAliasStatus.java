// Stand-in for Meizu push's SubAliasStatus (Meizu's push SDK, which no registry here serves).
package com.meizu.cloud.pushsdk.platform.message;

public class SubAliasStatus extends BasicPushStatus {
}
