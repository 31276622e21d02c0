/*
 * Click handler for the first reason's checkbox: selects option 0, which checks that box and
 * unchecks the other two.
 */
package unnamed;

import android.view.View;

class FirstReasonCheckClickListener implements View.OnClickListener {
    final RejectReasonOptionsDialog dialog;

    FirstReasonCheckClickListener(RejectReasonOptionsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.selectOption(0);
    }
}
