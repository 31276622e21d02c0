/*
 * Tap handler for FindRpCircleFragment's refresh header. It asks the presenter to refresh with the
 * fragment's context, then reports a statistics event.
 */
package unnamed;

import android.view.View;

class RefreshClickListener2 implements android.view.View.OnClickListener {

    RefreshClickListener2(FindRpCircleFragment fragment) {
        this.fragment = fragment;
    }

    final FindRpCircleFragment fragment;

    @Override
    public void onClick(View view) {
        this.fragment.presenter.refresh(this.fragment.context);
        StatisticsReporter.reportFindGroupAct("换一批");
    }

}
