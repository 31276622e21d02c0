/*
 * Base broadcast receiver that apps extend to receive push events. onReceive reads a command from
 * key_action and a channel from key_channel, looks up the stored or pending TokenInfo for that
 * channel, and dispatches. Upload, combined-upload, bind and unbind results go to hooks that do
 * nothing unless overridden. A received token is saved and passed to onReceiveToken depending on
 * the combine state. A payload is parsed into PushInfo, de-duplicated, reported as arrived when
 * unclicked, and handed to onPush or onClickedPush. Nothing is dispatched while
 * MeituPush.isCombine returns -1 or the channel is NONE.
 */
package com.renvozo.pushkit.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.renvozo.pushkit.sdk.info.PushChannel;
import com.renvozo.pushkit.sdk.info.PushInfo;
import com.renvozo.pushkit.sdk.info.TokenInfo;

import unnamed.PushChannelManager;
import unnamed.PushStorage;
import unnamed.PushSyncHelper;
import unnamed.PushUtils;

/**
 * Subclasses implement the three abstract callbacks; every other hook is empty and optional.
 */
public abstract class MeituPushReceiver extends BroadcastReceiver {

    /**
     * Called from the token case after the token is saved: with combine state 1 only MT_PUSH
     * tokens arrive here, with 0 every channel's token does, and with any other state none do.
     */
    protected abstract void onReceiveToken(Context context, String token, PushChannel pushChannel);


    /**
     * 通知栏推送被点击的回调
     *
     * @param pushChannel 推送通道
     */
    protected abstract void onClickedPush(Context context, PushInfo pushInfo, PushChannel pushChannel);

    /**
     * 收到推送（未点击）的回调
     *
     * @param pushChannel 推送通道
     */
    protected abstract void onPush(Context context, PushInfo pushInfo, PushChannel pushChannel);

    /**
     * 上传 Token回调
     */
    public void onTokenUpload(TokenInfo tokenInfo, boolean result, String appLang, String country, String errorMsg) {
    }

    /**
     * 上传 Token回调，双通道合并成一个时的回调
     */
    public void onTokenCombine(TokenInfo tokenInfo, TokenInfo manuTokenInfo, boolean result, String appLang, String country, String errorMsg) {
    }

    /**
     * The bind and unbind hooks each fire only when their own extra is present (non-empty IMEI or
     * GID, non-zero UID), so one broadcast can call several of them with the same token, result
     * and message.
     */
    public void onBindIMEI(TokenInfo tokenInfo, String imei, boolean result, String errorMsg) {
    }

    public void onBindGID(TokenInfo tokenInfo, String gid, boolean result, String errorMsg) {
    }

    public void onBindUID(TokenInfo tokenInfo, long uid, boolean result, String errorMsg) {
    }

    public void onUnbindIMEI(TokenInfo tokenInfo, String imei, boolean result, String errorMsg) {
    }

    public void onUnbindGID(TokenInfo tokenInfo, String gid, boolean result, String errorMsg) {
    }

