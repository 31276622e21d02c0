/*
 * Asks the LoginManager2 singleton on every call, so readiness is never cached.
 */
package unnamed;

/**
 * Ready once the local login has opened the user's database.
 */
public class LoginWatcher implements WatcherPoller.Watcher {

    @Override
    public boolean isReady() {
        return LoginManager2.getInstance().isLoggedIn();
    }
}
