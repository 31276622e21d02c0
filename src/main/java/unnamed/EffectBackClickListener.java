/*
 * On a throttled back tap, first clears the effect input (text, running effect, keyboard), then
 * calls the fragment's listener's onBack if a listener is set.
 */
package unnamed;

import android.view.View;

class EffectBackClickListener extends ThrottledClickListener {
    final EffectInputFragment owner;

    EffectBackClickListener(EffectInputFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onThrottledClick(View v) {
        owner.clearInput();
        if (owner.listener != null) {
            owner.listener.onBack();
        }
    }
}
