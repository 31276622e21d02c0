/*
 * Refreshes the list on the main thread when a response has data but no comments array.
 */
package unnamed;

class NotifyDataRunnable2 implements Runnable{
    final CommentAdapter adapter;
    NotifyDataRunnable2(CommentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.notifyDataSetChanged();
    }
}
