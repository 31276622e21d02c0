/*
 * Base for providers that subscribe to EventBus and forward chat messages to registered listeners.
 * Every instance registers on the default EventBus when it is built, and clear unregisters it and
 * forgets the message ids seen so far. removeDuplicates drops own messages already delivered,
 * using messageMap, which persists across calls.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import org.greenrobot.eventbus.EventBus;

public abstract class MessageListProvider {
    private static final String TAG = MessageListProvider.class.getSimpleName();

    protected List<MessageListener> listeners;
    /**
     * Holds own messages by id in insertion order; only clear removes entries.
     */
    protected Map<Long, ChatMessage> messageMap = new LinkedHashMap<>();

    public MessageListProvider() {
        EventBus.getDefault().register(this);
    }

    // Walks backwards so that removing own duplicates keeps the indices valid
    protected void removeDuplicates(List<ChatMessage> list) {
        for (int i = list.size() - 1; i >=0; i--) {
            ChatMessage msg = list.get(i);
            if (!msg.isSelf()) {
                continue;
            }
            long msgId = msg.getMsgId();
            // Example: [A own id 5, B other, C own id 5] with an empty map stores C, skips B and
            // removes A, leaving [B, C]; a later list holding own id 5 loses that entry too.
            if (!messageMap.containsKey(msgId)) {
                messageMap.put(msgId, msg);
            } else {
                list.remove(i);
            }
        }
    }

    public interface MessageListener {
        void onMessageReceived(ChatMessage msg);
        void onMessagesReceived(List<ChatMessage> list);
        void onLikeCountChanged(long msgId, int msgLikeCount);
    }

    public void addListener(MessageListener listener) {
        if (listener == null) {
            return;
        }
        // The list is created on the first non-null listener; later adds skip a listener already
        // present, so each is notified once per delivery.
        if (listeners == null) {
            listeners = new LinkedList<>();
            listeners.add(listener);
        } else if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(MessageListener listener) {
        if (listener == null) {
            return;
        }
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    public void clear() {
        if (messageMap != null) {
            messageMap.clear();
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
