/*
 * Switches the moment-publishing screen into edit mode when run: the input bar state is set to
 * EDIT first, then the soft keyboard is opened for the activity's edit text.
 */
package unnamed;

import com.renvozo.shanliao.app.broastcastchat.widget.BroadcastChatInputBar;
import com.renvozo.shanliao.app.mycircles.publish.activity.PublishMomentActivity;
import com.renvozo.shanliao.app.mycircles.publish.fragment.PostMomentInputFragment;

/**
 * 发布Moment页面向编辑模式进行切换
 */
public class EnterEditModeRunnable implements Runnable {
    final PublishMomentActivity activity;
    final BroadcastChatInputBar inputBar;

    public EnterEditModeRunnable(PublishMomentActivity activity, BroadcastChatInputBar inputBar) {
        this.activity = activity;
        this.inputBar = inputBar;
    }

    @Override
    public void run() {
        inputBar.setInputState(BroadcastChatInputBar.InputState.EDIT);
        // showKeyboard is a static helper on the input fragment, and the edit text is fetched
        // through the activity's static accessor.
        PostMomentInputFragment.showKeyboard(PublishMomentActivity.getEditText(this.activity));
    }
}
