/*
 * Deferred call that opens the fragment's input panel, so it can be posted to run on a later
 * main-thread pass.
 */
package unnamed;

import com.renvozo.shanliao.app.mycircles.publish.fragment.PostMomentInputFragment;

public class InputShowRunnable implements Runnable {
    final PostMomentInputFragment fragment;

    public InputShowRunnable(PostMomentInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.fragment.showInputPanel();
    }
}
