/*
 * Delete-item click handler for CommentPopup: it calls onDelete when a callback is set and
 * dismisses the popup in either case.
 */
package unnamed;

import android.view.View;

class CardDeleteListener implements View.OnClickListener {
    final CommentPopup popup;

    CardDeleteListener(CommentPopup commentPopup) {
        popup = commentPopup;
    }

    @Override
    public void onClick(View view) {
        if (popup.listener != null) {
            popup.listener.onDelete();
        }
        popup.dismiss();
    }
}
