/*
 * Click handler that simply finishes the stored AddCPActivity, returning the user to the screen
 * beneath it in the back stack.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.couple.activity.AddCPActivity;

/**
 * Top bar back button: leaves the add-cp screen.
 */
public class CpBackClickListener implements View.OnClickListener {
    final AddCPActivity activity;

    public CpBackClickListener(AddCPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
