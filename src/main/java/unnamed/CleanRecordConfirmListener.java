/*
 * Runs when the user confirms clearing a group chat's history. It shows a loading dialog, clears
 * the conversation in the database and deletes the chat directory on disk. It then broadcasts the
 * change, refreshes the settings screen and reports completion.
 */
package unnamed;

import android.view.View;

import com.prirara.msg.db.exception.DBInitialFailedException;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.chat.groupchat.activity.GroupChatSettingsActivity;

import java.io.File;
import org.greenrobot.eventbus.EventBus;

/**
 * Confirm listener for the clean record dialog
 * When confirmed, clears all conversation messages and deletes chat files
 */
class CleanRecordConfirmListener implements View.OnClickListener {

    /**
     * Gives access to the settings activity that the dialog was opened from.
     */
    final CleanRecordClickHandler clickHandler;

    CleanRecordConfirmListener(CleanRecordClickHandler clickHandler) {
        this.clickHandler = clickHandler;
    }

    @Override
    public void onClick(View v) {
        GroupChatSettingsActivity activity = clickHandler.activity;
        
        activity.showLoadingDialog(
                GroupChatSettingsActivity.getContext(activity),
                R.string.chat_slide_bar_cleaning
        );

        try {
            GroupManager.getInstance().clearConversation(
                    GroupChatSettingsActivity.getGroup(activity).getGroupId(),
                    GroupChatSettingsActivity.getGroup(activity).getSessionKey()
            );
        } catch (DBInitialFailedException e) {
            // A database failure is only printed; the file deletion, the event and the refresh
            // below still run.
            e.printStackTrace();
        }

        // Delete the chat files
        FileUtils.deleteFilesRecursively(new File(ChatPathManager.getChatDir()));

        // Posted after both deletions, so subscribers that reload history see the emptied state.
        EventBus.getDefault().post(ChatOptionType.CLEAN_RECORD);
        GroupChatSettingsActivity.clearCachedHistory(activity);
        GroupChatSettingsActivity.refreshAfterClean(activity);
        activity.showConfirmDialog(true, R.string.chat_slide_bar_clean_done);
    }
}
