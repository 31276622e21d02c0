/*
 * Loads the profile user's moments from MomentRepository with a count argument of 3, wraps them,
 * and sends them to the activity's handler in msg.obj under what 2010.
 */
package unnamed;

import android.os.Message;

import com.renvozo.shanliao.app.mycircles.data.MomentEntityWrapper;
import com.renvozo.shanliao.app.profile.ProfileActivity;

import java.util.List;

public class ProfileMomentsLoadTask implements Runnable {
    final ProfileActivity activity;

    public ProfileMomentsLoadTask(ProfileActivity p) {
        this.activity = p;
    }

    @Override
    public void run() {
        List<MomentEntityWrapper> wrappers = MomentEntityWrapper.wrapList
                (MomentRepository.getInstance().loadMoments(ProfileActivity.getUser
                        (activity).getUserId(), 3));
        // Message.obtain takes a message from the shared pool instead of allocating a new one.
        Message msg = Message.obtain();
        msg.what = 2010;
        msg.obj = wrappers;
        ProfileActivity.getHandler(activity).sendMessage(msg);
    }
}
