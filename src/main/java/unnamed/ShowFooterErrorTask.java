/*
 * Main-thread task posted by showLoadMoreError that puts the list footer into its ERROR status.
 */
package unnamed;

import com.renvozo.shanliao.app.mycircles.widget.recyclerview.LoadMoreFooterView;

class ShowFooterErrorTask implements Runnable {
    final MyCirclesMomentFragment fragment;

    ShowFooterErrorTask(MyCirclesMomentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.footerView.setStatus(LoadMoreFooterView.Status.ERROR);
    }
}
