/*
 * Event that carries one comment entity and passes the given view-holder index to its base class.
 */
package unnamed;

import com.renvozo.shanliao.app.mycircles.data.db.entity.CommentEntity;

public class CommentEvent extends BaseIndexedItem {

    private CommentEntity comment;

    public CommentEvent(int viewHolderIndex) {
        super(viewHolderIndex);
    }

    public CommentEntity getComment() {
        return comment;
    }

    public void setComment(CommentEntity comment) {
        this.comment = comment;
    }


}
