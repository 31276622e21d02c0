package unnamed;

import com.prirara.msg.message.entity.MessageEntity;
import com.prirara.msg.message.entity.RpCircleMessageEntity;
import com.prirara.msg.relation.entity.UserEntity;

import java.util.List;

public interface MessageContract {

    /**
     * Presenter for a paged message list.
     */
    interface MessagePresenter extends PresenterBindableView {

        void showAcceptingDialog();

        void showRejectingDialog();

        void dismissLoadingDialog();

        /**
         * Adds to the existing list, while setMessages replaces it.
         */
        void appendMessages(List<MessageEntity> messageList);

        void addMessage(RpCircleMessageEntity messageEntity);

        void setMessages(List<MessageEntity> messageList);

        void showAcceptError(String message);

        /**
         * The id names the circle and status is its new state, passed on to the adapter.
         */
        void updateStatus(long id, int status);

        /**
         * Shows the message of a failed reject as a toast.
         */
        void showRejectError(String message);

        void showAcceptNetworkError();

        void showRejectNetworkError();
    }

    interface MessageView extends LoadingView {

        void loadOlderMessages(long startTime, int count);

        void rejectJoinRequest(long id, int type, long time, String content);

        void acceptJoinRequest(long id, UserEntity userEntity);

        void clearUnreadCount();

        void unregisterEvents();
    }
}
