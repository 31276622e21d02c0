/*
 * Click handler built with the chat settings activity and one intent that it reuses on every
 * click.
 */
package unnamed;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import com.renvozo.shanliao.app.chat.activity.ChatSettingsActivity;
import com.renvozo.shanliao.app.profile.ProfileActivity;

/**
 * Opens the peer's profile; the settings screen reloads the user when it returns (request 951).
 */
public class ProfileClickListener implements View.OnClickListener {
    final ChatSettingsActivity activity;
    final Intent data;

    public ProfileClickListener(ChatSettingsActivity activity, Intent data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        // The same intent object is retargeted and refilled on each click, so any extras it
        // carried at construction travel to the profile screen too.
        data.setClass(activity, ProfileActivity.class);
        data.putExtra("intent_userentity", (Parcelable) ChatSettingsActivity.getUserEntity(activity));
        // Started for a result, so the settings activity hears back when the profile screen
        // closes.
        activity.startActivityForResult(data, 951);
    }
}
