/*
 * Transition epicenter callback that always reports the rectangle given at construction, whatever
 * transition asks; the same Rect object is returned each time, so later changes to it show
 * through.
 */
package unnamed;

import android.graphics.Rect;
import android.transition.Transition;

public final class EpicenterRectCallback extends Transition.EpicenterCallback {

    final Rect epicenter;

    public EpicenterRectCallback(Rect rect) {
        super();
        epicenter = rect;
    }

    @Override
    public Rect onGetEpicenter(Transition transition) {
        return epicenter;
    }
}
