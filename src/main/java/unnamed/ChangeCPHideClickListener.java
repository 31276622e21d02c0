/*
 * Click handler that turns the setting off: only while the open icon is shown it sets the open
 * state to false and starts a change request carrying UserManager's sign value for that state as a
 * decimal string.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.settings.activity.ChangeCPActivity;

public class ChangeCPHideClickListener implements View.OnClickListener {
    final ChangeCPActivity activity;

    public ChangeCPHideClickListener(ChangeCPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // While the open icon is hidden a click does nothing, so taps in the off state send no
        // request.
        if (ChangeCPActivity.getOpenIcon(activity).isShown()) {
            ChangeCPActivity.setOpen(activity, false);
            String value = Integer.toString(UserManager.toSignValue(ChangeCPActivity.isOpenState(activity)));
            ChangeCPActivity.startChangeFromOuter(activity, value);
        }
    }

}
