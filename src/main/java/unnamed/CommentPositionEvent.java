/*
 * Event that carries a comment entity and its position, and passes the given view-holder index to
 * its base class.
 */
package unnamed;

import com.renvozo.shanliao.app.mycircles.data.db.entity.CommentEntity;

public class CommentPositionEvent extends BaseIndexedItem {
    public CommentPositionEvent(int viewHolderIndex) {
        super(viewHolderIndex);
    }

    private CommentEntity comment;
    /**
     * Stays 0 until setPosition is called.
     */
    private int position = 0;

    public CommentEntity getComment() {
        return comment;
    }

    public void setComment(CommentEntity comment) {
        this.comment = comment;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
