/*
 * Gives the DirtyObserver callbacks app-level names: each default method forwards one observer
 * callback to one abstract app callback. Implementers write only the six app methods and inherit
 * the mapping.
 */
package unnamed;

/** The app lifecycle as the session tracker sees it. */
public interface AppLifecycleListener extends DirtyObserver {
    void onAppStart();

    void onAppResume();

    void onAppPause();

    void onAppStop();

    void onAppExit();

    void onAppRestart();

    @Override
    default void onStarted() {
        onAppStart();
    }

    @Override
    default void onPaused() {
        onAppResume();
    }

    @Override
    default void onResumed() {
        onAppPause();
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
        onAppRestart();
    }
}
