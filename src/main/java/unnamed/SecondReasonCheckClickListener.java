/*
 * Click handler for the second reason's checkbox: selects option 1, which checks that box and
 * unchecks the other two.
 */
package unnamed;

import android.view.View;

class SecondReasonCheckClickListener implements View.OnClickListener {
    final RejectReasonOptionsDialog dialog;

    SecondReasonCheckClickListener(RejectReasonOptionsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.selectOption(1);
    }
}
