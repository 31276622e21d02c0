/*
 * Turns in-app EventBus events (received messages, send failures, moment likes and comments,
 * incoming video calls) into JSON strings and rebroadcasts each as an Intent limited to the app's
 * own package, with the JSON under the "notify_data" extra. A single lazily created instance must
 * get prepare() first: it stores the application context that sendBroadcast uses and registers the
 * handlers with the default EventBus, while release() unregisters them. Each handler builds a JSON
 * object whose "type" field names the kind of event, then hands the string to sendBroadcast.
 * Handlers run on whichever thread posted the event.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import android.content.Context;
import android.content.Intent;

import com.prirara.msg.message.entity.MessageEntity;
import com.prirara.msg.relation.entity.UserEntity;
import com.prirara.msg.webcam.entity.WebcamChannelInfoEntity;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExternalPushBridge {
    /**
     * Volatile so that a thread passing the unlocked null check in getInstance sees a fully built
     * object.
     */
    private static volatile ExternalPushBridge instance;
    private static final String TAG = ExternalPushBridge.class.getSimpleName();

    /**
     * Action of every Intent sent by sendBroadcast; receivers must filter on this string.
     */
    public static String EXTERNAL_PUSH_ACTION = "com.shanliao.android.wms.action.EXTERNAL_PUSH_MESSAGE";

    private SdkLogger logger = SdkLoggerFactory.getLoggerFor(ExternalPushBridge.class);

    /**
     * Application context set by prepare; sendBroadcast dereferences it, so events must not reach
     * the handlers before prepare has run.
     */
    private Context context;

    private ExternalPushBridge() {
    }

    public static ExternalPushBridge getInstance() {
        if (instance == null) {
            synchronized (ExternalPushBridge.class) {
                // Second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (instance == null) {
                    instance = new ExternalPushBridge();
                }
            }
        }
        return instance;
    }

    public void prepare(Context context) {
        logger.infoToFile(TAG, "prepare#");
        // Keeping the application context rather than the caller's avoids the singleton holding on
        // to a short-lived context.
        this.context = context.getApplicationContext();
        // EventBus throws if a subscriber registers twice, so repeated prepare calls are guarded
        // by isRegistered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void release() {
        logger.infoToFile(TAG, "release#");
        // Only unregisters; the stored context is kept, so a later prepare simply re-registers.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 新消息通知
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(ReceivedMsg msg) {
        logger.infoToFile(TAG, "onEvent# receive new message: " + msg.type);

        // The three HTTP list types are batched: every message in the list goes into one
        // "recent_message" object under "recent_message_array", and an empty list or non-list data
        // sends nothing.
        switch (msg.type) {
            case MSG_RECEIVED_MESSAGE_HTTP_LIST:
            case MSG_RECEIVED_GROUP_MESSAGE_HTTP_LIST:
            case MSG_RECEIVED_RPCIRCLE_MESSAGE_HTTP_LIST:
                if (msg.data instanceof List) {
                    // Elements are assumed to be MessageEntity; any other element type throws
                    // ClassCastException inside the loop, which the JSONException catch does not
                    // handle.
                    List<MessageEntity> msgList = (List<MessageEntity>) msg.data;
                    if (msgList.size() != 0) {
                        int size = msgList.size();
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("type", "recent_message");
                            JSONArray jsonArray = new JSONArray();
                            for (int i = 0; i < size; i++) {
                                jsonArray.put(messageToJson(msgList.get(i)));
                            }
                            jsonObject.put("recent_message_array", jsonArray);
                            // One broadcast per batch; if any put fails, the catch skips the
                            // broadcast entirely.
                            sendBroadcast(jsonObject.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            // Like notifications produce no broadcast.
            case MSG_RECEIVED_RPCIRCLE_LIKE_OTHERS:
                break;
            //通用消息推送
            default:
                // Every other type is broadcast only when its data is a single MessageEntity, e.g.
                // the messageToJson fields plus "type":"common_message".
                if (msg.data instanceof MessageEntity) {
                    MessageEntity messageEntity = (MessageEntity) msg.data;
                    try {
                        JSONObject jsonObject = messageToJson(messageEntity);
                        jsonObject.put("type", "common_message");
                        sendBroadcast(jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * Builds the field set shared by single and batched messages. "user_info" is added only when
     * the sender entity is present. For circle and system notifications the body is cast to
     * ResultMessageBody, so a different body type on those message types throws
     * ClassCastException.
     */
    private JSONObject messageToJson(MessageEntity messageEntity) throws JSONException {
        JSONObject jsonObject = new JSONObject();

        MessageType messageType = messageEntity.getMessageType();
        jsonObject.put("msg_type", messageType.getCode());
        jsonObject.put("from_id", messageEntity.getFromId());
        jsonObject.put("to_id", messageEntity.getToId());
        jsonObject.put("session_key", messageEntity.getSessionKey());
        jsonObject.put("session_type", messageEntity.getSessionType());
        // The "session_sub_type" key carries the anonymous session id.
        jsonObject.put("session_sub_type", messageEntity.getAnonymousSessionId());
        UserEntity userEntity = messageEntity.getFromUser();
        if (userEntity != null) {
            jsonObject.put("user_info", UserEntity.toJson(userEntity));
        }
        if (messageType == MessageType.NOTIFICATION_CIRCLE || messageType == MessageType.SYSNOTIFICATION) {
            ResultMessageBody resultMessageBody = (ResultMessageBody) messageEntity.getMessageBody();
            jsonObject.put("sys_notification_code", resultMessageBody.getCode());
            jsonObject.put("sys_notification_content", resultMessageBody.getContent());
        }
        return jsonObject;
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(MsgFailedType msgType) {
        // Only a MessageEntity payload of type MSG_FAILED_MESSAGE produces a "send_msg_fail"
        // broadcast; null payloads return before the type check, and other types do nothing.
        Object msgInfo = msgType.getPayload();
        logger.infoToFile(TAG, "onEvent# send message failed: " + msgInfo);
        if (msgInfo == null) {
            return;
        }
        if (msgInfo instanceof MessageEntity) {
            MessageEntity messageEntity = (MessageEntity) msgInfo;
            switch (msgType) {
                case MSG_FAILED_MESSAGE:
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("type", "send_msg_fail");
                        jsonObject.put("msg_type", messageEntity.getMessageType().getCode());
                        jsonObject.put("from_id", messageEntity.getFromId());
                        jsonObject.put("to_id", messageEntity.getToId());
                        jsonObject.put("session_key", messageEntity.getSessionKey());
                        jsonObject.put("session_type", messageEntity.getSessionType());
                        jsonObject.put("session_sub_type", messageEntity.getAnonymousSessionId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Sent outside the try, so if a put fails the broadcast still goes out with
                    // only the fields added before the failure.
                    sendBroadcast(jsonObject.toString());
                    break;
                default:
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(MomentEvent2 event) {
        // Like and comment events produce identical JSON and differ only in the log line; other
        // event types send nothing. The message body is serialised with toString rather than as
        // nested JSON.
        MomentMsgEntity momentMsgEntity = event.getMsg();
        switch (event.getType()) {
            case MOMENT_LIKE:
                logger.infoToFile(TAG, "onEvent# recv MomentMsg LIKE: " + momentMsgEntity.getMomentMsgId());
                JSONObject jsonObjectLike = new JSONObject();
                try {
                    jsonObjectLike.put("type", "recv_moment_msg");
                    jsonObjectLike.put("moment_msg_type", momentMsgEntity.getMomentMsgType().getCode());
                    jsonObjectLike.put("moment_msg_from_id", momentMsgEntity.getFromId());
                    jsonObjectLike.put("moment_msg_body", momentMsgEntity.getMomentMsgBody().toString());
                    jsonObjectLike.put("moment_uid", momentMsgEntity.getMomentUid());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sendBroadcast(jsonObjectLike.toString());
                break;
            case MOMENT_COMMENT:
                logger.infoToFile(TAG, "onEvent# recv MomentMsg: COMMENT: " + momentMsgEntity.getMomentMsgId());
                JSONObject jsonObjectComment = new JSONObject();
                try {
                    jsonObjectComment.put("type", "recv_moment_msg");
                    jsonObjectComment.put("moment_msg_type", momentMsgEntity.getMomentMsgType().getCode());
                    jsonObjectComment.put("moment_msg_from_id", momentMsgEntity.getFromId());
                    jsonObjectComment.put("moment_msg_body", momentMsgEntity.getMomentMsgBody().toString());
                    jsonObjectComment.put("moment_uid", momentMsgEntity.getMomentUid());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sendBroadcast(jsonObjectComment.toString());
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(WebcamResult event) {
        WebcamChannelInfoEntity webcamChannelInfoEntity = event.getChannelInfo();
        if (webcamChannelInfoEntity == null) {
            return;
        }
        // Only state 20, the received-call case, is broadcast; any other state is ignored.
        switch (event.getState()) {
            // 收到视频通话
            case 20:
                logger.infoToFile(TAG, "onEvent# recv WebcamEvent: " + webcamChannelInfoEntity.getFromId());
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("type", "recv_video_call");
                    jsonObject.put("webcam_from_id", webcamChannelInfoEntity.getFromId());
                    jsonObject.put("webcam_to_id", webcamChannelInfoEntity.getToId());
                    jsonObject.put("webcam_agora_from_id", webcamChannelInfoEntity.getAgoraFromId());
                    jsonObject.put("webcam_agora_to_id", webcamChannelInfoEntity.getAgoraToId());
                    jsonObject.put("webcam_session_type", webcamChannelInfoEntity.getChannelType().getValue());
                    jsonObject.put("webcam_channel_name", webcamChannelInfoEntity.getChannelName());
                    jsonObject.put("webcam_channel_key", webcamChannelInfoEntity.getChannelKey());
                    jsonObject.put("webcam_recording_key", webcamChannelInfoEntity.getRecordingKey());
                    // The receiving user's extra1 value is sent as "webcam_self_ip".
                    jsonObject.put("webcam_self_ip", webcamChannelInfoEntity.getToUser().getExtra1());
                    jsonObject.put("webcam_from_user_entity",
                            WebcamEntityConverter.toUserJson(webcamChannelInfoEntity.getFromUser()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // As with the other handlers, a failed put still leads to a broadcast with a
                // partial object.
                sendBroadcast(jsonObject.toString());
                break;
        }
    }

    private void sendBroadcast(String msg) {
        logger.infoToFile(TAG, "notify# " + msg);

        Intent intent = new Intent(EXTERNAL_PUSH_ACTION);
        // Setting the package limits delivery to receivers in this app.
        intent.setPackage(context.getPackageName());
        // A null message still sends the Intent, just without the "notify_data" extra.
        if (msg != null) {
            intent.putExtra("notify_data", msg);
        }
        context.sendBroadcast(intent);
    }
}
