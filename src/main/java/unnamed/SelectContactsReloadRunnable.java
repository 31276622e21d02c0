/*
 * Runnable that calls refreshAll on the contact selection activity each time it runs, so that
 * refresh can be scheduled as a task.
 */
package unnamed;

import com.renvozo.shanliao.app.chat.groupchat.activity.SelectContactsToCreateGroupActivity;

public class SelectContactsReloadRunnable implements Runnable {
    final SelectContactsToCreateGroupActivity activity;

    public SelectContactsReloadRunnable(SelectContactsToCreateGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SelectContactsToCreateGroupActivity.refreshAll(this.activity);
    }
}
