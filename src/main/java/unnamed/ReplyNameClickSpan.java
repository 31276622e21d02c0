/*
 * Clickable author-name span. It locks the presenter's row click, closes the input and opens the
 * author's posts, then clears the lock 100 ms later.
 */
package unnamed;

import android.view.View;

class ReplyNameClickSpan extends PressableSpan {
    final CommentItemPresenter presenter;
    ReplyNameClickSpan(CommentItemPresenter presenter,int color,int touchBg,int touchColor){
        super(color,touchBg,touchColor);
        this.presenter = presenter;
    }

    @Override
    public void onClick(View widget) {
        presenter.clickLocked=true;
        presenter.postCloseInput();
        presenter.openAuthorPosts();
        presenter.handler.postDelayed(new ResetClickLockTask(this), 100L);
    }
}
