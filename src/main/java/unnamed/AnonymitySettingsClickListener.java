/*
 * Any click starts AnonymitySettingActivity for a result, launched from the anonymity screen
 * passed at construction.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.renvozo.shanliao.app.anonymity.AnonymityActivity;
import com.renvozo.shanliao.app.anonymity.AnonymitySettingActivity;

/** The title's settings button opens the anonymity settings; their result comes back as 2457. */
public class AnonymitySettingsClickListener implements View.OnClickListener {
    final AnonymityActivity activity;

    public AnonymitySettingsClickListener(AnonymityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The anonymity screen's onActivityResult has to match request code 2457 to pick up this
        // result.
        activity.startActivityForResult(new Intent(activity, AnonymitySettingActivity.class), 2457);
    }
}
