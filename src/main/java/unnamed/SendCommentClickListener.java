/*
 * Sends the trimmed comment text, then resets the input to its idle state: text cleared, keyboard
 * hidden, pendingRunnable queued for 300 ms, hint restored and inputState set to 0.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.renvozo.shanliao.R;

class SendCommentClickListener implements View.OnClickListener {
    final CircleDetailView owner;

    SendCommentClickListener(CircleDetailView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Taps do nothing while sendEnabled is false or while CommonUtils.isWithinInterval(300)
        // returns true.
        if (!owner.sendEnabled) {
            return;
        }

        if (CommonUtils.isWithinInterval(300)) {
            return;
        }

        String content = owner.inputEditText.getText().toString().trim();
        // Text that is only whitespace is not sent, but the input is still cleared and the reset
        // below still runs.
        if (!TextUtils.isEmpty(content)) {
            owner.getPresenter().sendComment(content);
        }

        owner.inputEditText.getText().clear();
        KeyboardUtils.hideKeyboard(owner.context, owner.inputEditText);
        owner.handler.postDelayed(owner.pendingRunnable, 300);
        owner.inputEditText.setHint(R.string.myclrcles_detail_comment_hint);
        owner.inputState = 0;
    }
}
