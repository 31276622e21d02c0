/*
 * Serves the shake list view. It turns received EventBus messages into view updates and read
 * acknowledgements, resets the notify session's unread count, and loads history pages from that
 * session. The constructor installs itself as the view's presenter, so building it is what links
 * the pair.
 */
package unnamed;

import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.message.entity.MessageEntity;

import java.util.Collections;
import java.util.List;
import org.greenrobot.eventbus.EventBus;

public class ShakePresenter implements NewShakeContract.Presenter {


    private static final String TAG = ShakePresenter.class.getSimpleName();
    private NewShakeContract.View2 view;

    public ShakePresenter(NewShakeContract.View2 view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onMessageReceived(ReceivedMsg msg) {
        // Both handled types show the message first and then send a read acknowledgement; any
        // other type is ignored.
        switch (msg.type) {
            case MSG_RECEIVED_SHAKE: {
                MessageEntity entity = (MessageEntity) msg.data;
                view.showMessage(entity);

                IMMessageManager.getInstance().ackReadMessage(entity);
            }
            break;
            case MSG_RECEIVED_UPDATE_SHAKE: {
                MessageEntity entity = (MessageEntity) msg.data;
                view.showMessageUpdated(entity);

                IMMessageManager.getInstance().ackReadMessage(entity);
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void markSessionRead() {
        String sessionKey = SessionManager.getInstance().getNotifySessionKey();
        ChatSession session = SessionManager.getInstance().getSession(sessionKey);
        if (session != null) {
            SessionManager.getInstance().resetUnread(session);

            // Only sent when the session exists, so listeners learn which session was reset.
            SessionEvent2 event = SessionEvent2.create(2);
            event.setSession(session);
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public void loadHistory(long time, int count) {
        String sessionKey = SessionManager.getInstance().getNotifySessionKey();
        ChatSession session = SessionManager.getInstance().getSession(sessionKey);
        if (session != null) {
            MessageEntity lastEntity = session.getLastMessage();
            if (lastEntity != null) {
                // A time of 0 or less, as sent on the first load, means start from the session's
                // last message time.
                if (time <= 0) {
                    time = lastEntity.getServerTime();
                }

                try {
                    List<MessageEntity> messages = (List<MessageEntity>) session.loadMessages(time, count);

                    if (messages != null) {
                        // The loaded list is reversed before display, so the view appends it in
                        // the opposite order to the one loadMessages returns.
                        Collections.reverse(messages);
                        view.showMessages(messages);
                    }
                } catch (DBInitialFailedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
