/*
 * On each update of a ResourceLoader animation, copies the loader's current offset into the app
 * bar behavior's top-and-bottom offset. This moves the AppBarLayout in step with the animation
 * frames.
 */
package unnamed;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;

public class AppBarOffsetListener implements ResourceLoader.AnimatorUpdateCallback {
    final CoordinatorLayout layout;
    final AppBarLayout appBarLayout;
    final AppBarLayout.Behavior behavior;

    public AppBarOffsetListener(AppBarLayout.Behavior behavior, CoordinatorLayout layout, AppBarLayout appBarLayout) {
        this.behavior = behavior;
        this.layout = layout;
        this.appBarLayout = appBarLayout;
    }

    public void onAnimationUpdate(ResourceLoader resource) {
        behavior.setTopAndBottomOffset(resource.getOffset());
    }
}
