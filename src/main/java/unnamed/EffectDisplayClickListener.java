/*
 * Handles taps on the effect preview display. The throttled click only writes a debug log entry
 * and changes no state.
 */
package unnamed;

import android.view.View;

class EffectDisplayClickListener extends ThrottledClickListener {
    final EffectInputFragment owner;

    EffectDisplayClickListener(EffectInputFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onThrottledClick(View v) {
        Logger3.debug(EffectInputFragment.TAG, "onDisplayClick");
    }
}
