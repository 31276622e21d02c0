/*
 * Wraps an activity in a SwipeBackLayout in two steps. onActivityCreate must run before
 * onPostCreate, because the layout is built only in the first and used unchecked in the second.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.renvozo.shanliao.widget.SwipeBackLayout;

/**
 * Gives an activity swipe-to-go-back: onActivityCreate prepares a transparent window and the
 * SwipeBackLayout, onPostCreate moves the content into it.
 */
public class SwipeBackHelper {

    final Activity activity;
    private SwipeBackLayout swipeBackLayout;

    public SwipeBackHelper(Activity activity) {
        this.activity = activity;
    }

    public void onActivityCreate() {
        // Both the window and decor backgrounds are cleared so nothing opaque is drawn behind the
        // content.
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        activity.getWindow().getDecorView().setBackgroundDrawable(null);
        swipeBackLayout = new SwipeBackLayout(activity);
        swipeBackLayout.addSwipeListener(new SwipeBackCallback(this));
    }

    public void onPostCreate() {
        swipeBackLayout.attachToActivity(activity);
    }

    public View findViewById(int id) {
        // Returns null before onActivityCreate has built the layout.
        return swipeBackLayout != null ? swipeBackLayout.findViewById(id) : null;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }
}
