/*
 * Six callbacks with no arguments and no defaults, so an implementation must provide all of them.
 * The order they arrive in is set by whoever calls them.
 */
package unnamed;

/**
 * Told by a DirtyNotifier (AnalyticsEngine) of the app's lifecycle: started when its first
 * activity starts, paused when its first activity resumes (it comes to the foreground), resumed
 * when its last activity pauses (it goes to the background), stopped when its last activity stops,
 * destroyed when memory is trimmed completely, idle when it is destroyed.
 */
public interface DirtyObserver {
    void onStarted();

    void onStopped();

    void onResumed();

    void onPaused();

    void onDestroyed();

    void onIdle();
}
