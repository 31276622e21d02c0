/*
 * Swallows the Enter key in the request field. Key events with KEYCODE_ENTER return true, so they
 * count as handled, while IME actions with no KeyEvent return false.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

class EditorActionListener implements TextView.OnEditorActionListener {
    final CircleVerifyFragment owner;

    EditorActionListener(CircleVerifyFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (event == null) {
            return false;
        }
        int keyCode = event.getKeyCode();
        return keyCode == KeyEvent.KEYCODE_ENTER;
    }
}
