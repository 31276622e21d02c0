/*
 * Selection callback for a report request: onSelected calls the report screen's show-progress hook
 * and onSelectedNamed its hide-progress hook. The result code and reason are not used.
 */
package unnamed;

import com.renvozo.shanliao.app.report.ReportActivity;

public class ReportRequestListener implements SelectionListener {

    final ReportActivity activity;

    public ReportRequestListener(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(final int resultCode) {
        ReportActivity.triggerShowProgress(activity);
    }

    @Override
    public void onSelectedNamed(final int resultCode, final String reason) {
        ReportActivity.triggerHideProgress(activity);
    }
}
