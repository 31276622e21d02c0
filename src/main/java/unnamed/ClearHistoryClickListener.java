/*
 * Clear-history item of the detail fragment's more popup: it closes the popup through
 * dismissLoadingDialog, then asks the fragment to show its clear dialog.
 */
package unnamed;

import android.view.View;

class ClearHistoryClickListener implements View.OnClickListener {
    final MorePopupClickListener owner;

    ClearHistoryClickListener(MorePopupClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.owner.dismissLoadingDialog();
        owner.owner.showClearDialog();
    }
}
