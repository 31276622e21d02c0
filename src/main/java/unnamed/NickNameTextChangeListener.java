/*
 * Holds the activity and declares no methods of its own, so unlike the name step's listener it
 * updates no button.
 */
package unnamed;

import com.renvozo.shanliao.app.register.activity.AddUserExtraInfoActivity;

/**
 * Typing a nickname changes nothing else on the screen; the name is read when the user moves on.
 */
public class NickNameTextChangeListener implements TextChangeListener {

    final AddUserExtraInfoActivity activity;

    public NickNameTextChangeListener(AddUserExtraInfoActivity activity) {
        this.activity = activity;
    }
}
