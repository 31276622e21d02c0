// Stand-in for Meizu push's RegisterStatus (Meizu's push SDK, which no registry here serves): the
// push id a registration was given and how long it lasts.
package com.meizu.cloud.pushsdk.platform.message;

public class RegisterStatus extends BasicPushStatus {
    private String pushId;
    private int expireTime;

    public String getPushId() {
        return pushId;
    }

    public int getExpireTime() {
        return expireTime;
    }
}
