/*
 * Runs on the main thread to add a further page of wrapped moments to the end of the list. It then
 * sets the footer from the size of the raw page.
 */
package unnamed;

import com.renvozo.shanliao.app.mycircles.widget.recyclerview.LoadMoreFooterView;

import java.util.List;

class AppendMomentsTask implements Runnable {
    final MyCirclesMomentFragment outer;
    final List items;
    final List rawItems;

    AppendMomentsTask(MyCirclesMomentFragment outer, List items, List rawItems) {
        this.outer = outer;
        this.items = items;
        this.rawItems = rawItems;
    }

    @Override
    public void run() {
        outer.adapter.appendItems(items);
        // A raw page of fewer than 20 moments is treated as the last page, so the footer shows
        // THE_END. A null page or a page of 20 or more hides the footer.
        if (null != rawItems && rawItems.size() < 20) {
            outer.footerView.setStatus(LoadMoreFooterView.Status.THE_END);
        } else {
            outer.footerView.setStatus(LoadMoreFooterView.Status.GONE);
        }
    }
}
