/*
 * Appends a page of network comments on the main thread. It then stores the new list size in
 * loadedCount, which loadMore later trims back to before it fetches the next page.
 */
package unnamed;

import java.util.List;

class AppendRemoteCommentsRunnable implements Runnable{
    final CommentAdapter adapter;
    final List comments;
    AppendRemoteCommentsRunnable (CommentAdapter adapter, List comments) {
        this.adapter = adapter;
        this.comments = comments;
    }
    public void run() {
        adapter.appendComments(comments);
        adapter.loadedCount = adapter.comments.size();
    }
}
