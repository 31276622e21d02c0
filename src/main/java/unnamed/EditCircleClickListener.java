/*
 * Edit-circle item of the more popup: it closes the popup through the detail fragment, then calls
 * the presenter's refresh.
 */
package unnamed;

import android.view.View;

class EditCircleClickListener implements View.OnClickListener {
    final MorePopupClickListener owner;

    EditCircleClickListener(MorePopupClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.owner.dismissLoadingDialog();
        owner.owner.presenter.refresh();
    }
}
