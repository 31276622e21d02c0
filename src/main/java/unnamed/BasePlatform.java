/*
 * Keeps the activity, the default result listener and the platform config for one platform
 * subclass. Subclasses supply sign-in (onRetry), the action itself (onAction) and the
 * activity-result handling. doAction is the entry point. The sendResult and sendCancel helpers
 * route each outcome to a listener.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.renvozo.libmtsns.framwork.i.PlatformConfig;

/**
 * A share or sign-in platform bound to an activity. An action (a Request2) runs at once when it
 * needs no sign-in or the platform is signed in (needsLogin() true); otherwise the platform signs
 * in first (onRetry) and the Retry then runs the action. Results go to the request's listener, or
 * the platform's when the request has none.
 */
public abstract class BasePlatform {
    private Activity activity;
    private PlatformListener listener;
    private PlatformConfig platformConfig;

    public BasePlatform(Activity activity) {
        setActivity(activity);
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
        // The config is looked up once, by this class, from the first non-null activity; later
        // setActivity calls keep it.
        if (platformConfig == null && activity != null) {
            platformConfig = PlatformManager.findPlatformConfig(activity, getClass());
        }
    }

    public boolean isActivityValid() {
        // A finishing activity counts as gone, so a platform can skip UI work for a screen that is
        // closing.
        return activity != null && !activity.isFinishing();
    }

    public PlatformConfig getPlatformConfig() {
        return platformConfig;
    }

    public PlatformListener getListener() {
        return listener;
    }

    public void setListener(PlatformListener listener) {
        this.listener = listener;
    }

    /** Runs the request, signing in first where it needs it. */
    public void doAction(Request2 request) {
        // With needAuth false the action runs at once whatever the sign-in state. Otherwise the
        // Retry carries the request through sign-in.
        if (request.needAuth && !needsLogin()) {
            onRetry(new Retry(request));
        } else {
            onAction(request);
        }
    }

    /** The request codes whose activity results this platform takes; null takes all. */
    public int[] getRequestCodes() {
        return null;
    }

    protected void sendResult(int action, PlatformError result, Object... data) {
        sendResultTo(action, result, null, data);
    }

    protected void sendResultTo(int action, PlatformError result, PlatformListener to, Object... data) {
        // A per-request listener wins over the platform's; with neither set the result is dropped
        // silently.
        PlatformListener target = to != null ? to : listener;
        if (target != null) {
            target.onResult(this, action, result, data);
        }
    }

    protected void sendCancel(int action) {
        sendCancelTo(action, null);
    }

    protected void sendCancelTo(int action, PlatformListener to) {
        PlatformListener target = to != null ? to : listener;
        if (target != null) {
            target.onCancel(this, action);
        }
    }

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    /** True when the platform is signed in, so an action that needs sign-in can run. */
    public abstract boolean needsLogin();

    /** Signs in, then performs the retry. */
    protected abstract void onRetry(Retry retry);

    protected abstract void onAction(Request2 request);

    public abstract void onCancel(int requestCode);

    protected abstract PlatformError getErrorResult(int errorCode);

    /** One action of a platform; getType() is its action code. */
    public abstract static class Request2 {
        public PlatformListener listener;
        /**
         * Defaults to true, so every action passes the sign-in check unless the subclass clears
         * this.
         */
        public boolean needAuth = true;
        public String title;
        public String content;

        protected abstract int getType();
    }

    /** An action waiting for sign-in: perform() runs it once sign-in has succeeded. */
    public class Retry {
        private final Request2 request;

        public Retry(Request2 request) {
            this.request = request;
        }

        public void perform() {
            if (request != null) {
                // Calls onAction directly, not doAction, so a retried action is not sent back
                // through the sign-in check. A null request does nothing.
                onAction(request);
            }
        }
    }
}
