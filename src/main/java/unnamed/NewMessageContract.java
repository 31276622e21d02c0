/*
 * Contract between the new-message list presenter, which loads, marks read, deletes and reacts to
 * moment events, and the view that shows, appends, updates or refreshes rows and hears load
 * outcomes.
 */
package unnamed;

import java.util.List;

public interface NewMessageContract {
    public static interface NewMessagePresenter extends LoadingView {

        void loadMoments(long after);

        void markAllRead();

        void loadMore();

        void deleteAllMessages();

        void handleMomentEvent(MomentEvent2 momentEvent);
    }

    public static interface NewMessageView extends PresenterBindableView {

        void showMoments(List moments);

        void appendMoments(List moments);

        void updateMoment(MomentMsgEntity message);

        void refreshList();

        void refreshUserMoments(long byUser, boolean refresh);

        void onLoadFailed();

        void onLoadMoreDone();

    }
}
