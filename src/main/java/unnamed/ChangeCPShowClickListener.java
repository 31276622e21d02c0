/*
 * Click handler that turns the setting on: only while the close icon is shown it sets the open
 * state to true and starts a change request carrying UserManager's sign value for that state as a
 * decimal string.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.settings.activity.ChangeCPActivity;

public class ChangeCPShowClickListener implements View.OnClickListener {
    final ChangeCPActivity activity;

    public ChangeCPShowClickListener(ChangeCPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // While the close icon is hidden a click does nothing, so taps in the on state send no
        // request.
        if (ChangeCPActivity.getCloseIcon(activity).isShown()) {
            ChangeCPActivity.setOpen(activity, true);
            String value = Integer.toString(UserManager.toSignValue(ChangeCPActivity.isOpenState(activity)));
            ChangeCPActivity.startChangeFromOuter(activity, value);
        }
    }

}
