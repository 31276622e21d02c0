/*
 * Calls the activity's static goToNextStep for any editor action id or key event and returns true,
 * which tells the field the action was handled and stops its default behaviour.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import com.renvozo.shanliao.app.register.activity.AddUserExtraInfoActivity;

/**
 * The keyboard's action key moves on to choosing the user name.
 */
public class NickNameEditorActionListener implements TextView.OnEditorActionListener {

    final AddUserExtraInfoActivity activity;

    public NickNameEditorActionListener(AddUserExtraInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        AddUserExtraInfoActivity.goToNextStep(activity);
        return true;
    }
}
