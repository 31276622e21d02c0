package unnamed;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The open pages other than the main page (BaseAppCompatActivity pushes each one as it is
 * created), so that a flow such as a role change or logout can close them all at once.
 */
public class ActivityStack {

    private static final ActivityStack INSTANCE = new ActivityStack();

    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public synchronized void push(Activity activity) {
        activities.add(new WeakReference<>(activity));
    }

    /** Finishes every pushed page that is still open; the main page is never pushed. */
    public synchronized void finishAllExceptMain() {
        for (WeakReference<Activity> ref : activities) {
            Activity activity = ref.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    public void clearAll() {
        finishAllExceptMain();
    }
}
