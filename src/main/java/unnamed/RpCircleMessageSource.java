/*
 * Loads pages of circle chat history from a CircleSession, resolved lazily from the circle key,
 * and turns the stored entities into circle chat messages for a callback.
 */
package unnamed;

import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.message.entity.RpCircleMessageEntity;

import java.util.List;

public class RpCircleMessageSource implements MessageSource {

    private CircleSession session;
    private String circleKey;

    public RpCircleMessageSource(CircleSession session, String circleKey) {
        this.session = session;
        this.circleKey = circleKey;
    }


    @Override
    public void loadMessages(long offset, int limit, long ownerUid, MessageSource.LoadCallback callback) {
        // The session is resolved from the key first; with no session or no callback, nothing is
        // called back at all.
        if (getStore() != null && callback != null) {
            try {
                // Offset and limit go straight to the session; the session field is read after
                // getStore() has filled it in.
                List<RpCircleMessageEntity> entityList = session.loadMessages(offset, limit);
                if (entityList != null && entityList.size() > 0) {
                    // A non-empty page is converted in one call; an empty or null page reaches the
                    // callback as null, not as an empty list.
                    callback.onMessagesLoaded(ChatMessageFactory.createCircleMessages(entityList, ownerUid));
                } else {
                    callback.onMessagesLoaded(null);
                }
            } catch (DBInitialFailedException e) {
                // If the database failed to initialise, the error is only printed and the callback
                // is never called, so a caller waiting on it gets no answer.
                e.printStackTrace();
            }
        }
    }

    @Override
    public ChatSession getStore() {
        if (session == null) {
            // The session stored under the key must be a CircleSession or the cast throws; once
            // found it is kept, but while none is found the lookup repeats on every call.
            session = (CircleSession) SessionManager.getInstance().getSession(circleKey);
        }
        return session;
    }


}
