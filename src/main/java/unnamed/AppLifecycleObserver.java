/*
 * Same shape as the session tracker's listener but with its own six app names. Every DirtyObserver
 * callback has a default that forwards to exactly one of them, so an implementation can ignore the
 * observer interface.
 */
package unnamed;

/** The app lifecycle as the launch and page trackers see it. */
public interface AppLifecycleObserver extends DirtyObserver {
    void onAppStart();

    void onAppForeground();

    void onAppBackground();

    void onAppStop();

    void onAppExit();

    void onAppDestroy();

    @Override
    default void onStarted() {
        onAppStart();
    }

    @Override
    default void onPaused() {
        onAppForeground();
    }

    @Override
    default void onResumed() {
        onAppBackground();
    }

    @Override
    default void onStopped() {
        onAppStop();
    }

    @Override
    default void onDestroyed() {
        onAppExit();
    }

    @Override
    default void onIdle() {
        onAppDestroy();
    }
}
