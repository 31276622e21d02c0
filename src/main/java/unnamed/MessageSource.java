/*
 * Contract for paged history loaders: results arrive through a callback, and getStore exposes the
 * backing session.
 */
package unnamed;

import java.util.List;

public interface MessageSource {


    void loadMessages(long offset, int limit, long ownerUid, LoadCallback callback);

    ChatSession getStore();

    interface LoadCallback {

        void onMessagesLoaded(List<ChatMessage> messages);
    }

}
