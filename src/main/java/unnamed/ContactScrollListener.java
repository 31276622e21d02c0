/*
 * Pauses avatar loading on the contact adapter while the list is dragged or flung. When scrolling
 * settles, it re-enables avatars and has the fragment load them for the rows now on screen.
 */
package unnamed;

import android.widget.AbsListView;

class ContactScrollListener implements AbsListView.OnScrollListener {
    final ForwardContactFragment fragment;

    ContactScrollListener(ForwardContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        switch (scrollState) {
            // When the scrolling stops, load all visible datas
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                fragment.contactAdapter.setAvatarDisabled(false);
                // Only the rows currently visible get their skipped avatars loaded, through
                // refreshVisibleItems.
                fragment.refreshVisibleItems();
                break;
            // Touch scrolling and flinging are handled the same way, and onScroll below does
            // nothing.
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                fragment.contactAdapter.setAvatarDisabled(true);
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                fragment.contactAdapter.setAvatarDisabled(true);
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
