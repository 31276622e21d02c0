/*
 * Click handler for the whole second reason row, so a tap anywhere on the row also selects option
 * 1.
 */
package unnamed;

import android.view.View;

class SecondReasonRowClickListener implements View.OnClickListener {
    final RejectReasonOptionsDialog dialog;

    SecondReasonRowClickListener(RejectReasonOptionsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.selectOption(1);
    }
}
