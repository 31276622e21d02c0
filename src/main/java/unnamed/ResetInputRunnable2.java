/*
 * Deferred action that hides the keyboard for the fragment's host context before showing the
 * doodle view, so the keyboard is gone before the doodle appears.
 */
package unnamed;

import com.renvozo.shanliao.app.mycircles.publish.fragment.PostMomentInputFragment;

public class ResetInputRunnable2 implements Runnable {
    final PostMomentInputFragment fragment;

    public ResetInputRunnable2(PostMomentInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override // java.lang.Runnable
    public void run() {
        KeyboardUtils.hideKeyboard(PostMomentInputFragment.getHostContext(this.fragment));
        PostMomentInputFragment.showDoodle(this.fragment);
    }
}
