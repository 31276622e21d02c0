/*
 * Runnable that sets the top bar's left label text. When an icon resource is given, it also posts
 * a TopBarIconUpdater built from itself onto the left-sub label.
 */
package unnamed;

import com.renvozo.shanliao.builtinbrowser.widget.TopBarView;

public class ShowLeftIconTextTask implements Runnable {
    final TopBarView topBar;
    final Integer iconRes;
    final String text;

    public ShowLeftIconTextTask(TopBarView topBar, Integer iconRes, String text) {
        this.topBar = topBar;
        this.iconRes = iconRes;
        this.text = text;
    }

    @Override
    public void run() {
        if (this.iconRes != null) {
            // The icon update runs only after this task returns, so the text is set first.
            TopBarView.getLeftSubLabel(this.topBar).post(new TopBarIconUpdater(this));
        }
        if (this.text != null) {
            TopBarView.getLeftLabel(this.topBar).setText(this.text);
        }
    }
}
