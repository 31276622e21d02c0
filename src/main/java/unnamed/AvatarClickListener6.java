/*
 * Passes a tap on a message row's avatar to the row's presenter.
 */
package unnamed;

import android.view.View;

class AvatarClickListener6 implements View.OnClickListener {
    final BaseMessageViewHolder messageView;

    AvatarClickListener6(BaseMessageViewHolder holder) {
        this.messageView = holder;
    }

    @Override
    public void onClick(View view) {
        Logger3.debug("AbsMessageView", "mAvatarIv long click");
        // A row with no bound presenter ignores the tap.
        if (this.messageView.presenter != null) {
            this.messageView.presenter.onAvatarClick();
        }

    }
}
