/*
 * Deferred action that makes the fragment's doodle container visible, where 0 is View.VISIBLE, so
 * the change can be posted to a later main-thread pass.
 */
package unnamed;

import com.renvozo.shanliao.app.mycircles.publish.fragment.PostMomentInputFragment;

public class ShowViewRunnable implements Runnable {
    final PostMomentInputFragment fragment;

    public ShowViewRunnable(PostMomentInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override // java.lang.Runnable
    public void run() {
        PostMomentInputFragment.getDoodleContainer(this.fragment).setVisibility(0);
    }
}
