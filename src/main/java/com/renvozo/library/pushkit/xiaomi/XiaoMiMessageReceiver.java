/*
 * Bridges MiPush SDK callbacks into PushUtils under CHANNEL_ID. Pass-through messages become
 * unclicked payloads and clicked notifications become clicked payloads. Command results update a
 * cached registration id that is then reported as the token. Arrived notifications and register
 * results are only logged.
 */
package com.renvozo.library.pushkit.xiaomi;

import android.content.Context;

import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import unnamed.MiCommandResult;
import unnamed.MiPushMessage;
import unnamed.PushUtils;

public class XiaoMiMessageReceiver extends PushMessageReceiver {

    /**
     * Registration id from the last successful register command; null until one succeeds.
     */
    private String mRegId;

    public static final int CHANNEL_ID = 2;

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        PushUtils.getLogger().info("onReceivePassThroughMessage " + message.getContent());
        PushUtils.notifyPayload(context, message.getContent(), CHANNEL_ID, false, true);

    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        String content = message.getContent();
        PushUtils.getLogger().info("onNotificationMessageClicked " + content);
        PushUtils.notifyPayload(context, content, CHANNEL_ID, true, true);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        String content = message.getContent();
        PushUtils.getLogger().info("onNotificationMessageArrived " + content);
    }


    @Override
    public void onCommandResult(Context context, MiCommandResult message) {
        String command = message.getCommand();
        List<String> arguments = message.getArguments();
        String subString = null;
        // The first argument carries the command's value, such as the registration id for
        // register; subString stays null for a null or empty list.
        if (arguments != null && arguments.size() > 0) {
            subString = arguments.get(0);
        }
        if ("register".equals(command)) {
            // Only result code 0 updates mRegId; any other code keeps the previous value.
            if (0 == message.getResultCode()) {
                mRegId = subString;
            }
        }
        // Runs for every command, not only register, reporting whatever mRegId holds at that
        // moment.
        PushUtils.notifyToken(context, mRegId, CHANNEL_ID);
        PushUtils.getLogger().info("onCommandResult=" + message.getCommand() + " resultCode="
                + message.getResultCode() + " token=" + mRegId);
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiCommandResult message) {
        PushUtils.getLogger().info("onReceiveRegisterResult-- ResultCode" + message.getResultCode() + " reason " + message.getReason());
    }
}
