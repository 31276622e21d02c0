/*
 * Runs from the input bar's message queue, posted 100 ms after onRandomClick hides the keyboard,
 * and opens the effect panel of the listener's fragment.
 */
package unnamed;

import com.renvozo.shanliao.app.mycircles.publish.fragment.PostMomentInputFragment;

/**
 * Delayed panel runnable
 */
class DelayedPanelRunnable implements Runnable {

    final PostMomentInputListener listener;

    DelayedPanelRunnable(PostMomentInputListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        PostMomentInputFragment.showEffectPanel(listener.fragment);
    }
}
