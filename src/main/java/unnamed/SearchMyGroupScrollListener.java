/*
 * Scroll listener that ties the group adapter's avatar loading to the list's scroll state, so
 * image work waits until the list comes to rest; onScroll stays empty, so position changes alone
 * trigger nothing.
 */
package unnamed;

import android.widget.AbsListView;

import com.renvozo.shanliao.app.contact.activity.SearchMyGroupActivity;

public class SearchMyGroupScrollListener implements AbsListView.OnScrollListener {
    final SearchMyGroupActivity activity;

    public SearchMyGroupScrollListener(SearchMyGroupActivity searchMyGroupActivity) {
        this.activity = searchMyGroupActivity;
    }

    /**
     * Idle (0) ends scrolling mode and loads the visible avatars; touch scroll (1) and fling (2) both
     * set scrolling mode.
     */
    public void onScrollStateChanged(AbsListView absListView, int i) {
        switch (i) {
            case 0:
                SearchMyGroupActivity.getGroupAdapter(this.activity).setAvatarsPaused(false);
                this.activity.loadVisibleAvatars();
                return;
            case 1:
                SearchMyGroupActivity.getGroupAdapter(this.activity).setAvatarsPaused(true);
                return;
            case 2:
                SearchMyGroupActivity.getGroupAdapter(this.activity).setAvatarsPaused(true);
                return;
            // Any other state value leaves the paused flag as it was.
            default:
                return;
        }
    }

    /**
     * Position updates are ignored; only scroll-state changes drive avatar loading.
     */
    public void onScroll(AbsListView absListView, int i, int i2, int i3) {
    }
}
