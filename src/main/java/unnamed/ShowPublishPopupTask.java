/*
 * Main-thread task, posted to the right top-bar text view in onResume, that shows the publish
 * popup anchored to that view.
 */
package unnamed;

class ShowPublishPopupTask implements Runnable {
    final MyCirclesMomentFragment fragment;

    ShowPublishPopupTask(MyCirclesMomentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.showPublishPopup(fragment.topBarRightTv);
    }
}
