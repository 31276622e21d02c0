package unnamed;

import com.prirara.msg.message.entity.MessageEntity;
import com.prirara.msg.message.entity.RpCircleMessageEntity;
import com.prirara.msg.relation.entity.UserEntity;

import java.util.List;

public interface MessageContract {

    /**
     * Presenter for a searchable, paged message list.
     */
    interface MessagePresenter extends PresenterBindableView {

        void start();

        void refresh();

        void loadMore();

        /**
         * Adds to the existing list, while setMessages replaces it.
         */
        void appendMessages(List<MessageEntity> messageList);

        void addMessage(RpCircleMessageEntity messageEntity);

        void setMessages(List<MessageEntity> messageList);

        void setSearchKey(String mKeyWord);

        /**
         * The id names the message and status is its new state, passed on to the view's
         * showStatus.
         */
        void updateStatus(long id, int status);

        /**
         * Deletes by a string value, not by the numeric message id used elsewhere.
         */
        void deleteMessage(String value);

        void clearAll();

        void release();
    }

    interface MessageView extends LoadingView {

        void showStatus(long id, int status);

        void showMessageDetail(long id, int type, long time, String content);

        void showUser(long id, UserEntity userEntity);

        void showEmpty();

        void showError();
    }
}
