/*
 * OK handler for the discard dialog that the back button opens: it reaches the fragment through
 * the back listener, closes the dialog, and finishes the activity.
 */
package unnamed;

import android.view.View;

class DiscardConfirmListener implements View.OnClickListener {
    final BackClickListener9 owner;

    DiscardConfirmListener(BackClickListener9 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.owner.confirmDialog != null) {
            owner.owner.confirmDialog.dismiss();
        }
        owner.owner.getActivity().finish();
    }
}
