/*
 * Runnable that does nothing but call DoodlePager.refreshViews for the pager it was built with.
 */
package unnamed;

import com.renvozo.shanliao.app.input.doodle.widget.DoodlePager;

public class DoodlePagerRefreshTask implements Runnable {
    final DoodlePager pager;

    public DoodlePagerRefreshTask(DoodlePager pager) {
        this.pager = pager;
    }

    @Override
    public void run() {
        DoodlePager.refreshViews(pager);
    }
}
