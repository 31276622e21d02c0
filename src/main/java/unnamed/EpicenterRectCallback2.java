/*
 * Gives a transition its epicenter as the on-screen bounds of the view held in EpicenterView. The
 * rectangle is computed on the first request made after that view is set, then cached for later
 * calls.
 */
package unnamed;

import android.graphics.Rect;
import android.transition.Transition;
import android.view.View;

public final class EpicenterRectCallback2 extends Transition.EpicenterCallback {
    private Rect rect;
    final EpicenterView view;

    public EpicenterRectCallback2(EpicenterView epicenterView) {
        this.view = epicenterView;
    }

    @Override // android.transition.Transition.EpicenterCallback
    public Rect onGetEpicenter(Transition transition) {
        // Returns null until the holder's view is set; once computed, the rect is not refreshed
        // even if the view moves.
        if (this.rect == null && this.view.epicenter != null) {
            this.rect = boundsOnScreen(this.view.epicenter);
        }
        return this.rect;
    }

    private static Rect boundsOnScreen(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // For example, a 100x50 view at screen position (20, 300) gives left 20, top 300, right
        // 120, bottom 350.
        return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    /** Holds the view whose bounds become the epicenter, set once it is known. */
    public static class EpicenterView {
        public View epicenter;
    }
}
