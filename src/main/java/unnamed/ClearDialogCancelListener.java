/*
 * Cancel button of the clear-history confirmation in RpCircleDetailFragment; it only dismisses
 * clearDialog, which showClearDialog must have created first.
 */
package unnamed;

import android.view.View;

class ClearDialogCancelListener implements View.OnClickListener {
    final RpCircleDetailFragment fragment;

    ClearDialogCancelListener(RpCircleDetailFragment rpCircleDetailFragment) {
        this.fragment = rpCircleDetailFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.clearDialog.dismiss();
    }
}
