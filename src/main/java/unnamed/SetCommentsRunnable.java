/*
 * Replaces the adapter's list with a first page on the main thread. It stores the new size in
 * loadedCount, the length loadMore trims back to.
 */
package unnamed;

import java.util.List;

class SetCommentsRunnable  implements Runnable{
    final CommentAdapter adapter;
    final List comments;
    SetCommentsRunnable (CommentAdapter adapter, List comments) {
        this.adapter = adapter;
        this.comments = comments;
    }

    @Override
    public void run() {
        adapter.setComments(comments);
        adapter.loadedCount = adapter.comments.size();
    }
}
