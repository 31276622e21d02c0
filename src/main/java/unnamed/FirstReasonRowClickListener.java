/*
 * Click handler for the whole first reason row, so a tap anywhere on the row also selects option
 * 0.
 */
package unnamed;

import android.view.View;

class FirstReasonRowClickListener implements View.OnClickListener {
    final RejectReasonOptionsDialog dialog;

    FirstReasonRowClickListener(RejectReasonOptionsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.selectOption(0);
    }
}
