/*
 * Turns HMS push SDK callbacks into calls on PushUtils, each tagged with CHANNEL_ID. A new token
 * goes straight to notifyToken. Pass-through bytes are decoded as UTF-8 and, when non-empty,
 * forwarded as an unclicked payload. Opening a notification or clicking its button cancels that
 * notification by its id. It then forwards, as a clicked payload, the payload field of the first
 * object in the pushMsg JSON array. Connection state changes are only logged.
 */
package com.renvozo.library.pushkit.huawei;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hms.support.api.push.PushReceiver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PushUtils;

public class HuaweiPushReceiver extends PushReceiver {

    /**
     * Channel number sent with every token and payload this receiver forwards.
     */
    public static final int CHANNEL_ID = 6;

    @Override
    public void onToken(Context context, String token, Bundle bundle) {
        String belongId = bundle.getString("belongId");
        String content = "huawei onToken successful, token=" + token + " belongId=" + belongId;
        PushUtils.getLogger().info(content);
        PushUtils.notifyToken(context, token, CHANNEL_ID);
    }

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        // Stays null if decoding throws, so the emptiness check below skips forwarding.
        String payload = null;
        try {
            payload = new String(msg, "UTF-8");
        } catch (Exception e) {
            PushUtils.getLogger().error("onPushMsg" + CHANNEL_ID, e);
        }
        if (!TextUtils.isEmpty(payload)) {
            PushUtils.getLogger().info("onPushMsg" + CHANNEL_ID + " " + payload);
            PushUtils.notifyPayload(context, payload, CHANNEL_ID, false, true);
        }
        return false;
    }

    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        PushUtils.getLogger().info("onEvent " + event.name() + "  extras " + extras);
        if (Event.NOTIFICATION_OPENED.equals(event) || Event.NOTIFICATION_CLICK_BTN.equals(event)) {
            // A missing id reads as 0, which skips the cancel.
            int notifyId = extras.getInt("pushNotifyId", 0);
            if (0 != notifyId) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(notifyId);
            }
            String content = "";
            String pushMsg = extras.getString("pushMsg");
            try {
                // A malformed array, an empty array or a missing payload key throws JSONException,
                // leaving content empty so nothing is forwarded.
                JSONArray jsonArray = new JSONArray(pushMsg);
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                content = jsonObject.getString("payload");

            } catch (JSONException e) {
                PushUtils.getLogger().error("onEvent" + CHANNEL_ID, e);
            }
            if (!TextUtils.isEmpty(content)) {
                PushUtils.notifyPayload(context, content, CHANNEL_ID, true, true);
            }
        }
        // The superclass handler runs for every event, after any forwarding above.
        super.onEvent(context, event, extras);
    }

    @Override
    public void onPushState(Context context, boolean pushState) {
        try {
            String info = "onPushState " + (pushState ? "Connected" : "Disconnected");
            PushUtils.getLogger().info(info);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
