package unnamed;

import com.renvozo.shanliao.app.chat.groupchat.activity.InviteContactsToGroupActivity;

/**
 * Runnable to refresh the contacts list
 */
public class InviteContactsRefreshRunnable implements Runnable {

    final InviteContactsToGroupActivity activity;

    public InviteContactsRefreshRunnable(InviteContactsToGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Wraps refreshSelection so it can be posted as a Runnable.
        InviteContactsToGroupActivity.refreshSelection(activity);
    }
}
