/*
 * Refreshes the explore fragment's circle avatars each time it runs, the same call
 * ShowMyCircleAvatarsRunnable makes.
 */
package unnamed;

class ShowMyCircleAvatarsOnUpdateRunnable implements Runnable {
    final MainExploreFragment fragment;

    ShowMyCircleAvatarsOnUpdateRunnable(MainExploreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshMyCircleAvatars();
    }
}
