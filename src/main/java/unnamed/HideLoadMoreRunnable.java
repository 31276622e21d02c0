/*
 * Turns paging off on the main thread after parsing a response throws, which removes the footer
 * row.
 */
package unnamed;

class HideLoadMoreRunnable implements Runnable {
    final LoadCommentsTask task;

    HideLoadMoreRunnable(LoadCommentsTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.adapter.hasNextPage = false;
        task.adapter.notifyDataSetChanged();
    }
}
