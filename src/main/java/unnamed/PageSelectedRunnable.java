/*
 * Posted to the pager by DetailPageChangeListener on each selection; it resets the adapter page at
 * that position once the pager's queue reaches it.
 */
package unnamed;

import com.renvozo.shanliao.app.mycircles.details.DetailActivity;

class PageSelectedRunnable implements Runnable {

    final DetailPageChangeListener listener;
    final int position;

    PageSelectedRunnable(final DetailPageChangeListener listener, final int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void run() {
        DetailActivity.getAdapter(listener.activity).resetPage(position);
    }
}
