/*
 * When run, smoothly scrolls a FilterView to the position captured at construction, so the scroll
 * can be posted and carried out later.
 */
package unnamed;

import com.renvozo.shanliao.app.preview.filter.view.FilterView;

public class FilterScrollRunnable implements Runnable {
    final FilterView view;
    final int position;

    public FilterScrollRunnable(FilterView view, int position) {
        this.view = view;
        this.position = position;
    }

    @Override
    public void run() {
        view.smoothScrollToPosition(position);
    }
}
