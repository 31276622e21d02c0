/*
 * Passes one unread count, fixed at construction, to both the main activity's explore unread
 * update and the fragment's circle counter.
 */
package unnamed;

class UnreadCountRunnable implements Runnable {
    final MainExploreFragment fragment;
    final int totalUnreadCount;

    UnreadCountRunnable(MainExploreFragment fragment, int totalUnreadCount) {
        this.fragment = fragment;
        this.totalUnreadCount = totalUnreadCount;
    }

    @Override
    public void run() {
        fragment.mainActivity.updateExploreUnread(totalUnreadCount);
        fragment.setMyCircleUnreadCount(totalUnreadCount);
    }
}
