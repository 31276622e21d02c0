/*
 * Closes the detail fragment's errorDialog, then calls the presenter's onReceive, so the dialog is
 * gone before the presenter is called.
 */
package unnamed;

import android.view.View;

class DismissPopupAndClearClickListener implements View.OnClickListener {
    final RpCircleDetailFragment owner;

    DismissPopupAndClearClickListener(RpCircleDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.errorDialog.dismiss();
        owner.presenter.onReceive();
    }
}
