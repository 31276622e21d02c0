/*
 * Receives message events on an EventBus background thread and keeps only those for one
 * conversation key, turning them into chat messages for the inherited listeners. A single message
 * goes out through onMessageReceived. Batches fetched over HTTP are filtered, converted, run
 * through removeDuplicates and delivered together through onMessagesReceived. Like notifications
 * carry a JSON body and become a like-count change for a message id instead of a chat message.
 * Notices of view type 4 with status 1305 are also re-posted on the default EventBus as a
 * ChatMessageItem.
 */
package unnamed;

import com.prirara.msg.message.entity.MessageEntity;
import com.prirara.msg.protobuf.helper.Json2JavaBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ChatMessageHandler extends MessageListProvider {

    private static final String TAG = ChatMessageHandler.class.getSimpleName();
    private String targetId;
    /**
     * Read once at construction and passed to the factory with every entity, so a later login
     * change is not seen by this handler.
     */
    private long ownerUid;

    public ChatMessageHandler(String targetId) {
        ownerUid = LoginManager2.getInstance().getUserId();
        this.targetId = targetId;
    }

    /**
     * Runs on an EventBus background thread, so listeners are called off the main thread; event
     * types not named in the switch are ignored.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(ReceivedMsg receivedMsg) {
        Logger3.debug(TAG, "onEventBackgroundThread" + receivedMsg.type);
        switch (receivedMsg.type) {
            // 处理聊天的消息
            case MSG_RECEIVED_MESSAGE:
            case MSG_RECEIVED_IMAGE:
            case MSG_RECEIVED_VIDEO:
            case MSG_RECEIVED_AUDIO:
            case MSG_RECEIVED_SYSNOTIFICATION:
            case MSG_RECEIVED_UNKNOWN:
                MessageEntity entity = (MessageEntity) receivedMsg.data;
                // Only messages whose session key equals targetId reach the listeners; targetId
                // must be non-null or equals throws here.
                if (targetId.equals(entity.getSessionKey())) {
                    dispatchMessage((MessageEntity) receivedMsg.data);
                }
                break;
            case MSG_RECEIVED_LIKE:
                MessageEntity entityLike = (MessageEntity) receivedMsg.data;
                if (targetId.equals(entityLike.getSessionKey())) {
                    dispatchLike(entityLike);
                }
                break;
            case MSG_RECEIVED_MESSAGE_HTTP_LIST:
                List<MessageEntity> list = (List<MessageEntity>) receivedMsg.data;
                // A null or empty HTTP batch ends handling at once; session keys are not checked
                // here because dispatchMessages checks each entity.
                if (list == null || list.size() == 0) {
                    return;
                }
                dispatchMessages(list);
                break;
        }
    }

    /**
     * 回调消息接收事件
     *
     * @param entity 收到的消息实体
     */
    private void dispatchMessage(MessageEntity entity) {
        // Shake messages never become chat messages; with no listener list nothing is built at
        // all.
        if (listeners == null || entity.getMessageType() == MessageType.SHAKE) {
            return;
        }
        // The factory may return null for an entity, and then nothing is delivered.
        ChatMessage msg = ChatMessageFactory.createSingleMessage(entity, ownerUid);
        if (msg != null) {
            // A view type of 4 must mean a NoticeChatMessage or the cast throws; the special event
            // is posted before the listeners are called.
            if (msg.getViewType() == 4) {
                postSpecialEvent((NoticeChatMessage) msg);
            }
            for (MessageListener listener : listeners) {
                listener.onMessageReceived(msg);
            }
        }

    }

    private void dispatchMessages(List<MessageEntity> entityList) {
        if (listeners == null || entityList == null || entityList.size() == 0) {
            return;
        }
        // Sized to the input, but skipped entities leave the list shorter.
        List<ChatMessage> messages = new ArrayList<>(entityList.size());
        for (MessageEntity entity : entityList) {
            if (!targetId.equals(entity.getSessionKey())) {
                continue;
            }
            if (entity.getMessageType() == MessageType.SHAKE) {
                continue;
            }
            // Likes inside a batch are sent at once as like-count changes and are not added to the
            // batch.
            if (entity.getMessageType() == MessageType.LIKE) {
                dispatchLike(entity);
                continue;
            }
            ChatMessage msg = ChatMessageFactory.createSingleMessage(entity, ownerUid);
            if (msg != null) {
                if (msg.getViewType() == 4) {
                    postSpecialEvent((NoticeChatMessage) msg);
                }
                messages.add(msg);
            }
        }
        // Listeners are called only if the list is still non-empty after removeDuplicates.
        removeDuplicates(messages);
        if (messages.size() > 0) {
            for (MessageListener listener : listeners) {
                listener.onMessagesReceived(messages);
            }
        }
    }

    private void postSpecialEvent(NoticeChatMessage msg) {
        // Only notice status 1305 is forwarded, as a type-4 ChatMessageItem holding the same
        // message; the cast means the notice must also be a MessageEntity.
        if (msg.getNoticeStatus() == 1305) {
            ChatMessageItem item = new ChatMessageItem(4);
            item.setMessage((MessageEntity) msg);
            EventBus.getDefault().post(item);
        }
    }

    private void dispatchLike(MessageEntity entity) {
        if (listeners != null) {
            // The body must be a ContentMessageBody whose content is a JSON object; a missing
            // message_like_count reads as 0 through optInt.
            ContentMessageBody body = (ContentMessageBody) entity.getMessageBody();
            try {
                JSONObject object = new JSONObject(body.getContent());
                long messageId = Json2JavaBean.parseLongFromString(object, "message_id");
                int likeCount = object.optInt("message_like_count");
                for (MessageListener listener : listeners) {
                    listener.onLikeCountChanged(messageId, likeCount);
                }
            } catch (JSONException e) {
                // Malformed JSON is only printed, and no listener hears about that like.
                e.printStackTrace();
            }
        }
    }


}
