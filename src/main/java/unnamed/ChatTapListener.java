/*
 * Throttled click handler holding one MainActivity; a click that passes the throttle just calls
 * MainActivity.isGuideShowing on it.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.home.activity.MainActivity;

public class ChatTapListener extends ThrottledClickListener {
    final MainActivity activity;

    public ChatTapListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View v) {
        MainActivity.isGuideShowing(activity);
    }
}
