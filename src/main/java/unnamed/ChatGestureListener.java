/*
 * Handles taps on the chat tab: a single tap switches to the tab when it is unselected, and a
 * double tap scrolls the chat list up and refreshes it.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.renvozo.shanliao.app.home.activity.MainActivity;

public class ChatGestureListener extends GestureDetector.SimpleOnGestureListener {
    final MainActivity activity;

    public ChatGestureListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // This also fires on the first tap of a double tap.
        if (!MainActivity.getChatLayout(activity).isSelected()) {
            StatisticsReporter.reportBottomTabClick("聊天");
            MainActivity.showContactFragmentNow(activity);
            activity.refreshRedDotState();
            activity.onPreviewDismiss();
        }
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (MainActivity.getChatFragment(activity) != null) {
            MainActivity.getChatFragment(activity).scrollToTop();
            MainActivity.getChatFragment(activity).refreshList();
        }
        return true;
    }
}
