/*
 * Runs the search screen's refresh of the selected views once the delay posted by
 * SearchLayoutSizeListener expires, reaching the activity through that listener's field.
 */
package unnamed;

import com.renvozo.shanliao.app.chat.groupchat.activity.SearchContactToCreateGroupActivity;

/**
 * Runnable for delayed layout refresh
 */
class SearchLayoutDelayedRunnable implements Runnable {

    final SearchLayoutSizeListener listener;

    SearchLayoutDelayedRunnable(SearchLayoutSizeListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        SearchContactToCreateGroupActivity.refreshSelectedViews(listener.activity);
    }
}
