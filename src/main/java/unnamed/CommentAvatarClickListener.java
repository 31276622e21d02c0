/*
 * Forwards avatar taps on a comment row to the row's presenter, which is read at tap time, so
 * setPresenter must run before the first tap.
 */
package unnamed;

import android.view.View;

/**
 * Tapping the avatar calls postCloseInput first, then openAuthorPosts.
 */
class CommentAvatarClickListener implements View.OnClickListener {
    final CommentItemView owner;

    CommentAvatarClickListener(CommentItemView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.presenter.postCloseInput();
        owner.presenter.openAuthorPosts();
    }
}
