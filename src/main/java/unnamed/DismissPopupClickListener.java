/*
 * Only dismisses the detail fragment's errorDialog; unlike the sibling handler, it does not call
 * the presenter afterwards.
 */
package unnamed;

import android.view.View;

class DismissPopupClickListener implements View.OnClickListener {
    final RpCircleDetailFragment owner;

    DismissPopupClickListener(RpCircleDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.errorDialog.dismiss();
    }
}
