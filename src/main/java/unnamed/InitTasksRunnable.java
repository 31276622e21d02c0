package unnamed;

import com.renvozo.shanliao.app.home.activity.MainActivity;

/**
 * Starts friend, group-brief and circle-config loading in sequence; a throw from an early call
 * skips the later ones.
 */
public class InitTasksRunnable implements Runnable {
    final MainActivity activity;

    public InitTasksRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        FriendManager.getInstance().ensureFriendsLoaded();
        GroupManager.getInstance().fetchGroupBriefs();
        CircleManager.getInstance().requestConfigFromServer();
    }
}
