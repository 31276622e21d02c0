/*
 * Deferred action that applies layout parameters captured at construction to the fragment's input
 * display view, so the size or position change can be posted to run later on the view's thread.
 */
package unnamed;

import android.view.ViewGroup;

import com.renvozo.shanliao.app.mycircles.publish.fragment.PostMomentInputFragment;

public class LayoutParamsRunnable implements Runnable {
    final ViewGroup.LayoutParams params;
    final PostMomentInputFragment fragment;

    public LayoutParamsRunnable(PostMomentInputFragment fragment, ViewGroup.LayoutParams params) {
        this.fragment = fragment;
        this.params = params;
    }

    @Override // java.lang.Runnable
    public void run() {
        PostMomentInputFragment.getInputDisplay(this.fragment).setLayoutParams(this.params);
    }
}
