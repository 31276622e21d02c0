/*
 * Main-thread task, posted by setLoadMoreIdle, that puts the list's load-more state back to idle.
 */
package unnamed;

class ResetLoadMoreTask implements Runnable {

    final OnePostsFragment fragment;

    ResetLoadMoreTask(OnePostsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.recyclerView.setLoadMoreStateIdle();
    }
}
