package unnamed;

import android.view.View;

/**
 * Tapping the avatar calls onMore first, then onAvatarClick.
 */
class CommentAvatarClickListener implements View.OnClickListener {
    final CommentItemView owner;

    CommentAvatarClickListener(CommentItemView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.presenter.onMore();
        owner.presenter.onDelete(); // the row presenter's open-user-posts action
    }
}
