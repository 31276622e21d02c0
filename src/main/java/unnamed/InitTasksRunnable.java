package unnamed;

import com.renvozo.shanliao.app.home.activity.MainActivity;

/**
 * Starts friend, group-brief, group-list, circle-config and circle-list loading in sequence; a
 * throw from an early call skips the later ones.
 */
public class InitTasksRunnable implements Runnable {
    final MainActivity activity;

    public InitTasksRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        FriendManager.getInstance().ensureFriendsLoaded();
        FriendManager.getInstance().requestFriendList();
        GroupManager.getInstance().fetchGroupBriefs();
        GroupManager.getInstance().fetchAllGroups();
        CircleManager.getInstance().requestConfigFromServer();
        CircleManager.getInstance().fetchCircleList();
    }
}
