/*
 * Wraps one activity's SwipeBackLayout so the gesture can be turned on or off and listeners
 * removed. getInstance returns a new wrapper on every call; only the layout it finds or makes is
 * shared.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.renvozo.shanliao.widget.SwipeBackLayout;

/**
 * Reaches the swipe-back layout of an activity's window; an activity that has none yet gets one,
 * so every screen can be swiped back and a screen can turn the gesture off.
 */
public class SwipeBackManager {

    private final SwipeBackLayout layout;

    private SwipeBackManager(SwipeBackLayout layout) {
        this.layout = layout;
    }

    public static SwipeBackManager getInstance(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Looks only at the decor view's first child; an empty decor counts as having no layout.
        View child = decor.getChildCount() > 0 ? decor.getChildAt(0) : null;
        if (child instanceof SwipeBackLayout) {
            return new SwipeBackManager((SwipeBackLayout) child);
        }
        // Runs both helper steps at once, so calling this on an activity that has no layout
        // creates and attaches one immediately.
        SwipeBackHelper helper = new SwipeBackHelper(activity);
        helper.onActivityCreate();
        helper.onPostCreate();
        return new SwipeBackManager(helper.getSwipeBackLayout());
    }

    public static SwipeBackManager get(Activity activity) {
        return getInstance(activity);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return layout;
    }

    public SwipeBackLayout getSwipeLayout() {
        return layout;
    }

    public void setEnabled(boolean enabled) {
        // Acts on the layout itself, so wrappers around the same layout see the same setting.
        layout.setEnableGesture(enabled);
    }

    public void removeSwipeListener(SwipeBackLayout.SwipeListener listener) {
        layout.removeSwipeListener(listener);
    }
}
