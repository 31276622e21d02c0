/*
 * Copy-item click handler for CommentPopup: it notifies the popup's callback if one is set, then
 * closes the popup.
 */
package unnamed;

import android.view.View;

class CardCopyListener implements View.OnClickListener {
    final CommentPopup popup;

    CardCopyListener(CommentPopup commentPopup) {
        popup = commentPopup;
    }

    @Override
    public void onClick(View view) {
        if (popup.listener != null) {
            popup.listener.onCopy();
        }
        popup.dismiss();
    }
}
