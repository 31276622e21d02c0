/*
 * Main-thread task that redraws the unread badge from newMsgCount; the caller stores the new count
 * before posting.
 */
package unnamed;

class RefreshBadgeTask implements Runnable {
    final MyCirclesMomentFragment fragment;

    RefreshBadgeTask(MyCirclesMomentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.updateNewMsgBadge();
    }
}
