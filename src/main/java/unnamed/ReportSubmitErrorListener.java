/*
 * Error callback for the moment report sent by ReportSubmitListener; any Volley error calls the
 * report screen's hide-progress hook.
 */
package unnamed;

import com.android.volley.VolleyError;
import com.renvozo.shanliao.app.report.ReportActivity;

class ReportSubmitErrorListener implements RequestCallbacks.ErrorListener {

    final ReportSubmitListener owner;

    ReportSubmitErrorListener(ReportSubmitListener owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ReportActivity.triggerHideProgress(owner.activity);
    }
}
