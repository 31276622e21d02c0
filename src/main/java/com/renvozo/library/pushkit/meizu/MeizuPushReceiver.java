/*
 * Receives Meizu push SDK callbacks and hands the ones the library needs to PushUtils under
 * CHANNEL_ID. Pass-through messages and notification clicks both become payload notifications that
 * differ only in the clicked flag. The push id reported by onRegisterStatus becomes the channel's
 * token. The other register, unregister and switch callbacks only log, and the unregister-status,
 * tag and alias callbacks are empty.
 */
package com.renvozo.library.pushkit.meizu;

import android.content.Context;

import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

import unnamed.PushUtils;

/**
 * 接收处理魅族推送消息和 Token
 */
public class MeizuPushReceiver extends MzPushMessageReceiver {

    /**
     * Channel number attached to each token and payload this receiver forwards.
     */
    public static final int CHANNEL_ID = 7;

    @Override
    public void onRegister(Context context, String pushId) {
        // Only logged; the token passed downstream comes from onRegisterStatus.
        String tip = "Meizu onRegister id=" + pushId;
        PushUtils.getLogger().info(tip);
    }

    @Override
    public void onMessage(Context context, String payload) {
        String messageString = "Meizu PassThrough payload " + payload;
        PushUtils.getLogger().info(messageString);
        // clicked=false marks a message delivered without a user tap.
        PushUtils.notifyPayload(context, payload, CHANNEL_ID, false, true);
    }

    @Override
    public void onUnRegister(Context context, boolean res) {
        String tip = "Meizu unRegister result=" + res;
        PushUtils.getLogger().info(tip);
    }

    @Override
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {
        String content = "MeizuPush onPushStatus  message " + pushSwitchStatus.message + "  code " + pushSwitchStatus.getCode();
        PushUtils.getLogger().info(content);
    }

    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {

        String string = registerStatus.getPushId();
        String content = "MeizuPush onRegisterStatus message " + registerStatus.message + " code "
                + registerStatus.code + " token " + string + " expireTime " + registerStatus.getExpireTime();
        PushUtils.getLogger().info(content);
        // The push id is handed over as received, with no emptiness check.
        PushUtils.notifyToken(context, string, CHANNEL_ID);
    }

    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {
    }

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {
    }

    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {
    }

    @Override
    public void onNotificationClicked(Context context, String title, String content, final String selfDefineContentString) {
        PushUtils.getLogger().info("MeiZu onNotificationClicked title=" + title + " content=" + content);
        // Only the self-defined content string becomes the payload; title and content are just
        // logged.
        PushUtils.notifyPayload(context, selfDefineContentString, CHANNEL_ID, true, true);
    }
}
