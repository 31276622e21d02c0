/*
 * Passes effect selections from the pager on to the fragment's listener, reading the field at each
 * selection so a listener set later still receives them; with no listener the selection is
 * dropped.
 */
package unnamed;

import com.renvozo.shanliao.app.input.widget.EffectsViewPager;
import com.selravik.effects.animate.model.Effect;

class EffectSelectionForwarder implements EffectsViewPager.EffectSelectedListener {
    private final EffectsFragment fragment;

    EffectSelectionForwarder(EffectsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEffectSelected(int groupIndex, Effect effect, int posInGroup) {
        if (fragment.listener != null) {
            fragment.listener.onEffectSelected(groupIndex, effect, posInGroup);
        }
    }
}
