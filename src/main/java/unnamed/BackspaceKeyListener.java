/*
 * Watches keys on the comment field: a delete key while the field is already empty asks the
 * presenter to remove the draft, and returning false still lets the field handle the key.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

class BackspaceKeyListener implements View.OnKeyListener {
	final CircleDetailView owner;
	BackspaceKeyListener(CircleDetailView context) {owner = context;}

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL
                && owner.inputEditText.getText().length() == 0) {
            owner.getPresenter().removeDraft();
        }
        return false;
    }
}
