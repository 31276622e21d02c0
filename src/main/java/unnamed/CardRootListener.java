/*
 * Dismisses CommentPopup when its root content view receives a click, with no callback to the
 * caller.
 */
package unnamed;

import android.view.View;

class CardRootListener implements View.OnClickListener {
    final CommentPopup popup;

    CardRootListener(CommentPopup commentPopup) {
        popup = commentPopup;
    }

    @Override
    public void onClick(View view) {
        popup.dismiss();
    }
}
