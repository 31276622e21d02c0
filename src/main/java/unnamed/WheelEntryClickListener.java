/*
 * Click handler that opens WheelListActivity. The NearByActivity it holds serves both as the
 * intent's context and as the activity that starts it.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.renvozo.shanliao.app.nearby.activity.NearByActivity;
import com.renvozo.shanliao.app.nearby.activity.WheelListActivity;

/**
 * Opens the greetings received in random-walk mode.
 */
public class WheelEntryClickListener implements View.OnClickListener {

    final NearByActivity activity;

    public WheelEntryClickListener(NearByActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, WheelListActivity.class));
    }
}
