package unnamed;

/**
 * Shows the load-failed footer through the footer presenter.
 */
class ShowLoadFailedTask implements Runnable {

    final OnePostsFragment fragment;

    ShowLoadFailedTask(OnePostsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.footerPresenter.onShowLoadFailed();
    }
}
