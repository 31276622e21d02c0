/*
 * Cancels a pending reply: hides the keyboard, resets the comment layout, drops the reply target
 * and hint, sets inputState to 0, and queues a text clear plus the owner's pendingRunnable.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.R;

class CancelCommentClickListener implements View.OnClickListener {
    final CircleDetailView owner;

    CancelCommentClickListener(CircleDetailView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Queued before pendingRunnable with the same 300 ms delay, so the text clear runs first.
        owner.handler.postDelayed(new ClearCommentRunnable(this), 300);
        KeyboardUtils.hideKeyboard(owner.context, owner.inputEditText);
        owner.resetNoCommentLayout();
        owner.handler.postDelayed(owner.pendingRunnable, 300);
        owner.getPresenter().clearReplyTarget();
        owner.inputEditText.setHint(R.string.myclrcles_detail_comment_hint);
        owner.inputState = 0;
    }
}
