/*
 * Toggles the group's do-not-disturb setting from the settings screen. It shows a loading dialog,
 * flips the flag kept by the activity, then sends the new state to GroupManager as a mute_notify
 * member field.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.chat.groupchat.activity.GroupChatSettingsActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 免打扰 (Do not disturb) toggle click handler
 * Toggles the mute notification state and updates member info
 */
public class MuteNotifyClickHandler extends ThrottledClickListener {

    final GroupChatSettingsActivity activity;

    public MuteNotifyClickHandler(GroupChatSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View v) {
        activity.showLoadingDialog(
                GroupChatSettingsActivity.getContext(activity),
                R.string.settings_set_loading
        );

        // Toggle the mute state
        boolean currentMute = GroupChatSettingsActivity.isNotDisturb(activity);
        // The flag is flipped first, so the read below sees the new state. For example, a setting
        // that was off before the click becomes on and sends "1".
        GroupChatSettingsActivity.setNotDisturb(activity, !currentMute);

        // mute_notify: 1 when do-not-disturb is on, 2 otherwise
        int muteNotify;
        if (GroupChatSettingsActivity.isNotDisturb(activity)) {
            muteNotify = 1;
        } else {
            muteNotify = 2;
        }

        Map<String, String> memberInfo = new HashMap<>();
        memberInfo.put("mute_notify", Integer.toString(muteNotify));

        // The second argument is passed as null, and the map carries only the mute_notify entry.
        GroupManager.getInstance().updateMemberInfo(
                GroupChatSettingsActivity.getGroup(activity),
                null,
                memberInfo
        );
    }
}
