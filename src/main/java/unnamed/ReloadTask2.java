/*
 * Runs the fragment presenter's loadMore, which asks MomentMsgManager to load the moment list.
 */
package unnamed;

class ReloadTask2 implements Runnable {
    final NewMessageFragment fragment;
    ReloadTask2(NewMessageFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void run() {
        fragment.presenter.loadMore();
    }
}
