/*
 * On every text change, asks the activity's static updateNextButtonState to recompute the register
 * button; the listener reads no text and keeps no state.
 */
package unnamed;

import com.renvozo.shanliao.app.register.activity.AddUserNameActivity;

/**
 * The register button is enabled only while a name is typed.
 */
public class NameTextChangeListener implements TextChangeListener {

    final AddUserNameActivity activity;

    public NameTextChangeListener(AddUserNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged() {
        AddUserNameActivity.updateNextButtonState(activity);
    }
}
