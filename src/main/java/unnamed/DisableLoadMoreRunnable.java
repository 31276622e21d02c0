/*
 * Turns paging off on the main thread when a response has no data object, which removes the footer
 * row.
 */
package unnamed;

class DisableLoadMoreRunnable implements Runnable{
    final CommentAdapter adapter;
    DisableLoadMoreRunnable(CommentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.hasNextPage = false;
        adapter.notifyDataSetChanged();
    }
}
