package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.renvozo.shanliao.app.chat.activity.ChatSettingsActivity;
import com.renvozo.shanliao.app.profile.activity.ProfileActivity;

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
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_userentity", ChatSettingsActivity.getUserEntity(activity));
        data.setClass(activity, ProfileActivity.class);
        data.putExtra("intent_userentity", bundle);
        activity.startActivityForResult(data, 951);
    }
}
