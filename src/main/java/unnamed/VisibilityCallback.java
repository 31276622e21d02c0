/*
 * When the chat list finishes loading, marks the shake guide as allowed and shows it right away
 * only if the chat fragment is currently visible.
 */
package unnamed;

import com.renvozo.shanliao.app.home.activity.MainActivity;

public class VisibilityCallback implements ChatListFragment.Callback {
    final MainActivity activity;

    public VisibilityCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded() {
        MainActivity.setShakeGuideEnabled(activity, true);
        if (MainActivity.getChatFragment(activity).isVisible()) {
            MainActivity.showShakeGuide(activity);
        }
    }
}
