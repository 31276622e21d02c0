/*
 * Copies a server comment id onto the matching local comment on the main thread. It matches on the
 * client-side id from getId, scanning from the end of the list and stopping at the first match.
 * With no list or no client id nothing is changed, but the view is still refreshed.
 */
package unnamed;

import com.renvozo.shanliao.app.mycircles.data.db.entity.CommentEntity;

class CommentIdSyncTask implements Runnable {
    final CommentAdapter adapter;

    final CommentEntity comment;

    CommentIdSyncTask(CommentAdapter adapter, CommentEntity comment) {
        this.adapter = adapter;
        this.comment = comment;
    }

    @Override
    public void run() {
        if (adapter.comments != null) {

            Long clientId = comment.getId();

            if (clientId != null) {

                for (int i = adapter.comments.size() - 1; i >= 0; i--) {
                    CommentEntity c = adapter.comments.get(i);
                    Long id = c.getId();
                    if (id != null && clientId.compareTo(id) == 0) {
                        c.setCommentId(comment.getCommentId());
                        break;
                    }
                }
            }
        }

        adapter.notifyDataSetChanged();
    }
}
