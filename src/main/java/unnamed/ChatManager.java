/*
 * Keeps a process-wide stack of weak references to pushed activities and finishes chosen subsets
 * of them. push adds entries. finishAllExceptMain and finishAllExceptRoles walk the stack and
 * finish each live activity that is not of a kept type, leaving the references in place. clearAll
 * pops every entry and finishes each one. Weak references let an activity be garbage collected
 * even if it is never popped. finishAllExceptMain and clearAll start global service logging when
 * done, and finishAllExceptMain first posts a group list event.
 */
package unnamed;

import android.app.Activity;

import com.renvozo.shanliao.app.chat.activity.ChatActivity;
import com.renvozo.shanliao.app.chat.activity.CircleChatActivity;
import com.renvozo.shanliao.app.chat.activity.GroupChatActivity;
import com.renvozo.shanliao.app.home.activity.MainActivity;
import com.renvozo.shanliao.app.settings.myrole.activity.MyRoleActivity;
import com.renvozo.shanliao.app.settings.myrole.switchrole.activity.SwitchRoleActivity;
import com.renvozo.shanliao.app.videocall.activity.VideoCallActivity;

import java.lang.ref.WeakReference;
import java.util.Stack;
import org.greenrobot.eventbus.EventBus;

public class ChatManager {

    /**
     * Created lazily on the first push and null until then, which each of the other methods
     * checks.
     */
    private Stack<WeakReference<Activity>> activities;

    private static ChatManager instance;

    private ChatManager() {
    }

    /**
     * Creates the single instance on the first call and returns that same instance afterwards.
     */
    public static ChatManager getInstance() {
        if (null == instance) {
            instance = new ChatManager();
        }
        return instance;
    }

    public void push(Activity activity) {
        if (activities == null) {
            activities = new Stack<WeakReference<Activity>>();
        }

        activities.add(new WeakReference<Activity>(activity));

        Logger2.d("ActivityManager ", "size = " + activities.size());
    }

    /**
     * Returns null when nothing has been pushed or the stack is empty; the returned reference's
     * activity may already have been cleared.
     */
    public WeakReference<Activity> pop() {
        WeakReference<Activity> activity = null;
        if (activities != null && !activities.empty()) {
            activity = activities.pop();
        }
        return activity;
    }

    /**
     * Finishes the given activity directly, and does nothing for a null activity or before the
     * first push.
     */
    public void finishActivity(Activity activity) {
        if (activity == null || activities == null) {
            return;
        }
        activity.finish();
        activities.remove(activity);
    }

    /** 结束所有 Activity 除了主页、视频通话页和聊天页 */
    public void finishAllExceptMain() {
        if (null != activities) {
            // Entries whose activity has been collected are skipped, and finishing an activity
            // here does not remove its entry from the stack.
            for (WeakReference<Activity> wr : activities) {
                Activity activity = wr.get();
                if (activity != null
                        && !(activity instanceof MainActivity)
                        && !(activity instanceof VideoCallActivity)
                        && !(activity instanceof ChatActivity)
                        && !(activity instanceof GroupChatActivity)
                        && !(activity instanceof CircleChatActivity)
                        ) {
                    activity.finish();
                }
            }
        }

        // Posted with code 1 after the loop, whether or not any activity was finished.
        GroupListEvent groupListEvent = GroupListEvent.create(1);
        EventBus.getDefault().post(groupListEvent);

        onAllActivitiesFinished();
    }

    // 结束所有 Activity 除了我的角色页/切换角色页/主页
    public void finishAllExceptRoles() {
        if (null != activities) {
            for (WeakReference<Activity> wr : activities) {
                if (wr.get() != null
                        && !(wr.get() instanceof MyRoleActivity)
                        && !(wr.get() instanceof SwitchRoleActivity)
                        && !(wr.get() instanceof MainActivity))
                    wr.get().finish();
            }
        }
    }

    public void clearAll() {
        if (null != activities) {
            // Each pass pops one entry, so the loop ends when the stack is empty; a cleared
            // reference reaches finishActivity as null, which returns early, so that entry is
            // simply dropped.
            while (activities.size() > 0) {
                WeakReference<Activity> ref = pop();
                if (null != ref) {
                    finishActivity(ref.get());
                }
            }
        }
        onAllActivitiesFinished();
    }

    private void onAllActivitiesFinished() {
        GlobalServiceHelper.startGlobalServiceLogging();
    }
}
