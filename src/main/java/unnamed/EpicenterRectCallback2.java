package unnamed;

import android.graphics.Rect;
import android.support.v4.app.FragmentTransitionCompat21;
import android.transition.Transition;

/**
 * Works out the epicenter rect once, when the view first has an epicenter, and returns the same
 * rect from then on; null until then.
 */
public final class EpicenterRectCallback2 extends Transition.EpicenterCallback {
    private Rect rect;
    final FragmentTransitionCompat21.EpicenterView view;

    public EpicenterRectCallback2(FragmentTransitionCompat21.EpicenterView epicenterView) {
        this.view = epicenterView;
    }

    @Override // android.transition.Transition.EpicenterCallback
    public Rect onGetEpicenter(Transition transition) {
        if (this.rect == null && this.view.epicenter != null) {
            this.rect = FragmentTransitionCompat21.b(this.view.epicenter);
        }
        return this.rect;
    }
}
