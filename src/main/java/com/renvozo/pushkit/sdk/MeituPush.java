/*
 * Static facade over the push library: it starts channel setup through PushChannelManager, keeps
 * bind, language and country values in PushStorage, and asks PushSyncHelper to sync them. Bind
 * calls store a value and then upload bindings, and unbind calls clear it (null, or 0 for the uid)
 * and then refresh bindings. Language and country calls store the value and then request a token.
 * Token queries take the first stored push channel and look up its TokenInfo, so they yield null
 * or an empty string before init has stored channels.
 */
package com.renvozo.pushkit.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.renvozo.pushkit.sdk.info.PushChannel;
import com.renvozo.pushkit.sdk.info.PushInfo;
import com.renvozo.pushkit.sdk.info.TokenInfo;

import unnamed.PushChannelManager;
import unnamed.PushStorage;
import unnamed.PushSyncHelper;
import unnamed.PushUtils;

/**
 * 推送服务外观类:
 * 1.初始化方法的封装
 * 2.GID,IMEI,UID绑定接口，用于向后台添加绑定记录
 * 3.绑定App语言,国家,入库.uid存储
 */
public class MeituPush {

    /**
     * Milliseconds within which a repeated initAsync call is dropped.
     */
    public static final int MIN_CALL_DELAY_TIME = 2000;

    /**
     * Time of the last accepted initAsync call; starting at 0 lets the first call through.
     */
    private static long lastCallTime = 0;

    /**
     * 异步执行初始化.
     *
     * @param pushChannels 推送通道，具体的可以查看{@link PushChannel}
     */
    public static void initAsync(final Context context, final boolean debugEnable, final PushChannel[] pushChannels) {
        // Passes null options, so init runs without InitOptions values.
        initAsync(context.getApplicationContext(), null, debugEnable, pushChannels);
    }

