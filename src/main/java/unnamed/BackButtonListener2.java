/*
 * Top-bar back handler for the role detail screen; it finishes the host activity rather than
 * popping the fragment.
 */
package unnamed;

import android.view.View;

class BackButtonListener2 implements View.OnClickListener {
    final MyRoleDetailFragment fragment;

    BackButtonListener2(MyRoleDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.getActivity().finish();
    }
}
