/*
 * Refresh button handler: restarts the presenter's list request with the fragment's context and
 * reports the action to statistics.
 */
package unnamed;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final FindCpFragment fragment;

    RefreshClickListener(FindCpFragment obj) {
        fragment = obj;
    }

    @Override
    public void onClick(View v) {
        fragment.presenter.start(fragment.context);
        StatisticsReporter.reportFindCpAct("换一批");
    }
}
