/*
 * Report item of the more popup: it closes the popup through the detail fragment, then calls the
 * presenter's quit.
 */
package unnamed;

import android.view.View;

class ReportClickListener implements View.OnClickListener {
    final MorePopupClickListener owner;

    ReportClickListener(MorePopupClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.owner.dismissLoadingDialog();
        owner.owner.presenter.quit();
    }
}
