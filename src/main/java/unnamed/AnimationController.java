/*
 * Abstract share runner: subclasses take the payload in setState and launch it in start, and they
 * may do so through send. send looks up the platform object, attaches a listener and performs the
 * request. The listener reads the two callback fields at the moment an outcome arrives. So
 * clearing them in stop, which attach also does, silences a running share without cancelling it.
 */
package unnamed;

import android.app.Activity;

/**
 * Runs one share: the payload is set with setState, execute starts it, and the outcome goes to the
 * view callback (success, cancel, error code) or, when the platform app is missing, to the data
 * callback.
 */
public abstract class AnimationController {
    protected final Activity activity;
    /**
     * Receives success, cancel and every error code other than -1001 and -1006; it may be null,
     * and then those outcomes are dropped.
     */
    protected ViewCallback viewCallback;
    /**
     * Receives only outcomes with code -1006; it may be null.
     */
    protected DataCallback dataCallback;

    public AnimationController(Activity activity) {
        this.activity = activity;
    }

    public abstract void setState(AnimationState animationState);

    public abstract void start();

    /**
     * The share itself keeps running; its outcome then reaches no one until new callbacks are set.
     */
    public void stop() {
        viewCallback = null;
        dataCallback = null;
    }

    public void setViewCallback(ViewCallback callback) {
        this.viewCallback = callback;
    }

    public void setDataCallback(DataCallback callback) {
        this.dataCallback = callback;
    }

    public void execute() {
        start();
    }

    /** Called when the screen comes back or cancels: no later outcome reaches its callbacks. */
    public void attach() {
        stop();
    }

    /** Runs request on the platform, passing its outcome to the callbacks. */
    protected void send(Class<?> platformClass, BasePlatform.Request2 request) {
        BasePlatform platform = PlatformManager.getPlatform(activity, platformClass);
        request.listener = new PlatformListener() {
            @Override
            public void onResult(BasePlatform platform, int action, PlatformError result, Object... data) {
                // A null error counts as code 0, which takes the success path below.
                int code = result == null ? 0 : result.getCode();
                // Code -1001 stops here, and no callback runs.
                if (code == -1001) {
                    return;
                }
                // Code -1006 goes only to the data callback; every other code, including 0, goes
                // to the view callback.
                if (code == -1006) {
                    if (dataCallback != null) {
                        dataCallback.onComplete();
                    }
                } else if (viewCallback != null) {
                    if (code == 0) {
                        viewCallback.onSuccess();
                    } else {
                        viewCallback.onError(code);
                    }
                }
            }

            @Override
            public void onCancel(BasePlatform platform, int action) {
                if (viewCallback != null) {
                    viewCallback.onCancel();
                }
            }
        };
        // The same listener is set on the request and on the platform before doAction, so it is in
        // place before any outcome can arrive.
        platform.setListener(request.listener);
        platform.doAction(request);
    }
}
