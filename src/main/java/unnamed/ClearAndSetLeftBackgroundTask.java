/*
 * Runnable that puts a resource on the top bar's left label as its background instead of as an
 * icon.
 */
package unnamed;

import com.renvozo.shanliao.builtinbrowser.widget.TopBarView;

public class ClearAndSetLeftBackgroundTask implements Runnable {
    final TopBarView topBar;
    final Integer iconRes;

    public ClearAndSetLeftBackgroundTask(TopBarView topBar, Integer iconRes) {
        this.topBar = topBar;
        this.iconRes = iconRes;
    }

    @Override
    public void run() {
        // Compound drawables are cleared first so the icon is not also drawn beside the text.
        TopBarView.getLeftLabel(this.topBar).
                setCompoundDrawables(null, null, null, null);
        // iconRes is unboxed here, so a null value throws.
        TopBarView.getLeftLabel(this.topBar).setBackgroundResource(this.iconRes);
    }
}
