/*
 * Key listener on the create-role description field that filters out the Enter key.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

class DescriptionKeyListener implements View.OnKeyListener {
    final CreateRoleFragment fragment;

    DescriptionKeyListener(CreateRoleFragment createRoleFragment) {
        this.fragment = createRoleFragment;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // 66 is KeyEvent.KEYCODE_ENTER; returning true consumes both its down and up events, and
        // every other key falls through.
        if (keyCode == 66) {
            return true;
        }
        return false;
    }
}
