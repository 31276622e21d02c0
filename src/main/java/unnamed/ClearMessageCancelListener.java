/*
 * Cancel-button handler for the RefreshHelper popup; it only dismisses the popup and reports
 * nothing back.
 */
package unnamed;

import android.view.View;

class ClearMessageCancelListener implements View.OnClickListener {
    final RefreshHelper popup;

    ClearMessageCancelListener(RefreshHelper popupWindow) {
        popup = popupWindow;
    }

    @Override
    public void onClick(View view) {
        popup.dismiss();
    }
}
