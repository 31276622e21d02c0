/*
 * Passes a tap on the top-bar add button to the fragment's presenter, which checks the role limit.
 */
package unnamed;

import android.view.View;

class AddRoleClickListener implements View.OnClickListener {
    final RoleSwitchFragment fragment;

    AddRoleClickListener(RoleSwitchFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        fragment.presenter.addRole();
    }
}
