/*
 * More button handler that opens the activity's list popup centred in the window anchored to the
 * tapped view.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;

import com.renvozo.shanliao.app.mycircles.newmessage.activity.NewMessageActivity;

public class NewMessageMoreListener implements View.OnClickListener {
    final NewMessageActivity activity;

    public NewMessageMoreListener(NewMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Offsets 0, 0 keep the popup exactly at the centre chosen by Gravity.CENTER.
        NewMessageActivity.getListHelper(activity).showAtLocation(v, Gravity.CENTER, 0, 0);
    }
}
