/*
 * Subclasses override onViewClick. onThrottledClick, the ThrottledClickListener hook, forwards
 * each click to it, and the default onViewClick does nothing.
 */
package unnamed;

import android.view.View;

/** A click listener that lets a quick second tap through only after the throttle interval. */
public abstract class OnViewClickListener extends ThrottledClickListener {

    @Override
    public void onThrottledClick(View v) {
        onViewClick(v);
    }

    public void onViewClick(View v) {
    }
}
