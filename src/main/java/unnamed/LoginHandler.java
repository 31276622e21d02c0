/*
 * A Handler on the given looper that keeps a reference to its LoginManager; it overrides no
 * message handling of its own.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * LoginManager's handler; it runs the delayed login steps, such as retrying the server address
 * request.
 */
class LoginHandler extends Handler {

    final LoginManager owner;

    LoginHandler(LoginManager owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }
}
