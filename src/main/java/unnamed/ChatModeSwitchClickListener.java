/*
 * Holds the settings activity and passes each click to its static onChatModeSwitchClicked with
 * that activity; the clicked View is not used.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.anonymity.AnonymitySettingActivity;

/** The anonymous chat switch of the anonymity settings. */
public class ChatModeSwitchClickListener implements View.OnClickListener {
    final AnonymitySettingActivity activity;

    public ChatModeSwitchClickListener(AnonymitySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AnonymitySettingActivity.onChatModeSwitchClicked(activity);
    }
}
