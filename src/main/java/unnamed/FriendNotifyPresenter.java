/*
 * Backs the circle notification message list. It sends accept and reject answers to join requests
 * through CircleManager, pages messages of the like session from the session store, and reacts on
 * the main thread to EventBus results and incoming notifications. Accept and reject show a dialog
 * first; RpCircleState types 60/61 and 90/91 dismiss it and either update the item status or show
 * an error. Incoming notifications are added to the list or trigger a reload of up to 20 messages,
 * and each one is acknowledged as read.
 */
package unnamed;

import android.text.TextUtils;

import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.message.entity.MessageEntity;
import com.prirara.msg.message.entity.RpCircleMessageEntity;
import com.prirara.msg.relation.entity.UserEntity;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FriendNotifyPresenter implements MessageContract.MessageView {
    private static final String TAG = FriendNotifyPresenter.class.getSimpleName();
    /**
     * Receives every UI call; the constructor hands it this object through setPresenter.
     */
    private MessageContract.MessagePresenter view;

    public FriendNotifyPresenter(MessageContract.MessagePresenter view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void hideLoading() {
        // Registration is paired with the unregister in unregisterEvents, so the event handlers
        // below only fire between those two calls.
        EventBus.getDefault().register(this);
    }

    @Override
    public void acceptJoinRequest(long msgId, UserEntity user) {
        view.showAcceptingDialog();
        CircleManager.getInstance().acceptJoinCircleRequest(msgId, user);
        // The statistics report is sent right after the request with a fixed label and does not
        // wait for the result; rejectJoinRequest reports the same way with its own label.
        StatisticsReporter.reportGroupNoticePage("\u901a\u8fc7");
    }

    @Override
    public void rejectJoinRequest(long circleId, int status, long msgId, String reason) {
        view.showRejectingDialog();
        CircleManager.getInstance().rejectJoinCircleRequest(circleId, status, msgId, reason);
        StatisticsReporter.reportGroupNoticePage("\u62d2\u7edd");
    }

    @Override
    public void clearUnreadCount() {
        // The like session is looked up by its key; when none exists nothing is reset and no event
        // is posted.
        String sessionKey = SessionManager.getInstance().getLikeSessionKey();
        ChatSession likeSession = SessionManager.getInstance().getSession(sessionKey);
        if (likeSession != null) {
            SessionManager.getInstance().resetUnread(likeSession);
            // A SessionEvent2 of type 2 carrying the session is posted on EventBus after the
            // unread count is reset.
            SessionEvent2 event2 = SessionEvent2.create(2);
            event2.setSession(likeSession);
            EventBus.getDefault().post(event2);
        }
    }

    @Override
    public void loadOlderMessages(long startTime, int count) {
        String sessionKey = SessionManager.getInstance().getLikeSessionKey();
        ChatSession likeSession = SessionManager.getInstance().getSession(sessionKey);
        if (likeSession != null) {
            MessageEntity lastLikeMessage = likeSession.getLastMessage();
            if (lastLikeMessage != null) {
                // A startTime of 0 or less means start from the last message's server time;
                // example: startTime 0 with a last message at 1700 calls loadMessages(1700,
                // count). A session with no last message loads nothing.
                long safeLastTime = startTime > 0 ? startTime : lastLikeMessage.getServerTime();
                try {
                    List messageEntities = likeSession.loadMessages(safeLastTime, count);
                    if (messageEntities != null) {
                        // The list is reversed in place, so the view gets the messages in the
                        // opposite order to the one the session returned.
                        Collections.reverse(messageEntities);
                        view.appendMessages(messageEntities);
                    }
                } catch (DBInitialFailedException e) {
                    // A database init failure is only printed, and the view keeps its current
                    // messages.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same query as loadOlderMessages, but it replaces the list through setMessages instead of
     * appending to it.
     */
    private void loadNewerMessages(long startTime, int count) {
        String sessionKey = SessionManager.getInstance().getLikeSessionKey();
        ChatSession likeSession = SessionManager.getInstance().getSession(sessionKey);
        if (likeSession != null) {
            MessageEntity lastLikeMessage = likeSession.getLastMessage();
            if (lastLikeMessage != null) {
                long safeLastTime = startTime > 0 ? startTime : lastLikeMessage.getServerTime();
                try {
                    List messageEntities = likeSession.loadMessages(safeLastTime, count);
                    if (messageEntities != null) {
                        Collections.reverse(messageEntities);
                        view.setMessages(messageEntities);
                    }
                } catch (DBInitialFailedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RpCircleState event) {
        // Every handled event type first calls dismissLoadingDialog on the view; any unknown type is
        // ignored.
        switch (event.getType()) {
            case 60:
                view.dismissLoadingDialog();
                long tmpCircleId2 = event.getCircleId();
                // The event's circle id is the key of the item to update; status 2001 is set here
                // and 2002 for type 90.
                view.updateStatus(tmpCircleId2, 2001);
                break;
            case 61:
                view.dismissLoadingDialog();
                String circleNamea = event.getName();
                // The name field carries the error text when present; a null or empty name falls
                // back to the network error, and type 91 follows the same rule.
                if (!TextUtils.isEmpty(circleNamea)) {
                    view.showAcceptError(circleNamea);
                } else {
                    view.showAcceptNetworkError();
                }
                break;
            case 90:
                view.dismissLoadingDialog();
                long tmpCircleId0 = event.getCircleId();
                view.updateStatus(tmpCircleId0, 2002);
                break;

            case 91:
                view.dismissLoadingDialog();
                String circleName = event.getName();
                if (!TextUtils.isEmpty(circleName)) {
                    view.showRejectError(circleName);
                } else {
                    view.showRejectNetworkError();
                }
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReceivedMsg msg) {
        // Plain notifications are added to the list one at a time; update notifications instead
        // reload up to 20 messages from the last message's time and replace the list.
        if (msg.type == ReceivedMsg.ReceivedType.MSG_RECEIVED_RPCIRCLE_NOTIFICATION) {
            // The cast requires data to be an RpCircleMessageEntity for these types; any other
            // object throws ClassCastException.
            RpCircleMessageEntity messageEntity = (RpCircleMessageEntity) msg.data;
            view.addMessage(messageEntity);
            RpCircleMessageManager.getInstance().ackReadMessage(messageEntity);
        } else if (msg.type == ReceivedMsg.ReceivedType.MSG_RECEIVED_UPDATE_RPCIRCLE_NOTIFICATION) {
            // Passing 0 makes loadNewerMessages start from the session's last message time.
            loadNewerMessages(0, 20);
            RpCircleMessageEntity messageEntity = (RpCircleMessageEntity) msg.data;
            RpCircleMessageManager.getInstance().ackReadMessage(messageEntity);
        }
    }

    @Override
    public void unregisterEvents() {
        EventBus.getDefault().unregister(this);
    }
}
