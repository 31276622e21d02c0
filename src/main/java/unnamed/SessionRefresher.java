/*
 * Process-wide singleton that checks the login on each refresh call. When the login is invalid, it
 * posts LOGIN_TOKEN_EXPIRED on the default EventBus.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;

/**
 * Checks the stored login; an invalid one is announced so the app can ask for a new login.
 */
public class SessionRefresher {

    private static final SessionRefresher instance = new SessionRefresher();

    public static SessionRefresher getInstance() {
        return instance;
    }

    public void refresh() {
        // A valid login posts nothing, so repeated calls are silent until the login goes bad.
        if (!LoginManager2.getInstance().isLoginInfoValid()) {
            EventBus.getDefault().post(LoginEvent2.LOGIN_TOKEN_EXPIRED);
        }
    }
}
