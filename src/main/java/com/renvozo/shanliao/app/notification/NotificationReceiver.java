/*
 * Receives the core message-service callbacks and turns each JSON payload into a user-facing
 * notification on a background worker. Each of the seven callbacks hands its payload unchanged to
 * dispatchNotification, which starts the inner NotificationService with a wakeful start and the
 * payload under the "json" extra. The service reads that extra, parses the "type" field and routes
 * the same string to one MessageNotifier method per type. After routing it calls
 * completeWakefulIntent on the intent, which pairs with the wakeful start.
 */
package com.renvozo.shanliao.app.notification;

import android.app.IntentService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;

import com.prirara.msg.imservice.service.core.CoreNotificationReceiver;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Logger3;
import unnamed.MessageNotifier;

public class NotificationReceiver extends CoreNotificationReceiver {

    @Override
    public void onCommonMessage(Context c, String json) {
        // Every callback funnels into the same path, so the notification kind is decided only by
        // the "type" field inside the JSON, not by which callback fired.
        dispatchNotification(c, json);
    }

    @Override
    public void onRecentMessage(Context c, String json) {
        dispatchNotification(c, json);
    }

    @Override
    public void onInvitation(Context c, String json) {
        dispatchNotification(c, json);
    }

    @Override
    public void onRecentInvitation(Context c, String json) {
        dispatchNotification(c, json);
    }

    @Override
    public void onSendMsgFail(Context c, String json) {
        dispatchNotification(c, json);
    }

    @Override
    public void onRecvMomentMsg(Context c, String json) {
        dispatchNotification(c, json);
    }

    @Override
    public void onRecvVideoCall(Context c, String json) {
        dispatchNotification(c, json);
    }

    /**
     * The extra key "json" must match the key handleNotification reads, or the service receives
     * null.
     */
    private void dispatchNotification(Context context, String msg) {
        Intent service = new Intent(context, NotificationService.class);
        service.putExtra("json", msg);
        startWakefulService(context, service);
    }

    /**
     * As an IntentService it handles queued intents one at a time on a worker thread, so the
     * MessageNotifier calls below run off the main thread.
     */
    public static class NotificationService extends IntentService {

        private final String TAG = NotificationService.class.getSimpleName();

        public NotificationService() {
            super("Notification Service");
        }

        @Override
        protected void onHandleIntent(Intent intent) {
            handleNotification(intent);
        }


        @Override
        public IBinder onBind(Intent intent) {
            // Returns null because the service is only ever started, never bound.
            return null;
        }

        @Override
        public void onCreate() {
            super.onCreate();
        }

        public static void setEnabled(Context context, boolean enabled) {
            ComponentName componentName = new ComponentName(context, NotificationService.class);
            PackageManager packageManager = context.getPackageManager();
            // Enabling restores the manifest default state rather than forcing the component on,
            // and DONT_KILL_APP keeps the running process alive when the state changes.
            int status = enabled ? PackageManager.COMPONENT_ENABLED_STATE_DEFAULT : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
            int dontKillApp = PackageManager.DONT_KILL_APP;
            packageManager.setComponentEnabledSetting(componentName, status, dontKillApp);
        }

        public static void stop(Context context) {
            Intent service = new Intent(context, NotificationService.class);
            context.stopService(service);
        }

        private void handleNotification(Intent intent) {
            if (intent != null) {
                String json = intent.getStringExtra("json");
                if (json == null) {
                    // A missing payload throws on the worker thread before any parsing is tried.
                    throw new NullPointerException("notify data is invalid, please check!");
                } else {
                    Logger3.debug(TAG, "notify: " + json);
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // A payload without a "type" key makes getString throw JSONException,
                        // which lands in the catch below.
                        String type = jsonObject.getString("type");
                        if (type != null) {
                            // Types not matched by any branch fall through silently, so nothing is
                            // shown but the wakeful intent is still completed.
                            if (type.equals("common_message")) {
                                showCommonMessage(json);
                            } else if (type.equals("recent_message")) {
                                showRecentMessage(json);
                            } else if (type.equals("invitation")) {
                                showInvitation(json);
                            } else if (type.equals("recent_invitation")) {
                                showRecentInvitation(json);
                            } else if (type.equals("send_msg_fail")) {//发送消息失败
                                showSendFailure(json);
                            } else if (type.equals("recv_moment_msg")) {//推送动态
                                showMomentMessage(json);
                            } else if (type.equals("recv_video_call")) {//接收到视频请求
                                showVideoCall(json);
                            }
                        }

                    } catch (JSONException e) {
                        // A parse failure is only logged, and execution continues to
                        // completeWakefulIntent.
                        e.printStackTrace();
                    }
                    // Runs on both the routed path and the JSON-failure path, releasing what
                    // startWakefulService held for this intent.
                    NotificationReceiver.completeWakefulIntent(intent);
                }
            }
        }

        /**
         * Each show method is a one-line delegation to the MessageNotifier singleton, passing the
         * raw JSON string rather than the parsed object.
         */
        private void showCommonMessage(String json) {
            MessageNotifier.getInstance().onNewMessage(json);
        }

        private void showRecentMessage(String json) {
            MessageNotifier.getInstance().onRecentMessages(json);
        }

        private void showInvitation(String json) {
            MessageNotifier.getInstance().onFriendRequest(json);
        }

        private void showRecentInvitation(String json) {
            MessageNotifier.getInstance().onInvitationCount(json);
        }

        private void showSendFailure(String json) {
            MessageNotifier.getInstance().onSendMessageFail(json);
        }

        private void showMomentMessage(String json) {
            MessageNotifier.getInstance().onMomentMessage(json);
        }

        private void showVideoCall(String json) {
            MessageNotifier.getInstance().onWebcamCall(json);
        }
    }
}
