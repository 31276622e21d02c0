/*
 * Shows the view-error toast and then closes the detail page; MomentLoadTask posts it with a delay
 * when the current index is -1.
 */
package unnamed;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.mycircles.details.DetailActivity;

class DelayedErrorRunnable implements Runnable {

    final MomentLoadTask task;

    DelayedErrorRunnable(final MomentLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        ToastUtils.showGrayToastRes(task.activity, R.string.mycircle_detail_moment_view_error);
        DetailActivity.closePage(task.activity);
    }
}
