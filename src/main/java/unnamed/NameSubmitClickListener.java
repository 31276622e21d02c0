/*
 * Forwards a click to the activity's static submitRegister; this listener, the top-bar listener
 * and the keyboard action all reach the same code.
 */
package unnamed;

import android.view.View;
import com.renvozo.shanliao.app.register.activity.AddUserNameActivity;

/**
 * The register button registers with the chosen name.
 */
public class NameSubmitClickListener implements View.OnClickListener {

    final AddUserNameActivity activity;

    public NameSubmitClickListener(AddUserNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AddUserNameActivity.submitRegister(activity);
    }
}
