/*
 * Click handler for the third reason's checkbox: selects option 2, which checks that box and
 * unchecks the other two.
 */
package unnamed;

import android.view.View;

class ThirdReasonCheckClickListener implements View.OnClickListener {
    final RejectReasonOptionsDialog dialog;

    ThirdReasonCheckClickListener(RejectReasonOptionsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.selectOption(2);
    }
}
