/*
 * Turns the fragment's record button back on when run. It holds the fragment itself, so it can be
 * posted without a listener.
 */
package unnamed;

import com.renvozo.shanliao.app.mycircles.publish.fragment.PostMomentInputFragment;

public class EnableRecordRunnable implements Runnable {

    final PostMomentInputFragment fragment;

    public EnableRecordRunnable(PostMomentInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        PostMomentInputFragment.getInputBar(fragment).setRecordBtnEnable(true);
    }
}
