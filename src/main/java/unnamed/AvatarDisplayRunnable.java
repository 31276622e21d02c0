/*
 * Captures the activity and the avatar url when built, and hands both to the activity's showAvatar
 * when run.
 */
package unnamed;

import com.renvozo.shanliao.app.anonymity.AnonymitySettingActivity;

/** On the UI thread: closes the upload's loading dialog and shows the new avatar, if any. */
public class AvatarDisplayRunnable implements Runnable {
    final AnonymitySettingActivity activity;
    final String avatar;

    public AvatarDisplayRunnable(AnonymitySettingActivity activity, String avatar) {
        this.activity = activity;
        this.avatar = avatar;
    }

    @Override
    public void run() {
        AnonymitySettingActivity.showAvatar(activity, avatar);
    }
}
