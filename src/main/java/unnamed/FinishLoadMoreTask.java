/*
 * Main-thread task ending a load-more round: the list returns to idle, then the footer shows the
 * end mark only when loadType is nonzero and userType is not 1003; loadType 0 or userType 1003
 * gives the stranger-limit text.
 */
package unnamed;

class FinishLoadMoreTask implements Runnable {

    final OnePostsFragment fragment;
    final int loadType;

    FinishLoadMoreTask(OnePostsFragment fragment, int loadType) {
        this.fragment = fragment;
        this.loadType = loadType;
    }

    @Override
    public void run() {
        fragment.recyclerView.setLoadMoreStateIdle();
        if (loadType != 0 && fragment.userType != 1003)
            fragment.footerPresenter.onShowTheEnd();
        else
            fragment.footerPresenter.onShowStrangerLimit();
    }
}
