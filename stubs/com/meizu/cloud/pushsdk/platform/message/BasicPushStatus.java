// Stand-in for Meizu push's BasicPushStatus (Meizu's push SDK, which no registry here serves): the
// code and message of a push service answer.
package com.meizu.cloud.pushsdk.platform.message;

public class BasicPushStatus {
    public String code;
    public String message;

    public String getCode() {
        return code;
    }
}
