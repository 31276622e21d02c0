/*
 * Confirm button of the unsaved-input dialog: it finishes the edit activity without RESULT_OK, so
 * the detail screen does not reload.
 */
package unnamed;

import android.view.View;

class LeaveConfirmClickListener implements View.OnClickListener {
    final BackClickListener8 parent;

    LeaveConfirmClickListener(BackClickListener8 backClickListener8) {
        parent = backClickListener8;
    }

    @Override
    public void onClick(View v) {
        parent.fragment.getActivity().finish();
    }
}
