/*
 * Callbacks that SessionObservable delivers for session start, expiry, resume and pause.
 */
package unnamed;

public interface SessionObserver {

    void onSessionStart(SessionRecord session);

    void onSessionExpired();

    void onResume();

    void onPause();
}
