/*
 * Finishes a height animation of a ComprehensiveRecyclerView's refresh view by settling its height
 * and advancing the view's status, which it reads and writes only through static accessors on that
 * class. Status 1 goes to 3 when shouldRefresh says so and otherwise to 0; status 2 always goes to
 * 3; status 3 goes to 0 after clearing the refreshing flag and resetting the header. Entering 3
 * pins the view at the header's measured height and fires the refresh listener, while entering 0
 * collapses it to zero height. Start, cancel and repeat events are ignored.
 */
package unnamed;

import android.animation.Animator;

import com.renvozo.shanliao.app.mycircles.widget.recyclerview.ComprehensiveRecyclerView;

public class ExpandAnimatorListener implements Animator.AnimatorListener{

    final ComprehensiveRecyclerView recyclerView;

    public ExpandAnimatorListener(ComprehensiveRecyclerView rv) {
        recyclerView = rv;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Saved before the switch so the log line can show the transition, for example from status
        // 2 to 3; any other status, such as 0, changes nothing and is only logged.
        int oldStatus = ComprehensiveRecyclerView.getStatus(recyclerView);
        switch (ComprehensiveRecyclerView.getStatus(recyclerView)) {
            case 1:
                if (ComprehensiveRecyclerView.shouldRefresh(recyclerView)) {
                    // keep the header open and notify the refresh listener
                    ComprehensiveRecyclerView.getRefreshView(recyclerView).getLayoutParams().height = ComprehensiveRecyclerView.getRefreshHeader(recyclerView).getMeasuredHeight();
                    // Setting LayoutParams.height alone does not re-measure the view;
                    // requestLayout makes the new height take effect.
                    ComprehensiveRecyclerView.getRefreshView(recyclerView).requestLayout();
                    ComprehensiveRecyclerView.setStatus(recyclerView, 3);
                    if (ComprehensiveRecyclerView.getOnRefreshListener(recyclerView) != null) {
                        ComprehensiveRecyclerView.getOnRefreshListener(recyclerView).onRefresh();
                        // Without a refresh listener the status still becomes 3, but the header
                        // never receives onRefreshing.
                        ComprehensiveRecyclerView.getRefreshHeader(recyclerView).onRefreshing();
                    }
                } else {
                    ComprehensiveRecyclerView.getRefreshView(recyclerView).getLayoutParams().height = 0;
                    ComprehensiveRecyclerView.getRefreshView(recyclerView).requestLayout();
                    ComprehensiveRecyclerView.setStatus(recyclerView, 0);
                }
                break;
            case 2:
                ComprehensiveRecyclerView.getRefreshView(recyclerView).getLayoutParams().height = ComprehensiveRecyclerView.getRefreshHeader(recyclerView).getMeasuredHeight();
                ComprehensiveRecyclerView.getRefreshView(recyclerView).requestLayout();
                ComprehensiveRecyclerView.setStatus(recyclerView, 3);
                if(ComprehensiveRecyclerView.getOnRefreshListener(recyclerView) != null) {
                    ComprehensiveRecyclerView.getOnRefreshListener(recyclerView).onRefresh();
                    ComprehensiveRecyclerView.getRefreshHeader(recyclerView).onRefreshing();
                }
                break;
            case 3:
                ComprehensiveRecyclerView.setRefreshing(recyclerView, false);
                ComprehensiveRecyclerView.getRefreshView(recyclerView).getLayoutParams().height = 0;
                ComprehensiveRecyclerView.getRefreshView(recyclerView).requestLayout();
                ComprehensiveRecyclerView.setStatus(recyclerView, 0);
                ComprehensiveRecyclerView.getRefreshHeader(recyclerView).onReset();
                break;
        }
        // getMeasuredHeight reports the last completed measure, so right after requestLayout it
        // can still show the height from before this change.
        Logger3.debug(ComprehensiveRecyclerView.TAG, "onAnimationEnd "+ ComprehensiveRecyclerView.getStatusName(recyclerView,
                oldStatus)+" -> "+ComprehensiveRecyclerView.getStatusName(recyclerView,ComprehensiveRecyclerView.getStatus(recyclerView))+" ;refresh view height:"+ComprehensiveRecyclerView.getRefreshView(recyclerView).getMeasuredHeight());
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
