/*
 * Loads pages of group chat history from a GroupSession and turns each stored group entity into a
 * chat message for a callback. Messages sent by the current user that arrive without sender
 * details get one SpeakerInfo, built from the user entity given at construction.
 */
package unnamed;

import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.message.entity.GroupMessageEntity;
import com.prirara.msg.relation.entity.UserEntity;

import java.util.ArrayList;
import java.util.List;

public class GroupMessageSource implements MessageSource {

    private GroupSession session;
    private long selfUid;
    private SpeakerInfo speakerInfo;

    public GroupMessageSource(ChatSession session, long selfUid, UserEntity userEntity) {
        // The session passed in must be a GroupSession or this cast throws; it is never looked up
        // later, so a null session makes every load do nothing.
        this.session = (GroupSession) session;
        this.selfUid = selfUid;
        // Fields are copied here once, so userEntity must be non-null and later profile changes
        // are not picked up.
        speakerInfo = new SpeakerInfo(userEntity);
    }

    @Override
    public ChatSession getStore() {
        return session;
    }

    @Override
    public void loadMessages(long offset, int limit, long ownerUid, MessageSource.LoadCallback callback) {
        if (session != null && callback != null) {
            try {
                List<GroupMessageEntity> entityList = session.loadMessages(offset, limit);
                if (entityList != null && entityList.size() > 0) {
                    List<ChatMessage> messageList = new ArrayList<>(entityList.size());
                    for (GroupMessageEntity entity : entityList) {
                        ChatMessage message = ChatMessageFactory.createGroupMessage(entity, selfUid);
                        // Entities the factory cannot convert are skipped, so the list can be
                        // shorter than the page.
                        if (message != null) {
                            // Every own message lacking a sender shares this single SpeakerInfo
                            // instance.
                            if (message.getSenderId() == selfUid && message.getSender() == null) {
                                message.setSender(speakerInfo);
                            }
                            messageList.add(message);
                        }
                    }
                    callback.onMessagesLoaded(messageList);
                } else {
                    // An empty or null page is reported as null rather than as an empty list.
                    callback.onMessagesLoaded(null);
                }
            } catch (DBInitialFailedException e) {
                // A failed database init is only printed, and the callback is not called.
                e.printStackTrace();
            }
        }
    }


}
