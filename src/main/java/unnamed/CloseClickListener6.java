/*
 * Closes the RejectReasonDialog it was built with on click; the confirm listener is never called.
 */
package unnamed;

import android.view.View;

class CloseClickListener6 implements View.OnClickListener {
    final RejectReasonDialog dialog;

    CloseClickListener6(RejectReasonDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
