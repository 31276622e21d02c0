/*
 * Appends a batch of comments to the adapter on the main thread. loadCommentsFromDb posts it after
 * reading the database.
 */
package unnamed;

import java.util.List;

class AppendCommentsRunnable implements Runnable {
    final CommentAdapter adapter;
    final List comments;

    AppendCommentsRunnable(CommentAdapter adapter, List comments) {
        this.adapter = adapter;
        this.comments = comments;
    }

    @Override
    public void run() {
        adapter.appendComments(comments);
    }
}
