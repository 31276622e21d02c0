/*
 * Calls the explore fragment's refreshMyCircleAvatars each time it runs. It carries no data of its
 * own.
 */
package unnamed;

class ShowMyCircleAvatarsRunnable implements Runnable {
    final MainExploreFragment fragment;

    ShowMyCircleAvatarsRunnable(MainExploreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshMyCircleAvatars();
    }
}
