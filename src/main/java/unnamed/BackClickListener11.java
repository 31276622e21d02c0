/*
 * Finishes the fragment's hosting activity when the top-bar back area is tapped, which closes this
 * screen.
 */
package unnamed;

import android.view.View;

class BackClickListener11 implements View.OnClickListener {
    final RoleSwitchFragment fragment;

    BackClickListener11(RoleSwitchFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
