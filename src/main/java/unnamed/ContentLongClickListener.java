/*
 * Turns a long press on a message row's content card into a popup request to the row's presenter.
 */
package unnamed;

import android.view.View;

class ContentLongClickListener implements View.OnLongClickListener {
    final BaseMessageViewHolder messageView;

    ContentLongClickListener(BaseMessageViewHolder holder) {
        this.messageView = holder;
    }

    @Override
    public boolean onLongClick(View view) {
        // Returns true, consuming the press, both when a rapid click is filtered out and when the
        // popup is shown; only a missing presenter returns false, so the press falls through.
        boolean handled = true;
        Logger3.debug("AbsMessageView", "onContent long click");
        if (!CommonUtils.isRapidClick()) {
            if (this.messageView.presenter != null) {
                this.messageView.presenter.showPopup(this.messageView.contentCard.getContext());
            } else {
                handled = false;
            }
        }
        return handled;
    }
}
