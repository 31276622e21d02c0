package unnamed;

import com.renvozo.shanliao.app.chat.groupchat.activity.SearchContactToCreateGroupActivity;
import com.renvozo.shanliao.widget.DetectSizeChangeRelativeLayout;

/**
 * Layout size change listener for search screen
 * Posts a delayed refresh of the selected views when the layout size changes
 */
public class SearchLayoutSizeListener implements DetectSizeChangeRelativeLayout.OnSizeChangeListener {

    final SearchContactToCreateGroupActivity activity;

    public SearchLayoutSizeListener(SearchContactToCreateGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSizeChange(int width, int height, int oldWidth, int oldHeight) {
        Logger3.debug("onSizeChanged", height + "/////" + oldHeight);
        // The first layout, with oldHeight 0, is skipped; only real resizes trigger a refresh.
        if (oldHeight != 0) {
            // A 50 ms delay lets the new layout settle before the selected views are refreshed.
            SearchContactToCreateGroupActivity.getRootLayout(activity).postDelayed(new SearchLayoutDelayedRunnable(this), 50);
        }
    }
}
