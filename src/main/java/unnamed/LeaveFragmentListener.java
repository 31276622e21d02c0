/*
 * Confirm action of the exit dialog from onBackPressedAction; it finishes the host activity and
 * drops the unsaved input.
 */
package unnamed;

import android.view.View;

class LeaveFragmentListener implements View.OnClickListener {
    final CreateRoleFragment fragment;

    LeaveFragmentListener(CreateRoleFragment createRoleFragment) {
        this.fragment = createRoleFragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.getActivity().finish();
    }
}
