/*
 * Turns group message events from EventBus into ChatMessage objects for the listeners of one
 * group. Single received messages are filtered by target group id and passed one at a time to
 * onMessageReceived. A received list is filtered the same way, stripped of own messages already
 * seen through removeDuplicates, and passed as one batch to onMessagesReceived. Events are handled
 * on an EventBus background thread, so listeners are called there.
 */
package unnamed;

import com.prirara.msg.message.entity.GroupMessageEntity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class GroupMessageProvider extends MessageListProvider {
    private static final String TAG = GroupMessageProvider.class.getSimpleName();

    private long groupId;

    public GroupMessageProvider(long id) {
        // The base constructor registers this instance on the default EventBus; clear unregisters
        // it.
        super();
        groupId = id;
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(ReceivedMsg event) {
        Logger3.debug(TAG, "onEventBackgroundThread" + event.type);
        switch (event.type) {
            case MSG_RECEIVED_GROUP_MESSAGE:
            case MSG_RECEIVED_GROUP_IMAGE:
            case MSG_RECEIVED_GROUP_VIDEO:
            case MSG_RECEIVED_GROUP_AUDIO:
            case MSG_RECEIVED_GROUP_UNKNOWN:
            case MSG_RECEIVED_GROUP_NOTIFICATION:
                dispatchMessage((GroupMessageEntity) event.data);
                break;
            case MSG_RECEIVED_GROUP_MESSAGE_HTTP_LIST:
                List result = (List) event.data;
                // Null or empty lists end handling here; only the first element's type is checked
                // before the whole list is cast to group entities.
                if (result == null || result.size() == 0) {
                    return;
                }
                if (result.get(0) instanceof GroupMessageEntity) {
                    handleMessageList((List<GroupMessageEntity>) event.data);
                }
                break;
        }
    }

    private void dispatchMessage(GroupMessageEntity msg) {
        // listeners stays null until addListener is first called, so messages that arrive before
        // then are dropped.
        if (listeners == null) {
            return;
        }

        if (msg.getToId() == groupId) {
            // The current user's peer id lets the factory tell own messages from others; a null
            // result is skipped.
            ChatMessage m = ChatMessageFactory.createGroupMessage(msg, UserManager.getInstance().toUserEntity().getPeerId());
            if (m != null) {
                for (MessageListener listener : listeners) {
                    listener.onMessageReceived(m);
                }
            }
        }
    }

    private void handleMessageList(List<GroupMessageEntity> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        // The list path takes the user id from LoginManager2, while single messages use the peer
        // id from UserManager.
        long uid = LoginManager2.getInstance().getUserId();
        List<ChatMessage> messages = new ArrayList<>(list.size());
        for (GroupMessageEntity msg : list) {
            if (msg.getToId() != groupId) {
                continue;
            }
            ChatMessage m = ChatMessageFactory.createGroupMessage(msg, uid);
            if (m != null) {
                messages.add(m);
            }
        }
        // Repeated own messages are removed by id across calls, and listeners hear nothing when
        // nothing is left.
        removeDuplicates(messages);
        if (messages.size() > 0) {
            for (MessageListener listener : listeners) {
                listener.onMessagesReceived(messages);
            }
        }
    }
}
