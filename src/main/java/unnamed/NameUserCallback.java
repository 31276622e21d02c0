/*
 * Holds the activity it was created with and declares no methods of its own.
 */
package unnamed;

import com.renvozo.shanliao.app.register.activity.AddUserNameActivity;

/**
 * The user callback the name step keeps.
 */
public class NameUserCallback implements UserCallback {

    final AddUserNameActivity activity;

    public NameUserCallback(AddUserNameActivity activity) {
        this.activity = activity;
    }
}
