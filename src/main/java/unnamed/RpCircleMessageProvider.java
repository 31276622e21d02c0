/*
 * Turns circle message events into ChatMessage objects and like-count updates for the listeners of
 * one circle. Single messages are matched by target id, while list entries and like events are
 * matched by circle id. Both message paths drop NOTIFICATION_CIRCLE messages. LIKE entries in a
 * list and like events for this circle are not shown as messages; handleLikeEvent reads their JSON
 * body and reports the new count. Batches pass through removeDuplicates before they are delivered
 * on the EventBus background thread.
 */
package unnamed;

import com.prirara.msg.message.entity.RpCircleMessageEntity;
import com.prirara.msg.protobuf.helper.Json2JavaBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.greenrobot.eventbus.Subscribe;

public class RpCircleMessageProvider extends MessageListProvider {

    private static final String TAG = RpCircleMessageProvider.class.getSimpleName();

    private long chatId;
    private long currentUserId;

    public RpCircleMessageProvider(long chatId) {
        this.chatId = chatId;
        // The user id is read once here and used for every later list; single messages use
        // UserManager's peer id instead.
        this.currentUserId = LoginManager2.getInstance().getUserId();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(ReceivedMsg event) {
        Logger3.debug(TAG, "onEventBackgroundThread" + event.type);
        switch (event.type) {
            case MSG_RECEIVED_RPCIRCLE_AUDIO:
            case MSG_RECEIVED_RPCIRCLE_MESSAGE:
            case MSG_RECEIVED_RPCIRCLE_SHAKE:
            case MSG_RECEIVED_RPCIRCLE_IMAGE:
            case MSG_RECEIVED_RPCIRCLE_SYSNOTIFICATION:
            case MSG_RECEIVED_RPCIRCLE_UNKNOWN:
            case MSG_RECEIVED_RPCIRCLE_VIDEO:
                dispatchMessage((RpCircleMessageEntity) event.data);
                break;
            case MSG_RECEIVED_RPCIRCLE_MESSAGE_HTTP_LIST:
                handleMessageList((List<RpCircleMessageEntity>) event.data);
                break;
            case MSG_RECEIVED_RPCIRCLE_LIKE:
            case MSG_RECEIVED_RPCIRCLE_LIKE_OTHERS:
                // Both like event types are checked against the circle id, not the target id.
                RpCircleMessageEntity entity = (RpCircleMessageEntity) event.data;
                long to = entity.getCircleId();
                if (to == chatId) {
                    handleLikeEvent(entity);
                }
            default:
                break;
        }
    }

    private void dispatchMessage(RpCircleMessageEntity msg) {
        if (listeners == null) {
            return;
        }

        if (msg.getToId() == chatId && msg.getMessageType() != MessageType.NOTIFICATION_CIRCLE) {
            ChatMessage m = ChatMessageFactory.createCircleMessage(msg, UserManager.getInstance().toUserEntity().getPeerId());
            if (m != null) {
                for (MessageListener listener : listeners) {
                    listener.onMessageReceived(m);
                }
            }
        }
    }

    private void handleMessageList(List<RpCircleMessageEntity> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        List<ChatMessage> messages = new ArrayList<>(list.size());
        for (RpCircleMessageEntity msg : list) {
            long to = msg.getCircleId();
            if (to != chatId || msg.getMessageType() == MessageType.NOTIFICATION_CIRCLE) {
                continue;
            }
            // A like inside a list updates counts right away, before the batch of remaining
            // messages is delivered.
            if (msg.getMessageType() == MessageType.LIKE) {
                handleLikeEvent(msg);
            } else {
                ChatMessage m = ChatMessageFactory.createCircleMessage(msg, currentUserId);
                if (m != null) {
                    messages.add(m);
                }
            }
        }
        removeDuplicates(messages);
        if (messages.size() > 0) {
            for (MessageListener listener : listeners) {
                listener.onMessagesReceived(messages);
            }
        }
    }

    private void handleLikeEvent(RpCircleMessageEntity msg) {
        // The body must be a TextMessageBody whose content is a JSON object; parse errors are
        // printed and no listener is told.
        TextMessageBody body = (TextMessageBody) msg.getMessageBody();
        try {
            JSONObject jsonObject = new JSONObject(body.getContent());
            long objectId = Json2JavaBean.parseLongFromString(jsonObject, "message_id");
            // optInt gives 0 when the key is missing, so a body without message_like_count reports
            // a count of 0.
            int likeCount = jsonObject.optInt("message_like_count");
            for (MessageListener listener : listeners) {
                listener.onLikeCountChanged(objectId, likeCount);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
