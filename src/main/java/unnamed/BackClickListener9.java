/*
 * Handles the close button on the verify screen. If the typed text differs from the original
 * value, or there was no original value, it asks before discarding; otherwise it finishes the
 * activity.
 */
package unnamed;

import android.text.Editable;
import android.view.View;

class BackClickListener9 extends ThrottledClickListener {
    final CircleVerifyFragment owner;

    BackClickListener9(CircleVerifyFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onThrottledClick(View v) {
        Editable text = owner.nameEditText.getText();
        if (owner.originalName == null || !owner.originalName.equals(text.toString())) {
            owner.showDiscardDialog(new DiscardConfirmListener(this));
        } else {
            owner.getActivity().finish();
        }
    }
}
