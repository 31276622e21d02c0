/*
 * Click listener that closes the report screen by finishing the activity it holds; it runs from
 * ThrottledClickListener's onThrottledClick.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.report.ReportActivity;

public class ReportCloseListener extends ThrottledClickListener {

    final ReportActivity activity;

    public ReportCloseListener(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View v) {
        activity.finish();
    }
}
