/*
 * Pairs a Presenter with View2. The Presenter also acts as a LoadingView and takes received
 * messages, read marking and history paging by time and count. View2 binds a presenter and renders
 * single, listed and updated message entities.
 */
package unnamed;

import com.prirara.msg.message.entity.MessageEntity;

import java.util.List;

/**
 * The shake list: the presenter loads the shakes kept in the notify session and answers them; the
 * view shows them.
 */
public interface NewShakeContract {

    interface Presenter extends LoadingView {

        void onMessageReceived(ReceivedMsg msg);

        void markSessionRead();

        void loadHistory(long time, int count);
    }

    interface View2 extends PresenterBindableView {

        void showMessage(MessageEntity entity);

        void showMessages(List entities);

        void showMessageUpdated(MessageEntity entity);
    }
}
