/*
 * Key listener for the signature field that consumes the Enter key.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

class EnterKeyListener implements View.OnKeyListener {

    final BaseSignatureFragment fragment;

    EnterKeyListener(BaseSignatureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Returning true consumes every Enter key event, so it never reaches the field's own key
        // handling.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            return true;
        }
        return false;
    }
}
