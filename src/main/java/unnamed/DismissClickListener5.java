/*
 * Cancel handler for the switch confirmation dialog. It only closes the dialog and leaves the
 * current role unchanged.
 */
package unnamed;

import android.view.View;

class DismissClickListener5 implements View.OnClickListener {
    final RoleSwitchFragment fragment;

    DismissClickListener5(RoleSwitchFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        fragment.dismissTipDialog();
    }
}
