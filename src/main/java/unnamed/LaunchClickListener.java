/*
 * Saves the OPEN anonymity switch first, then calls the activity's static updateState so the
 * screen refreshes for the new state.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.anonymity.AnonymityActivity;
import com.renvozo.shanliao.app.anonymity.entity.SettingEntity;

/** The launch button opens anonymous chat: the switch is stored open and the matching panel shows. */
public class LaunchClickListener implements View.OnClickListener {
    final AnonymityActivity activity;

    public LaunchClickListener(AnonymityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SettingEntity.saveAnonymitySwitch(AnonymitySwitchType.OPEN);
        AnonymityActivity.updateState(activity);
    }
}
