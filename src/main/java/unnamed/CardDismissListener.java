/*
 * Dismiss listener for CommentPopup; onDismiss is empty, so closing the popup runs no extra work.
 */
package unnamed;

import android.widget.PopupWindow;

class CardDismissListener implements PopupWindow.OnDismissListener {
    final CommentPopup popup;

    CardDismissListener(CommentPopup commentPopup) {
        popup = commentPopup;
    }

    @Override
    public void onDismiss() {
    }
}