    /**
     * 异步执行初始化，两次调用间隔不超过 {@link #MIN_CALL_DELAY_TIME} 毫秒时忽略.
     *
     * @param pushChannels 推送通道，具体的可以查看{@link PushChannel}
     */
    public synchronized static void initAsync(final Context applicationContext, final InitOptions initOptions, final boolean debugEnable, final PushChannel[] pushChannels) {
        long now = System.currentTimeMillis();
        // The window is inclusive: with lastCallTime=10000, a call at 12000 returns and one at
        // 12001 proceeds. The method is synchronized, so concurrent callers see each other's
        // lastCallTime.
        if (now - lastCallTime <= MIN_CALL_DELAY_TIME) {
            return;
        }
        // Set before the thread starts, so a quick second call is dropped even while the first
        // init is still running.
        lastCallTime = now;
        Thread initThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Converted again here because this overload can be called directly with any
                // context.
                PushChannelManager.getInstance().init(applicationContext.getApplicationContext(), initOptions, debugEnable, pushChannels);
            }
        });
        initThread.setName("PushKit-Init");
        initThread.start();
    }

    /**
     * 同步执行初始化
     */
    public static void initSync(final Context context, final InitOptions initOptions, final boolean debugEnable, final PushChannel[] pushChannels) {
        // Runs on the calling thread with no debounce and returns only when
        // PushChannelManager.init does.
        PushChannelManager.getInstance().init(context.getApplicationContext(), initOptions, debugEnable, pushChannels);
    }

    /**
     * 绑定GID到推送token.
     */
    public static void bindGID(final Context context, final String gid) {
        PushStorage.getInstance().setGid(context.getApplicationContext(), gid);
        PushSyncHelper.uploadBindings(context.getApplicationContext());
    }


    /**
     * 反绑定GID
     */
    public static void unbindGID(final Context context) {
        PushStorage.getInstance().setGid(context.getApplicationContext(), null);
        PushSyncHelper.refreshBindings(context.getApplicationContext());
    }

    /**
     * 绑定IMEI到推送token.
     */
    public static void bindIMEI(final Context context, final String imei) {
        PushStorage.getInstance().setImei(context.getApplicationContext(), imei);
        PushSyncHelper.uploadBindings(context.getApplicationContext());
    }


    /**
     * 反绑定IMEI
     */
    public static void unbindIMEI(final Context context) {
        PushStorage.getInstance().setImei(context.getApplicationContext(), null);
        PushSyncHelper.refreshBindings(context.getApplicationContext());
    }

    /**
     * 绑定UID到推送Token
     * 该方法 等同于 {@link MeituPush#bindUid(Context, long, boolean)} 中 isBindFlag 参数为false.
     */
    public static void bindUid(final Context context, final long uid) {
        // Delegates with isBindFlag=false, so the stored bind flag is left as it was.
        bindUid(context, uid, false);
    }

    /**
     * 绑定UID到推送Token
     *
     * @param uid        绑定用户的uid。
     * @param isBindFlag 为true时同时设置uid绑定标记.
     */
    public static void bindUid(Context context, long uid, boolean isBindFlag) {
        PushStorage.getInstance().setUid(context.getApplicationContext(), uid);
        // Only true is written; false leaves any earlier bind flag untouched.
        if (isBindFlag) {
            PushStorage.getInstance().setUidBindFlag(context.getApplicationContext(), true);
        }
        PushSyncHelper.uploadBindings(context.getApplicationContext());
    }

    /**
     * 解绑UID,将uid置为0
     */
    public static void unbindUid(final Context context) {
        // 0 is the value getUid describes as no uid.
        PushStorage.getInstance().setUid(context.getApplicationContext(), 0L);
        PushSyncHelper.refreshBindings(context.getApplicationContext());
    }

    /**
     * 绑定应用层面的语言.
     */
    public static void bindAppLang(final Context context, final String appLang) {
        PushStorage.getInstance().setAppLang(context.getApplicationContext(), appLang);
        // The token request runs even when appLang equals the stored value.
        PushSyncHelper.requestToken(context.getApplicationContext());
    }


    /**
     * 返回当前已绑定的应用语言
     */
    public static String getBindAppLang(final Context context) {
        return PushStorage.getInstance().getAppLang(context.getApplicationContext());
    }


    /**
     * 绑定应用层面的国家.
     */
    public static void bindCountry(final Context context, final String country) {
        PushStorage.getInstance().setCountry(context.getApplicationContext(), country);
        PushSyncHelper.requestToken(context.getApplicationContext());
    }


    /**
     * 返回当前已绑定的国家
     */
    public static String getBindCountry(final Context context) {
        return PushStorage.getInstance().getCountry(context.getApplicationContext());
    }


    /**
     * 切换推送通道.
     *
     * @param pushChannels 推送通道.
     */

    public static void switchPushChannel(final Context context, final PushChannel[] pushChannels) {
        PushChannelManager.getInstance().switchChannel(context.getApplicationContext(), pushChannels);
    }


    /**
     * 是否是调试模式
     */
    public static boolean debuggable(Context context) {
        return PushStorage.getInstance().isDebuggable(context.getApplicationContext());
    }


    /**
     * 获取绑定的UID，有可能是0值，则没有.
     */
    public static long getUid(final Context context) {
        return PushStorage.getInstance().getUid(context.getApplicationContext());
    }

    /**
     * 返回当前的推送通道,有可能为null
     *
     * @return 推送通道
     */
    public static PushChannel getPushChannel(final Context context) {
        // Only the first stored channel counts as current; a null or empty array gives null.
        PushChannel pushChannels[] = PushStorage.getPushChannels(context);
        if (null == pushChannels || pushChannels.length < 1) {
            return null;
        }
        return pushChannels[0];
    }

    /**
     * 获取推送客户端ID.
     *
     * @return 客户端ID.如果没有则返回空字符串.
     */
    public static String getCID(final Context context) {
        // An empty string, not null, when there is no channel or no stored TokenInfo.
        TokenInfo tokenInfo = getTokenInfo(context);
        if (null == tokenInfo) {
            return "";
        } else {
            return tokenInfo.deviceToken;
        }
    }

    /**
     * 获取推送Token信息，参考{@link TokenInfo}
     */
    public static TokenInfo getTokenInfo(final Context context) {
        // Resolves the current channel first, so this returns null whenever getPushChannel does.
        PushChannel pushChannel = getPushChannel(context);
        if (null == pushChannel) {
            return null;
        }
        return PushStorage.getInstance().getTokenInfo(context.getApplicationContext(), pushChannel);
    }


    /**
     * 打开推送服务，使用初始化传入的推送通道
     */
    public static void turnOnPush(final Context context) {
        // Unlike turnOffPush there is no channel argument: only the channels stored at init are
        // turned on.
        PushChannel[] channels = PushStorage.getPushChannels(context);
        // Without stored channels the call does nothing.
        if (null != channels) {
            PushChannelManager.getInstance().turnOn(context.getApplicationContext(), channels);
        }
    }

    /**
     * 关闭推送服务
     *
     * @param channels 推送通道，为null时使用初始化传入的值
     */
    public static void turnOffPush(final Context context, PushChannel[] channels) {
        // null falls back to the channels stored at init; if those are missing too, nothing is
        // turned off.
        if (null == channels) {
            channels = PushStorage.getPushChannels(context);
        }
        if (null != channels) {
            PushChannelManager.getInstance().turnOff(context.getApplicationContext(), channels);
        }
    }

    /**
     * 关闭推送服务
     *
     * @param context 请确保，有调用{@link MeituPush#initAsync(Context, boolean, PushChannel[])}
     *                或 {@link MeituPush#initSync(Context, InitOptions, boolean, PushChannel[])}作为初始化
     */
    public static void turnOffPush(final Context context) {
        // Passes null so the stored channels are used; init must have stored them or nothing
        // happens.
        turnOffPush(context, null);
    }

    /**
     * @param enable 是否显示 SDK中的通知.
     */
    public static void showNewNotification(final @NonNull Context context, boolean enable) {
        if (null == context) {
            return;
        }
        PushSyncHelper.setNotificationEnabled(context.getApplicationContext(), enable);
    }

    /**
     * 判断SDK中是否打开 Notification
     */
    public static boolean isShowNewNotification(final @NonNull Context context) {
        if (null == context) {
            return false;
        }
        Context appContext = context.getApplicationContext();
        int notificationFlag = PushStorage.getInstance().getNotificationFlag(appContext);
        // Only a stored flag of exactly 1 counts as shown; any other value reads as off.
        return notificationFlag == 1;
    }


    /**
     * 是否两个通道合并成一个，影响{@link MeituPushReceiver#onReceiveToken(Context, String, PushChannel)}的回调,
     *
     * @return -1 未初始化或没有使用该功能。
     * 0 关闭
     * 1 合并成一个。
     */
    public static int isCombine(final Context context) {
        return PushStorage.getInstance().getCombineState(context);
    }

    /**
     * 点击通知后，上报点击统计
     */
    public static void requestMsgClick(final Context context, final PushInfo pushInfo, final PushChannel pushChanel) {
        // Both pushInfo and pushChanel are dereferenced here, so neither may be null.
        requestMsgClick(context, pushChanel.getPushChannelId(), pushInfo.id, pushInfo.taskType);
    }

    /**
     * 点击统计
     */
    public static void requestMsgClick(final Context context, final int pushChannelId, final String msgID, final String taskType) {
        // Reports the click through PushSyncHelper.reportMessageClick; no argument is checked
        // here.
        PushSyncHelper.reportMessageClick(context.getApplicationContext(), pushChannelId, msgID, taskType);
    }

    /**
     * 处理华为通道点击通知后带有 payload 的 Intent
     *
     * @param context 在onNewIntent  和 onCreate 中调用.
     * @return 是否已处理
     */
    public static boolean handleIntent(final Context context, final Intent intent) {
        if (null == intent) {
            PushUtils.getLogger().info("MeituPush.handleIntent is null.false.");
            return false;
        }

        // Returns false at the first missing piece: extras, a non-empty payload string, or a
        // stored HUA_WEI TokenInfo with a channel.
        Bundle bundle = intent.getExtras();
        if (null == bundle) {
            return false;
        }
        // Only a non-empty payload extra marks the intent as one to handle.
        String payload = bundle.getString("payload");
        if (TextUtils.isEmpty(payload)) {
            return false;
        }

        TokenInfo tokenInfo = PushStorage.getInstance().getTokenInfo(context, PushChannel.HUA_WEI);
        if (null == tokenInfo || null == tokenInfo.pushChannel) {
            return false;
        }
        PushUtils.getLogger().info("Manu click handleIntent--> " + tokenInfo.pushChannel.name() + " payload=" + payload);
        // Forwarded as clicked with the stored TokenInfo's channel id, the same flags the channel
        // receivers use for a notification tap.
        PushUtils.notifyPayload(context.getApplicationContext(), payload, tokenInfo.pushChannel.getPushChannelId(), true, true);
        return true;
    }

    /**
     * 清除掉所有通知栏通知
     */
    public static void clearNotification(final Context context) {
        PushChannelManager.getInstance().clearNotification(context.getApplicationContext());
    }
}
