/*
 * Reacts to soft keyboard changes reported by the auto-height layout: opening the keyboard does
 * nothing, while closing it collapses the search bar on the contacts screen.
 */
package unnamed;

import com.renvozo.shanliao.app.broastcastchat.activity.ChooseContactsActivity;
import com.renvozo.shanliao.widget.AutoHeightLayout;

public class KeyboardVisibilityListener implements AutoHeightLayout.KeyboardStateListener {
    final ChooseContactsActivity activity;

    public KeyboardVisibilityListener(ChooseContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSoftOpen() {
    }

    @Override
    public void onSoftClose() {
        ChooseContactsActivity.collapseSearch(activity);
    }
}
