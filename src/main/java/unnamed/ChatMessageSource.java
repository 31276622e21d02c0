/*
 * Loads pages of one-to-one chat history from a ChatSession, resolved lazily by key, and converts
 * the stored entities into chat messages for a callback.
 */
package unnamed;

import com.prirara.msg.db.exception.DBInitialFailedException;

import java.util.List;

public class ChatMessageSource implements MessageSource {

    private ChatSession session;
    private String key;

    public ChatMessageSource(ChatSession session, String sessionKey) {
        this.session = session;
        this.key = sessionKey;

    }

    @Override
    public void loadMessages(long offset, int limit, long ownerUid, MessageSource.LoadCallback callback) {
        // getStore() fetches the session from SessionManager when it is null, and the lookup
        // repeats on each call until one is found.
        if (getStore() != null && callback != null) {
            try {
                List entityList = session.loadMessages(offset, limit);
                // An empty or null page is reported as null, not as an empty list, so callers must
                // handle null.
                if (entityList != null && entityList.size() > 0) {
                    callback.onMessagesLoaded(ChatMessageFactory.createSingleMessages(entityList, ownerUid));
                } else {
                    callback.onMessagesLoaded(null);
                }
            } catch (DBInitialFailedException e) {
                // If the database failed to initialise, this is only printed and the callback is
                // never invoked.
                e.printStackTrace();
            }
        }
    }

    @Override
    public ChatSession getStore() {
        if (session == null) {
            session = SessionManager.getInstance().getSession(key);
        }
        return session;
    }

}
