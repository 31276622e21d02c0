/*
 * Collapses the search bar as soon as the user starts dragging the contact list.
 */
package unnamed;

import android.widget.AbsListView;

import com.renvozo.shanliao.app.broastcastchat.activity.ChooseContactsActivity;

public class ContactsScrollListener implements AbsListView.OnScrollListener {
    final ChooseContactsActivity activity;

    public ContactsScrollListener(ChooseContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only the touch-scroll state acts, so flings and the idle state do nothing, and per-frame
        // scroll callbacks are ignored.
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                ChooseContactsActivity.collapseSearch(activity);
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
