/*
 * Exposes analytics calls to other components through a Messenger. Clients bind, then send
 * Messages whose what field selects an operation, and handleMessage forwards each one to the
 * static Analytics API. The handler runs on the looper supplied by TaskExecutor, so messages are
 * processed one at a time on that thread rather than the main thread. Event payloads travel as an
 * EventParcel under the "key_event" bundle key, while session id, user name and user id arrive as
 * strings in the message data.
 */
package com.renvozo.library.analytics;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

import unnamed.Analytics;
import unnamed.AnalyticsServiceCreator;
import unnamed.TaskExecutor;

/**
 * sdk 中转service
 */

public class AnalyticsService extends Service implements Handler.Callback {
    /**
     * Message codes read from Message.what: 0 to 3 mirror the client's lifecycle callbacks, and 4
     * to 7 carry data.
     */
    public static final int MSG_VISIBLE = 0;
    public static final int MSG_INVISIBLE = 1;
    public static final int MSG_STOP = 2;
    public static final int MSG_DESTROY = 3;

    public static final int MSG_TRIGGER_EVENT = 4;
    public static final int MSG_IN_SET_SESSION_ID = 5;
    public static final int MSG_IN_SET_USER_NAME = 6;
    public static final int MSG_IN_SET_UID = 7;

    /**
     * The Parcel constructor reads eventId, eventType and params in exactly the order
     * writeToParcel writes them; changing one side alone corrupts decoding.
     */
    public static class EventParcel implements Parcelable{
        public String eventId;
        public EventType eventType;
        public Map<String, String> params;

        public EventParcel(){

        }

        public EventParcel(Parcel source){
            eventId = source.readString();
            eventType = source.readParcelable(EventType.class.getClassLoader());
            // readMap fills an existing map, so the map is created first.
            params = new HashMap<>();
            source.readMap(params, HashMap.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(eventId);
            dest.writeParcelable(eventType, 0);
            dest.writeMap(params);
        }

        public static final Parcelable.Creator<EventParcel> CREATOR = new AnalyticsServiceCreator();
    }

    /**
     * Created in onCreate, which the system runs before onBind, so the Messenger wraps a live
     * handler.
     */
    private Handler handler;

    @Override
    public IBinder onBind(Intent intent) {
        Messenger messenger = new Messenger(handler);
        return messenger.getBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Looper looper = TaskExecutor.getInstance().getLooper();
        handler = new Handler(looper, this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_VISIBLE: //onresume
                Analytics.onResume();
                break;
            case MSG_INVISIBLE: //onpause
                Analytics.onPause();
                break;
            case MSG_STOP: //onstop
                Analytics.onStop();
                break;
            case MSG_DESTROY: //onDestroy
                Analytics.onDestroy();
                break;
            case MSG_TRIGGER_EVENT:
                Bundle bundle = msg.getData();
                // The bundle needs the app class loader before it can unparcel the custom
                // EventParcel type.
                bundle.setClassLoader(EventParcel.class.getClassLoader());
                EventParcel intentData = bundle.getParcelable("key_event");
                // A trigger message without a payload is dropped.
                if(intentData == null) break;
                Analytics.onEvent(intentData.eventId, intentData.eventType, intentData.params);
                break;
            case MSG_IN_SET_SESSION_ID: {
                String pageId = msg.getData().getString("key_page_id");
                Analytics.setSessionId(pageId);
            }
                break;
            case MSG_IN_SET_USER_NAME: { // 设置用户名
                String userName = msg.getData().getString("key_page_id");
                Analytics.setUserName(userName);
            }
                break;
            case MSG_IN_SET_UID: {
                String userId = msg.getData().getString("key_user_id");
                Analytics.setUserId(userId);
            }
            break;
        }
        // Returning false lets Handler's own handleMessage run afterwards, and that does nothing
        // for a plain Handler.
        return false;
    }
}
