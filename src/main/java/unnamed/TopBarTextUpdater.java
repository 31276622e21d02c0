/*
 * Runnable that sets a TopBarView's left label text when the text is non-null and always makes the
 * label visible.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.album.widget.TopBarView;

public class TopBarTextUpdater implements Runnable {
    final TopBarView topBar;
    final String text;

    public TopBarTextUpdater(TopBarView topBar, String text) {
        this.topBar = topBar;
        this.text = text;
    }

    @Override
    public void run() {
        if (text != null) {
            TopBarView.getLeftLabel(topBar).setText(text);
        }
        TopBarView.getLeftLabel(topBar).setVisibility(View.VISIBLE);
    }
}