    public void onUnbindUID(TokenInfo tokenInfo, long uid, boolean result, String errorMsg) {
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        final Context appContext = context.getApplicationContext();

        // A broadcast without extras carries no command, so it is ignored.
        Bundle extras = intent.getExtras();
        if (null == extras) {
            return;
        }
        // -1 means not initialised or the feature is unused, per isCombine's documented values;
        // the broadcast is dropped before any parsing.
        int comineState = MeituPush.isCombine(appContext);
        if (-1 == comineState) {
            return;
        }

        // Missing keys read as 0; a cmd of 0 matches no case below, so such a broadcast does
        // nothing after logging.
        final int cmd = extras.getInt("key_action");
        int channelInt = extras.getInt("key_channel");
        PushChannel channel = PushChannel.getPushChannel(channelInt);
        final String dataFrom = "Dispatch cmd=" + cmd + " channel=" + channel.name() + " combine=" + comineState;
        PushUtils.getLogger().info(dataFrom);

        // Checked after the log so NONE broadcasts are still recorded.
        if (channel == PushChannel.NONE) {
            return;
        }

        PushChannel curPushChannel = PushChannel.NONE;


        // Stored token first, then one still being requested; with neither, curPushChannel stays
        // NONE.
        TokenInfo tokenInfo = PushStorage.getInstance().getTokenInfo(appContext, channelInt);
        if (null == tokenInfo) {
            //不存在时取正在请求中的 token
            tokenInfo = PushStorage.getInstance().getPendingTokenInfo(channelInt);
            PushUtils.getLogger().info("receiver get pending tokenInfo");
        }
        if (null != tokenInfo) {
            curPushChannel = tokenInfo.pushChannel;
        }
        switch (cmd) {
            case 10002://上传 token 回调
                String token = extras.getString("key_token");
                boolean result = extras.getBoolean("key_result", false);
                String msg = extras.getString("key_msg");
                String appLang = extras.getString("key_app_lang");
                String appCountry = extras.getString("key_country");
                // The TokenInfo is rebuilt from the broadcast's channel and token rather than read
                // from storage.
                onTokenUpload(new TokenInfo(channel, token), result, appLang, appCountry, msg);
                break;
            case 10003://合并通道上传 token 回调
                String czToken = extras.getString("key_token");
                boolean czRet = extras.getBoolean("key_result", false);
                String czMsg = extras.getString("key_msg");

                TokenInfo czTokenInfo = new TokenInfo(channel, czToken);

                // The manufacturer channel's token and channel number come in separate _manu keys
                // next to the combined ones.
                String manuToken = extras.getString("key_token_manu");
                int channelMann = extras.getInt("key_channel_manu");
                PushChannel channelManu = PushChannel.getPushChannel(channelMann);
                TokenInfo manuTokenInfo = new TokenInfo(channelManu, manuToken);

                onTokenCombine(czTokenInfo, manuTokenInfo, czRet, extras.getString("key_app_lang"), extras.getString("key_country"), czMsg);
                break;
            case 10000://收到推送内容
                String payload = extras.getString("key_payload");
                boolean clicked = extras.getBoolean("key_clicked", false);
                // Arrival reporting defaults to on when the key is absent.
                boolean reportArrivalStatistic = extras.getBoolean("key_arrivalStatistic", true);


                String tip = "payload from:" + channel + " curPushChannel=" + curPushChannel + " clicked=" + clicked + " arrivalStat="
                        + reportArrivalStatistic + " payload=" + payload;
                PushUtils.getLogger().info(tip);

                // An unclicked payload is handled only when the TokenInfo found above names this
                // same channel, and clicks skip the check. With no TokenInfo, curPushChannel is
                // NONE, which cannot equal channel here because NONE already returned, so only
                // clicks get through.
                if (clicked || curPushChannel == channel) {
                    PushInfo pushInfo = PushSyncHelper.parsePushInfo(appContext, payload);//解析pushInfo
                    // A payload that parsePushInfo cannot turn into PushInfo is logged and
                    // dropped.
                    if (null == pushInfo) {
                        PushUtils.getLogger().error("GET_PAYLOAD is not PushKit Schema");
                        return;
                    }
                    // An id that PushChannelManager reports as already seen is dropped before any
                    // arrival report or callback.
                    if (PushChannelManager.getInstance().isDuplicatePush(pushInfo.id)) {
                        PushUtils.getLogger().error("PushInfo " + pushInfo.id + " is Duplicate");
                        return;
                    }

                    String messageInfo = "GET_PAYLOAD push.id=" + pushInfo.id;
                    PushUtils.getLogger().info(messageInfo);

                    if (!clicked) {
                        // Clicks are never reported as arrivals, and an empty id skips the report.
                        if (reportArrivalStatistic && !TextUtils.isEmpty(pushInfo.id)) {
                            PushSyncHelper.reportArrival(appContext, pushInfo.id, pushInfo.taskType);//上报消息到达
                        }
                    }
                    String pushStr = "MeituPushReceiver channel=" + channelInt + " clicked=" + clicked + " pushInfo=" + pushInfo;
                    PushUtils.getLogger().info(pushStr);
                    if (clicked) {
                        onClickedPush(appContext, pushInfo, channel);
                    } else {
                        onPush(appContext, pushInfo, channel);
                    }
                }
                break;
            case 10001://收到 token
                String tokenString = extras.getString("key_token");

                String tokenInfoString = "getToken from " + channel + " combine=" + comineState + " curPushChannel=" + curPushChannel + " token=" + tokenString;
                PushUtils.getLogger().info(tokenInfoString);

                // An empty or missing token is logged but neither saved nor delivered.
                if (!TextUtils.isEmpty(tokenString)) {
                    PushSyncHelper.saveToken(appContext, new TokenInfo(channel, tokenString));
                    // Read again after saveToken instead of reusing comineState from the top of
                    // the method.
                    int comineFlag = MeituPush.isCombine(appContext);
                    if (comineFlag == 1) {
                        int value = channel.getPushChannelId();
                        if (value == PushChannel.MT_PUSH.getPushChannelId()) {
                            onReceiveToken(appContext, tokenString, channel);
                        }
                    } else if (comineFlag == 0) {
                        onReceiveToken(appContext, tokenString, channel);
                    }
                }
                break;
            case 10100://绑定回调
                String tokenBind = extras.getString("key_token");
                boolean retBind = extras.getBoolean("key_result", false);

                String imeiBind = extras.getString("key_imei");
                String gidBind = extras.getString("key_gid");
                // An absent uid reads as 0, the unbound value, which never triggers onBindUID.
                long uidBind = extras.getLong("key_uid", 0);
                String bindMsg = extras.getString("key_msg");

                TokenInfo bindToken = new TokenInfo(channel, tokenBind);

                if (!TextUtils.isEmpty(imeiBind)) {
                    onBindIMEI(bindToken, imeiBind, retBind, bindMsg);
                }
                if (!TextUtils.isEmpty(gidBind)) {
                    onBindGID(bindToken, gidBind, retBind, bindMsg);
                }

                if (0 != uidBind) {
                    onBindUID(bindToken, uidBind, retBind, bindMsg);
                }
                break;
            case 10101://解绑回调
                String tokenUnbind = extras.getString("key_token");
                boolean retUnbind = extras.getBoolean("key_result", false);
                String imeiUnbind = extras.getString("key_imei");
                String gidUnbind = extras.getString("key_gid");
                // Same rule as the bind case: a uid of 0 calls no unbind hook.
                long uidUnbind = extras.getLong("key_uid", 0);
                String unbindMsg = extras.getString("key_msg");

                TokenInfo unbindToken = new TokenInfo(channel, tokenUnbind);

                if (!TextUtils.isEmpty(imeiUnbind)) {
                    onUnbindIMEI(unbindToken, imeiUnbind, retUnbind, unbindMsg);
                }
                if (!TextUtils.isEmpty(gidUnbind)) {
                    onUnbindGID(unbindToken, gidUnbind, retUnbind, unbindMsg);
                }

                if (0 != uidUnbind) {
                    onUnbindUID(unbindToken, uidUnbind, retUnbind, unbindMsg);
                }
                break;
        }
    }
}
