/*
 * Drives a TabLayout's horizontal scroll position from animation updates, moving it to each
 * reported offset while keeping the vertical position at 0.
 */
package unnamed;

import android.support.design.widget.TabLayout;

public class TabScrollCallbackImpl implements ResourceLoader.AnimatorUpdateCallback {

    final TabLayout tabLayout;

    public TabScrollCallbackImpl(final TabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    @Override
    public void onAnimationUpdate(final ResourceLoader offsetChange) {
        tabLayout.scrollTo(offsetChange.getOffset(), 0);
    }
}
