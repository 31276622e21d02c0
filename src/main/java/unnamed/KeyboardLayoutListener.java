/*
 * On every global layout pass, stores the bottom edge of the fragment's root view as the
 * fragment's container height.
 */
package unnamed;

import android.view.ViewTreeObserver;

import com.renvozo.shanliao.app.mycircles.publish.fragment.PostMomentInputFragment;

public class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final PostMomentInputFragment fragment;

    public KeyboardLayoutListener(PostMomentInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public void onGlobalLayout() {
        // getBottom is measured in the parent's coordinates, so it equals the view's height only
        // when its top is 0.
        PostMomentInputFragment.setContainerHeight(this.fragment, PostMomentInputFragment.getRootView(this.fragment).getBottom());
    }
}
