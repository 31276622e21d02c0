/*
 * Click handler for the whole third reason row, so a tap anywhere on the row also selects option
 * 2.
 */
package unnamed;

import android.view.View;

class ThirdReasonRowClickListener implements View.OnClickListener {
    final RejectReasonOptionsDialog dialog;

    ThirdReasonRowClickListener(RejectReasonOptionsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.selectOption(2);
    }
}
