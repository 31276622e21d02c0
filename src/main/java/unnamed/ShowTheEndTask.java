/*
 * Main-thread task posted by showTheEnd that sets the list footer to its THE_END status.
 */
package unnamed;

import com.renvozo.shanliao.app.mycircles.widget.recyclerview.LoadMoreFooterView;

class ShowTheEndTask implements Runnable {
    final MyCirclesMomentFragment fragment;

    ShowTheEndTask(MyCirclesMomentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.footerView.setStatus(LoadMoreFooterView.Status.THE_END);
    }
}
