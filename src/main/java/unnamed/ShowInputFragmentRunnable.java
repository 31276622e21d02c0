/*
 * Opens the soft keyboard for the activity's pop-up input view when run. It uses the same static
 * showKeyboard helper that EnterEditModeRunnable applies to the edit text.
 */
package unnamed;

import com.renvozo.shanliao.app.mycircles.publish.activity.PublishMomentActivity;
import com.renvozo.shanliao.app.mycircles.publish.fragment.PostMomentInputFragment;

/**
 * 发布Moment页面向编辑模式进行切换后，显示相应的InputView
 */
public class ShowInputFragmentRunnable implements Runnable {
    final PublishMomentActivity activity;

    public ShowInputFragmentRunnable(PublishMomentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PostMomentInputFragment.showKeyboard(PublishMomentActivity.getInputView(this.activity));
    }
}
