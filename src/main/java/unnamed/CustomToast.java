/*
 * Shows a view as a toast-like overlay by adding it straight to the WindowManager. Setters
 * configure gravity, offsets, duration and the view. show() posts a show task and a delayed hide
 * task on a shared Handler, and those tasks call attachView and detachView to add and remove the
 * view. The layout parameters are built once in the constructor and reused for every show.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

public class CustomToast {
    /**
     * Static, so it is bound to the Looper of the thread that first initializes the class, and
     * every instance posts through it.
     */
    private static Handler handler = new Handler();
    /**
     * Both tasks hold this instance; show posts attach immediately and detach after the duration.
     */
    private final Runnable showRunnable = new ToastShowTask(this);
    private final Runnable hideRunnable = new ToastHideTask(this);
    private WindowManager windowManager;
    private Context context;
    private View view;
    private long duration;
    private int gravity;
    /**
     * Shared by every attachView call; gravity is written into it at attach time, offsets when
     * setGravity is called.
     */
    private WindowManager.LayoutParams params;

    public CustomToast(Context context) {
        this.context = context;
        this.windowManager = (WindowManager)
                this.context.getSystemService(Context.WINDOW_SERVICE);
        this.params = new WindowManager.LayoutParams();

        this.params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        this.params.format = PixelFormat.TRANSLUCENT;
        this.params.windowAnimations = android.R.style.Animation_Toast;
        // A TYPE_TOAST window that is not focusable or touchable, so it never takes input from the
        // screen underneath. FLAG_KEEP_SCREEN_ON keeps the screen on while it shows.
        this.params.type = WindowManager.LayoutParams.TYPE_TOAST;
        this.params.setTitle("Toast");
        this.params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;

        // Default placement when setGravity is never called; both offsets stay 0.
        this.gravity = Gravity.BOTTOM;
    }

    /**
     * Stores gravity for attachView to resolve later and writes the offsets straight into params.
     * Returns this for chaining.
     */
    @TargetApi(17)
    public CustomToast setGravity(int gravity, int xOffset, int yOffset) {
        this.gravity = gravity;
        this.params.y = yOffset;
        this.params.x = xOffset;
        return this;
    }


    /**
     * Maps 0 to 2000 ms and 1 to 3500 ms, matching Toast.LENGTH_SHORT and LENGTH_LONG, so callers
     * can pass those constants. Any other value is taken as milliseconds, e.g. 5000 shows for five
     * seconds.
     */
    public CustomToast setDuration(long duration) {
        if (duration < 0) {
            this.duration = 0;
        }

        if (duration == 0) {
            this.duration = 2000;
        } else if (duration == 1) {
            this.duration = 3500;
        } else {
            this.duration = duration;
        }
        return this;
    }


    /**
     * A different view first removes the old one from the window, so a toast still on screen is
     * torn down before the new view is stored. Passing the same view leaves it attached.
     */
    public CustomToast setView(View newView) {
        if (view != newView) {
            detachView();
        }
        this.view = newView;
        return this;
    }

    /**
     * Duration is read now, so setDuration must come before show for it to take effect.
     */
    public void show() {
        if (handler != null) {
            handler.post(showRunnable);
            handler.postDelayed(hideRunnable, duration);
        }
    }

    /**
     * On API 17 and up, resolves relative gravity against the view's layout direction. It sets
     * fill weights when the gravity fills an axis. It then re-adds the view, removing it first if
     * it already has a parent, so a repeated show doesn't add it twice.
     */
    @TargetApi(17)
    final void attachView() {
        if (this.view != null) {

            int gravity = this.gravity;
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Configuration config = this.view.getContext().getResources().getConfiguration();
                gravity = Gravity.getAbsoluteGravity(this.gravity, config.getLayoutDirection());
            }

            this.params.gravity = gravity;
            if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.FILL_HORIZONTAL) {
                this.params.horizontalWeight = 1.0f;
            }
            if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.FILL_VERTICAL) {
                this.params.verticalWeight = 1.0f;
            }

            if (this.view.getParent() != null) {
                this.windowManager.removeView(this.view);
            }

            this.windowManager.addView(this.view, this.params);
        }
    }


    /**
     * Removes the view from the window if attached and clears the reference. Later hide or attach
     * calls do nothing until setView supplies a new view.
     */
    final void detachView() {
        if (this.view != null) {
            if (this.view.getParent() != null) {
                this.windowManager.removeView(this.view);
            }

            this.view = null;
        }
    }
}
