/*
 * Forwards a long press on a comment row or its text to the presenter's showActionPopup and
 * consumes the event.
 */
package unnamed;

import android.view.View;

class CommentLongClickListener implements View.OnLongClickListener {
    final CommentItemView owner;

    CommentLongClickListener(CommentItemView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(View v) {
        owner.presenter.showActionPopup();
        return true;
    }
}
