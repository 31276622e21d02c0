/*
 * The network-error fallback, run on the main thread. It loads 20 comments after the given id from
 * the database, then stops paging and clears isLoading.
 */
package unnamed;

class RefreshCommentsRunnable implements Runnable {
    final CommentAdapter adapter;
    final Long id;

    RefreshCommentsRunnable(CommentAdapter adapter, Long id) {
        this.adapter = adapter;
        this.id = id;
    }

    @Override
    public void run() {
        adapter.loadCommentsFromDb(id, 20);
        adapter.hasNextPage = false;
        adapter.isLoading = false;
        adapter.notifyDataSetChanged();
    }
}
