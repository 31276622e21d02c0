/*
 * Back button handler that asks the activity, through its static runOnFinish helper, to finish.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.mycircles.newmessage.activity.NewMessageActivity;

public class NewMessageBackListener implements View.OnClickListener {
    final NewMessageActivity activity;

    public NewMessageBackListener(NewMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NewMessageActivity.runOnFinish(activity);
    }
}
