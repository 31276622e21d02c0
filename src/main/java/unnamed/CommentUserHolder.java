/*
 * Plain holder that pairs a comment with a user and an int position, with no logic of its own.
 */
package unnamed;

import com.renvozo.shanliao.app.mycircles.data.db.entity.CircleUserEntity;
import com.renvozo.shanliao.app.mycircles.data.db.entity.CommentEntity;

public class CommentUserHolder {
    private CommentEntity comment;
    private CircleUserEntity user;
    /**
     * Defaults to 0, and the setter checks it against no list bounds.
     */
    private int position;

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

    public CircleUserEntity getUser() {
        return user;
    }

    public void setUser(CircleUserEntity user) {
        this.user = user;
    }
}
