/*
 * Runnable that removes every compound drawable from a TopBarView's left label and gives the label
 * the background resource instead.
 */
package unnamed;

import com.renvozo.shanliao.app.album.widget.TopBarView;

public class TopBarBackgroundUpdater implements Runnable {

    final TopBarView topBar;
    final Integer backgroundRes;

    public TopBarBackgroundUpdater(TopBarView topBar, Integer backgroundRes) {
        this.topBar = topBar;
        this.backgroundRes = backgroundRes;
    }


    @Override
    public void run() {
        TopBarView.getLeftLabel(topBar).setCompoundDrawables(null, null, null, null);
        // backgroundRes is unboxed to an int here, so it must be non-null.
        TopBarView.getLeftLabel(topBar).setBackgroundResource(backgroundRes);
    }
}
