/*
 * Click handler for the logout row; it only opens the confirmation dialog, and the real work waits
 * for LogoutConfirmListener.
 */
package unnamed;

import android.view.View;

class LogoutClickListener implements View.OnClickListener {
    final MyRoleDetailFragment fragment;

    LogoutClickListener(MyRoleDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.showLogoutDialog();
    }
}
