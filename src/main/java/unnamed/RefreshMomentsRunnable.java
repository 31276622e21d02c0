/*
 * Asks the shared MomentMsgManager instance to load the moment list each time it runs.
 */
package unnamed;

class RefreshMomentsRunnable implements Runnable {
    final MainExploreFragment fragment;

    RefreshMomentsRunnable(MainExploreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        MomentMsgManager.getInstance().loadMomentList();
    }
}
