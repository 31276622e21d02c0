package unnamed;

import android.view.View;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.chat.groupchat.activity.GroupChatSettingsActivity;
import org.greenrobot.eventbus.EventBus;

/**
 * Confirm listener for the exit group dialog
 * When confirmed, removes the current user from the group
 */
class ExitGroupConfirmListener implements View.OnClickListener {

    final ExitGroupClickHandler exitHandler;

    ExitGroupConfirmListener(ExitGroupClickHandler exitHandler) {
        this.exitHandler = exitHandler;
    }

    @Override
    public void onClick(View v) {
        GroupChatSettingsActivity activity = exitHandler.activity;
        
        activity.showLoadingDialog(
                GroupChatSettingsActivity.getContext(activity),
                R.string.group_chat_settings_exit_hint
        );

        // Removes the current user's own id from the group; the call returns nothing checked here.
        GroupManager.getInstance().removeMemberById(
                GroupChatSettingsActivity.getGroup(activity),
                UserManager.getInstance().getUserId()
        );

        // The group screens close on this event; this screen closes on GROUP_LEAVE_SUCCESS.
        EventBus.getDefault().post(ChatOptionType.DELETE_AND_EXIT);
        activity.dismissDialog();
    }
}
