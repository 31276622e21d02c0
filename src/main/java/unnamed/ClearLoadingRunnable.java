/*
 * Clears isLoading on the main thread so that loadMore can start another fetch.
 */
package unnamed;

class ClearLoadingRunnable implements Runnable {
    final CommentAdapter adapter;
    ClearLoadingRunnable(CommentAdapter adapter) {
        this.adapter = adapter;

    }

    @Override
    public void run() {
        adapter.isLoading = false;
    }

}
