/*
 * Receives broadcasts and, only for the ExternalPushBridge push action, reads the "notify_data"
 * JSON string and dispatches it by its "type" field. The five abstract callbacks must be
 * implemented by subclasses; the moment and video-call hooks do nothing unless overridden. A
 * subclass can override shouldIntercept to consume data before it is parsed. Every callback
 * receives the raw string, not the parsed object.
 */
package com.prirara.msg.imservice.service.core;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ExternalPushBridge;
import unnamed.LogFactory;
import unnamed.Logger;

public abstract class CoreNotificationReceiver extends WakefulBroadcastReceiver {

    private static final String TAG = CoreNotificationReceiver.class.getSimpleName();
    private Logger logger = LogFactory.getLoggerFor(CoreNotificationReceiver.class);

    @Override
    public void onReceive(Context context, Intent intent) {
        logger.infoToFile(TAG,"onReceive: " + intent);
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        if (action == null) {
            return;
        }
        // Broadcasts with any other action are ignored.
        if (action.equals(ExternalPushBridge.EXTERNAL_PUSH_ACTION)) {
            handleIntent(context, intent);
        }
    }

    private void handleIntent(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        String data = intent.getStringExtra("notify_data");
        if (data == null) {
            // A missing extra throws out of onReceive instead of returning quietly like the checks
            // above.
            throw new NullPointerException("notify data is invalid, please check!");
        }
        logger.infoToFile(TAG,"handleIntent# data: " + data);
        // This runs before JSON parsing, so an intercepting subclass also sees malformed data.
        if (shouldIntercept(context, data)) {
            return;
        }

        String type = null;
        JSONObject jb;
        try {
            jb = new JSONObject(data);
            // A missing "type" key makes getString throw JSONException, which lands in the catch
            // below; an unrecognised type is only logged.
            type = jb.getString("type");
            if (type == null) {
                logger.infoToFile(TAG,"handleIntent# type is null, invalid data: " + data);
            } else if (type.equals("common_message")) {
                onCommonMessage(context, data);
            } else if (type.equals("recent_message")) {
                onRecentMessage(context, data);
            } else if (type.equals("invitation")) {
                onInvitation(context, data);
            } else if (type.equals("recent_invitation")) {
                onRecentInvitation(context, data);
            } else if (type.equals("send_msg_fail")) {
                onSendMsgFail(context, data);
            } else if (type.equals("recv_moment_msg")) {
                onRecvMomentMsg(context, data);
            } else if (type.equals("recv_video_call")) {
                onRecvVideoCall(context, data);
            } else {
                logger.infoToFile(TAG,"handleIntent# invalid data: " + data);
            }
        } catch (JSONException e) {
            // Malformed JSON is printed and dropped, and no callback runs.
            e.printStackTrace();
        }
    }
    // 内部程序可复写这个方法，实现自己的功能需求
    protected boolean shouldIntercept(Context context, String data) {
        // Returning false lets every message through to dispatch.
        return false;
    }

    // 具体的消息回调，由应用层解析
    public abstract void onCommonMessage(Context context,String data);
    public abstract void onRecentMessage(Context context, String data);
    public abstract void onInvitation(Context context, String data);
    public abstract void onRecentInvitation(Context context, String data);
    public abstract void onSendMsgFail(Context context, String data);
    // 朋友圈消息回调
    public void onRecvMomentMsg(Context context, String data){
       // 默认没有实现
    }

    public void onRecvVideoCall(Context context, String data) {}

}
