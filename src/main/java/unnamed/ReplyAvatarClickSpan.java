/*
 * Clickable reply-name span. It locks the row click, closes the input and opens the reply target's
 * posts, then clears the lock after 100 ms.
 */
package unnamed;

import android.view.View;

class ReplyAvatarClickSpan extends PressableSpan {
    final CommentItemPresenter presenter;
    ReplyAvatarClickSpan(CommentItemPresenter presenter,int color,int touchBg,int touchColor){
        super(color,touchBg,touchColor);
        this.presenter = presenter;
    }

    @Override
    public void onClick(View widget) {
        presenter.clickLocked=true;
        presenter.postCloseInput();
        presenter.onReplyAvatarClick();
        presenter.handler.postDelayed(new ResetReplyClickLockTask(this), 100L);
    }
}
